/*
 * Shows the agent's complaint tickets in a list. onCreate reads the agent id and transaction key
 * from the "myPrefs" preferences, shows a progress dialog and queues one Volley POST with both
 * values in a JSON body. The response listener dismisses the dialog, turns each entry of the
 * ticketDetails array into a ComplaintItem and binds the list through ComplaintAdapter. Other
 * response codes show a toast, and code 1 also closes the screen.
 */
package com.melnezo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.NetworkConnection.NetworkConnection;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Complaint extends BaseActivity
{
    /**
     * Filled only inside the response callback, then handed to the adapter, which keeps this same
     * list object.
     */
    ArrayList<ComplaintItem> comList= new ArrayList<ComplaintItem>();
    ListView list;
    private ProgressDialog pd;
    private Context context;
    String ticketdetailsurl;
    private  String url="https://wallet-service.example/B2CMRA1.9/resources/SKWS/TicketDetails";
    private String txn_key = "";
    private JSONObject data = null;
    private NetworkConnection netcon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sk_complaint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Complaints");
        context = this;
        final SharedPreferences myPrefs  = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
        myPrefs.getString("agent_id",null);
        final String agentId=myPrefs.getString("agentonlyid",null);
        // Defaults to empty so the replace below never runs on null. Each ~ in the stored key
        // becomes / before it is sent, so a~b becomes a/b.
        txn_key = myPrefs.getString("txn-key", "");
        txn_key = txn_key.replaceAll("~","/");
        list=(ListView)findViewById(R.id.complaint_list);
        pd = new ProgressDialog(context);
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        try {
            // The body carries agent_id and txn_key. Building it with put is why the request sits
            // in a try block, since JSONObject.put declares JSONException.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject().put("agent_id", agentId).put("txn_key", txn_key), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        // Dismissed first so the dialog closes whichever branch follows, including
                        // the catch.
                        pd.dismiss();
                        Log.d("url called", url);
                        Log.d("responce data", "" + jsonObject);
                        // Codes are compared as strings. 0 is read as a ticket list, 1 as no data
                        // (the activity closes), and 2 shows the server's response-message. Any
                        // other code leaves the screen empty with no message.
                        if (jsonObject.get("response-code") != null && jsonObject.get("response-code").equals("0")) {
                            JSONArray tickets = (JSONArray) jsonObject.get("ticketDetails");
                            // An empty array adds nothing and sets no adapter, so the list stays
                            // blank without a toast.
                            if (tickets.length() > 0)
                            {

                                for (int i = 0; i < tickets.length(); i++) {
                                    JSONObject jObj = (JSONObject) tickets.get(i);
                                    // A missing key or a non-object entry throws and falls to the
                                    // catch below. Txn_id is stored in the item even though the
                                    // adapter does not display it.
                                    ComplaintItem cObj = new ComplaintItem("" + jObj.get("Ticket_id"), "" + jObj.get("Opened_Date"), "" + jObj.getString("Closed_Date"), "" + jObj.getString("Status"), "" + jObj.get("Solution_Message"), "" + jObj.get("Txn_id"));
                                    comList.add(cObj);
                                }

                                ComplaintAdapter sAdapter = new ComplaintAdapter(context, comList);
                                list.setAdapter(sAdapter);

                            }
                        }
                        else if (jsonObject.get("response-code") != null && jsonObject.get("response-code").equals("1")) {
                            Toast.makeText(context, "No Data Available", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else if (jsonObject.get("response-code") != null && jsonObject.get("response-code").equals("2")) {
                            Toast.makeText(context, "" + jsonObject.get("response-message"), Toast.LENGTH_SHORT).show();

                        }

                    }catch(Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(context, "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {
                    // Network or HTTP failures also close the progress dialog and show the Volley
                    // error text.
                    pd.dismiss();
                    Toast.makeText(context,"GpsmainActivity onResume() "+ volleyError.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // getSocketTimeOut comes from BaseActivity and is applied before addToRequsetque hands
            // the request to Mysingleton.
            getSocketTimeOut(request);
            Mysingleton.getInstance(context).addToRequsetque(request);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }}
