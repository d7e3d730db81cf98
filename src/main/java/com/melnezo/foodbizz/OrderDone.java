/*
 * Shows the confirmation screen for a placed order. It fills its labels from the launching
 * intent's extras and empties the shared cart state held in Menu_items. From here the user either
 * returns to MainActivity through goHomeBack, or cancels the order. Cancelling runs in order:
 * showCustomDialogCancel asks for confirmation, requestForOrderCancle posts the cancel request on
 * the shared Volley queue, and a "0" status leads to showCustomDialogCancleSuccess, which shows
 * the server message and then goes home. The dialog and pd fields are overwritten by each call, so
 * they only reach the most recently shown dialog.
 */
package com.melnezo.foodbizz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.foodbizz.menu.item.details.Menu_items;
import com.melnezo.util.BaseActivity;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers the ProgressDialog use in the cancel request.
 */
@SuppressWarnings("deprecation")
public class OrderDone extends BaseActivity {
	private TextView paymode;
	private Button btn_continue;
	private String grandTotal;
	private String pname, paddress, paymentMode, orderId, resturantName,
			deliveryType;
	private TextView order_id, address, totprice, name, resname, conprice,
			time, delTime;
	private Context context;
	private Dialog dialog;
	private TextView d_delevery_type;
	private ProgressDialog pd;
	/**
	 * Receives the cancel request as a JSON POST body.
	 */
	private String url = "https://service.example/FoodBizAPI/resources/FBAPI/cancledOrderStatusById";
	private Button btn_cancle_order;
	private String quantity,pemail,pmobile;
	private String itemid;
	private String brandid;
	private TextView mobile;
	private TextView email;

	/**
	 * myPrefs supplies the transaction key and agent id, and myFoodbizzPrefs the brand id, all
	 * read only when building the cancel request.
	 */
	private SharedPreferences myFoodbizzPrefs, myPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_home_white_24dp);
		setTitle("Order Successful");
		setContentView(R.layout.activity_foodbizz_order_done);
		context = this;
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		myFoodbizzPrefs = getSharedPreferences("foodbizz", MODE_PRIVATE);

		order_id = (TextView) findViewById(R.id.order_id);
		address = (TextView) findViewById(R.id.customeraddress);
		totprice = (TextView) findViewById(R.id.totprice);
		name = (TextView) findViewById(R.id.tv_name);
		resname = (TextView) findViewById(R.id.resname);
		conprice = (TextView) findViewById(R.id.conprice);
		paymode = (TextView) findViewById(R.id.paymode);
		time = (TextView) findViewById(R.id.timedetails);
		delTime = (TextView) findViewById(R.id.deltime);
		btn_continue = (Button) findViewById(R.id.countinue);
		d_delevery_type = (TextView) findViewById(R.id.d_delevery_type);

		btn_cancle_order = (Button) findViewById(R.id.btn_cancle_order);

		Intent i = getIntent();
		pname = i.getStringExtra("pName");
		paddress = i.getStringExtra("pAddress");
		grandTotal = i.getStringExtra("grandTotal");
		resturantName = i.getStringExtra("resturantname");
		orderId = i.getStringExtra("orderid");
		paymentMode = i.getStringExtra("paymentMode");
		deliveryType = i.getStringExtra("delivertType");

		// Both this extra and "paymentMode" must be present, since equalsIgnoreCase is called on
		// them directly. Any value other than "Home" in any case, for example "Pickup", gets the
		// 30-minute estimate.
		if (deliveryType.equalsIgnoreCase("Home")) {
			delTime.setText("Est. 1 Hour.");
		} else {
			delTime.setText("Est. 30 Min.");
		}
		// "cash" matches in any case, so "CASH" also shows Cash on Delivery; every other value
		// shows Pay Online.
		if (paymentMode.equalsIgnoreCase("cash")) {
			paymode.setText("Cash on Delivery");
		} else {
			paymode.setText("Pay Online");
		}
		address.setText(paddress);
		order_id.setText(orderId);
		totprice.setText(grandTotal);
		conprice.setText(grandTotal);
		name.setText("Dear " + pname + ", your order has been successfully done!");
		name.setAnimation(AnimationUtils.loadAnimation(context, R.anim.text_shak));
		resname.setText("Enjoy the Delicious item soon from "+ resturantName);

		// Shows the raw delivery type string exactly as it was passed in.
		this.d_delevery_type.setText(i.getStringExtra("delivertType"));

		// Stamps the time this screen was created, in the device's default locale format.
		time.setText(DateFormat.getDateTimeInstance().format(new Date()));

		// Resets the cart count and item list here, at creation, so the cart is empty whichever
		// way the user later leaves this screen.
		Menu_items.totalItem = 0;
		Menu_items.al.clear();

		btn_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goHomeBack();
			}
		});

		btn_cancle_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCustomDialogCancel();
			}
		});

	}

	/**
	 * Back goes to MainActivity instead of the previous screen; goHomeBack already calls finish,
	 * so super only repeats the close.
	 */
	@Override
	public void onBackPressed() {
		goHomeBack();
		super.onBackPressed();
	}

	
	/**
	 * Handles both the home arrow and the cancel menu item, and returns true for every item, so no
	 * selection reaches the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			goHomeBack();
		}
		if (id == R.id.cancle_order) {
			showCustomDialogCancel();
		}
		return true;

	}

	/**
	 * CLEAR_TOP removes the activities stacked above an existing MainActivity, so the checkout
	 * screens cannot be reached again with back; finish then closes this screen as well.
	 */
	private void goHomeBack() {

		Intent i = new Intent(OrderDone.this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	private void requestForOrderCancle() {
		// The progress dialog cannot be cancelled, so the user waits until a response, an error,
		// or a build failure dismisses it on each of those paths.
		pd = new ProgressDialog(context);
		pd = ProgressDialog.show(context, "",
				"Loading. Please wait...", true); // Show simple  progress bar
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setIndeterminate(true);
			
		pd.setCancelable(false);

		JSONObject object = new JSONObject();
	
		try {
			// A missing preference gives null, and org.json's put with a null value removes the
			// key, so that field is left out of the body.
			object.put("txn_key",
					myPrefs.getString("txn-key", null));

			object.put("agent_id",
					myPrefs.getString("agent_id_u", null));

			object.put("orderId", orderId);
			// The brand id is stored as an int but sent as a string, for example 12 becomes "12";
			// it is "0" when the preference is absent.
			object.put("Brand_Id", "" + myFoodbizzPrefs.getInt("brandID", 0));
			object.put("status", "Cancelled");

			Log.d("url  -- ", url);

			JsonObjectRequest jr = new JsonObjectRequest(Method.POST,
					url, object, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							pd.dismiss();
							Log.d("responce -- ", response.toString());
							try {
								// A status of "0" means the order was cancelled: the message is
								// shown as a toast and again in a modal dialog. Any other status
								// shows only the toast, and the user stays here.
								if (response.getString("status")
										.equalsIgnoreCase("0")) {
									Toast.makeText(context,
											response.getString("message"),
											Toast.LENGTH_SHORT).show();
									showCustomDialogCancleSuccess(response.getString("message"));

								} else {
									Toast.makeText(context,
											response.getString("message"),
											Toast.LENGTH_SHORT).show();
									
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "" + e.toString(),
										Toast.LENGTH_SHORT).show();

							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							pd.dismiss();
							Log.d("Volly Error", error.toString());
							Toast.makeText(context, "" + error.toString(),
									Toast.LENGTH_SHORT).show();

						}
					});

			getSocketTimeOut(jr);

			Mysingleton.getInstance(context).addToRequsetque(jr);
		} catch (Exception e) {
			pd.dismiss();
			e.printStackTrace();
		}

	}

	/**
	 * Is not cancelable and offers only one button, so after a successful cancel the user can only
	 * go home.
	 */
	public void showCustomDialogCancleSuccess(String msg) {

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_order);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView error = (TextView) dialog.findViewById(R.id.tv_error);
		Button btn_yes = (Button) dialog.findViewById(R.id.btn_ok);
		Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
		btn_yes.setText("Ok");
		// The shared dialog layout has two buttons; this dialog hides the second one.
		btn_no.setVisibility(View.GONE);
		title.setText("Order Cancellation");
		error.setText(msg);
		

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				goHomeBack();
			}
		});

		dialog.show();

	}

	/**
	 * Is cancelable, so back or a touch outside closes it with the same effect as No.
	 */
	public void showCustomDialogCancel() {

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_order);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView error = (TextView) dialog.findViewById(R.id.tv_error);
		Button btn_yes = (Button) dialog.findViewById(R.id.btn_ok);
		Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
		title.setText("Order Cancellation");
		error.setText("Do you wan't cancel your order?");

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the confirmation first so it is not left open behind the progress
				// dialog of the request.
				dialog.dismiss();
				requestForOrderCancle();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

}
