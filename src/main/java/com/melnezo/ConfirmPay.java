/*
 * Shows the order amount and wallet balance, and places a food order once payment is settled. The
 * first tap on confirm pay posts a wallet balance request, stores the returned balance in the
 * "myPrefs" preferences, then runs the same click handler again with fetchBalanceFirst cleared, so
 * the decision uses the fresh balance. If the amount meets the restaurant minimum, the order is
 * paid from the wallet when the checkbox is ticked and the balance covers it. Otherwise the
 * remainder, or the full amount, goes to a WebViewPayment screen, and a success result from it
 * sends the same order request. A successful order opens OrderDone and closes this screen.
 */
package com.melnezo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.foodbizz.OrderDone;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.foodbizz.resturant.menu.items.ResturantDetailsItems;
import com.melnezo.util.BaseActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPay extends BaseActivity {
	private Button btn_con_pay;
	private TextView tv_order_pay_amount, tv_error, tv_wallet, tv_promo;
	private Context context;
	private SharedPreferences myPref, myFoodbizzPrefs;
	private ProgressDialog pd,pd2;
	private CheckBox cb_use;
	/**
	 * agentID and txn_key come from "myPrefs" and go into the balance request; walletBalance is
	 * read again from prefs after each fetch; orderAmount arrives as a string extra and is parsed
	 * as a double.
	 */
	private String agentID, txn_key, walletBalance,orderAmount;
	/**
	 * Order body taken from the "jsonObject" extra; it is posted as is to order_url and read again
	 * for the OrderDone extras. If parsing fails it stays null.
	 */
	private JSONObject jsonObject;
	private String wallet_url = "https://service.example/B2CMRA1.9/resources/SKWS/WalletBalance";
	private String order_url = "https://service.example/FoodBizAPI/resources/FBAPI/MakeOrder";
	/**
	 * Switches the click handler between two phases: true means the next tap fetches the balance;
	 * the balance response sets it false and clicks again, and that second pass sets it back to
	 * true.
	 */
	private boolean fetchBalanceFirst=true;

	/**
	 * Ends with "?" so the agentId parameter follows directly, then "&amount=".
	 */
	private String  url = "https://partner.service.example/AG/PGRequest.jsp?";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Confirm Pay");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.confirm_pay);

		context=this;
		tv_order_pay_amount=(TextView)findViewById(R.id.tv_order_pay_amount);
		tv_error = (TextView)findViewById(R.id.tv_error);
		tv_wallet = (TextView)findViewById(R.id.tv_wallet);
		cb_use = (CheckBox) findViewById(R.id.cb_use);
		tv_promo = (TextView) findViewById(R.id.tv_promo);
		btn_con_pay=(Button)findViewById(R.id.btn_con_pay);
		myPref=context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		agentID=myPref.getString("agentonlyid", null);
		txn_key = myPref.getString("txn-key", null);
		walletBalance = myPref.getString("balance", null);
		Log.d("Cofirm before Amount ", " Wallet Balance = "+walletBalance);
		try {
			// A parse failure is only printed, and the screen still opens.
			jsonObject=new JSONObject(getIntent().getStringExtra("jsonObject"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		orderAmount = getIntent().getStringExtra("orderAmount");
		tv_order_pay_amount.setText(orderAmount);
		// append keeps the label already in tv_wallet and adds the balance after it.
		tv_wallet.append(walletBalance);
		tv_promo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPromoDialog();
			}
		});
		// on confirm pay click listener
		btn_con_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// the first tap fetches the balance; its response taps again to decide with it
				if (fetchBalanceFirst) {
					getBallance();
					return;
				}
				// Reset first, so the next user tap starts again with a fresh balance fetch.
				fetchBalanceFirst = true;
				walletBalance = myPref.getString("balance", null);
				Log.d("Cofirm after Amount ", " Wallet Balance = "+walletBalance);
				Log.d("Cofirm orderAmount", "orderAmount = "+orderAmount);
				Double amount = Double.parseDouble(orderAmount);

				Double balance = Double.parseDouble(walletBalance);
				myFoodbizzPrefs = getSharedPreferences("foodbizz", MODE_PRIVATE);
				String str_minimumOrder = myFoodbizzPrefs.getString("minimumOrder", "");
				String str_resturant_name = myFoodbizzPrefs.getString("resturant-name", "");

				// an empty value means the restaurant has no minimum order
				Double minimumOrder = str_minimumOrder.equalsIgnoreCase("") ? 0.0 : Double.parseDouble(str_minimumOrder);
				
				// Goes on when the amount reaches the minimum or no minimum is stored; e.g. amount
				// 150 with minimumOrder "200" fails both tests and shows the minimum order dialog.
				if (amount >= minimumOrder ? true : str_minimumOrder.equalsIgnoreCase("") ? true : false) {
					if (cb_use.isChecked()) {

						// Wallet ticked and covering the whole amount: the order is placed with no
						// gateway step.
						if (amount <= balance) { //wallet balance is sufficient for payment
							confirmOrder();
						} else {
							
							Intent intent = new Intent(context, WebViewPayment.class);
							// Only the shortfall goes to the gateway, e.g. amount 250 and balance
							// 100 give 150.0, formatted as "150.00"; request code 2 is what
							// onActivityResult checks.
							Double val = amount - balance;
							DecimalFormat df = new DecimalFormat("#0.00");
							String finalAmount = df.format(val);  // final amount after deduction
							intent.putExtra("url", url + "agentId=" + agentID + "&amount=" + finalAmount);
							startActivityForResult(intent, 2);
						}
					} else {
						// Wallet unticked: the full amount is charged, e.g. 99.5 becomes "99.50".
						Intent intent = new Intent(context, WebViewPayment.class);
						DecimalFormat df = new DecimalFormat("#0.00");
						String finalAmount = df.format(amount); // final amount
						intent.putExtra("url", url + "agentId=" + agentID + "&amount=" + finalAmount);
						startActivityForResult(intent, 2);
					}
				} else {
					// The minimum prints as a Double, so "200" appears as "200.0".
					String message= "Minimum order for "+str_resturant_name+" is " + minimumOrder + ". Add more item to continue.";
					showMinimumOrderDialog(message);
				}
			}
		});
	}
	
	 @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // Only request 2 with result code 1 and returned data is handled; any other result,
		    // such as leaving the payment screen without a result, changes nothing.
		    if (requestCode == 2 && resultCode ==1 && data != null) {
				String message = data.getStringExtra("message");
				String recStatusCode = data.getStringExtra("StatusCode");

				Log.d("after web view", message);

				// "00" places the order, "01" shows the failure text, and any other code does
				// nothing.
				if (recStatusCode.equalsIgnoreCase("00")) {
					Log.d("after web view", ""+message);
					Toast.makeText(context, "Payment Successful", Toast.LENGTH_SHORT).show();
					confirmOrder();
					
				} else if (recStatusCode.equalsIgnoreCase("01")) {
					Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
					Log.d("after web view", ""+message);
					tv_error.setText("Payment Failure. Please select other Payment mode");
				}
			}
	 }
	
	
	
	/**
	 * Posts agent_id and txn_key to the wallet service, saves "updBal" as the balance when the
	 * response code is "0", then runs the confirm click again to make the payment decision.
	 */
	private void getBallance() {
		try{
		pd2 = new ProgressDialog(context);
		// The dialog built on the line above is replaced by the one ProgressDialog.show creates
		// and displays.
		pd2 = ProgressDialog.show(context, "", "Loading. Please wait...",
				true);
		pd2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Touching outside hides the progress dialog, but the request keeps running and its
		// response still runs the click again.
		pd2.setCanceledOnTouchOutside(true);
		Log.d("request_url", wallet_url);

		// JSONObject.put can throw JSONException; the outer catch then dismisses the dialog and no
		// request is sent.
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
				wallet_url,

				new JSONObject().
						put("agent_id", agentID).
						put("txn_key", txn_key),

				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						pd2.dismiss();
						try {
							Log.d("response", response.toString());


							// getString throws if "response-code" is missing; the catch below
							// swallows it, and the flow goes on with the balance already stored.
							if (response.getString("response-code") != null) {
								if(response.getString("response-code").equals("0")){
									myPref = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
									SharedPreferences.Editor editor = myPref.edit();
									editor.putString("balance", ""+response.getString("updBal"));

									// commit writes synchronously, so the click run just below
									// reads the new balance.
									editor.commit();
								}


							}

						} catch (Exception e) {
							e.printStackTrace();


						}
						// Runs after both success and a parse failure, so the second pass always
						// happens once a response arrives.
						fetchBalanceFirst = false;
						btn_con_pay.callOnClick();
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the flag stays true and no payment decision is made;
						// the next tap fetches again.
						pd2.dismiss();

						Toast.makeText(context, " "+error.toString(), Toast.LENGTH_SHORT).show();
					}
				}
		);
		getSocketTimeOut(jsonObjReq);
		Mysingleton.getInstance(context).addToRequsetque(jsonObjReq);
	}catch(Exception e){
		pd2.dismiss();
		e.printStackTrace();
	}
	}
			
	/**
	 * Posts the stored order JSON to order_url behind a progress dialog that cannot be cancelled,
	 * so the user waits for a response or an error.
	 */
	private void confirmOrder() {
		myFoodbizzPrefs = getSharedPreferences("foodbizz", MODE_PRIVATE);
		pd = new ProgressDialog(context);
		pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		Log.d(" url -- ",order_url);
		
		JsonObjectRequest jsonObjReq = new  JsonObjectRequest(Request.Method.POST,
				order_url, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						pd.dismiss();
						try {
							Log.d("responce data-- ", response.toString());
							
							// Status "0" means the order was accepted and an orderId is returned.
							if (response.getString("status")
									.equalsIgnoreCase("0")) {
								String orderId = response.getString("orderId");
								Intent intent = new Intent(context,
										OrderDone.class);
								// The customer name comes from this screen's own intent, not from
								// the order JSON.
								intent.putExtra("pName", getIntent().getStringExtra("name"));
								intent.putExtra("resturantname",myFoodbizzPrefs.getString("resturant-name","") );
								intent.putExtra("pAddress", jsonObject.getString("Address"));
								intent.putExtra("orderid", orderId);
								intent.putExtra("grandTotal",""+jsonObject.getString("grandTotal"));
								intent.putExtra("paymentMode", jsonObject.getString("payment"));
								intent.putExtra("delivertType", jsonObject.getString("delivertType"));
								startActivity(intent);
								// Finishing stops the back button from returning to the payment
								// screen after the order is placed.
								finish();
							} else {
								
								// Any other status shows the server's message and leaves the user
								// on this screen.
								Toast.makeText(context,
										response.getString("message"),
										Toast.LENGTH_SHORT).show();
																
				
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Also covers a missing key in the order JSON while the OrderDone
							// extras are built.
							Toast.makeText(context, ""+e.toString(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pd.dismiss();
						Log.d("Volly Error", error.toString());
						Toast.makeText(context, ""+error.toString(), Toast.LENGTH_SHORT).show();
					}
				}) ;

		getSocketTimeOut(jsonObjReq);
		Mysingleton.getInstance(context).addToRequsetque(jsonObjReq);

	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar up arrow closes this screen, as enabled in onCreate.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a dialog that cannot be cancelled, so its OK button is the only way out; OK goes back
	 * to the restaurant item list.
	 */
	public void showMinimumOrderDialog(String message) {

		final Dialog dialog=new Dialog(context,R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
		dialog.setCancelable(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.setContentView(R.layout.dialog_order);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		final Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);


		TextView tv_error = (TextView) dialog.findViewById(R.id.tv_error);
		tv_error.setText(message);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ResturantDetailsItems.class);
				// CLEAR_TOP finishes the activities above an existing ResturantDetailsItems in the
				// task, this screen among them, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Shows the promo entry layout in a cancelable dialog, so back or an outside touch also closes
	 * it, as does its cancel button.
	 */
	private void showPromoDialog(){
		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.dialog_promo, null);
		final EditText et_promo = (EditText)convertView.findViewById(R.id.et_promo);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setView(convertView);
		alertDialog.setCancelable(true);

		final AlertDialog dialog = alertDialog.create();
		convertView.findViewById(R.id.btn_cancel_promo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
