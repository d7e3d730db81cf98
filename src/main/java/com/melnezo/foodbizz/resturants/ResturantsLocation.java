/*
 * Shows restaurants in a list, taking them either from the "list" intent extra or, when that is
 * absent, from a Volley POST of the stored city, area, coordinates and service type to the
 * location endpoint. Both paths hand the records to ResturantAdapterLocation. Tapping a row copies
 * that record into the "foodbizz" preferences and opens ResturantDetailsItems. The list field is
 * shared by onCreate, the response callback and onItemClick, so clicks index into whichever list
 * the adapter was built from. Back and home both return to FoodBizz unless the intent carries a
 * "test" extra.
 */
package com.melnezo.foodbizz.resturants;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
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
import com.melnezo.foodbizz.FoodBizz;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.foodbizz.resturant.menu.items.ResturantDetailsItems;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResturantsLocation extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listResturantDetails;

    private String url = "https://api.example/FoodBizAPI/resources/FBAPI/GetRestaurantsByLocation";

    private ProgressDialog pd;

    private JSONObject data = null;

    /**
     * Replaced by the response callback after a successful request; onItemClick reads it by row
     * position, so it must stay the list the adapter is showing.
     */
    private ArrayList<ResturantDetailsLocation> list = null;

    private ResturantAdapterLocation rdAdapter = null;

    private String Title, Descriptions, ServiceType, area, city, latitude, longitude, serviceType;

    public static ImageView img;
    private Context context;

    private Thread thread;

    private TextView tv_server;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodbizz_resturant);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listResturantDetails = (ListView) findViewById(R.id.res_details);

        context = this;

        tv_server = (TextView) findViewById(R.id.tv_server);
        // Unchecked cast: the extra must be an ArrayList of ResturantDetailsLocation, which can
        // travel in an intent because that class is Serializable.
        list = (ArrayList<ResturantDetailsLocation>) getIntent().getSerializableExtra("list");

        // Without a list passed in, load the restaurants for the stored location
        if (list == null) {

            SharedPreferences sharedPreferences = getSharedPreferences("foodbizz", MODE_PRIVATE);

            city = sharedPreferences.getString("cityName", "");
            area = sharedPreferences.getString("areaName", "");
            latitude = sharedPreferences.getString("latitude", "");
            longitude = sharedPreferences.getString("longitude", "");
            serviceType = sharedPreferences.getString("serviceType", "");

            setTitle(city + "-" + area);

            // The server is asked for "Food" when the stored type is "Restaurants"; the failure
            // branch maps it back for the message text.
            if (serviceType.equalsIgnoreCase("Restaurants")) {
                serviceType = "Food";
            }

            pd = new ProgressDialog(this);
            // The dialog cannot be cancelled and is dismissed in both the success and error
            // listeners, so the screen stays blocked until the request finishes either way.
            pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setIndeterminate(true);
            pd.setCancelable(false);

            try {

                // Preferences that were never stored are sent as empty strings.
                JSONObject jsonObject = new JSONObject().put("City", city).put("Area", area).put("Latitude", latitude).put("Longitude", longitude).put("serviceType", serviceType);
                Log.d("req : ",jsonObject.toString());
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        pd.dismiss();
                        try {

                            Log.d("url-called",url);
                            Log.d("url data",response.toString());

                            String status = response.getString("status");
                            // A status of "0" is treated as success and the "Restaurants" array is
                            // parsed; any other status shows the not-available message instead.
                            if (status.equalsIgnoreCase("0")) {


                                JSONArray jsonArray = response.getJSONArray("Restaurants");

                                list = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                    // Fields are mapped to constructor arguments by position. A
                                    // missing key throws JSONException, which the catch below only
                                    // logs, so no adapter is set and the list stays empty.
                                    ResturantDetailsLocation details = new ResturantDetailsLocation(
                                            jsonObject.getInt("brandId"),
                                            jsonObject.getString("img"),
                                            jsonObject.getString("brandName"),
                                            jsonObject.getString("brandEmail"),
                                            jsonObject.getString("brandMobile"),
                                            jsonObject.getString("brandAddress"),
                                            jsonObject.getString("brandShortDesc"),
                                            jsonObject.getString("brandDT"),
                                            jsonObject.getString("rating"),
                                            jsonObject.getString("minimumOrder"),
                                            jsonObject.getString("openingFrom"),
                                            jsonObject.getString("openingTo"),
                                            jsonObject.getString("CGST"),
                                            jsonObject.getString("SGST")
                                    );

                                    list.add(details);

                                }

                                // The adapter is created only after every element has been parsed,
                                // so a partly built list is never shown.
                                rdAdapter = new ResturantAdapterLocation(ResturantsLocation.this, list);

                                listResturantDetails.setAdapter(rdAdapter);

                            }
                            else {

                                tv_server.setVisibility(View.VISIBLE);

                                if(serviceType.equalsIgnoreCase("Food")) {
                                    serviceType = "Restaurants";
                                }

                                // For example, a stored type of "Restaurants" is sent as "Food"
                                // and comes back here as "Restaurants is not available at the
                                // selected location. Please try again later."
                                tv_server.setText(serviceType + " is not available at the selected location. Please try again later.");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only closes the dialog; no message is shown and the list
                        // stays empty.
                        pd.dismiss();
                    }
                });

                getSocketTimeOut(request);

                Mysingleton.getInstance(context).addToRequsetque(request);

                // Registered before the response arrives, but rows exist only once the callback
                // sets the adapter, so no click can come before list is filled.
                listResturantDetails.setOnItemClickListener(ResturantsLocation.this);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            rdAdapter = new ResturantAdapterLocation(ResturantsLocation.this, list);
            setTitle("Restaurant");
            listResturantDetails.setAdapter(rdAdapter);

            listResturantDetails.setOnItemClickListener(ResturantsLocation.this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Title = ((TextView) view.findViewById(R.id.text_tit)).getText().toString();

        SharedPreferences.Editor editor = getSharedPreferences("foodbizz", MODE_PRIVATE).edit();

        // A null brand name is stored as ""; the other strings are stored as they are.
        editor.putString("resturant-name", list.get(i).brandName == null ? "" : list.get(i).brandName);
        editor.putInt("brandID", list.get(i).brandID);
        editor.putString("brandMobile", list.get(i).brandMobile);
        editor.putString("brandAddress", list.get(i).brandAddress);
        editor.putString("brandEmail", list.get(i).brandEmail);
        editor.putString("minimumOrder", list.get(i).minOrder);
        editor.putString("brandDT", list.get(i).brandDelivery);
        editor.putString("img", list.get(i).Images);
        editor.putString("rating", list.get(i).ratings);
        editor.putString("openingFrom", list.get(i).openTiming);
        editor.putString("openingTo", list.get(i).closeTiming);
        editor.putString("brandShortDesc", list.get(i).brandShortDesc);
        editor.putString("SGST", list.get(i).SGST);
        editor.putString("CGST", list.get(i).CGST);

        // commit() writes synchronously, so the values are saved before the next screen is
        // started.
        editor.commit();

        Log.d("Going To---", "CarDetailsItems Class");

        Intent intent = new Intent(ResturantsLocation.this, ResturantDetailsItems.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Without a "test" extra, home starts FoodBizz, passes on the "text" and
                // "serviceType" extras this screen received, and finishes this one.
                if (getIntent().getStringExtra("test") == null) {

                    Intent intent = new Intent(ResturantsLocation.this, FoodBizz.class);
                    intent.putExtra("text", getIntent().getStringExtra("text"));
                    intent.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
                    startActivity(intent);
                    finish();
                } else {
                    // Calls this class's onBackPressed, which, with "test" present, runs the
                    // default back handling and finishes.
                    onBackPressed();
                    finish();
                }

                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Uses the same rule as the home button, so both leave the screen the same way.
        if (getIntent().getStringExtra("test") == null) {

            Intent intent = new Intent(ResturantsLocation.this, FoodBizz.class);
            intent.putExtra("text", getIntent().getStringExtra("text"));
            intent.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

}
