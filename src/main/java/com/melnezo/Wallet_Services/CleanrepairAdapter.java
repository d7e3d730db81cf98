/*
 * Adapts a list of CleanrepairHistoryitem objects to ListView rows. Each row shows the item's
 * servicename, BookingId and date fields, read directly rather than through getters.
 */
package com.melnezo.Wallet_Services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnezo.R;

import java.util.ArrayList;

public class CleanrepairAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<CleanrepairHistoryitem> mOrders;

    public CleanrepairAdapter(Context mContext, ArrayList<CleanrepairHistoryitem> mOrders) {
        this.mContext = mContext;
        this.mOrders = mOrders;
    }

    @Override
    public int getCount() {
        // The list reference is kept, not copied, so the count follows later changes to it.
        return mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0, so only the position identifies a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get view for row item
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflation happens only when no recycled row is offered; a reused row gets all three
            // texts overwritten for the new position.
            convertView = mInflater.inflate(R.layout.activity_clean_repair_adapter, null);
        }

        TextView tv_service = (TextView) convertView.findViewById(R.id.tv_service);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tv_orderId=(TextView)convertView.findViewById(R.id.tv_orderId);


        tv_service.setText(mOrders.get(position).servicename);
        tv_orderId.setText(mOrders.get(position).BookingId);
        tv_date.setText(mOrders.get(position).date);

        return convertView;
    }
}
