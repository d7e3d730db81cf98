/*
 * Adapts a balance-request history to list rows. The history is passed as a map of six parallel
 * string lists keyed "date", "status", "mode", "refid", "time" and "amount". The row count and
 * getItem come from the date list, and getView fills a reused row's ViewHolder from the same
 * position in every list.
 */
package com.melnezo.Wallet_Services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melnezo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomBalanceAdapter extends BaseAdapter {
	
	HashMap<String, ArrayList> map;
	
	Context context;
	ArrayList<String> status;
	ArrayList<String> time;
	ArrayList<String> date;
	ArrayList<String> refid;
	ArrayList<String> amount;
	ArrayList<String> mode;
	/**
	 * Each of the six keys must map to a list at least as long as the date list, because getView
	 * indexes all of them with one position. The lists are kept by reference.
	 */
	public CustomBalanceAdapter(Context context, HashMap<String, ArrayList> map) {
		super();
		this.context = context;
		this.date = map.get("date");
		this.status = map.get("status");
		this.mode = map.get("mode");
		this.refid = map.get("refid");
		this.time = map.get("time");
		this.amount = map.get("amount");
	}
	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;	
		
		// A row is inflated only when the list has none to recycle; the holder stored in its tag
		// avoids repeating the findViewById calls on reuse.
		if (convertView == null) 
		{
			LayoutInflater	mInflater = (LayoutInflater)context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.sk_custom_balance_request_adapter, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.id_balance_request_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		holder.status.setText(status.get(position));
		// The mode value is shown under a "Remarks : " label.
		holder.mode.setText("Remarks : "+mode.get(position));
		holder.time.setText(time.get(position));
		holder.date.setText(date.get(position));
		holder.refid.setText(refid.get(position));
		holder.amount.setText(amount.get(position));
		
		return convertView;
	}
	
	/** Hold views of each row*/
	class ViewHolder
	{
		
		TextView date,time,mode,refid,amount,status;
		Button id_balance_request_history;

		/**
		 * Finds the seven row views once, when the row is first inflated.
		 */
		public ViewHolder(View row) {
			this.date = (TextView) row.findViewById(R.id.cstmdate);
			this.time = (TextView) row.findViewById(R.id.cstmtime);
			this.mode = (TextView) row.findViewById(R.id.cstmmode);
			this.refid = (TextView) row.findViewById(R.id.cstmrefid);
			this.amount = (TextView) row.findViewById(R.id.cstmamount);
			this.status = (TextView) row.findViewById(R.id.cstmstatus);
			this.id_balance_request_history = (Button)row.findViewById(R.id.id_balance_request_history);
		}
	}
}
