/*
 * Shows one hotel's detail screen, titled with the name passed in the "tv_hotel_name" extra.
 * onCreate wraps each drawable id in a model for a horizontal image strip and each fare string in
 * a model for a room price list. Tapping a strip image calls showCustomDialog, which opens a
 * swipeable full-size pager at that index over the same image list. Tapping the location icon
 * opens the map screen, and tapping the amenities row shows a numbered amenity list in a
 * dismissible dialog; the dialog field holds whichever dialog was shown last.
 */
package com.melnezo.HotelBooking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

public class HotelInfoDetailsActivity extends BaseActivity {

	private Context context;
	private HotelInfoAdaptorClass hotelInfoAdaptorClass;
	private Toolbar toolbar;
	private String tv_hotel_name;
	/**
	 * 12 drawable ids, so the strip and the full-size pager each have 12 items.
	 */
	private int[] gridImages = new int[]{R.drawable.bbreakfast, R.drawable.ffront,
			R.drawable.image_one, R.drawable.mobile_header, R.drawable.login, R.drawable.resturant_pic,
			R.drawable.successful_image, R.drawable.visa_card_icon, R.drawable.insurence, R.drawable.airplane,
			R.drawable.bus, R.drawable.hotel};
	/**
	 * 11 fares, one model each, handed to PriceBaseRoomAdapter.
	 */
	private String[] facilityFare = {"1000", "1100", "1200", "1300", "1400", "1500", "1600", "1700", "1800", "1900", "2000"};
	/**
	 * 16 names, shown numbered 1 to 16 in the amenities dialog.
	 */
	private String[] amenities = {"Twin Room", "Standard Twin Room", "Moderate Twin Room", "Superior Twin Room",
	"Executive Twin Room", "Double Room", "Moderate Double Room", "Superior Double Room","Executive Double Room",
	"Four-Person Room", "Family Room", "Concept Room", "Bullet train", "Panorama Room", "Universal Type", "Universal Room (Double)"};
	private ArrayList<HotelImageModel> hotelAllPic = new ArrayList<>();
	private ArrayList<HotelImageModel> facilityWiseFareList = new ArrayList<>();
	private RecyclerView recyclerView;
	private CustomPagerAdapter customPagerAdapter;
	private Dialog dialog;
	private PriceBaseRoomAdapter priceBaseRoomAdapter=null;
	private ImageView image_location;
	private ListView list_view;
	private LinearLayout linear_amenities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_info_details_activity);
		overridePendingTransition(R.anim.enter, R.anim.exit);
		context = this;

		tv_hotel_name = getIntent().getStringExtra("tv_hotel_name");
		image_location = (ImageView)findViewById(R.id.image_location);
		linear_amenities = (LinearLayout)findViewById(R.id.linear_amenities);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar must become the action bar before the getSupportActionBar calls below, which
		// configure it.
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle(tv_hotel_name);
		}

		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			boolean isShow = false;
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The total scroll range is read on the first callback and cached, with -1 marking
				// it unread. With a range of 300, an offset of -300 sums to 0 and counts as
				// collapsed; any other offset clears isShow.
				if (scrollRange == -1) {
					scrollRange = appBarLayout.getTotalScrollRange();
				}
				// Track whether the app bar is fully collapsed
				if (scrollRange + verticalOffset == 0) {
					isShow = true;
				} else if (isShow) {
					isShow = false;
				}
			}
		});

		// The image models must exist before the strip adapter and the pager dialog, which share
		// this list.
		for (int i = 0; i < gridImages.length; i++) {
			HotelImageModel hotelInfoModel = new HotelImageModel();
			hotelInfoModel.setHotelImage(gridImages[i]);
			hotelAllPic.add(hotelInfoModel);
		}

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		hotelInfoAdaptorClass = new HotelInfoAdaptorClass(context, hotelAllPic);
		// Horizontal and not reversed, so the first drawable sits at the left.
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(hotelInfoAdaptorClass);

		facilityWiseFareList.clear();
		for (int i=0;i<facilityFare.length;i++) {
			HotelImageModel hotelInfoModel = new HotelImageModel();
			hotelInfoModel.setFacilityWiseFare(facilityFare[i]);
			facilityWiseFareList.add(hotelInfoModel);
		}
		list_view = (ListView)findViewById(R.id.list_view);
		priceBaseRoomAdapter = new PriceBaseRoomAdapter(context,facilityWiseFareList);
		list_view.setAdapter(priceBaseRoomAdapter);
		setListViewHeightBasedOnChildren(list_view);

		/*---- Go to Map detail view screen 'MapHotelViewActivity' ---*/
		image_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(HotelInfoDetailsActivity.this,MapHotelViewActivity.class);
				startActivity(i);
			}
		});

		/*---- Amenities pop up 'MyAdapter' ---*/
		linear_amenities.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amenity models are rebuilt on each tap, with each name stored in the
				// facilityWiseFare text field.
				ArrayList<HotelImageModel> amenityList = new ArrayList<>();
				for (int i=0;i<amenities.length;i++) {
					HotelImageModel hotelInfoModel = new HotelImageModel();
					hotelInfoModel.setFacilityWiseFare(amenities[i]);
					amenityList.add(hotelInfoModel);
				}
				// Each tap creates a new dialog and stores it in the shared field that the "got
				// it" handler dismisses.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				// Besides the "got it" row, the back key or a touch outside also closes this
				// dialog.
				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(R.layout.hotel_listview_dialog);
				ListView dialoglist = (ListView) dialog.findViewById(R.id.dialog_listview);
				LinearLayout linearlayout =  (LinearLayout)dialog.findViewById(R.id.linear_got_it);
				dialoglist.setAdapter(new MyAdapter(HotelInfoDetailsActivity.this,amenityList));

				linearlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

	}

	/**
	 * Opens the full-size image pager on the tapped picture. For example, tapping the third
	 * thumbnail passes 2 and the pager opens on the third image, because setCurrentItem runs after
	 * the adapter over hotelAllPic is set.
	 */
	public void showCustomDialog(int pos) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.hotel_image_dialog);
		// The starting page shown comes from the setCurrentItem call below.
		customPagerAdapter = new CustomPagerAdapter(context,hotelAllPic,pos);
		final ViewPager mViewPager = (ViewPager) dialog.findViewById(R.id.pager);
		mViewPager.setAdapter(customPagerAdapter);
		mViewPager.setCurrentItem(pos);
		dialog.show();
	}

	/**
	 * Adapter for the image strip; binding sets a thumbnail's drawable and a click handler that
	 * opens the pager at that position.
	 */
	public class HotelInfoAdaptorClass extends RecyclerView.Adapter<HotelInfoAdaptorClass.MyViewHolder> {

		private ArrayList<HotelImageModel> hotelList;
		private Context contextData;

		public HotelInfoAdaptorClass(Context contextData, ArrayList<HotelImageModel> hotelList) {
			this.contextData = contextData;
			this.hotelList = hotelList;
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			HotelImageModel hotelInfoModel = hotelList.get(position);
			holder.image_hotel.setImageResource(hotelInfoModel.getHotelImage());
			holder.image_hotel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Uses the position captured when this holder was bound.
					showCustomDialog(position);
				}
			});
		}

		@Override
		public int getItemCount() {
			return hotelList.size();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without attaching, since the RecyclerView adds the holder's view itself.
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.hotel_images, parent, false);

			return new MyViewHolder(itemView);
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {
			public ImageView image_hotel;

			public MyViewHolder(View view) {
				super(view);
				image_hotel = (ImageView) view.findViewById(R.id.image_hotel);
			}
		}
	}

	/**
	 * Lists text entries as numbered rows; getItem and getItemId return constants, so only the
	 * count and views matter.
	 */
	public class MyAdapter extends BaseAdapter {
		Context myContext;
		LayoutInflater inflater;
		private ArrayList<HotelImageModel> facilityWiseFareData = new ArrayList<>();

		public MyAdapter(Context applicationContext, ArrayList<HotelImageModel> facilityWiseFareData) {
			this.myContext = applicationContext;
			this.facilityWiseFareData = facilityWiseFareData;
			inflater = (LayoutInflater.from(myContext));
		}

		@Override
		public int getCount() {
			return facilityWiseFareData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, with no parent and no reuse of convertView.
			View view = inflater.inflate(R.layout.hotel_dialog_items_amenities, null);
			TextView textAmenity = (TextView) view.findViewById(R.id.tvtext_item);
			// Numbering is 1-based, so position 0 with "Twin Room" shows as "1.  Twin Room".
			textAmenity.setText((position+1)+".  "+facilityWiseFareData.get(position).getFacilityWiseFare());
			return view;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.drawable.ic_arrow_back_white_24dp) {
			finish();
		}
		// The slide transition is requested for every selected item, before the item is passed to
		// the base class.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		// The up arrow finishes this screen with the same slide transition as the results list.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		return true;
	}
}
