package com.melnezo.CarBooking.display.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

/**
 * Adapter for car category rows, showing the name, the description and a fixed image. It keeps the
 * given list without copying it, and a null list fails on the first getCount().
 */
public class CardisplayAdapter extends BaseAdapter {


    private Context mcontext;
    private ArrayList<CardisplayDetails> carDetails;
    private int lastPosition=-1;

    public CardisplayAdapter(Context mcontext, ArrayList<CardisplayDetails> carDetails) {
        this.mcontext = mcontext;
        this.carDetails = carDetails;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return carDetails.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
       return carDetails.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return Always 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Not reused here; a new row is inflated.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater myInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        View row = myInflater.inflate(R.layout.car_cardetails_adapter, null);
        // The previous lastPosition is passed before being updated, so the animation helper can
        // compare the new position with the last one drawn.
        BaseActivity.viewAnimationAddList(mcontext, row, position, lastPosition);
        lastPosition = position;
        TextView categoryName=(TextView)row.findViewById(R.id.text_tit);
        TextView description=(TextView)row.findViewById(R.id.text_des);
        ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.pb_image);
        ImageView carImage=(ImageView)row.findViewById(R.id.imageView2);





        //adding in res name list
        categoryName.setText(carDetails.get(position).Category_Name);
        description.setText(carDetails.get(position).Description);

        // Every row shows the same drawable, whatever the category.
        carImage.setImageResource(R.drawable.imagecarcircle1);

        return row;
    }


}
