/*
 * Shows one restaurant's menu categories and is the entry point to its menu and cart. onCreate
 * reads the brand's details from the "foodbizz" shared preferences and fills the header. It then
 * POSTs the brand id to the category endpoint through Volley while a non-cancelable progress
 * dialog is shown. On success the Category array becomes MenuDetails rows for ResturantMenuAdapter
 * plus a name-to-id map, and tapping a row opens Menu_items with that category's id. The cart
 * lives in Menu_items' static al list and totalItem count, which the fab, the onResume badge and
 * goBack all read or clear.
 */
package com.melnezo.foodbizz.resturant.menu.items;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.Cart_activity;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.foodbizz.menu.item.details.Menu_items;
import com.melnezo.util.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResturantDetailsItems extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView resturantDisplayName;
	private ListView list;
	private Context context;
	private SharedPreferences myPref;
	private ProgressDialog pd;
	private ArrayList<MenuDetails> itemsList;
	/**
	 * Maps categoryName to categoryId and is rebuilt alongside itemsList on each successful
	 * response; two categories with the same name share one entry, so the later id wins for both
	 * rows.
	 */
	private HashMap<String, String> itemAndID;
	/**
	 * Falls back to 0 when no "brandID" preference is stored, and that 0 is then sent as the
	 * request's brandId.
	 */
	private int brandID;
	private String resturantName;
	private String url = "https://api.example/FoodBizAPI/resources/FBAPI/GetRestaurantsCategory";
	private String items_name;
	private ImageView res_info;
	private String desctiption;
	private TextView resturantItemDesc;
	private ImageView imgg;
	private Menu menu;
	private FloatingActionButton fab;
	private String email;
	private String address;
	private String minorder, mobile;
	private TextView tv_cart_total_item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodbizz_resturant__details);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Same preference file and keys that ResturantInfo reads, so both screens show the same
		// brand; any missing string key yields an empty string.
		myPref = getSharedPreferences("foodbizz", Context.MODE_PRIVATE);
		context = this;
		resturantName = myPref.getString("resturant-name", "");
		Log.d("resturant name", resturantName);
		brandID = myPref.getInt("brandID", 0);
		desctiption = myPref.getString("brandShortDesc", "");
		email = myPref.getString("brandEmail", "");
		address = myPref.getString("brandAddress", "");
		minorder = myPref.getString("minimumOrder", "");
		mobile = myPref.getString("brandMobile", "");
		setTitle(resturantName + " Resturants");

		resturantDisplayName = (TextView) findViewById(R.id.resname);
		tv_cart_total_item = (TextView) findViewById(R.id.tv_cart_total_item);
		TextView tvMinOder = (TextView) findViewById(R.id.minorder);
		tvMinOder.setText("Min order \u20B9 " + minorder);
		imgg = (ImageView) findViewById(R.id.imageView3);

		// An empty or absent "img" preference shows the bundled image_one instead of a remote
		// picture.
		if (myPref.getString("img", "").isEmpty()) {
			Picasso.get().load(R.drawable.image_one).into(imgg);
		} else {
			Picasso.get().load(myPref.getString("img", "")).into(imgg);
		}

		res_info = (ImageView) findViewById(R.id.res_info);

		fab = (FloatingActionButton) findViewById(R.id.fab);
		resturantItemDesc = (TextView) findViewById(R.id.resDetails);

		resturantDisplayName.setText(resturantName);
		resturantItemDesc.setText(desctiption);

		list = (ListView) findViewById(R.id.list_resturant_item);
		res_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ResturantInfo.class);
				startActivity(i);
			}
		});

		fab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The static Menu_items.al list is the cart; while it is empty the user gets a
				// toast instead of the cart screen.
				if (Menu_items.al.isEmpty()) {
					Toast.makeText(context, "Cart is empty.Plz, select a delicious item.", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent i = new Intent(context, Cart_activity.class);
					i.putExtra("brandID", brandID);
					i.putExtra("resturantname", resturantName);
					startActivity(i);
				}
			}
		});

		// The dialog is non-cancelable and both Volley listeners dismiss it, so the screen stays
		// blocked until a response or an error arrives.
		pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setIndeterminate(true);
		pd.setCancelable(false);

		try {
			// Request body is {"brandId": <brandID>}.
			JSONObject jsonobj = new JSONObject().put("brandId", brandID);
			JsonObjectRequest jsnobjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonobj,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								Log.d("url-called", url);
								Log.d("Url data", response.toString());
								pd.dismiss();

								// Status is compared as the string "0" to mean success; any other
								// status shows the server's "message" and leaves the list without
								// an adapter.
								if (response.getString("status").equalsIgnoreCase("0")) {
									int i = 0;
									JSONArray ja_data = response.getJSONArray("Category");
									// Both collections are created only here, so itemsList is null
									// until a successful response, and rows can be tapped only
									// after the adapter below is set.
									itemsList = new ArrayList<>();
									itemAndID = new HashMap<>();
									while (i < ja_data.length()) {

										// Each entry must carry categoryName, categoryId,
										// description and catImage; a missing key throws
										// JSONException, which is caught below and leaves every
										// row unshown because the adapter is never set.
										JSONObject jo = (JSONObject) ja_data.get(i);
										itemAndID.put(jo.getString("categoryName"), jo.getString("categoryId"));
										MenuDetails mn = new MenuDetails(jo.getString("categoryName"),
												jo.getString("description"), jo.getString("catImage"));
										itemsList.add(mn);
										i++;
									}

									ResturantMenuAdapter ma = new ResturantMenuAdapter(context, itemsList);
									list.setAdapter(ma);
								} else {
									Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();

							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On any network or server error the activity closes after the toast,
							// returning to the previous screen.
							pd.dismiss();
							Toast
							.makeText(context, "No Responce from Server", Toast.LENGTH_SHORT)
							.show();

							finish();
						}

					});
			getSocketTimeOut(jsnobjRequest);
			// Volley runs the request off the main thread and delivers the listener callbacks back
			// on the main thread, so they can touch views directly.
			Mysingleton.getInstance(context).addToRequsetque(jsnobjRequest);
			list.setOnItemClickListener(this);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes itemsList in the order the adapter shows it, e.g. with rows [Starters,
		// Drinks], tapping row 1 sends "Drinks" and the categoryId stored under "Drinks".
		items_name = itemsList.get(position).Items;

		Intent i = new Intent(context, Menu_items.class);
		i.putExtra("item-name", items_name);
		i.putExtra("brandID", brandID);
		i.putExtra("resname", resturantName);
		Log.d("resturant coming here", resturantName);
		i.putExtra("categoryId", (itemAndID.get(items_name)).toString());
		startActivity(i);
		Log.d("forward to Menu_item", "Item->" + items_name + "\nBrandID->" + brandID + "\nCatagoryID "
				+ (itemAndID.get(items_name)).toString());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The action-bar up arrow goes through the same goBack path as the hardware back button;
		// returning true consumes every menu selection.
		if (id == android.R.id.home) {
			goBack();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		// With items in the cart, Yes empties al, resets totalItem and finishes; No only dismisses
		// the dialog and the user stays on this screen. With an empty cart the activity finishes
		// at once.
		if (!Menu_items.al.isEmpty()) {
			new AlertDialog.Builder(context).setIcon(R.drawable.warning_message_red).setTitle("Exit Restaurant")
					.setMessage("Are you sure you want to exit and delete all added items?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Menu_items.al.clear();
							Menu_items.totalItem = 0;
							finish();

						}

					}).setNegativeButton("No", null).show();
		} else if (Menu_items.al.isEmpty()) {
			finish();
		} else {
			Toast.makeText(context, "Something Wrong!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again after returning from Menu_items or Cart_activity, so the badge follows counts
		// changed there, e.g. totalItem 3 shows "3" and 0 hides the badge.
		if (Menu_items.totalItem > 0) {
			tv_cart_total_item.setText("" + Menu_items.totalItem);
			tv_cart_total_item.setVisibility(View.VISIBLE);
		} else {
			tv_cart_total_item.setText("");
			tv_cart_total_item.setVisibility(View.GONE);
		}
	}
}
