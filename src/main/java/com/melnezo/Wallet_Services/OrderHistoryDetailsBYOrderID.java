/*
 * Shows one order's details fetched by its order id, and lets the user cancel the order or report
 * a product issue. onCreate binds the views, reads the agent id and key from shared preferences
 * and the order id from the launching intent, then getRequest posts them and fills the header,
 * address, a four-step status tracker and one row per item. The cancel button opens a confirmation
 * dialog whose OK runs requestForOrderCancle; its success dialog calls getRequest again so the
 * screen redraws with the new status. The issue link opens a form that is validated before
 * getIssueRequest posts it, and on success a ticket dialog replaces the form. All requests share
 * the pd progress field and all dialogs share the dialog field, and each new call overwrites the
 * previous reference.
 */
package com.melnezo.Wallet_Services;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.NetworkConnection.NetworkConnection;
import com.melnezo.R;
import com.melnezo.Service;
import com.melnezo.WebCancellationPolicy;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryDetailsBYOrderID extends BaseActivity {
    private NetworkConnection netcon;
    private Context ctx = null;
    private JSONObject data = null;
    /**
     * tv_wait, tv_confirm, tv_on_the_way and tv_delivered pair with the rb_ radio buttons and the
     * v_ connector views to form a four-step tracker, which getRequest lights up from the first
     * step forward depending on the order status.
     */
    private TextView orderId, amount, dateTime, service, payment, status, tv_detail_shop, tv_wait, tv_confirm,
            tv_on_the_way, tv_delivered, tv_address, tv_name, tv_invoice, tv_cancelletion_policy, tv_issue;
    private RadioButton rb_wait, rb_confirm, rb_on_the_way, rb_delivered;
    private View v_confirmed, v_on_the_way, v_delivered;
    private ArrayList<String> res_value = null;
    private ArrayList<OrderSingleDetailsItems> tranList = new ArrayList<OrderSingleDetailsItems>();
    private ProgressDialog pd;
    /**
     * agent_id, txn_key and orderIds are set in onCreate and sent with every request; brandId
     * stays empty until the detail response arrives, so a cancel sent before that carries an empty
     * Brand_Id.
     */
    private String agent_id = "",agent_id_full = "", txn_key = "", orderIds = "", brandId = "";
    private Button btn_cancel;
    /**
     * Endpoints for the order detail, the help-desk ticket and the cancel request, in that order;
     * all three are posted as JSON bodies.
     */
    private String statement_url = "https://backend.example/B2CMRA1.9/resources/SKTH/OrderDetailById";
    private String getHelpDesk_url = "https://backend.example/FoodBizAPI/resources/FBAPI/gethelpDesk";
    private String cancel_order_url = "https://backend.example/FoodBizAPI/resources/FBAPI/cancledOrderStatusById";
    private boolean flagCancel = true;
    /**
     * Starts true and is cleared in onCreate just before the first load, so onResume, which runs
     * right after onCreate, does not queue a second detail request.
     */
    private boolean flag = true;
    private String cancelationPolicy;
    /**
     * Every show* method reassigns this field, and its button listeners read the field at click
     * time, so they dismiss whichever dialog was created most recently.
     */
    private Dialog dialog;
    /**
     * Copied from the first address entry of the detail response and used to prefill the issue
     * form; they stay null until that response has been parsed.
     */
    private String mobile, name, email;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sk_order_history_details_by_order_id);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Order Details");
        ctx = this;
        orderId = (TextView) findViewById(R.id.tv_detail_orderId);
        amount = (TextView) findViewById(R.id.tv_detail_amoun);
        dateTime = (TextView) findViewById(R.id.tv_detail_dateTime);
        service = (TextView) findViewById(R.id.tv_detail_service);
        payment = (TextView) findViewById(R.id.tv_detail_payment);
        status = (TextView) findViewById(R.id.tv_detail_status);
        tv_detail_shop = (TextView) findViewById(R.id.tv_detail_shop);
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_on_the_way = (TextView) findViewById(R.id.tv_on_the_way);
        tv_delivered = (TextView) findViewById(R.id.tv_delivered);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        tv_cancelletion_policy = (TextView) findViewById(R.id.tv_cancelletion_policy);
        tv_issue = (TextView) findViewById(R.id.tv_issue);
        rb_wait = (RadioButton) findViewById(R.id.rb_wait);
        rb_confirm = (RadioButton) findViewById(R.id.rb_confirm);
        rb_on_the_way = (RadioButton) findViewById(R.id.rb_on_the_way);
        rb_delivered = (RadioButton) findViewById(R.id.rb_delivered);
        v_confirmed = findViewById(R.id.v_confirmed);
        v_on_the_way = findViewById(R.id.v_on_the_way);
        v_delivered = findViewById(R.id.v_delivered);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // agent_id and cancelationPolicy default to null; Android's org.json put removes a key
        // whose value is null, so a missing agent id preference leaves agent_id out of every
        // request body.
        SharedPreferences pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        agent_id_full = pref.getString("agent_id_full", null);
        agent_id = pref.getString("agentonlyid", null);
        txn_key = pref.getString("txn-key", "");
        cancelationPolicy = pref.getString("cancelationPolicy", null);
        // Every ~ in the stored key becomes / before sending, so a stored a~b~c is posted as
        // a/b/c.
        txn_key=txn_key.replaceAll("~","/");


        // If the launching intent has no orderId extra this is null, and the orderId key is then
        // dropped from the request bodies by the same put rule.
        orderIds = getIntent().getStringExtra("orderId");

        // Clearing flag before getRequest is what stops the onResume check from issuing a
        // duplicate load on first start.
        if(flag) {
            flag = false;
            getRequest();
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialogCancel();
            }
        });

        // Opens the policy page with the URL from preferences; if that preference was never
        // stored, the extra is null.
        tv_cancelletion_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, WebCancellationPolicy.class);
                intent.putExtra("url", cancelationPolicy);
                startActivity(intent);
            }
        });
        tv_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialogIssue();
            }
        });
    }

    /**
     * This posts agent_id, txn_key and orderId and fills the header, the address, the status
     * tracker and one inflated row per item. A non-"0" response-code only shows a toast. Parse
     * failures show the same toast and leave the screen partly filled.
     */
    private void getRequest() {
        // The dialog cannot be dismissed by the user, so the screen is blocked until one of the
        // two Volley listeners below dismisses it.
        pd = new ProgressDialog(ctx);
        pd = ProgressDialog.show(ctx, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        try{
            JSONObject data = new JSONObject().put("agent_id", agent_id).put("txn_key", txn_key)
                    .put("orderId",orderIds);

            Log.d("Request", data.toString());
            Log.d("called url", statement_url);

            JsonObjectRequest myRequest = new JsonObjectRequest(Request.Method.POST, statement_url, data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    pd.dismiss();
                    try {
                        Log.d("response data",""+result.toString());
                        // get returns the stored object, so only a JSON string "0" matches
                        // equals("0"). A numeric 0 is held as an Integer and falls to the "No
                        // Response" toast. A missing key makes get throw, and the catch below shows
                        // the same toast.
                        if (result.get("response-code") != null && result.get("response-code").equals("0")) {
                            brandId = result.getString("brandId");
                            orderId.setText(result.getString("orderId"));
                            tv_detail_shop.setText(result.getString("brand_Name"));
                            amount.setText("\u20B9 "+result.getString("orderAmount"));
                            dateTime.setText(result.getString("Odate")+" "+result.getString("Otime"));
                            service.setText(result.getString("service"));
                            payment.setText(result.getString("payment"));
                            status.setText(result.getString("status"));
                            // Only the first address entry is used; an empty address array throws
                            // here, after the header texts above have already been set.
                            JSONObject address = result.getJSONArray("address").getJSONObject(0);
                            mobile = address.getString("mobileno");
                            name = address.getString("agentname");
                            email = address.getString("Email");
                            tv_name.setText(name);
                            tv_address.setText("Address - "+address.getString("address1")+"\nMobile   - "+address.getString("mobileno"));

                            // For Waiting only the first step is checked; for Cancelled or
                            // Declined the first step is also relabelled with the status text and
                            // the cancel button is hidden, e.g. status "declined" shows "declined"
                            // under the first radio button with no cancel option.
                            if(result.getString("status").equalsIgnoreCase("Waiting") ||
                                    result.getString("status").equalsIgnoreCase("Cancelled") ||
                                    result.getString("status").equalsIgnoreCase("Declined")) {
                                rb_wait.setChecked(true);
                                if(result.getString("status").equalsIgnoreCase("Cancelled") ||
                                        result.getString("status").equalsIgnoreCase("Declined")) {
                                    btn_cancel.setVisibility(View.INVISIBLE);
                                    flagCancel = false;
                                    tv_wait.setText(result.getString("status"));
                                }
                                tv_wait.setTextColor(getResources().getColor(R.color.textblack));
                            }
                            // This chain is separate from the check above, so Waiting, Cancelled
                            // and Declined match none of its branches; Confirmed fills two steps
                            // and, unlike the later states, leaves the cancel button visible.
                            if(result.getString("status").equalsIgnoreCase("Confirmed")){
                                rb_wait.setChecked(true);
                                tv_wait.setTextColor(getResources().getColor(R.color.textblack));
                                v_confirmed.setBackgroundColor(getResources().getColor(R.color.green));
                                rb_confirm.setChecked(true);
                                tv_confirm.setTextColor(getResources().getColor(R.color.textblack));
                            }
                            else if(result.getString("status").equalsIgnoreCase("On The Way")){
                                btn_cancel.setVisibility(View.INVISIBLE);
                                rb_wait.setChecked(true);
                                tv_wait.setTextColor(getResources().getColor(R.color.textblack));
                                v_confirmed.setBackgroundColor(getResources().getColor(R.color.green));
                                rb_confirm.setChecked(true);
                                tv_confirm.setTextColor(getResources().getColor(R.color.textblack));
                                v_on_the_way.setBackgroundColor(getResources().getColor(R.color.green));
                                rb_on_the_way.setChecked(true);
                                tv_on_the_way.setTextColor(getResources().getColor(R.color.textblack));
                            }
                            else if(result.getString("status").equalsIgnoreCase("Delivered") ||
                                    result.getString("status").equalsIgnoreCase("Out of Stock")){
                                btn_cancel.setVisibility(View.INVISIBLE);
                                rb_wait.setChecked(true);
                                tv_wait.setTextColor(getResources().getColor(R.color.textblack));
                                v_confirmed.setBackgroundColor(getResources().getColor(R.color.green));
                                rb_confirm.setChecked(true);
                                tv_confirm.setTextColor(getResources().getColor(R.color.textblack));
                                v_on_the_way.setBackgroundColor(getResources().getColor(R.color.green));
                                rb_on_the_way.setChecked(true);
                                tv_on_the_way.setTextColor(getResources().getColor(R.color.textblack));
                                if (result.getString("status").equalsIgnoreCase("Delivered")){
                                    btn_cancel.setVisibility(View.INVISIBLE);
                                    v_delivered.setBackgroundColor(getResources().getColor(R.color.green));
                                    rb_delivered.setChecked(true);
                                    tv_delivered.setTextColor(getResources().getColor(R.color.textblack));
                                    tv_delivered.setText("Delivered");
                                }
                                else if (result.getString("status").equalsIgnoreCase("Out of Stock")){
                                    btn_cancel.setVisibility(View.INVISIBLE);
                                    v_delivered.setBackgroundColor(getResources().getColor(R.color.green));
                                    rb_delivered.setChecked(true);
                                    tv_delivered.setTextColor(getResources().getColor(R.color.textblack));
                                    tv_delivered.setText("Out of Stock");
                                }
                            }
                            // One inflated row per ordered item
                            LinearLayout ll_order_itemDetails = (LinearLayout) findViewById(R.id.ll_order_itemDetails);
                            // Clearing first lets getRequest run again after a cancellation
                            // without stacking a second copy of every item row.
                            ll_order_itemDetails.removeAllViews();

                            // A non-array orderDetails value fails this cast with an exception
                            // that the catch below turns into the No Response toast, leaving
                            // header and tracker already filled.
                            JSONArray details = (JSONArray) result.get("orderDetails");
                            for (int i = 0; i < details.length(); i++) {
                                JSONObject order = (JSONObject) details.get(i);
                                // Inflating with a null parent means the row's own root layout
                                // parameters are not applied when it is added to the list.
                                LayoutInflater inflater_history = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View convertView_history = inflater_history.inflate(R.layout.activity_foodbizz_order_single_details_adapter, null);

                                // This local tv_name hides the tv_name field inside the loop, so
                                // the customer name view above is not touched by the item rows.
                                TextView tv_name = (TextView) convertView_history.findViewById(R.id.tv_adapter_name);
                                TextView tv_price = (TextView) convertView_history.findViewById(R.id.tv_adapter_price);
                                TextView tv_discount = (TextView) convertView_history.findViewById(R.id.tv_adapter_discount);
                                TextView tv_qty = (TextView) convertView_history.findViewById(R.id.tv_adapter_qty);

                                tv_name.setText(order.getString("name"));
                                tv_price.setText(""+order.getString("price"));
                                tv_discount.setText(order.getString("discount"));
                                tv_qty.setText(order.getString("qty"));

                                ll_order_itemDetails.addView(convertView_history);
                            }
                        }else{
                            Toast.makeText(ctx, "No Response", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ctx, "No Response", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // Network and HTTP failures show Volley's error text in a long toast; the
                    // screen keeps whatever it showed before.
                    Toast.makeText(ctx, error.toString(), Toast.LENGTH_LONG).show();
                }
            });
            // Adding request to request queue
            getSocketTimeOut(myRequest);
            Mysingleton.getInstance(ctx).addToRequsetque(myRequest);
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Posts a cancel request for the current order with the brand id taken from the last detail
     * response, and on success shows a dialog whose OK reloads the details.
     */
    private void requestForOrderCancle() {

        pd = new ProgressDialog(ctx);
        pd = ProgressDialog.show(ctx, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        try {
            JSONObject data = new JSONObject();
            // The status sent is always the literal Cancelled; the body uses Brand_Id and txn_key
            // alongside the same agent and order ids as the detail request.
            data.put("txn_key", txn_key).put("agent_id", agent_id).put("orderId", orderIds).
                    put("Brand_Id",brandId).put("status", "Cancelled");

            Log.d("url  -- ", cancel_order_url);
            Log.d("request  -- ", data.toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, cancel_order_url, data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    pd.dismiss();
                    Log.d("responce -- ", response.toString());
                    try {
                        // Unlike the detail response check, getString converts a number to text,
                        // so both a numeric 0 and the string "0" count as success here; a missing
                        // status or message key throws and shows the exception text instead.
                        if (response.getString("status").equalsIgnoreCase("0")) {
                            Toast.makeText(ctx, response.getString("message"), Toast.LENGTH_SHORT).show();
                            // The server message is shown twice on success, once as a toast and
                            // once in the dialog that triggers the reload.
                            showCustomDialogCancleSuccess(response.getString("message"));
                        } else {
                            Toast.makeText(ctx, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ctx, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    }

                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.d("Volly Error", error.toString());
                    Toast.makeText(ctx, "" + error.toString(), Toast.LENGTH_SHORT).show();

                }
            });
            getSocketTimeOut(request);
            Mysingleton.getInstance(ctx).addToRequsetque(request);
        } catch (Exception e) {
            // If building the request fails before it is queued, neither listener will run, so the
            // progress dialog is dismissed here instead.
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must press OK, which
     * reloads the details and redraws the tracker with the cancelled status.
     */
    public void showCustomDialogCancleSuccess(String message) {
        dialog = new Dialog(OrderHistoryDetailsBYOrderID.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_order);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_error = (TextView) dialog.findViewById(R.id.tv_error);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

        tv_title.setText("Order Cancellation");
        tv_error.setText(message);

        btn_ok.setText("Ok");
        // The shared dialog_order layout has two buttons; only OK is kept for this message.
        btn_no.setVisibility(View.GONE);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getRequest();
            }
        });

        dialog.show();
    }

    /**
     * Builds the issue form, prefilled with the mobile, name and email taken from the order
     * address, and validates it before posting through getIssueRequest; the dialog stays open
     * until close is pressed or a ticket is created.
     */
    public void showCustomDialogIssue() {
        dialog = new Dialog(OrderHistoryDetailsBYOrderID.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.issue_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        final EditText et_mobile = (EditText) dialog.findViewById(R.id.et_mobile);
        final EditText et_name = (EditText) dialog.findViewById(R.id.et_name);
        final EditText et_email = (EditText) dialog.findViewById(R.id.et_email);
        final EditText et_message = (EditText) dialog.findViewById(R.id.et_message);
        final Spinner sp_issue = (Spinner) dialog.findViewById(R.id.sp_issue);
        TextView tv_close = (TextView) dialog.findViewById(R.id.tv_close);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);

        tv_title.setText("Product Issue");
        et_mobile.setText(mobile);
        et_name.setText(name);
        et_email.setText(email);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String mobile = et_mobile.getText().toString();
               String name = et_name.getText().toString();
               String email = et_email.getText().toString();
               String issueType = sp_issue.getSelectedItem().toString();
               String message = et_message.getText().toString();
                // Checks run in order and stop at the first failure with a toast, e.g. a mobile of
                // 98765 is rejected for length before name or email are looked at; only the length
                // of exactly 10 characters is checked, not the digits.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 10) {
                    Toast.makeText(ctx, "Please Enter Correct Mobile Number!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(name)) {
                    Toast.makeText(ctx, "Please Enter Name!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(email) || !Service.isValidEmail(email)) {
                    Toast.makeText(ctx, "Please Enter Email!", Toast.LENGTH_SHORT).show();
                } else if (issueType.equalsIgnoreCase("Select Issue Type")) {
                    Toast.makeText(ctx, "Please Select a Issue Type!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(message)) {
                    Toast.makeText(ctx, "Please Enter Message!", Toast.LENGTH_SHORT).show();
                } else {
                    getIssueRequest(name, mobile, email, issueType, message);
                }

            }
        });

        // Closing discards the typed input; reopening the form prefills again from the stored
        // address values.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation before cancelling; OK closes the dialog first and then starts the
     * cancel request with its own progress dialog.
     */
    public void showCustomDialogCancel() {
        dialog = new Dialog(OrderHistoryDetailsBYOrderID.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_order);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_error = (TextView) dialog.findViewById(R.id.tv_error);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

        tv_title.setText("Order Cancellation");
        tv_error.setText("Do you want to cancel your order?");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                requestForOrderCancle();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a fixed cancellation policy text in a dialog that the OK button, the close view or an
     * outside touch can dismiss.
     */
    public void showDialogCancelllationPolicy() {
        dialog = new Dialog(OrderHistoryDetailsBYOrderID.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.cancel_policy_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_close = (TextView) dialog.findViewById(R.id.tv_close);
        TextView tv_error = (TextView) dialog.findViewById(R.id.tv_error);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);

        tv_title.setText("Cancellation Policy");
        tv_error.setText("You must notifythe participating restaurant immediately if you decide to cancel your order, preferably by phone, and quote your " +
                " order number. If the restaurant accepts your cancellation, no cancellation fee applies. If the restaurant refuses cancellation, " +
                "e.g. because preparation of Food Delivery has been completed and/or delivery personnel has already been dispatched, it may not be cancelled. " +
                "We will not be able to refund any order, which has been already dispatched.\n" +
                "\n" +
                " (1) We may cancel a contract if the product is not available for any reason. We will notify you if this is the case and return any payment that you have made;\n" +
                "\n" +
                " (2) Excise &amp; If the cancellation was made in time and once the restaurant has accepted your cancellation, we will refund or re-credit your debit or" +
                "credit card with the full amount within 14 days, which includes the initial delivery charge (where applicable) which you paid for the" +
                "delivery of the Goods or the Services, as applicable.\n" +
                "\n" +
                " (3) In the unlikely event that the Participating Restaurant delivers a wrong item, you have the right to reject " +
                "the delivery of the wrong item and you shall be fully refunded for the missing item. If the Participating Restaurant can only do a partial delivery (a few items might be not available), its staff should inform you or propose a replacement for missing items. You have the right to refuse a partial order before delivery and get a refund. We are not responsible for wrong or partial delivery. The issue has to be settled directly with the Participating Restaurant.");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the server message followed by the ticket number on a new line, e.g. message Created
     * and ticket 42 give "Created\n Ticket Number - 42".
     */
    public void showCustomTicketSuccess(String ticketNo, String message) {
        dialog = new Dialog(OrderHistoryDetailsBYOrderID.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_order);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_error = (TextView) dialog.findViewById(R.id.tv_error);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

        btn_no.setVisibility(View.GONE);
        btn_ok.setText("Ok");
        tv_title.setText("Ticket");
        tv_error.setText(message+"\n Ticket Number - "+ticketNo);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts the validated issue form together with the agent id, key and order id; unlike the
     * other requests the key is sent under the name key rather than txn_key.
     */
    private void getIssueRequest(String name, String mobile, String email, String issueType, String message) {
        pd = new ProgressDialog(ctx);
        pd = ProgressDialog.show(ctx, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        try {
            JSONObject data = new JSONObject().put("agent_id", agent_id).put("key", txn_key)
                    .put("orderId", orderIds).put("name", name)
                    .put("mobile", mobile).put("email", email)
                    .put("IssueType", issueType)
                    .put("message", message);

            Log.d("Request", data.toString());
            Log.d("called url", getHelpDesk_url);

            JsonObjectRequest myRequest = new JsonObjectRequest(Request.Method.POST, getHelpDesk_url, data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    pd.dismiss();
                    try {
                        Log.d("response data",""+result.toString());
                        // As in the detail response check, only a string "0" equals "0" here; a
                        // missing status key throws, and this catch only logs it, so the user sees
                        // no message after the progress dialog closes.
                        if (result.get("status") != null && result.get("status").equals("0")) {
                            // The issue form must be dismissed before showCustomTicketSuccess
                            // reassigns the dialog field, or the form would stay open behind the
                            // ticket dialog with no reference left to it.
                            dialog.dismiss();
                            showCustomTicketSuccess(result.getString("issuTokenNo"), result.getString("message"));
                        }else{
                            Toast.makeText(ctx, result.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(ctx, error.toString(), Toast.LENGTH_LONG).show();
                }
            });
            // Adding request to request queue
            getSocketTimeOut(myRequest);
            Mysingleton.getInstance(ctx).addToRequsetque(myRequest);
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Reloads only while flag is still true, which guards against loading twice when the activity
     * first starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(flag){
            getRequest();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; the event is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
