/*
 * Shows the hotel search results screen. It reads the saved destination, dates and room text from
 * the "Details" preferences and the guest list from the launching intent, then fills the title and
 * header fields and lists a fixed set of hotel names. A main floating button toggles a panel of
 * three sort buttons with open, close and rotate animations, tracked by fabFlag; the sort buttons
 * only show a toast. Tapping a row opens HotelInfoDetailsActivity with that row's hotel name.
 */
package com.melnezo.HotelBooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailsOfHotelListActivity extends BaseActivity {

	private Context context;
	private TextView tview_date_in, tview_date_out, tview_selected_room;
	private ArrayList<HashMap<String, String>> adultChildList = new ArrayList<>();
	private String CheckInDate, CheckOutDate;
	private String tv_room;
	private FrameLayout frame_hide_show;
	private String edit_hotel_wish;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private ListView listView;
	/**
	 * Fixed names shown as the result rows; the 20 entries give 20 rows.
	 */
	private String[] Hotel = {"Alder", "Birch", "Cedar", "Dogwood", "Elm", "Alder1", "Birch1", "Cedar1",
			"Dogwood1", "Elm1", "Alder2", "Birch2", "Cedar2", "Dogwood2", "Elm2", "Alder3", "Birch3",
			"Cedar3", "Dogwood3", "Elm3"};
	private ArrayList arrayList = new ArrayList<>();
	private FloatingActionButton btn_fab_main,btn_fab_price,btn_fab_rating,btn_fab_alphabet;
	/**
	 * True while the sort panel is open; it starts false, so the first tap on the main button
	 * opens the panel.
	 */
	private boolean fabFlag = false;
	private Animation FabOpen,FabClose,FabClockWise,FabAntiClockWise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_details_list_activity);
		overridePendingTransition(R.anim.enter, R.anim.exit);
		context = this;
		// Every key is read with a null default, so a missing value leaves the title or its text
		// field blank.
		sharedPreferences = getApplication().getSharedPreferences("Details", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		edit_hotel_wish = sharedPreferences.getString("edit_hotel_wish", null);
		CheckInDate = sharedPreferences.getString("CheckInDate", null);
		CheckOutDate = sharedPreferences.getString("CheckOutDate", null);
		tv_room = sharedPreferences.getString("tv_room", null);
		// Unchecked cast of the intent extra; it is null if the extra is absent, and here it is
		// only logged.
		adultChildList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("adultChildList");
		Log.d("sharedPre--->", edit_hotel_wish + " " + CheckInDate + " " + CheckOutDate + " " + tv_room);
		Log.d("sharedPre---1>", "" + adultChildList);

		// The action bar returned here is used without a null check, so the activity's theme must
		// supply one.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(edit_hotel_wish);
		tview_date_in = (TextView) findViewById(R.id.tview_date_in);
		tview_date_out = (TextView) findViewById(R.id.tview_date_out);
		tview_selected_room = (TextView) findViewById(R.id.tview_selected_room);
		frame_hide_show = (FrameLayout) findViewById(R.id.frame_hide_show);
		btn_fab_main = (FloatingActionButton) findViewById(R.id.btn_fab_main);
		btn_fab_price = (FloatingActionButton) findViewById(R.id.btn_fab_price);
		btn_fab_alphabet = (FloatingActionButton) findViewById(R.id.btn_fab_alphabet);
		btn_fab_rating = (FloatingActionButton) findViewById(R.id.btn_fab_rating);
		tview_date_in.setText(CheckInDate);
		tview_date_out.setText(CheckOutDate);
		tview_selected_room.setText(tv_room);
		FabOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
		FabClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
		FabClockWise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
		FabAntiClockWise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anti_clockwise);

		btn_fab_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening shows the panel holding the sort buttons, attaches the open animation to
				// each of them and turns the main button clockwise; the else branch reverses each
				// step and resets the flag.
				if (!fabFlag){
					frame_hide_show.setVisibility(View.VISIBLE);
					btn_fab_price.setAnimation(FabOpen);
					btn_fab_alphabet.setAnimation(FabOpen);
					btn_fab_rating.setAnimation(FabOpen);
					btn_fab_main.startAnimation(FabClockWise);
					fabFlag = true;
				}
				else {
					frame_hide_show.setVisibility(View.GONE);
					btn_fab_price.setAnimation(FabClose);
					btn_fab_alphabet.setAnimation(FabClose);
					btn_fab_rating.setAnimation(FabClose);
					btn_fab_main.startAnimation(FabAntiClockWise);
					fabFlag = false;
				}
			}
		});
		btn_fab_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three sort buttons only show a toast; the list order is not changed.
				Toast.makeText(context, "Price Wise...", Toast.LENGTH_SHORT).show();
			}
		});
		btn_fab_rating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "Rating Wise...", Toast.LENGTH_SHORT).show();
			}
		});
		btn_fab_alphabet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "Alphabet Wise...", Toast.LENGTH_SHORT).show();
			}
		});

		listView = (ListView) findViewById(R.id.listview1);
		// The whole name array goes in as one element, so the log below reports a size of 1.
		arrayList.add(Hotel);
		Log.d("arrayList-->", arrayList.toString() + " " + arrayList.size());
		// The adapter receives the name array directly, so its row count is that array's length.
		listView.setAdapter(new HotelDetailsAdapterClass(context, Hotel));

	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		// Plays a slide-out transition as the screen finishes via the up arrow.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// Only the back key resets SearchDomesticFragment's static room value to 1; the up arrow
		// in onSupportNavigateUp leaves it unchanged.
		SearchDomesticFragment.room = 1;
	}

	/**
	 * Row adapter for the hotel names; each getView call inflates a new row rather than reusing
	 * convertView.
	 */
	public class HotelDetailsAdapterClass extends BaseAdapter {
		private Context contextData;
		private RatingBar ratingBar;
		private ImageView hotel_pic;
		private TextView tv_hotel_name, tv_hotel_address, tv_amount;
		/**
		 * This 4-slot array is replaced by the constructor's argument, so getCount always follows
		 * the caller's array.
		 */
		private String[] hotelNames = new String[4];
		private ArrayList<HashMap<String, Object>> seatDetailsList;
		/**
		 * Position of the row bound just before, starting at -1 before any row is bound; it is
		 * passed with the current position to BaseActivity.viewAnimationAddList and then updated.
		 */
		private int lastPosition = -1;

		HotelDetailsAdapterClass(Context contextData, String[] hotelNames) {
			this.contextData = contextData;
			this.hotelNames = hotelNames;
		}

		@Override
		public int getCount() {
			return hotelNames.length;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater) contextData.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.hotel_detail_items_list, parent, false);
			hotel_pic = (ImageView) convertView.findViewById(R.id.hotel_pic);
			tv_hotel_name = (TextView) convertView.findViewById(R.id.tv_hotel_name);
			tv_hotel_address = (TextView) convertView.findViewById(R.id.tv_hotel_address);
			tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			// Only the name is set; picture, address, amount and rating keep whatever the row
			// layout defines.
			tv_hotel_name.setText(hotelNames[position]);
			BaseActivity.viewAnimationAddList(context, convertView, position, lastPosition);
			lastPosition = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,HotelInfoDetailsActivity.class);
					// The final position is captured, so each row opens details for its own name;
					// the "tv_hotel_name" key is what HotelInfoDetailsActivity reads for its
					// title.
					intent.putExtra("tv_hotel_name",hotelNames[position]);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
