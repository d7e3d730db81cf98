/*
 * Shows one list row per HotelImageModel, filling each row's fare text from getFacilityWiseFare.
 * Each row's book button opens TravellerDetails from the context passed in. The list handed to the
 * constructor is the only data source, and getCount and getView both read it.
 */
package com.melnezo.HotelBooking;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melnezo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceBaseRoomAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> seatDetailsList;
    private int lastPosition = -1;
    private Context contextData;
    private ArrayList<HotelImageModel> facilityWiseFareList = new ArrayList<HotelImageModel>();

    private TextView tv_room_type, tv_room_desc, tv_room_fare;
    private RatingBar ratingBar;
    private Button btn_book;

    /**
     * Keeps the caller's list reference, replacing the default empty list, so later changes the
     * caller makes to that list show up here.
     */
    PriceBaseRoomAdapter(Context context, ArrayList<HotelImageModel> facilityWiseFareList) {
        this.contextData = context;
        this.facilityWiseFareList = facilityWiseFareList;
    }

    @Override
    public int getCount() {
        // One row per model, so an empty list gives an empty view.
        return facilityWiseFareList.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final LayoutInflater inflater = (LayoutInflater) contextData.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with false takes layout params from it without attaching the row. A
        // new row is inflated on every call.
        final View view = inflater.inflate(R.layout.hotel_price_base_items, parent, false);

        btn_book = (Button)view.findViewById(R.id.btn_book);
        tv_room_type = (TextView)view.findViewById(R.id.tv_room_type);
        tv_room_desc = (TextView)view.findViewById(R.id.tv_room_desc);
        tv_room_fare = (TextView)view.findViewById(R.id.tv_room_fare);


        tv_room_fare.setText(facilityWiseFareList.get(position).getFacilityWiseFare());


        btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent carries no extras, so TravellerDetails gets nothing about which row
                // was tapped.
                final Intent intent = new Intent(contextData ,TravellerDetails.class);
                contextData.startActivity(intent);

            }
        });


        return view;
    }


}
