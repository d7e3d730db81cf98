/*
 * Confirms a postpaid bill payment for the number, operator and amount passed in as a JSON extra,
 * and decides how to fund it from the agent's wallet. Each tap on the pay button first refreshes
 * the wallet balance from the wallet service. That response stores the new balance in shared
 * preferences and taps the button again with fetchBalanceFirst cleared, so the second pass decides
 * with fresh data. If the wallet covers the order, the bill-pay confirmation dialog opens;
 * otherwise a web payment page charges the shortfall, or the whole amount when the wallet box is
 * unchecked, and a "00" result from it leads to the same dialog. Every network call is a JSON POST
 * with timeouts set by BaseActivity, queued on the shared Volley queue.
 */
package com.melnezo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;
import com.melnezo.utility.SuccessfulDetails;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBillAndRechargePay extends BaseActivity {
    private Button btn_con_pay;
    private TextView tv_order_pay_amount, tv_error, tv_wallet, tv_promo;
    private CheckBox cb_use;
    /**
     * orderAmount is what gets compared and charged. walletBalance mirrors the "balance"
     * preference and is re-read after each refresh. agentID and txn_key come from "myPrefs" and go
     * into every request body.
     */
    private String orderAmount, walletBalance, agentID, txn_key;
    private Context context;
    private SharedPreferences myFoodbizzPrefs, myPref;
    private JSONObject jsonObject;
    /**
     * Filled from the JSON extra: mob from "CN", amt from "AMT", operator from "OP" (sent to the
     * service) and spinnerselected from "operator" (only displayed and passed to the success
     * screen).
     */
    private String mob, operator, spinnerselected, amt;
    /**
     * pd covers the bill or recharge request and pd2 covers the balance fetch, so the two spinners
     * can be dismissed independently.
     */
    private ProgressDialog pd, pd2;
    private String wallet_url = "https://service.example/B2CMRA1.9/resources/SKWS/WalletBalance";

    /**
     * True means the next tap fetches the balance instead of deciding. The balance response sets
     * it false and re-taps, and that re-tap sets it true again, so every user tap starts with a
     * fresh fetch.
     */
    private boolean fetchBalanceFirst = true;

    /**
     * Base URL of the payment page; it ends in "?" so the agentId and amount query parameters can
     * be appended directly.
     */
    private String url = "https://partner.service.example/AG/PGRequest.jsp?";
    private String billpay_Url = "https://service.example/B2CMRA1.9/resources/SKPOST/Billpay";
    private String recharge_Url = "https://service.example/B2CMRA1.9/resources/SKPRE/Recharge";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Confirm Bill/Recharge");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.confirm_pay);
        context = this;
        tv_order_pay_amount = findViewById(R.id.tv_order_pay_amount);
        tv_error = findViewById(R.id.tv_error);
        tv_wallet = findViewById(R.id.tv_wallet);
        tv_promo = findViewById(R.id.tv_promo);
        cb_use = findViewById(R.id.cb_use);
        btn_con_pay = findViewById(R.id.btn_con_pay);
        myPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        agentID = myPref.getString("agentonlyid", null);
        txn_key = myPref.getString("txn-key", null);
        // This first read only fills the wallet label; the pay decision reads the preference again
        // after the refresh.
        walletBalance = myPref.getString("balance", null);

        Log.d("Cofirm before Amount ", " Wallet Balance = " + walletBalance);
        try {
            // If the JSON can't be parsed or a key is missing, the JSONException is caught, and
            // the fields after the failing key stay null.
            jsonObject = new JSONObject(getIntent().getStringExtra("jsonObject"));
            mob = jsonObject.getString("CN");
            amt = jsonObject.getString("AMT");
            operator = jsonObject.getString("OP");
            spinnerselected = jsonObject.getString("operator");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromoDialog();
            }
        });

        // The charged amount comes from its own extra rather than from "AMT". The service request
        // sends amt, while the wallet comparison and payment page use orderAmount.
        orderAmount = getIntent().getStringExtra("orderAmount");

        tv_order_pay_amount.setText(orderAmount);
        // append keeps any label text already in the layout in front of the balance.
        tv_wallet.append(walletBalance);
        btn_con_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap fetches the balance; its response taps again to decide with it
                if (fetchBalanceFirst) {
                    getBallance();
                    return;
                }
                // Re-arms the fetch so the user's next tap refreshes the balance again instead of
                // reusing this one.
                fetchBalanceFirst = true;
                walletBalance = myPref.getString("balance", null);
                Log.d("Cofirm after Amount ", " Wallet Balance = " + walletBalance);
                Log.d("Cofirm orderAmount", "orderAmount = " + orderAmount);

                // Both strings must be numeric, e.g. orderAmount "150" and balance "100.5"; the
                // balance is whatever the last refresh stored, or the value saved earlier if the
                // service did not return code "0".
                Double orderValue = Double.parseDouble(orderAmount);
                Double walletValue = Double.parseDouble(walletBalance);

                String msg;

                // The minimum order and restaurant name are kept in a separate "foodbizz"
                // preferences file, not in "myPrefs".
                myFoodbizzPrefs = getSharedPreferences("foodbizz", Context.MODE_PRIVATE);
                String minimumOrder = myFoodbizzPrefs.getString("minimumOrder", "");
                String restaurantName = myFoodbizzPrefs.getString("resturant-name", "");
                // An empty minimum order means there is no minimum
                Double minimumOrderValue = minimumOrder.equalsIgnoreCase("") ? 0.0 : Double.parseDouble(minimumOrder);

                // Example: minimum "200" and order 150 fail this test and fall to the else branch;
                // an empty minimum passes for any order.
                if (orderValue >= minimumOrderValue || minimumOrder.equalsIgnoreCase("")) {
                    if (cb_use.isChecked()) {

                        // Equality counts as covered. An order of 150 with a wallet of 150 goes
                        // straight to the confirmation dialog, with no payment page.
                        if (orderValue <= walletValue) {
                            getBillPayRequest();
                        } else {
                            // Wallet does not cover the order: pay the remainder through the payment page
                            Intent intent = new Intent(context, WebViewPayment.class);
                            // Worked example: order 150 and wallet 100.5 give 49.5. The format
                            // turns this into "49.50", so the page URL ends in
                            // "agentId=<agent>&amount=49.50".
                            Double payableAmount = orderValue - walletValue;
                            // "#0.00" keeps at least one integer digit and exactly two decimals,
                            // so 0.5 becomes "0.50".
                            DecimalFormat df = new DecimalFormat("#0.00");
                            String formate = df.format(payableAmount);
                            intent.putExtra("url", url + "agentId=" + agentID + "&amount=" + formate);
                            // Request code 2 is the one onActivityResult checks before acting on
                            // the page's result.
                            startActivityForResult(intent, 2);
                        }
                    } else {
                        // With the wallet box unchecked, the full order goes through the payment
                        // page, e.g. 150 becomes "amount=150.00".
                        Intent intent = new Intent(context, WebViewPayment.class);
                        DecimalFormat df = new DecimalFormat("#0.00");
                        String formate = df.format(orderValue);
                        intent.putExtra("url", url + "agentId=" + agentID + "&amount=" + formate);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    msg = "Minimum order for " + restaurantName + " is " + minimumOrderValue + ". Add more item to continue.";
                }
            }
        });
    }

    /**
     * Shows a non-cancelable dialog with a promo-code field. Both button handlers are empty, so
     * either button simply closes the dialog.
     */
    private void showPromoDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_promo, null);
        EditText et_promo = view.findViewById(R.id.et_promo);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Promo Code");
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog_promo = dialog.create();
        dialog_promo.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2 with result code 1 is handled. Any other result, such as the user backing
        // out of the page, leaves the screen unchanged.
        if ((requestCode == 2) && (resultCode == 1)) {
            if (data != null) {
                String msg = data.getStringExtra("message");
                String code = data.getStringExtra("StatusCode");
                Log.d("after web view", msg);
                // The page reports "00" for a paid order and "01" for a failed one. Any other code
                // gets no feedback, and code must be non-null to reach these comparisons.
                if (code.equalsIgnoreCase("00")) {
                    Log.d("after web view", "" + msg);
                    Toast.makeText(context, "Payment Successful", Toast.LENGTH_SHORT).show();
                    // After a successful page payment, the flow continues into the same
                    // confirmation dialog used when the wallet covers the order.
                    getBillPayRequest();
                } else if (code.equalsIgnoreCase("01")) {
                    Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                    Log.d("after web view", "" + msg);
                    tv_error.setText("Payment Failure. Please select other Payment mode");
                }
            }
        }
    }

    /**
     * Posts location, IP, agent id and txn key to the wallet service. On response-code "0" it
     * saves "updBal" as the new "balance". For any parsed response, even a non-zero code, it then
     * clears the flag and re-taps pay. A network error only shows a toast, so that tap never
     * reaches the pay decision.
     */
    private void getBallance() {
        try {
            pd2 = new ProgressDialog(context);
            // The instance from the line above is replaced by the dialog that show() creates and
            // displays.
            pd2 = ProgressDialog.show(context, "", "Loading. Please wait...", true);
            pd2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Tapping outside hides the spinner, but the request keeps running and its response
            // still re-taps the button.
            pd2.setCanceledOnTouchOutside(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude", Util.LoadPrefData(context, getString(R.string.latitude)));
            jsonObject.put("longitude", Util.LoadPrefData(context, getString(R.string.longitude)));
            jsonObject.put("ip", Util.getIpAddress(context));
            jsonObject.put("agent_id", agentID);
            jsonObject.put("txn_key", txn_key);

            Log.d("request_url", wallet_url);
            Log.d("request", jsonObject.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, wallet_url, jsonObject
                    , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    pd2.dismiss();
                    try {
                        Log.d("response", response.toString());

                        // getString throws if "response-code" or "updBal" is absent. The catch
                        // below swallows that, and the stored balance stays unchanged.
                        if (response.getString("response-code") != null && response.getString("response-code").equals("0")) {

                            myPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = myPref.edit();
                            editor.putString("balance", "" + response.getString("updBal"));
                            // commit writes synchronously, so the value is in place before
                            // callOnClick below reads "balance".
                            editor.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Must be cleared before callOnClick; otherwise the re-tap would start another
                    // balance fetch instead of deciding.
                    fetchBalanceFirst = false;
                    btn_con_pay.callOnClick();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd2.dismiss();
                    // The flag stays true here, so the user's next tap retries the fetch.
                    Toast.makeText(context, " " + error.toString(), Toast.LENGTH_SHORT).show();

                }
            });

            // Applies the shared timeout and retry policy from BaseActivity before the request is
            // queued on the app-wide Volley queue.
            BaseActivity.getSocketTimeOut(jsonObjectRequest);
            Mysingleton.getInstance(context).addToRequsetque(jsonObjectRequest);
        } catch (Exception e) {
            pd2.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen and returns to the caller.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the same confirmation layout as bill pay. On Proceed it posts a prepaid recharge with
     * service "Mobile" and a fresh request id. Response codes "0", "1" and "2" open the success
     * screen with the returned tranId; any other code shows a toast and closes this screen.
     */
    private void getRechargeRequest() {
        View view = getLayoutInflater().inflate(R.layout.activity_sk_sure_ask, null);
        TextView id_sure_ask_mobileno = view.findViewById(R.id.id_sure_ask_mobileno);
        TextView id_sure_ask_amount = view.findViewById(R.id.id_sure_ask_amount);
        TextView id_sure_ask_operator = view.findViewById(R.id.id_sure_ask_operator);
        id_sure_ask_mobileno.setText(mob);
        id_sure_ask_amount.setText(amt);
        id_sure_ask_operator.setText(spinnerselected);


        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Confirm Request");
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getBaseContext(), "Cancel", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pd = new ProgressDialog(context);
                pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
                // setProgress has no visible effect on an indeterminate spinner shown by
                // ProgressDialog.show(..., true).
                pd.setProgress(1);
                try {
                    Log.d("url called", recharge_Url);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, recharge_Url,
                            new JSONObject()
                                    .put("latitude", Util.LoadPrefData(context, getString(R.string.latitude)))
                                    .put("longitude", Util.LoadPrefData(context, getString(R.string.longitude)))
                                    .put("ip", Util.getIpAddress(context))
                                    .put("agent_id", agentID)
                                    .put("txn_key", txn_key)
                                    .put("service", "Mobile")
                                    .put("operator", operator)
                                    .put("mobile_no", mob)
                                    .put("amount", amt)
                                    .put("request_id", RandomNumber.getTranId_14())
                            , new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                pd.dismiss();

                                Log.d("data receive", "" + response);
                                // get returns the raw value, so these equals checks match only
                                // when the service sends the code as a JSON string.
                                if (response.get("response-code") != null && (response.get("response-code").equals("0") || response.get("response-code").equals("2") || response.get("response-code").equals("1"))) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, SuccessfulDetails.class);
                                    intent.putExtra("responce", response.get("response-message").toString());
                                    intent.putExtra("mobileno", mob);
                                    intent.putExtra("requesttype", "prepaid-mobile");

                                    intent.putExtra("operator", spinnerselected);
                                    intent.putExtra("amount", amt);
                                    // If "tranId" is missing, get throws JSONException. The catch
                                    // logs it after the spinner is already dismissed, and no
                                    // screen opens.
                                    intent.putExtra("tranId", response.get("tranId").toString());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(context, "Unable To Process Your Request. Please try later.", Toast.LENGTH_SHORT).show();
                                    // Unlike bill pay, a rejected recharge closes this screen, so
                                    // the user has to start again from the previous one.
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });

                    BaseActivity.getSocketTimeOut(jsonObjectRequest);
                    Mysingleton.getInstance(context).addToRequsetque(jsonObjectRequest);
                } catch (Exception e) {
                    pd.dismiss();
                    Toast.makeText(context, "Unable To Process Your Request. Please try later.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        AlertDialog dialog_confirm = dialog.create();
        dialog_confirm.show();
    }

    /**
     * Shows the number, amount and operator for confirmation. On Proceed it posts a postpaid bill
     * payment with a new request id each time. Codes "0" and "1" open the success screen and close
     * this one. Code "2" shows the server's message, and other codes show a generic toast; in both
     * cases the screen stays open, so the user can press pay again.
     */
    private void getBillPayRequest() {
        View view = getLayoutInflater().inflate(R.layout.activity_sk_sure_ask, null);
        TextView id_sure_ask_mobileno = view.findViewById(R.id.id_sure_ask_mobileno);
        TextView id_sure_ask_amount = view.findViewById(R.id.id_sure_ask_amount);
        TextView id_sure_ask_operator = view.findViewById(R.id.id_sure_ask_operator);
        id_sure_ask_mobileno.setText(mob);
        id_sure_ask_amount.setText(amt);
        id_sure_ask_operator.setText(spinnerselected);


        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Confirm Request");
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pd = new ProgressDialog(context);
                pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                try {
                    Log.d("called url", billpay_Url);

                    Log.d("operator", operator);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, billpay_Url,
                            new JSONObject()
                                    .put("latitude", Util.LoadPrefData(context, getString(R.string.latitude)))
                                    .put("longitude", Util.LoadPrefData(context, getString(R.string.longitude)))
                                    .put("ip", Util.getIpAddress(context))
                                    .put("agent_id", agentID)
                                    .put("CIR", "")
                                    .put("txn_key", txn_key)
                                    .put("ST", "Billpay")
                                    .put("OP", operator)
                                    .put("reqType", "Billpay")
                                    .put("CN", mob)
                                    .put("AMT", amt)
                                    .put("AD1", "")
                                    .put("AD2", "")
                                    .put("AD3", "")
                                    .put("AD4", "")
                                    .put("request_id", RandomNumber.getTranId_14())
                            , new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                pd.dismiss();
                                Log.d("jdoe", "" + response);

                                // getString converts a numeric code to text, so this first test
                                // matches "0" whether it arrives as a string or a number.
                                if (response.getString("response-code") != null && (response.getString("response-code").equals("0") || response.get("response-code").equals("1"))) {
                                    pd.dismiss();
                                    Intent intent = new Intent();
                                    intent.setClass(context, SuccessfulDetails.class);
                                    intent.putExtra("responce", response.get("response-message").toString());
                                    intent.putExtra("mobileno", mob);
                                    intent.putExtra("requesttype", "postpaid-mobile");
                                    intent.putExtra("operator", spinnerselected);
                                    intent.putExtra("amount", amt);
                                    startActivity(intent);
                                    finish();
                                } else if (response.get("response-code") != null && response.get("response-code").equals("2")) {
                                    Toast.makeText(context, (String) response.get("response-message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Unable To Process Your Request. Please try later.", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Uses the same timeout policy and shared queue as the balance fetch, so these
                    // requests go through one app-wide Volley queue.
                    BaseActivity.getSocketTimeOut(jsonObjectRequest);
                    Mysingleton.getInstance(context).addToRequsetque(jsonObjectRequest);
                } catch (Exception e) {
                    pd.dismiss();
                    Toast.makeText(context, "Unable To Process Your Request. Please try later.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        AlertDialog dialog_confirm = dialog.create();
        dialog_confirm.show();
    }
}
