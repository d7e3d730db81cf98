/*
 * Adapts a list of MenuDetails to list rows, inflating a fresh foodbizz_menu_item_list view on
 * every getView call because convertView is never reused. Each row shows the category name and
 * description and loads its image through BaseActivity.loadImageStatic with that row's progress
 * bar. lastPosition remembers the previously drawn position for the add-list animation.
 */
package com.melnezo.foodbizz.resturant.menu.items;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

public class ResturantMenuAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Starts at -1 so the first drawn row is compared against "no previous row"; it is updated
	 * after every getView call.
	 */
	private int lastPosition = -1;
	private ArrayList<MenuDetails> menuDetails;
	private ProgressBar progressBar;
	public ResturantMenuAdapter(Context mcontext,
			ArrayList<MenuDetails> menuDetails) {
		this.mcontext = mcontext;
		this.menuDetails = menuDetails;
	}

	@Override
	public int getCount() {
		return menuDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return menuDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; ResturantDetailsItems picks rows by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent on each call, so scrolling builds new row views rather than
		// recycling them.
		View v = inflater.inflate(R.layout.foodbizz_menu_item_list, null);

		BaseActivity.viewAnimationAddList(mcontext, v, position, lastPosition);
		// After this assignment the next call compares against the row just drawn, e.g. drawing
		// rows 0, 1, 2 and then 1 passes (1, 2) to the animation.
		lastPosition = position;

		ImageView image = (ImageView) v.findViewById(R.id.details_rs_image);
		TextView name = (TextView) v.findViewById(R.id.textView9);
		TextView description = (TextView) v.findViewById(R.id.textView10);


		name.setText(menuDetails.get(position).Items);
		description.setText(menuDetails.get(position).Descriptions);
		// The field holds only the most recently drawn row's bar; each loadImageStatic call gets
		// its own row's bar as an argument.
		progressBar = (ProgressBar) v.findViewById(R.id.pb_rs_image);

		// Only an empty catImage string triggers the placeholder; any other value is handed to the
		// loader as given.
		if (!menuDetails.get(position).catImage.equalsIgnoreCase("")) {
			BaseActivity.loadImageStatic(mcontext, menuDetails.get(position).catImage, image, progressBar);
		} else {
			// fall back to the bundled placeholder image
			Uri uri = Uri.parse("android.resource://com.melnezo" + "/" + R.drawable.no_image_avilable);
			BaseActivity.loadImageStatic(mcontext, uri.toString(), image, progressBar);
		}

		return v;
	}

}
