/*
 * Turns a list of OrderHistoryItems into ListView rows showing status, amount, order id, date,
 * time and a service icon. getCount, getItem and getView all read the list passed in, so the rows
 * follow its current contents.
 */
package com.melnezo.Wallet_Services;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnezo.R;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {

    ArrayList<OrderHistoryItems> mOrders;
    Context mContext;

    public OrderHistoryAdapter(Context context, ArrayList<OrderHistoryItems> orders) {
        mContext = context;
        mOrders = orders;
    }

    @Override
    public int getCount() {
        return mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, and only a null one is inflated, without a
        // parent. Its child views are looked up again on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_sk_order_hitory_adapter, null);
        }

        TextView amountTextView = (TextView) convertView.findViewById(R.id.amount);
        TextView statusTextView = (TextView) convertView.findViewById(R.id.status);
        TextView dateTextView = (TextView) convertView.findViewById(R.id.tv_date);
        TextView timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
        TextView orderIdTextView = (TextView) convertView.findViewById(R.id.tv_orderId);

        ImageView detailsImageView = (ImageView) convertView.findViewById(R.id.details_image);

        statusTextView.setText(mOrders.get(position).status);
        // Concatenating with "" turns a null amount into the text "null".
        amountTextView.setText(mOrders.get(position).amt + "");
        orderIdTextView.setText(mOrders.get(position).orderId);
        dateTextView.setText(mOrders.get(position).date);
        timeTextView.setText(mOrders.get(position).time);
        // The icon is set only on an exact, case-insensitive match of the whole service string.
        // Any other service shows the layout's default image, also on a reused view.
        detailsImageView.setImageDrawable(ContextCompat.getDrawable(mContext, android.R.drawable.ic_menu_agenda));
        // service must not be null here, since calling equalsIgnoreCase on null throws.
        if (mOrders.get(position).service.equalsIgnoreCase("Food Order")) {
            detailsImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.smart_food));
        }
        if (mOrders.get(position).service.equalsIgnoreCase("Cake")) {
            detailsImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bakry));
        }
        if (mOrders.get(position).service.equalsIgnoreCase("Flower")) {
            detailsImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.flower));
        }

        return convertView;
    }
}
