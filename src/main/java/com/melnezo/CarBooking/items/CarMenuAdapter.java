/*
 * Turns each car from the server reply into a list row with name, descriptions, per-km rate, an
 * approximate fare and an image. getView inflates a fresh row on each call and computes the fare
 * from that row's own strings, keeping intermediate values in fields that each call overwrites.
 * lastPosition is passed to BaseActivity's list animation before being updated, so the helper
 * compares the current position with the one drawn last.
 */
package com.melnezo.CarBooking.items;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CarMenuAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<MenuDetails> menuDetails;
    private int lastPosition=-1;
    private ProgressBar progressBar;
    private String minprice,discount;
    private String price;
    private int distance;
    private float distancekms;
    private float fixedkmprice=80;
    private double kmPrice = 0.0;
    private double distanceFare = 0.0;
    private double total = 0.0;
    private double discountedMinFare = 0.0;


    public CarMenuAdapter(Context mcontext, ArrayList<MenuDetails> menuDetails) {
        this.mcontext = mcontext;
        this.menuDetails = menuDetails;
    }


    @Override
    public int getCount() {
        return menuDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return menuDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must rely on the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater myInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is ignored.
        View row = myInflater.inflate(R.layout.car_menu_item_list, null);
        BaseActivity.viewAnimationAddList(mcontext, row, position, lastPosition);
        lastPosition = position;
        ImageView row_rs_image=(ImageView)row.findViewById(R.id.details_rs_image);
        TextView row_res_item=(TextView)row.findViewById(R.id.textView9);
        TextView row_res_short_desc=(TextView)row.findViewById(R.id.textView10);
        TextView row_res_fare=(TextView)row.findViewById(R.id.textView12);
        TextView row_res_price = (TextView) row.findViewById(R.id.textView13);
        TextView row_res_desc = (TextView) row.findViewById(R.id.textView11);


        row_res_item.setText(menuDetails.get(position).Items);
        row_res_short_desc.setText(menuDetails.get(position).ShortDescriptions);
        row_res_desc.setText(menuDetails.get(position).Descriptions);
        // The rate shows the currency sign, the raw Price string and "/km"; a Price of "12" shows
        // as 12/km after the sign.
        row_res_price.setText("\u20B9"+menuDetails.get(position).Price+'/'+"km");

 minprice = menuDetails.get(position).MinPrice;
 price = menuDetails.get(position).Price;
 distance=menuDetails.get(position).Distance;
 discount = menuDetails.get(position).Discount;

// Price, MinPrice and Discount must parse as numbers, or NumberFormatException is thrown out of
// getView.
kmPrice= Double.parseDouble(price.trim());
distanceFare=distance*kmPrice;
// With Price 12 and distance 10 the distance fare is 120, and with MinPrice 150 and Discount 20
// the discounted minimum is 130, so 130 is shown; at distance 15 the distance fare of 180 is shown
// instead.
discountedMinFare =Double.parseDouble(minprice)-Double.parseDouble(discount);

        // the approximate fare is the larger of the distance price and the discounted minimum price
        if (distanceFare >= discountedMinFare) {
            total = distanceFare;
        } else if (distanceFare < discountedMinFare) {
            total = discountedMinFare;
        }

        // Pattern ##.## drops trailing zeros and keeps at most two decimals: 130.0 prints as 130
        // and 123.456 as 123.46.
        DecimalFormat format = new DecimalFormat("##.##");
        row_res_fare.setText("\u20B9" + format.format(total)+"\n"+"approx");
        progressBar = (ProgressBar) row.findViewById(R.id.pb_rs_image);
        // An empty image string falls back to an android.resource URI for the bundled drawable,
        // loaded through the same helper.
        if (!menuDetails.get(position).catImage.equalsIgnoreCase("")) {
            BaseActivity.loadImageStatic(mcontext, menuDetails.get(position).catImage, row_rs_image, progressBar);
        } else {
            Uri imageURI = Uri.parse("android.resource://com.melnezo/" + R.drawable.imagecarcircle1);
            BaseActivity.loadImageStatic(mcontext, imageURI.toString(), row_rs_image, progressBar);

        }
        return row;
    }


}
