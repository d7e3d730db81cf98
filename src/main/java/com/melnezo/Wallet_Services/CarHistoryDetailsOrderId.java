/*
 * Shows the full details of one car booking. onCreate takes the booking id from the "orderId"
 * extra, binds the text views and calls carHistory. When a connection is available, carHistory
 * posts the agent id and booking id and copies the reply's recentHistory fields into the views.
 * Back, whether from the system key or the toolbar up arrow, starts a new CarHistory and closes
 * this screen, since CarHistory finished itself when it opened this one.
 */
package com.melnezo.Wallet_Services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarHistoryDetailsOrderId extends BaseActivity {
    /**
     * Posted with Agent_id and Booking_Id; a status of "0" is followed by a recentHistory array of
     * booking objects.
     */
    private String url_carhistorydetailsorderid = "https://api.example/FoodBizAPI/resources/FBAPI/getBookingIdHistory";
    private SharedPreferences myPref;
    private Context ctx;
    private ProgressDialog pd;
    /**
     * Booking id received from CarHistory; null if the activity was started without the extra.
     */
    private String orderIds;
    private TextView tv_bookingid, tv_name, tv_contact, tv_source, tv_destination, tv_pickupdate, tv_dropingdate, tv_carname, tv_fare, tv_distance, tv_bookingdate;
    private TextView tv_wait, tv_confirm, tv_complete, tv_canceled_decline;
    private LinearLayout ll_wait, ll_confirm, ll_complete, ll_cancel_decline;
    private RadioButton rb_wait, rb_confirm, rb_complete, rb_canceled, rb_decline;
    private View v_confirmed;
    private View v_complete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Booking Details");
        setContentView(R.layout.car_history_details_order_id);
        myPref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        orderIds = getIntent().getStringExtra("orderId");
        tv_bookingid = (TextView) findViewById(R.id.tv_bookingid);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_destination = (TextView) findViewById(R.id.tv_destination);
        tv_pickupdate = (TextView) findViewById(R.id.tv_pickupdate);
        tv_dropingdate = (TextView) findViewById(R.id.tv_dropingdate);
        tv_carname = (TextView) findViewById(R.id.tv_carname);
        tv_fare = (TextView) findViewById(R.id.tv_fare);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_bookingdate = (TextView) findViewById(R.id.tv_bookingdate);
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_canceled_decline = (TextView) findViewById(R.id.tv_canceled_decline);

        ll_wait = (LinearLayout) findViewById(R.id.ll_wait);
        ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
        ll_complete = (LinearLayout) findViewById(R.id.ll_complete);
        ll_cancel_decline = (LinearLayout) findViewById(R.id.ll_cancel_decline);
        v_complete = findViewById(R.id.v_complete);
        v_confirmed = findViewById(R.id.v_confirmed);


        carHistory();

    }

    public void carHistory() {
        // isConnectionAvailable is inherited. Without a connection only a toast appears, and the
        // views keep their layout defaults.
        if (isConnectionAvailable()) {
            pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
            pd.setProgressStyle(pd.STYLE_HORIZONTAL);
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            try {


                // Unlike CarHistory, a missing agent id falls back to the empty string here, so
                // Agent_id is always sent. A null orderIds drops Booking_Id from the body instead.
                JSONObject jsonRequest = new JSONObject().put("Agent_id", myPref.getString("agentonlyid", "")).put("Booking_Id", orderIds);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_carhistorydetailsorderid, jsonRequest, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("url-called", url_carhistorydetailsorderid);
                            Log.d("Url data", response.toString());
                            // The dialog is dismissed before any getString call, so a missing key
                            // still closes it.
                            pd.dismiss();
                            // getString coerces non-string values, so a numeric status 0 also
                            // matches "0".
                            if (response.getString("status").equalsIgnoreCase("0"))
                            {
                                JSONArray arr = response.getJSONArray("recentHistory");
                                // Each element writes the same views, so with several entries the
                                // last one stays on screen; an empty array leaves the views
                                // untouched.
                                for (int i = 0; i < arr.length(); i++)
                                {
                                    JSONObject booking = (JSONObject) arr.get(i);

                                    tv_bookingid.setText(booking.getString("Booking_Id"));
                                    tv_name.setText(booking.getString("Name"));
                                    tv_contact.setText(booking.getString("Cantact"));
                                    tv_source.setText(booking.getString("Source"));
                                    tv_destination.setText(booking.getString("Destination"));
                                    tv_pickupdate.setText(booking.getString("Pickupdate"));
                                    tv_dropingdate.setText(booking.getString("DroppingDate"));
                                    tv_carname.setText(booking.getString("Car Name"));
                                    tv_fare.setText(booking.getString("Fare"));
                                    // The unit is appended locally, so a Distance of "12" shows as
                                    // "12 km".
                                    tv_distance.setText(booking.getString("Distance") + " km");
                                    tv_bookingdate.setText(booking.getString("Booking Date"));


                                }

                            } else {
                                // A non-zero status shows the server's message and leaves this
                                // screen open.
                                Toast.makeText(ctx, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e)
                        {
                            // A missing key stops filling at that field; views set earlier from
                            // the same entry keep their new text.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a request error this screen just finishes, without starting a new
                        // CarHistory as the back handler does.
                        pd.dismiss();
                        Toast.makeText(ctx, "No Responce from Server", Toast.LENGTH_SHORT).show();
                        finish();

                    }
                });
                // The inherited timeout setting is applied before the request is queued through
                // Mysingleton.
                getSocketTimeOut(jsonObjectRequest);
                Mysingleton.getInstance(ctx).addToRequsetque(jsonObjectRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(ctx, "No Internet Connection!", Toast.LENGTH_SHORT).show();


        }
    }
    @Override
    public void onBackPressed() {

        // A new CarHistory is started because the list screen finished when this one opened; the
        // new instance reloads the history on creation.
        Intent in = new Intent(CarHistoryDetailsOrderId.this, CarHistory.class);
        startActivity(in);
        finish();
    }
    @Override
    public boolean onSupportNavigateUp() {

        // Routes the toolbar up arrow through the same path; returning true marks the navigation
        // as handled.
        onBackPressed();
        return  true;
    }
}
