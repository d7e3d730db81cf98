/*
 * A `ListView` adapter over a list of `Cart` entries. Each row is the same checkout row layout,
 * inflated fresh on every call.
 */
package com.melnezo.foodbizz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnezo.R;

import java.util.ArrayList;

public class CheckoutDetailsAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<Cart> carditems;
    private int valueInc;
    private int valueDec;

    public CheckoutDetailsAdapter(Context mcontext, ArrayList<Cart> carditems) {
        this.mcontext = mcontext;
        this.carditems = carditems;
    }

    @Override
    public int getCount() {
        return carditems.size();
    }

    @Override
    public Object getItem(int position) {
        return carditems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // `convertView` and `position` are not used, so every call inflates a new, unfilled row
        // without recycling.
        View row = ((LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chackout_details_list, null);

        return row;
    }
}
