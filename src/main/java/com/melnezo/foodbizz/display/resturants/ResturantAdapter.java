/*
 * Binds a list of ResturantDetails to list rows. The count and items come straight from the list
 * passed in, and getView fills each row with the name, short description, delivery time and
 * rating, then either loads the image through BaseActivity or shows a bundled placeholder. The
 * previously rendered position is kept between calls for the row animation.
 */
package com.melnezo.foodbizz.display.resturants;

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

public class ResturantAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<ResturantDetails> resturantDetails;
    /**
     * Starts at -1 so that the first rendered row has a previous position below any valid
     * position. It is overwritten with each rendered position.
     */
    private int lastPosition = -1;

    public ResturantAdapter(Context mcontext, ArrayList<ResturantDetails> resturantDetails) {
        this.mcontext = mcontext;
        this.resturantDetails = resturantDetails;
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
        // Every row reports id 0, so click listeners must go by position rather than by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater minflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = minflater.inflate(R.layout.foodbizz_foodbizz_resturant_adapter, null);
        // The helper receives both the current and the previous position before lastPosition is
        // updated, so it sees the old value.
        BaseActivity.viewAnimationAddList(mcontext, view, position, lastPosition);
        lastPosition = position;
        TextView titel = (TextView) view.findViewById(R.id.text_tit);
        TextView dis = (TextView) view.findViewById(R.id.text_des);
        TextView dt = view.findViewById(R.id.text_delivery);
        TextView openclose = view.findViewById(R.id.openclose);
        openclose.setVisibility(View.VISIBLE);
        ProgressBar pbimage = (ProgressBar) view.findViewById(R.id.pb_image);
        ImageView img = (ImageView) view.findViewById(R.id.imageView2);
        String ratingString = resturantDetails.get(position).ratings;
        RatingBar ratingBar = view.findViewById(R.id.ratingbar);
        // An empty rating string shows 0; any other value is parsed as a float, e.g. "4.5" sets
        // the rating to 4.5, and a non-numeric value throws NumberFormatException.
        ratingBar.setRating(ratingString.isEmpty() ? 0 : Float.parseFloat(ratingString));
        titel.setText(resturantDetails.get(position).brandName);
        dis.setText(resturantDetails.get(position).brandShortDesc);

        dt.setText("Delivers in " + resturantDetails.get(position).brandDelivery + " min only");
        Log.d("image-url", resturantDetails.get(position).Images);
        String url = resturantDetails.get(position).Images;
        // Only a non-empty image URL is loaded; an empty one shows the bundled drawable instead.
        if (!resturantDetails.get(position).Images.equalsIgnoreCase("")) {
            BaseActivity.loadImageStatic(mcontext, url, img, pbimage);
        } else {
            img.setImageResource(R.drawable.bbreakfast);
        }

        return view;
    }
}
