/*
 * Loads the agent's order list as soon as the activity is created. A POST carrying the agent id
 * and txn key goes out through Mysingleton, and the JSON reply fills a ListView through
 * OrderHistoryAdapter. Tapping a row opens OrderHistoryDetailsBYOrderID with that order's id. A
 * reply that yields no usable list shows a toast, opens MainActivity and closes this screen, while
 * a Volley error only shows a toast; the refresh menu item restarts the activity to load again.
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.MainActivity;
import com.melnezo.NetworkConnection.NetworkConnection;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistory extends BaseActivity
{
	private Context ctx = null;
	private JSONObject data = null;
	private ArrayList<String> res_value = null;
	private ListView transactionList;
	/**
	 * Filled from a single reply. A refresh creates a new activity, so the list starts empty each
	 * time.
	 */
	private ArrayList<OrderHistoryItems> tranList = new ArrayList<OrderHistoryItems>();
	private ProgressDialog pd;
	private String agent_id = "";
	private String agent_id_full = "";
	private String txn_key="";

	private String statement_url = "https://service.example/B2CMRA1.9/resources/SKTH/OrderHistory";
	private NetworkConnection netcon;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sk_statement);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Order History");
		ctx = this;
		SharedPreferences prefs=ctx.getSharedPreferences("myPrefs", MODE_PRIVATE);

		agent_id_full = prefs.getString("agent_id_full", null);
		String agent_id_on=prefs.getString("agentonlyid",null);
		agent_id=prefs.getString("agent_id",null);
		txn_key = prefs.getString("txn-key", "");
		// A missing txn-key is sent empty. Every "~" becomes "/" before it is sent.
		txn_key=txn_key.replaceAll("~","/");


		transactionList = (ListView)findViewById(R.id.transactionList);

		pd = new ProgressDialog(ctx);
		pd = ProgressDialog.show(ctx, "", "Loading. Please wait...", true);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so the screen stays blocked until a callback dismisses the dialog.
		pd.setCancelable(false);

		try {
			// agent_id comes from the "agentonlyid" preference. If that is null, put drops the key
			// from the body.
			JSONObject json_ob = new JSONObject().put("agent_id", agent_id_on).put("txn_key", txn_key);
			Log.d("called url", statement_url);
			Log.e("Request", json_ob.toString());
			JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, statement_url, json_ob, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					pd.dismiss();
					try {
						Log.d("response", "" + response.toString());
						if (response.get("response-code") != null && response.get("response-code").equals("0")) {
							// A missing Statement key makes get throw rather than return null.
							// That case reaches the catch below, which also returns to
							// MainActivity.
							if (response.get("Statement") == null) {
								Toast.makeText(ctx, "No Transaction Available! ", Toast.LENGTH_LONG).show();
								startActivity(new Intent(ctx, MainActivity.class));
								finish();
							} else {
								JSONArray statement = (JSONArray) response.get("Statement");
								JSONObject jobj = null;
								if (statement.length() > 0) {
									for (int i = 0; i < statement.length(); i++) {
										jobj = (JSONObject) statement.get(i);

										// Each item's pos is its index i in the array. payment,
										// orderAmount, orderId and status go through "" + get, so
										// numbers keep their text form and a JSON null becomes
										// "null". service, date and time use getString, which
										// throws if the key is absent.
										OrderHistoryItems tran_item = new OrderHistoryItems(i, jobj.getString("service"), "" + jobj.get("payment"),
												"" + jobj.get("orderAmount"), "" + jobj.getString("date"),
												"" + jobj.getString("time"),"" + jobj.get("orderId"),"" + jobj.get("status"));

										tranList.add(tran_item);
									}
									final OrderHistoryAdapter adapter = new OrderHistoryAdapter(ctx, tranList);
									transactionList.setAdapter(adapter);
									transactionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// pos equals the row index because the items were
											// added in order with i, so tranList.get(pos) is the
											// tapped item.
											int pos = tranList.get(position).pos;

											Intent i = new Intent();
											Log.d("order_item",tranList.get(pos).toString());
											i.putExtra("work", tranList.get(pos).toString());
											i.setClass(ctx, OrderHistoryDetailsBYOrderID.class);
											i.putExtra("orderId",tranList.get(pos).orderId);
											startActivity(i);

										}
									});
								} else {
									Toast.makeText(ctx, "No Transaction Available! ", Toast.LENGTH_LONG).show();
									startActivity(new Intent(ctx, MainActivity.class));
									finish();
								}
							}
						} else if (response.get("response-code") != null && response.get("response-code").equals("2")) {
							String msg = (String) response.get("response-message");
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
							startActivity(new Intent(ctx, MainActivity.class));
							finish();
						} else if (response.get("response-code") != null && response.get("response-code").equals("1")) {
							String msg = (String) response.get("response-message");
							Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
							startActivity(new Intent(ctx, MainActivity.class));
							finish();
						} else {
							Toast.makeText(ctx, "No Transaction Available! ", Toast.LENGTH_LONG).show();
							startActivity(new Intent(ctx, MainActivity.class));
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ctx, "No Transaction Available! ", Toast.LENGTH_LONG).show();
						startActivity(new Intent(ctx, MainActivity.class));
						finish();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Unlike the reply paths, a network error leaves the user on this screen with
					// an empty list.
					pd.dismiss();
					Toast.makeText(ctx, error.toString(), Toast.LENGTH_LONG).show();
				}
			});
			getSocketTimeOut(jr);
			Mysingleton.getInstance(ctx).addToRequsetque(jr);
		} catch (Exception e) {
		e.printStackTrace();
		}

	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sk_transacion_refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Refresh starts a new OrderHistory and finishes this one, so its onCreate sends the
		// request again.
		if (id == R.id.id_refresh) {
			Intent i = new Intent(ctx,
					OrderHistory.class);
			startActivity(i);
			finish();
		}
		if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
