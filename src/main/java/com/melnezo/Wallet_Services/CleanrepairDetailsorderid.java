/*
 * Shows one clean-and-repair order. onCreate reads the "orderId" extra and binds the detail views,
 * then calls Clean_repairHistory. That method POSTs the id with the stored agent id and fills the
 * views from the reply's "data" object. The "Status" text picks the tracker layout: three known
 * values show the wait, confirm and complete steps and check one radio button, while any other
 * value hides those steps and shows the raw status in the cancel/decline row. Back and up both
 * start the history list again and close this screen.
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

import org.json.JSONObject;

public class CleanrepairDetailsorderid extends BaseActivity 
{
	
	private String  url_Cleanhistorydetailsorderid="https://api.example/FoodBizAPI/resources/FBAPI/SubmitRequestSingleHistory";
	
	private TextView tv_orderid,tv_orderdate,tv_name,tv_contact,tv_address,tv_servicename,tv_status,tv_price,tv_paymentstatus,tv_paymentmode,tv_closingDate,tv_queryDescription;
	private Context ctx;
	private String orderIds;
	private ProgressDialog pd;
	private SharedPreferences myPref;
	private LinearLayout ll_wait,ll_confirm,ll_complete,ll_cancel_decline;
	private TextView tv_wait,tv_confirm,tv_complete,tv_canceled_decline;
	private RadioButton rb_wait,rb_confirm,rb_complete,rb_canceled,rb_decline;
	private View v_complete,v_confirmed;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ctx=this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Order Details");
		setContentView(R.layout.activity_clean_repair_details_orderid);
		
		// This is the same "myPrefs" file the history screen reads, and its "agentonlyid" entry
		// identifies the agent in the request.
		myPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		
		// The history list puts this extra before starting this screen; if the extra is absent,
		// the value is null.
		orderIds=getIntent().getStringExtra("orderId");
		
		tv_orderid=(TextView)findViewById(R.id.tv_orderid);
		tv_orderdate=(TextView)findViewById(R.id.tv_orderdate);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_contact=(TextView)findViewById(R.id.tv_contact);
		tv_address=(TextView)findViewById(R.id.tv_address);
		tv_servicename=(TextView)findViewById(R.id.tv_servicename);
		tv_status=(TextView)findViewById(R.id.tv_status);
		tv_price=(TextView)findViewById(R.id.tv_price);
		tv_paymentstatus=(TextView)findViewById(R.id.tv_paymentstatus);
		tv_paymentmode=(TextView)findViewById(R.id.tv_paymentmode);
		tv_closingDate=(TextView)findViewById(R.id.tv_closingDate);
		tv_queryDescription=(TextView)findViewById(R.id.tv_queryDescription);
		
		
		rb_wait=(RadioButton)findViewById(R.id.rb_wait);
		rb_confirm=(RadioButton)findViewById(R.id.rb_confirm);
		rb_complete=(RadioButton)findViewById(R.id.rb_complete);
		
		tv_wait=(TextView)findViewById(R.id.tv_wait);
		tv_confirm=(TextView)findViewById(R.id.tv_confirm);
		tv_complete=(TextView)findViewById(R.id.tv_complete);
		tv_canceled_decline=(TextView)findViewById(R.id.tv_canceled_decline);
		
		
		ll_wait=(LinearLayout)findViewById(R.id.ll_wait);
		ll_confirm=(LinearLayout)findViewById(R.id.ll_confirm);
		ll_complete=(LinearLayout)findViewById(R.id.ll_complete);
		ll_cancel_decline=(LinearLayout)findViewById(R.id.ll_cancel_decline);
		
		v_complete=findViewById(R.id.v_complete);
		v_confirmed=findViewById(R.id.v_confirmed);
		
		// This call must come after every findViewById above, because the response callback writes
		// into these fields.
		Clean_repairHistory();
	}
	
/**
 * With no connection it only shows a toast and shows no dialog. Otherwise it shows a dialog that
 * cannot be cancelled, so the response callback, the error callback or the catch below must
 * dismiss it, and then it queues the request.
 */
public void Clean_repairHistory() {
		
		if (isConnectionAvailable()) {

			pd = ProgressDialog.show(CleanrepairDetailsorderid.this, "",
					"Loading. Please wait...", true);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setIndeterminate(true);
			pd.setCancelable(false);

			try {
				JSONObject request_params = new JSONObject();

				request_params.put("bookingId", orderIds);
				// An empty string is sent when no agent id has been saved.
				request_params.put("agent_id",myPref.getString("agentonlyid", ""));
				
				Log.d("test", request_params.toString());

				JsonObjectRequest jsonObject_req = new JsonObjectRequest(
						Request.Method.POST, url_Cleanhistorydetailsorderid,
						request_params, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {

								pd.dismiss();

								try {
									pd.dismiss();
									// The status is compared with the String "0", so it must
									// arrive as text. "1" carries a message to show, and any other
									// value only closes the dialog. A missing "status" key makes
									// get throw, and the catch logs it.
									if (response.get("status") != null
											&& response.get("status").equals("0")) {

										// The cast needs "data" to be an object. Each getString
										// below throws if its key is missing, which leaves the
										// fields already set, skips the rest and skips the tracker
										// update.
										JSONObject jobject = (JSONObject) response.get("data");

										tv_orderid.setText(jobject.getString("OrderId"));
										tv_orderdate.setText(jobject.getString("ReqDateTime"));
										tv_name.setText(jobject.getString("Name"));
										tv_contact.setText(jobject.getString("Mobile"));
										tv_address.setText(jobject.getString("Address"));
										tv_servicename.setText(jobject.getString("SubServiceName"));
										tv_price.setText(jobject.getString("Price"));
										tv_paymentstatus.setText(jobject.getString("PaymentStatus"));
										tv_paymentmode.setText(jobject.getString("PayentMode"));
										tv_closingDate.setText(jobject.getString("ClosingDate"));
										tv_queryDescription.setText(jobject.getString("QueryDescription"));
										
										
										// The three known cases repeat the same visibility
										// settings and differ only in which radio button is
										// checked and which label turns black. Because
										// equalsIgnoreCase is used, "COMPLETED" also takes the
										// complete branch.
										if(jobject.getString("Status").equalsIgnoreCase("Wating for Confirmation")){
											ll_cancel_decline.setVisibility(View.GONE);
											
											v_complete.setVisibility(View.VISIBLE);
											v_confirmed.setVisibility(View.VISIBLE);

											ll_wait.setVisibility(View.VISIBLE);
											ll_confirm.setVisibility(View.VISIBLE);
											ll_complete.setVisibility(View.VISIBLE);
											
											rb_wait.setChecked(true);
											tv_wait.setTextColor(getResources().getColor(R.color.textblack));
										}else if(jobject.getString("Status").equalsIgnoreCase("Booking Confirmed")){
											ll_cancel_decline.setVisibility(View.GONE);
											
											v_complete.setVisibility(View.VISIBLE);
											v_confirmed.setVisibility(View.VISIBLE);
											
											ll_wait.setVisibility(View.VISIBLE);
											ll_confirm.setVisibility(View.VISIBLE);
											ll_complete.setVisibility(View.VISIBLE);
											
											rb_confirm.setChecked(true);
											tv_confirm.setTextColor(getResources().getColor(R.color.textblack));
										}else if(jobject.getString("Status").equalsIgnoreCase("Completed")){
											ll_cancel_decline.setVisibility(View.GONE);
											
											v_complete.setVisibility(View.VISIBLE);
											v_confirmed.setVisibility(View.VISIBLE);
											
											ll_wait.setVisibility(View.VISIBLE);
											ll_confirm.setVisibility(View.VISIBLE);
											ll_complete.setVisibility(View.VISIBLE);
											
											rb_complete.setChecked(true);
											tv_complete.setTextColor(getResources().getColor(R.color.textblack));
										}else{							
											ll_cancel_decline.setVisibility(View.VISIBLE);
											
											tv_canceled_decline.setTextColor(getResources().getColor(R.color.textblack));
											tv_canceled_decline.setText(jobject.getString("Status"));
											
											v_complete.setVisibility(View.GONE);
											v_confirmed.setVisibility(View.GONE);
											
											ll_wait.setVisibility(View.GONE);
											ll_confirm.setVisibility(View.GONE);
											ll_complete.setVisibility(View.GONE);
										}
										

									} else if (response.get("status") != null
											&& response.get("status").equals("1")) {

										// The cast needs "message" to be a string; otherwise the
										// catch below logs the error.
										Toast.makeText(ctx,
												(String) response.get("message"),
												Toast.LENGTH_SHORT).show();

									}
								} catch (Exception e) {
									pd.dismiss();
									Log.d("Volley", "Error " + e.toString());
									e.printStackTrace();
								}

							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Volley calls only this callback when the request fails, so the
								// dialog must be dismissed here as well.
								pd.dismiss();
								Log.d("Volley", "Error " + error.toString());
								Toast.makeText(
										ctx,
										"Something Error Occur ..!! Please Try Later "
												+ error.toString(),
										Toast.LENGTH_SHORT).show();

							}
						});

				// This is set before queueing so that it applies to this request.
				getSocketTimeOut(jsonObject_req);

				Mysingleton.getInstance(ctx).addToRequsetque(jsonObject_req);
			} catch (Exception e) {
				// Building the request body can fail before anything is queued, and since the
				// dialog cannot be cancelled it must be closed here or it would stay up.
				pd.dismiss();
				Log.d("Exception", "Error " + e.toString());
				e.printStackTrace();
			}
		} 
		
		else {

			Toast.makeText(ctx, "No Internet Connection!", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
    public void onBackPressed()
    {
        // The history screen finishes itself when it opens this one, so it is started again here,
        // and that new instance fetches the list afresh.
        startActivity(new Intent(CleanrepairDetailsorderid.this,Cleanrepair_History.class));
        finish();
    }
	
	@Override  
    public boolean onSupportNavigateUp() 
	{  
        // The action-bar up arrow takes the same path as the back key.
        onBackPressed();  
        return true;  
    } 

}
