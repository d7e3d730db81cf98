/*
 * Supplies one full-size page per hotel picture to a ViewPager. Each page is inflated from a
 * layout, given the picture's drawable id, added to the container and returned as the page's key
 * object. The pager later matches that object against views and removes it when the page leaves.
 */
package com.melnezo.HotelBooking;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnezo.R;

import java.util.ArrayList;

class CustomPagerAdapter extends PagerAdapter {

	/**
	 * Used only to obtain the layout inflater in the constructor.
	 */
	Context mContext;
	LayoutInflater mLayoutInflater;
	private ArrayList<HotelImageModel> hotelAllPic = new ArrayList<>();
	private int startPosition;
	private boolean flag=true ;

	public CustomPagerAdapter(Context context,  ArrayList<HotelImageModel> hotelAllPic,int pos) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.hotelAllPic = hotelAllPic;
		this.startPosition = pos;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own root view, so an identity comparison is enough; the
		// cast assumes the page layout's root is a LinearLayout.
		return view == ((LinearLayout) object);
	}

	@Override
	public int getCount() {
		// One page per list entry; the list is the caller's own instance, held by reference.
		return hotelAllPic.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching, because the view is added to the container explicitly just
		// below.
		View itemView = mLayoutInflater.inflate(R.layout.hotel_pager_image, container, false);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
		imageView.setImageResource(hotelAllPic.get(position).getHotelImage());

		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view that instantiateItem added and returned for this page.
		container.removeView((LinearLayout) object);
	}
}
