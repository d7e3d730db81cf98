/*
 * Binds ComplaintItem entries to ListView rows. It inflates activity_sk_complaint_list for each
 * new row and reuses the view the list passes back when one is available. Counts and items come
 * straight from the list given to the constructor.
 */
package com.melnezo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ComplaintAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<ComplaintItem> mComplaints;
    /**
     * Stores the caller's list reference, so getCount and getView read whatever that list holds
     * later.
     */
    public ComplaintAdapter(Context mContext, ArrayList<ComplaintItem> complaints) {

        this.mContext = mContext;
        this.mComplaints = complaints;

    }

    @Override
    public int getCount() {
        return mComplaints.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mComplaints.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // Only a null view is inflated. A recycled row is rebound below, so each field is set
        // every time to overwrite the old row's text.
        if (view == null)
        {
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.activity_sk_complaint_list, null);
        }

        TextView ticketid=(TextView)view.findViewById(R.id.ticketid) ;
        TextView opendate=(TextView)view.findViewById(R.id.opendate) ;
        TextView closedate=(TextView)view.findViewById(R.id.closedate) ;
        TextView status=(TextView)view.findViewById(R.id.textView14) ;
        TextView solitionmessage=(TextView)view.findViewById(R.id.resolution) ;


        ticketid.setText(mComplaints.get(i).ticketid);
        opendate.setText(mComplaints.get(i).opendate);
        closedate.setText(mComplaints.get(i).closedate);
        status.setText(mComplaints.get(i).status);
        solitionmessage.setText(mComplaints.get(i).solitionmessage);

            return view;

    }
}
