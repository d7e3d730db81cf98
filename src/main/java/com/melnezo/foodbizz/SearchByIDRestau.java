/*
 * Lets the user search for restaurants by name, by a mobile number typed into the code field, or
 * by both, and opens the Resturants list with the matches. The click handler checks connectivity
 * and input. getRequest then posts both values and, on a "0" status, turns each returned array
 * entry into a ResturantDetails. It collects them in list and passes that list as an extra to the
 * next screen. Any other status, or a malformed entry, only shows a toast.
 */
package com.melnezo.foodbizz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.foodbizz.display.resturants.ResturantDetails;
import com.melnezo.foodbizz.display.resturants.Resturants;
import com.melnezo.util.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class SearchByIDRestau extends BaseActivity implements Serializable {

	private Context context;
	private EditText mobile,name;
	private Button submit;
	private String resMobile,resName;
	/**
	 * Search endpoint that receives the mobile number and name as a JSON POST body.
	 */
	private String url = "https://service.example/FoodBizAPI/resources/FBAPI/GetRestaurantsByIdOrName";
	private ProgressDialog pd;
	private Dialog dialog_status;
	/**
	 * Rebuilt on each successful response and handed to the results screen as an extra.
	 */
	private ArrayList<ResturantDetails> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodbizz_search_by_idrestaurant);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Search Favourite");
		context = this;

		name = (EditText) findViewById(R.id.rest_name);
		// The mobile number is read from the field whose id is rest_code.
		mobile = (EditText) findViewById(R.id.rest_code);

		submit = (Button) findViewById(R.id.submit_rest);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isConnectionAvailable()) {
					resName = name.getText().toString();
					resMobile = mobile.getText().toString();
					// At least one field is required; with both empty, no request is sent.
					if (TextUtils.isEmpty(resMobile) && TextUtils.isEmpty(resName)) {
						Toast.makeText(context,
								"Please enter the any one field.",
								Toast.LENGTH_LONG).show();
					} else {
						// A mobile number, when given, must be exactly 10 characters, because the
						// two checks together only pass at length 10; "98765" is rejected. The
						// name is never checked, and when the mobile field is empty the name alone
						// decides the search.
						if (!TextUtils.isEmpty(resMobile)) {
							if ((resMobile.length() >= 10)
									&& (resMobile.length() <= 10)) {
								getRequest();
							} else {
								Toast.makeText(context,
										"The Mobile Number is invalid.",
										Toast.LENGTH_LONG).show();
							}
						}else{
							getRequest();
						}

					}

				} else {
					Toast.makeText(context, "No Internet Connection!",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private void getRequest() {

		// Dismissing this dialog sets no cancel listener, so the queued request still runs and its
		// listener can still open the results.
		pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
		pd.setCancelable(true);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		JSONObject j = new JSONObject();
		try {
			// Both keys are always sent; a field left blank is sent as an empty string.
			j.put("mobile", resMobile).put("name",resName );

			JsonObjectRequest jr = new JsonObjectRequest(Method.POST, url, j,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							pd.dismiss();

							try {
								Log.d("url-called", url);
								Log.d("url data", response.toString());
								// A status of "0" means results were found. Every entry must carry
								// all fourteen fields. A missing field throws JSONException, which
								// is logged and told as no result; the results screen is not opened.
								if (response.getString("status")
										.equalsIgnoreCase("0")) {
									JSONArray array = response
											.getJSONArray("Restaurants");
									list = new ArrayList<ResturantDetails>();
									for (int i = 0; i < array.length(); i++) {
										JSONObject jo = (JSONObject) array
												.get(i);

										ResturantDetails details = new ResturantDetails(
												jo.getInt("brandId"),
												jo.getString("img"),
												jo.getString("brandName"),
												jo.getString("brandEmail"),
												jo.getString("brandMobile"),
												jo.getString("brandAddress"),
												jo.getString("brandShortDesc"),
												jo.getString("brandDT"),
												jo.getString("rating"),
												jo.getString("minimumOrder"),
												jo.getString("openingFrom"),
												jo.getString("openingTo"),
												jo.getString("CGST"), jo.getString("SGST"));

										list.add(details);
									}

									// A "0" status with an empty array still opens the results
									// screen with an empty list.
									Intent i = new Intent(SearchByIDRestau.this,
											Resturants.class);
									i.putExtra("list", list);
									i.putExtra("test", "test");
									startActivity(i);

								} else {
									Toast.makeText(
											context,
											"There is no Restaurant available!",
											Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "There is no Restaurant available!", Toast.LENGTH_SHORT).show();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network and timeout failures dismiss the progress dialog and show
							// the error's text.
							pd.dismiss();
							Toast.makeText(
									context,
									"GpsmainActivity onResume() "
											+ error.toString(),
									Toast.LENGTH_SHORT).show();

						}
					});

			getSocketTimeOut(jr);
			Mysingleton.getInstance(context).addToRequsetque(jr);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * The up arrow is routed through onBackPressed, which only finishes this screen and returns to
	 * whichever activity opened it.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
