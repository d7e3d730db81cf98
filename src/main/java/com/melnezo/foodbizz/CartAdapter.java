/*
 * Backs the cart list with a list of Cart entries and builds each row with plus, minus and delete
 * buttons. Plus and minus change the entry's quantity in place and rewrite that row's quantity and
 * line total (unit price times quantity) without refreshing the list. Delete removes the entry
 * from the shared Menu_items.al list and lowers Menu_items.totalItem. Cart_activity passes that
 * same list in, so the removal also shrinks this adapter's data before notifyDataSetChanged
 * rebuilds the rows.
 */
package com.melnezo.foodbizz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.foodbizz.menu.item.details.Menu_items;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

/**
 * CartAdapter for providing cart with the items inside
 */
public class CartAdapter extends BaseAdapter {
	private Context mcontext;
	private ImageView decrease, increase , deleteItem;
	private ArrayList<Cart> carditems;
	private int valueInc, valueDec;
	/**
	 * Previous row position handed to the animation helper; -1 before any row is drawn.
	 */
	private int lastPosition = -1;

	public CartAdapter(Context context,ArrayList<Cart> al) {
		this.mcontext = context;		
		carditems =al;	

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

		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row;

		// convertView is ignored, so a fresh row is inflated on every call.
		row = inflater.inflate(R.layout.activity_foodbizz_cart_adapter, null);

		//Applying animation on views
		BaseActivity.viewAnimationAddList(mcontext, row, position, lastPosition);

		lastPosition = position;
		final TextView items = (TextView) row.findViewById(R.id.cart_item);
		items.setTextColor(mcontext.getResources().getColor(
				R.color.blackcolor));

		final TextView price = (TextView) row.findViewById(R.id.cart_item_price);
		price.setTextColor(mcontext.getResources().getColor( R.color.blackcolor));

		increase = (ImageView) row.findViewById(R.id.img_increment);		
		deleteItem = (ImageView) row.findViewById(R.id.cancelItem);
		deleteItem.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				//delete from menu items array list
				Cart item=Menu_items.al.get(position);
				// Removes the entry at the position captured when this row was built; the refresh
				// below rebuilds rows so positions match the list again.
				Menu_items.al.remove(item);

				//reduce the total item counter
				Menu_items.totalItem--;
				notifyDataSetChanged();
			}
		});

		final TextView quantity = (TextView) row.findViewById(R.id.item_quantity);
		int qty = carditems.get(position).quantity;

		quantity.setTextColor(mcontext.getResources().getColor(
				R.color.blackcolor));
		quantity.setText(carditems.get(position).quantity + "");
		decrease = (ImageView) row.findViewById(R.id.img_decrement);

		valueInc = carditems.get(position).quantity;
		valueDec = carditems.get(position).quantity;

		items.setText(carditems.get(position).item);

		// Line total is unit price times quantity, e.g. price "120.5" and quantity 2 show "241.0".
		price.setText(Float.parseFloat(carditems.get(position).price) * qty + "");

		increase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = carditems.get(position).quantity;

				// A quantity of 0 is treated as 1 first, so one press moves it from 0 to 2.
				if (i == 0) {
					i = 1;
				}

				carditems.get(position).quantity = i+1;
				int j = carditems.get(position).quantity;

				price.setText(Float.parseFloat(carditems.get(position).price) * j + "");
				quantity.setText(carditems.get(position).quantity + "");
			}
		});


		decrease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = carditems.get(position).quantity;

				// Quantity never drops below 1 here; removing a line is left to the delete button.
				if (i <= 1) {
					return;
				}

				carditems.get(position).quantity = i-1;
				int j = carditems.get(position).quantity;

				price.setText(Float.parseFloat(carditems.get(position).price) * j + "");
				quantity.setText(carditems.get(position).quantity + "");
			}
		});


		return row;
	}


}
