/*
 * Binds a list of UtilityModel to rows of commission_utility_item. Each row's holder keeps its
 * three TextViews, and onBindViewHolder copies a model's service, operator and charge into them.
 * The list is stored as given, not copied.
 */
package com.melnezo.commission;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnezo.R;

import java.util.ArrayList;

/**
 * Rows of the utility charge list: service, operator, charge.
 */
public class UtilityAdapter extends RecyclerView.Adapter<UtilityAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<UtilityModel> list;

    public UtilityAdapter(Context context, ArrayList<UtilityModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.commission_utility_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UtilityModel model = list.get(position);
        holder.tv_service.setText(model.getService());
        holder.tv_operator.setText(model.getOperator());
        holder.tv_charge.setText(model.getCharge());
    }

    @Override
    public int getItemCount() {
        // Reads the stored list each time, so changes to it show after the adapter is notified.
        return list.size();
    }

    /**
     * Finds the three views once per row, so binding does no view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_service, tv_operator, tv_charge;

        MyViewHolder(View v) {
            super(v);
            tv_service = (TextView) v.findViewById(R.id.tv_service);
            tv_operator = (TextView) v.findViewById(R.id.tv_operator);
            tv_charge = (TextView) v.findViewById(R.id.tv_charge);
        }
    }
}
