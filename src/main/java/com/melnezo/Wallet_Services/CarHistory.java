/*
 * Loads the signed-in agent's recent car bookings and lists them. onCreate reads the agent id from
 * the "myPrefs" preferences, shows a blocking progress dialog and posts a Volley JSON request.
 * onResponse fills tranList with CarHistoryItems and binds a CarHistoryAdapter; a status other
 * than "0", or an empty history array, shows a toast and returns to MainActivity. Tapping a row
 * opens CarHistoryDetailsOrderId with that booking's id and closes this screen. That screen's back
 * action starts a fresh CarHistory, so the list is fetched again each time it is shown.
 */
package com.melnezo.Wallet_Services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.CarBooking.traveller_details.Adpterdetails;
import com.melnezo.MainActivity;
import com.melnezo.NetworkConnection.NetworkConnection;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarHistory extends BaseActivity implements ListView.OnItemClickListener
{
    private ProgressDialog pd;
    private Context ctx = null;
    private NetworkConnection netcon;
    private JSONObject data = null;
    private TextView tv_server;
    private ListView list;
    private ArrayList<String> res_value = null;
    private ArrayList<CarHistoryItems> tranList = new ArrayList<>();
    private String url;
    private String agent_id = "";
    private String agent_id_full = "";
    private String txn_key = "";
    private ArrayList<Adpterdetails> itemsListhistory;
    /**
     * Posted with a body of the form {"Agent_id": id}; the reply is read for status, message and a
     * recentHistory array.
     */
    private String statement_url = "https://api.example/FoodBizAPI/resources/FBAPI/getRecentCarBookingHistory";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Booking History");
        ctx = this;
        SharedPreferences sp = ctx.getSharedPreferences("myPrefs", MODE_PRIVATE);
        // Both ids read the same "agentonlyid" key and default to null when nothing is stored.
        agent_id_full = sp.getString("agentonlyid", null);
        agent_id = sp.getString("agentonlyid", null);
        tv_server = (TextView) findViewById(R.id.tv_server);
        list = (ListView) findViewById(R.id.transactionList);
        pd = new ProgressDialog(ctx);
        // The dialog cannot be cancelled by the user and is dismissed at the start of both the
        // success and error callbacks.
        pd = ProgressDialog.show(ctx, "", "Loading. Please wait...", true);
        pd.setProgressStyle(pd.STYLE_HORIZONTAL);
        pd.setCancelable(false);


        try {
            // With a null agent id, org.json's put removes the mapping, so the body is sent as {}.
            JSONObject jsonREQ = new JSONObject().put("Agent_id", agent_id);
            Log.d("called url", statement_url);
            Log.e("Request", jsonREQ.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, statement_url, jsonREQ, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    pd.dismiss();
                    try {
                        Log.d("status", "" + response.toString());
                        // Status is matched against the strings "0", "2" and "1". Only "0" leads
                        // to reading recentHistory, "2" and "1" differ only in toast length, and
                        // any other value gets the generic empty message.
                        if (response.get("status") != null && response.get("status").equals("0")) {
                            if (response.get("recentHistory") == null) {
                                Toast.makeText(ctx, "No Transaction Available! ", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(ctx, MainActivity.class));
                                CarHistory.this.finish();

                            } else {
                                JSONArray arr = (JSONArray) response.get("recentHistory");

                                if (arr.length() > 0) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject item = (JSONObject) arr.get(i);
                                        // Each entry's Fare, Booking_Date and Booking_id are
                                        // turned into strings, and the loop index i is stored as
                                        // pos, so the third entry gets pos 2.
                                        CarHistoryItems car = new CarHistoryItems(i, "" + item.get("Fare"), "" + item.getString("Booking_Date"), "" + item.get("Booking_id"));
                                        tranList.add(car);
                                    }


                                    // The adapter keeps a reference to tranList itself rather than
                                    // a copy.
                                    CarHistoryAdapter adapter = new CarHistoryAdapter(ctx, tranList);

                                    list.setAdapter(adapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                        {
                                            // Since pos was set to the loop index in arrival
                                            // order, it equals position here. Tapping the second
                                            // row reads pos 1 and looks up tranList.get(1).
                                            int pos = tranList.get(position).getPos();


                                            Intent in = new Intent();
                                            Log.d("yug",tranList.get(pos).toString());
                                            in.setClass(ctx, CarHistoryDetailsOrderId.class);
                                            // The booking id travels under the "orderId" extra,
                                            // which CarHistoryDetailsOrderId reads. This screen
                                            // then finishes, and the details screen's back
                                            // handling recreates it.
                                            in.putExtra("orderId", tranList.get(pos).getOrderId());
                                            startActivity(in);
                                            finish();
                                        }
                                    });



                                } else {
                                    Toast.makeText(ctx, "No Transaction Available! ", Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(ctx, MainActivity.class));
                                    CarHistory.this.finish();

                                }

                            }


                        } else if (response.get("status") != null && response.get("status").equals("2")) {

                            Toast.makeText(ctx, (String) response.get("message"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ctx, MainActivity.class));
                            CarHistory.this.finish();
                        } else if (response.get("status") != null && response.get("status").equals("1")) {

                            Toast.makeText(ctx, (String) response.get("message"), Toast.LENGTH_LONG).show();
                            startActivity(new Intent(ctx, MainActivity.class));
                            CarHistory.this.finish();
                        } else {
                            Toast.makeText(ctx, "No Transaction Available! ", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(ctx, MainActivity.class));
                            CarHistory.this.finish();

                        }
                    } catch (Exception e) {
                        // A parse or cast failure lands here after the dialog is already
                        // dismissed. If it happens before setAdapter, the screen stays open with
                        // no list bound.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the screen stays open and shows the Volley error
                    // text.
                    pd.dismiss();
                    Toast.makeText(ctx, error.toString(), Toast.LENGTH_LONG).show();


                }
            });
            // The timeout is applied through the inherited getSocketTimeOut before the request is
            // queued through Mysingleton. The callbacks run later on the main thread.
            getSocketTimeOut(jsonObjectRequest);
            Mysingleton.getInstance(ctx).addToRequsetque(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sk_transacion_refresh, menu);
        return true;
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.id_refresh)
        {
            // Refresh starts a new CarHistory and finishes this one, so the new instance has an
            // empty tranList and fetches again.
            startActivity(new Intent(ctx, CarHistory.class));
            finish();
        }
        if (id == android.R.id.home)
        {
            // Home closes this screen; the event still reaches the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);

    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
