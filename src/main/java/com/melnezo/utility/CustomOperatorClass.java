/*
 * Adapter that shows each OperatorListModel as a single text row holding its operator name;
 * getView inflates spinner_textview_layout only when no recycled view is passed in, and otherwise
 * refills the reused view.
 */
package com.melnezo.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnezo.R;

import java.util.List;

public class CustomOperatorClass extends BaseAdapter {
    private Context mContext;
    private List<OperatorListModel> operatorList;
    public CustomOperatorClass(Context context, List<OperatorListModel> operators) {
        mContext=context;
        operatorList =operators;
    }

    @Override
    public int getCount() {
        return operatorList.size();
    }

    @Override
    public Object getItem(int i) {
        return operatorList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers must identify rows by position through getItem rather
        // than by id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflaterCustome = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflaterCustome.inflate(R.layout.spinner_textview_layout, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.custom_spinner);
        // The name is set on every call, so a reused view never keeps text from the row it showed
        // before.
        textView.setText(operatorList.get(i).getOperatorName());
        return view;
    }
}
