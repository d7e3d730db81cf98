/*
 * Shows a list of car categories and, on a tap, saves the chosen one for the next screen. onCreate
 * either reuses a CardisplayDetails list passed in the launching Intent under "list", or posts the
 * saved pickup coordinates to the server and builds the list from the reply. Both paths keep the
 * rows in the list field and bind them through CardisplayAdapter. onItemClick reads that same list
 * by position, writes the selection to the "myPrefsCar" preferences and opens CarDetailsItems,
 * which reads those keys back.
 */
package com.melnezo.CarBooking.display.car;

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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.CarBooking.items.CarDetailsItems;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cardisplay extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listCategories;
    private JSONObject data=null;
    /**
     * Holds the rows on screen, set either from the Intent extra or from the server reply;
     * onItemClick indexes it with the tapped position, so it must stay in the adapter's order.
     */
    private ArrayList<CardisplayDetails> list=null;
    private Context context;
    private CardisplayAdapter rdAdapter=null;
    private ProgressDialog pd;
    private TextView tv_server;
    private String city;
    private String area;
    /**
     * Endpoint that takes the pickup coordinates and answers with the categories under
     * CarsCategoryBrands.
     */
    private String url = "https://api.marketplace.example/FoodBizAPI/resources/FBAPI/GetCarsCategoryByLocation";
    public static ImageView img;
    private String Title;
    private String Descriptions;
private Thread thread;
    private  String ServiceType;
    private String pickupaddress,dropaddress;
    private String latitude,longitude;
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_cardisplay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context=this;
        listCategories=(ListView)findViewById(R.id.res_details);
        tv_server = (TextView) findViewById(R.id.tv_server);
        // A non-null extra skips the network call entirely; the cast expects the sender to have
        // put an ArrayList of CardisplayDetails.
        list = (ArrayList<CardisplayDetails>) getIntent().getSerializableExtra("list");
        if(list==null) {

            // Pickup and drop values come from the shared "myPrefsCar" file; each key falls back
            // to an empty string, so the request can carry empty coordinates.
            SharedPreferences myPref = getSharedPreferences("myPrefsCar", Context.MODE_PRIVATE);
            latitude = myPref.getString("latitudepickup", "");
            longitude = myPref.getString("longitudepickup", "");
           pickupaddress=myPref.getString("pickupplace", "");
            dropaddress=myPref.getString("dropplace","");

            // With pickup "A" and drop "B" the title reads "A-B"; with both absent it is just "-".
            setTitle(pickupaddress + "-" + dropaddress);
            /*
             * Show non cancelable dialog.
             */
            pd = new ProgressDialog(this);
            pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setIndeterminate(true);
            // The dialog blocks the screen until one of the two Volley callbacks dismisses it.
            pd.setCancelable(false);


            try {
                //getting car categories using pickup latitude,longitude
                JSONObject obj = new JSONObject().put("Longitude", longitude).put("Latitude", latitude);
                Log.d("req : ", obj.toString());
                JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        /*
                         * pd is dismiss instantly when response succussfulyy come from server
                         */
                        pd.dismiss();

                        try {
                            Log.d("url-called", url);
                            Log.d("url data", response.toString());
                            String status = response.getString("status");

                            // Status "0" is the success case; any other value shows the
                            // unavailable message in tv_server and no list is bound.
                            if (status.equalsIgnoreCase("0")) {
                                JSONArray array = response.getJSONArray("CarsCategoryBrands");

                                // A fresh list replaces the field, so onItemClick sees exactly the
                                // rows given to the new adapter.
                                list = new ArrayList<CardisplayDetails>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = (JSONObject) array.get(i);

                                    // Each element must have Brand_id as an int and the other
                                    // three keys as strings, or JSONException is thrown and only
                                    // logged.
                                    CardisplayDetails data = new CardisplayDetails(obj.getInt("Brand_id"), obj.getString("Category_id"), obj.getString("Category_Name"),obj.getString("Description"));
                                    list.add(data);
                                }
                                rdAdapter = new CardisplayAdapter(context, list);
                                listCategories.setAdapter(rdAdapter);
                            } else {
                                tv_server.setVisibility(View.VISIBLE);
                                tv_server.setText(" Car isn't available for selected location.");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        /*
                         * Dismiss pd when no response came from server.
                         */
                        pd.dismiss();
                        Toast.makeText(context, "No Responce from Server", Toast.LENGTH_SHORT).show();
                        // On a network or server error the screen closes after the toast.
                        finish();
                    }
                });
                getSocketTimeOut(jsonRequest);
                /*
                 * Request is added to the request queue here.
                 */
                Mysingleton.getInstance(context).addToRequsetque(jsonRequest);

                // Registered before the reply arrives; taps can only happen once an adapter has
                // rows.
                listCategories.setOnItemClickListener(this);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // The Intent-supplied path binds at once and uses a fixed title instead of the
            // pickup-drop one.
            rdAdapter = new CardisplayAdapter(context, list);
            listCategories.setAdapter(rdAdapter);
            setTitle("Car");
            listCategories.setOnItemClickListener(this);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.text_tit);
        Title = tv.getText().toString();

        SharedPreferences myPref=getSharedPreferences("myPrefsCar",Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor=myPref.edit();

        // The tapped row's four fields are saved under the brand* keys that CarDetailsItems reads
        // in its onCreate.
        myEditor.putInt("brandID",list.get(position).Brand_id);
        myEditor.putString("brandCategory_id",list.get(position).Category_id);
        myEditor.putString("brandCategory_Name",list.get(position).Category_Name);
        myEditor.putString("brandDescription",list.get(position).Description);
        // commit() writes synchronously, so the values are stored before startActivity runs.
        myEditor.commit();

        Intent go = new Intent(context, CarDetailsItems.class);

        Log.d("Going To---","CarDetailsItems Class");
        startActivity(go);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow behaves like the back key.
        onBackPressed();
        return true;
    }




}
