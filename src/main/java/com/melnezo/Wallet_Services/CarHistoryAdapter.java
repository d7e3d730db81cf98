/*
 * Adapts the CarHistoryItems list to ListView rows, filling each row's amount, booking id and date
 * from the item at that position.
 */
package com.melnezo.Wallet_Services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnezo.R;

import java.util.ArrayList;

public class CarHistoryAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<CarHistoryItems> mBookings;

    public CarHistoryAdapter(Context mContext, ArrayList<CarHistoryItems> mBookings) {
        this.mContext = mContext;
        this.mBookings = mBookings;
    }

    @Override
    public int getCount() {
        // The count tracks the list's current size, since the constructor keeps the caller's list
        // rather than a copy.
        return mBookings.size();
    }

    @Override
    public Object getItem(int position) {
        return mBookings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell bookings apart; CarHistory works from the
        // position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get view for row item
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled convertView is reused as is and only a missing one is inflated, so the
            // three texts below must be set again for every position.
            convertView = mInflater.inflate(R.layout.car_history_adapter, null);
        }

        TextView tv_amt = (TextView) convertView.findViewById(R.id.amount);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tv_orderId=(TextView)convertView.findViewById(R.id.tv_orderId);
        ImageView details_image=(ImageView)convertView.findViewById(R.id.details_image);


        tv_amt.setText("" + mBookings.get(position).getAmt());
        tv_orderId.setText(mBookings.get(position).getOrderId());
        tv_date.setText(mBookings.get(position).getDate());

        return convertView;
    }
}
