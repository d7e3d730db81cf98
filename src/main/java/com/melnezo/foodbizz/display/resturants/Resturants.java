/*
 * Lists restaurants for the user's saved location and opens one when it is tapped. onCreate either
 * shows a list handed over in the launching intent, or reads city, area, coordinates and service
 * type from the "foodbizz" preferences. On that second path it posts them as JSON through the
 * shared Volley queue and builds the list from the reply, with a blocking progress dialog shown
 * meanwhile. A row tap copies the chosen restaurant's fields into the same preferences before
 * starting ResturantDetailsItems.
 */
package com.melnezo.foodbizz.display.resturants;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.foodbizz.resturant.menu.items.ResturantDetailsItems;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Resturants extends BaseActivity implements AdapterView.OnItemClickListener {
    private JSONObject data = null;
    private ListView listResturantDetails;
    /**
     * Holds the same list the adapter shows, because onItemClick indexes it by row position; each
     * successful reply replaces it together with the adapter.
     */
    private ArrayList<ResturantDetails> list = null;
    private ResturantAdapter rdAdapter = null;
    private Context context;
    private String Title;
    private String url = "https://backend.example/FoodBizAPI/resources/FBAPI/GetRestaurantsByArea";
    private ProgressDialog pd;
    private String city;
    private String area;
    private String serviceType;
    private String latitude;
    private String longitude;
    private Thread thread;
    private String Descriptions;
    private String ServiceType;
    private TextView tv_server;
    public static ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodbizz_resturant);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        listResturantDetails = (ListView) findViewById(R.id.res_details);
        tv_server = (TextView) findViewById(R.id.tv_server);
        // A non-null extra skips the network request entirely, and that list is shown as it is.
        list = (ArrayList<ResturantDetails>) getIntent().getSerializableExtra("list");
        if (list == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("foodbizz", MODE_PRIVATE);
            city = sharedPreferences.getString("cityName", "");
            area = sharedPreferences.getString("areaName", "");
            latitude = sharedPreferences.getString("latitude", "");
            longitude = sharedPreferences.getString("longitude", "");
            serviceType = sharedPreferences.getString("serviceType", "");
            // The two renames run in sequence. "Food" becomes "Restaurant" and is left alone by
            // the second check, while "Restaurants" becomes "Food"; any other value passes through
            // unchanged. The result is both sent to the server and used in the not-available
            // message.
            if (serviceType.equalsIgnoreCase("Food")) {
                serviceType = "Restaurant";
            }
            this.setTitle(city + "-" + area);
            if (serviceType.equalsIgnoreCase("Restaurants")) {
                serviceType = "Food";
            }
            //setting the progress dialog here
            pd = new ProgressDialog(this);
            // The dialog cannot be cancelled, so it stays until one of the two listeners below
            // dismisses it.
            pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            try {
                JSONObject jsonObject = new JSONObject().put("City", city).put("Area", area).put("latitude", latitude).put("longitude", longitude).put("serviceType", serviceType);
                Log.d("req : ", jsonObject.toString());
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        try {
                            Log.d("url-called", url);
                            Log.d("url data", response.toString());

                            // Status "0" is the only reply that builds the list. Any other status,
                            // or a reply with no status key (which throws JSONException), shows
                            // the not-available message instead.
                            if (response.getString("status").equalsIgnoreCase("0")) {
                                JSONArray jsonArray = response.getJSONArray("Restaurants");

                                // An empty Restaurants array still sets an adapter, which gives an
                                // empty list and no message.
                                list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // A missing key or a non-integer brandId throws JSONException,
                                    // which stops the loop and shows the not-available message.
                                    JSONObject currentObject = (JSONObject) jsonArray.get(i);
                                    // Server keys map onto differently named fields, e.g. brandDT
                                    // to brandDelivery, rating to ratings, minimumOrder to
                                    // minOrder, and openingFrom/openingTo to
                                    // openTiming/closeTiming. They are passed in the constructor's
                                    // argument order.
                                    ResturantDetails resturantDetails = new ResturantDetails(currentObject.getInt("brandId"),
                                            currentObject.getString("img"), currentObject.getString("brandName"),
                                            currentObject.getString("brandEmail"), currentObject.getString("brandMobile"),
                                            currentObject.getString("brandAddress"), currentObject.getString("brandShortDesc"),
                                            currentObject.getString("brandDT"), currentObject.getString("rating"),
                                            currentObject.getString("minimumOrder"), currentObject.getString("openingFrom"),
                                            currentObject.getString("openingTo"),currentObject.getString("CGST"), currentObject.getString("SGST"));
                                    list.add(resturantDetails);
                                }
                                ResturantAdapter adapter = new ResturantAdapter(context, list);
                                listResturantDetails.setAdapter(adapter);
                            } else {
                                tv_server.setVisibility(View.VISIBLE);
                                tv_server.setText(serviceType + " is not available at the selected location. Please try again later.");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            tv_server.setVisibility(View.VISIBLE);
                            tv_server.setText(serviceType + " is not available at the selected location. Please try again later.");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only removes the dialog, so no message is shown and the list
                        // stays empty. This listener also runs when the shared queue could not be
                        // created, because the request's error is delivered directly in that case.
                        pd.dismiss();
                    }
                });
                getSocketTimeOut(jsonObjectRequest);
                Mysingleton.getInstance(context).addToRequsetque(jsonObjectRequest);
                listResturantDetails.setOnItemClickListener(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The intent's list is shown directly under a fixed title, since no location is read
            // on this path.
            ResturantAdapter adapter = new ResturantAdapter(context, list);
            listResturantDetails.setAdapter(adapter);
            this.setTitle("Restaurant");
            listResturantDetails.setOnItemClickListener(this);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The title is read from the tapped row's own title view rather than from list.
        Title = ((TextView) view.findViewById(R.id.text_tit)).getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences("foodbizz", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only brandName is replaced by an empty string when null; the other fields are stored as
        // they are.
        editor.putString("resturant-name", list.get(position).brandName == null ? "" : list.get(position).brandName);
        editor.putInt("brandID", list.get(position).brandID);
        editor.putString("brandMobile", list.get(position).brandMobile);
        editor.putString("brandAddress", list.get(position).brandAddress);
        editor.putString("brandEmail", list.get(position).brandEmail);
        editor.putString("minimumOrder", list.get(position).minOrder);
        editor.putString("brandDT", list.get(position).brandDelivery);
        editor.putString("img", list.get(position).Images);
        editor.putString("rating", list.get(position).ratings);
        editor.putString("openingFrom", list.get(position).openTiming);
        editor.putString("openingTo", list.get(position).closeTiming);
        editor.putString("brandShortDesc",list.get(position).brandShortDesc);
        editor.putString("SGST",list.get(position).SGST);
        editor.putString("CGST",list.get(position).CGST);

        // commit writes synchronously, so the values are saved before ResturantDetailsItems is
        // started.
        editor.commit();
        Log.d("Going To---", "CarDetailsItems Class");
        startActivity(new Intent(context, ResturantDetailsItems.class));

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, which finishes this activity.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
