/*
 * Lists the agent's clean-and-repair orders. onCreate shows a dialog that cannot be cancelled and
 * at once POSTs the stored agent id. The response callback turns each element of the "data" array
 * into a CleanrepairHistoryitem and shows the list through CleanrepairAdapter. Tapping a row opens
 * CleanrepairDetailsorderid with that row's booking id and closes this screen. A missing, empty or
 * unreadable list, or status "1", shows a toast and returns to MainActivity, while a network error
 * only shows a toast. Refresh restarts the activity so the fetch runs again.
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

public class Cleanrepair_History extends BaseActivity implements AdapterView.OnItemClickListener
{
	
	private ListView list;
	private TextView tv_server;
	private ArrayList<Adpterdetails> itemsListhistory;
	private ProgressDialog pd;
	private Context ctx= null;
	private JSONObject data = null;
	private ArrayList<String> res_value = null;
	/**
	 * Only the response callback fills this list, in array order, so each item's pos equals its
	 * index here.
	 */
	private ArrayList<CleanrepairHistoryitem> tranList_cleanrepir = new ArrayList<CleanrepairHistoryitem>();
	private String agent_id= "";
	private String agent_id_full="";
	private String txn_key="";
	private String statement_url="https://api.example/FoodBizAPI/resources/FBAPI/SubmitRequestHistory";
	private NetworkConnection netcon;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cleanrepair__history);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Order History");
		ctx=this;
		
		SharedPreferences myPref = ctx.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		// This is null when no agent id was saved, and the request is still sent.
		agent_id= myPref.getString("agentonlyid",null);
		
		tv_server=(TextView)findViewById(R.id.tv_server);
		list = (ListView)findViewById(R.id.transactionList);
		
		pd = new ProgressDialog(ctx);
		// This assignment replaces the dialog built above with one that is already showing. Only
		// the response and error callbacks dismiss it.
		pd= ProgressDialog.show(ctx, "", "Loading. Please wait...", true);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCancelable(false);
		
		try
		{

			JSONObject jsonRequest = new JSONObject().put("agent_id", agent_id);
			
			Log.d("called url", statement_url);
			Log.e("Request", jsonRequest.toString());

			JsonObjectRequest request= new JsonObjectRequest(Request.Method.POST,statement_url,jsonRequest, new Response.Listener<JSONObject>()
			{

							@Override
							public void onResponse(JSONObject response)
							{
								pd.dismiss();
								try 
								{
									Log.d("status",""+response.toString());
									
									// The status must be the String "0". A missing "status" key
									// makes get throw, and the catch sends the user back to
									// MainActivity.
									if (response.get("status") != null && response.get("status").equals("0")) {
										
										// isNull is true both for an absent "data" key and for a
										// JSON null, and both count as no transactions.
										if (response.isNull("data")) 
										{
											Toast.makeText(ctx,"No Transaction Available! ",Toast.LENGTH_LONG).show();
											startActivity(new Intent(ctx, MainActivity.class));
											finish();
										} 
										else 
										{
											
											// The cast needs "data" to be a JSON array. Otherwise
											// the catch shows the no-transaction message.
											JSONArray jsonArray = (JSONArray) response.get("data");
										
											if (jsonArray.length() > 0)
												
											{
												
												for (int i = 0; i < jsonArray.length(); i++) 
												{
													JSONObject object = (JSONObject) jsonArray.get(i);
													// OrderId and SubServiceName are turned into text by
													// string concatenation, so numeric ids are accepted.
													// ReqDateTime must be present, or getString throws
													// and the catch leaves for MainActivity.
													CleanrepairHistoryitem it = new CleanrepairHistoryitem(i, object.getString("ReqDateTime"), ""+object.get("OrderId"), ""+object.get("SubServiceName"));
													tranList_cleanrepir.add(it);
												}
												
												// The adapter is set once, after the loop, over the
												// same list the click handler reads.
												list.setAdapter(new CleanrepairAdapter(ctx,tranList_cleanrepir));
												list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
													
													@Override
													public void onItemClick(AdapterView<?> parent, View view, int index,
															long id) {
														
														// pos was set from the loop index, so position
														// equals index. For example, tapping the third row
														// gives 2 for both, and both lookups below return
														// the tapped item.
														int position=tranList_cleanrepir.get(index).pos;
														
														Intent next=new Intent();
														Log.d("yug",tranList_cleanrepir.get(position).toString());
														next.setClass(ctx, CleanrepairDetailsorderid.class);
														next.putExtra("orderId",tranList_cleanrepir.get(position).getOrderId());
														
														
														startActivity(next);
														// Closing here is why the details screen starts this
														// activity again on back.
														finish();
													}
												});
												
											} 
										
											else {
												Toast.makeText(ctx,"No Transaction Available! ",Toast.LENGTH_LONG).show();
												startActivity(new Intent(ctx, MainActivity.class));
												finish();
											}
										}
									} 
									
									else if (response.get("status") != null
											&& response.get("status").equals("1"))
									{

										Toast.makeText(ctx,(String) response.get("message"),Toast.LENGTH_LONG).show();

										startActivity(new Intent(ctx, MainActivity.class));
										finish();
									}
									else {
										
										Toast.makeText(ctx,"No Transaction Available! ",Toast.LENGTH_LONG).show();
										startActivity(new Intent(ctx, MainActivity.class));
										finish();
									}

								} catch (Exception e) {
									
									e.printStackTrace();
									Toast.makeText(ctx,"No Transaction Available! ",Toast.LENGTH_LONG).show();
									startActivity(new Intent(ctx, MainActivity.class));
									finish();
								}

							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {

								// Unlike the other failure paths, a network error keeps this
								// screen open with no rows, so the refresh item can retry.
								pd.dismiss();
								Toast.makeText(ctx, error.toString(),
										Toast.LENGTH_LONG).show();
							}
						});
				
				getSocketTimeOut(request);
				Mysingleton.getInstance(ctx).addToRequsetque(request);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.sk_transacion_refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		if (id == R.id.id_refresh) 
		{
			// Refresh starts a new instance and closes this one, so the new instance begins with
			// an empty list and fetches again.
			startActivity(new Intent(ctx, Cleanrepair_History.class));
			finish();
		}
		if (id == android.R.id.home) 
		{
			// Up just closes this screen and does not open MainActivity.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		
	}
}
