/*
 * Binds a list of ResturantDetailsLocation records to list rows. Each getView call inflates a new
 * row, runs the shared list animation on it, and fills the title, description, delivery text,
 * rating bar and logo from the record at that position. lastPosition carries the previously drawn
 * position from one call to the next so the animation helper can compare it with the current one.
 * The adapter keeps the caller's list reference, so getCount and getItem always read that same
 * list.
 */
package com.melnezo.foodbizz.resturants;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

public class ResturantAdapterLocation extends BaseAdapter {

    private Context mcontext;
    /**
     * Starts at -1, meaning no row has been drawn yet; it then holds the position of the last row
     * drawn.
     */
    private int lastPosition = -1;

    private ArrayList<ResturantDetailsLocation> resturantDetails;

    public ResturantAdapterLocation(Context c, ArrayList<ResturantDetailsLocation> rd) {

        this.mcontext = c;
        this.resturantDetails = rd;
    }

    @Override
    public int getCount() {
        return resturantDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return resturantDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers can tell rows apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mcontext.getSystemService(mcontext.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored, so each call inflates a new row and looks up all its views
        // again.
        View row = layoutInflater.inflate(R.layout.foodbizz_foodbizz_resturant_adapter, null);

        // The helper receives the previous position before lastPosition is overwritten on the next
        // line; reversing the two steps would pass the current position twice.
        BaseActivity.viewAnimationAddList(mcontext,row, position, lastPosition);

        lastPosition = position;

        TextView tv_tit = (TextView) row.findViewById(R.id.text_tit);
        TextView tv_des = (TextView) row.findViewById(R.id.text_des);
        TextView tv_delivery = (TextView) row.findViewById(R.id.text_delivery);
        TextView tv_open = (TextView) row.findViewById(R.id.openclose);

        tv_open.setVisibility(View.VISIBLE);

        ProgressBar pb = (ProgressBar) row.findViewById(R.id.pb_image);

        ImageView imgV_resturantLogo = (ImageView) row.findViewById(R.id.imageView2);


        String ratings = resturantDetails.get(position).ratings;

        RatingBar rb = (RatingBar) row.findViewById(R.id.ratingbar);
        float rating;

        // An empty rating shows zero stars; otherwise the string is parsed, e.g. "3.5" fills three
        // and a half stars, and a non-numeric string throws NumberFormatException.
        if (ratings.isEmpty()) {
            rating = 0;
        } else {
            rating = Float.parseFloat(ratings);
        }

        rb.setRating(rating);

        tv_tit.setText(resturantDetails.get(position).brandName);
        tv_des.setText(resturantDetails.get(position).brandShortDesc);
        // For example brandDelivery "30" shows "Delivers in 30 min only".
        tv_delivery.setText("Delivers in " + resturantDetails.get(position).brandDelivery + " min only");
        Log.d("image-url",resturantDetails.get(position).Images);


        String image_url = resturantDetails.get(position).Images;

        // A non-empty image URL is loaded through the helper, which also gets the row's progress
        // bar; an empty URL shows the bundled drawable instead.
        if (!resturantDetails.get(position).Images.equalsIgnoreCase("")) {

            BaseActivity.loadImageStatic(mcontext,  image_url, imgV_resturantLogo, pb);
        } else {
            imgV_resturantLogo.setImageResource(R.drawable.bbreakfast);
        }

        return row;

    }
}
