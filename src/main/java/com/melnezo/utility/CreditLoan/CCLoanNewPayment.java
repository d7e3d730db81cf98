/*
 * Collects a new card or loan payee and an amount, then forwards them to CCLoanPayment. onCreate
 * reads the agent ID and txn key from "myPrefs" and parses the "Object" and CCLoanType extras. It
 * relabels the title and field hints for "CCD" (card) or any other type (loan account). Tapping
 * the bank field opens CCLoanBankList with request code 2, and onActivityResult takes back the
 * extras and fills in the bank name, IFSC and bankCode from the returned model. Submit checks the
 * fields in order before building the forwarding intent. getNewPayment builds a JSON POST body and
 * queues it through the shared Volley singleton while a progress dialog is shown.
 */
package com.melnezo.utility.CreditLoan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.Util;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CCLoanNewPayment extends BaseActivity {

    private EditText et_bank, et_cc_no, et_cc_no_confirm, et_cc_holder_name, et_remark, et_ifsc, et_amount,et_bankCode;
    private Button btn_submit;
    private Context context;
    private ProgressDialog pd;
    /**
     * The "" given to txn_key here is replaced in onCreate by the stored preference value.
     */
    private String SenderId,ifsc, agentID, txn_key = "", bank, amt, ccNo, ccNoConfirm, ccHolder, ccloanType, bankCode;
    private JSONObject jsonObject;

    private GetCCLoanBankModel model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccloan_new_payment);

        //Enable the Up button in the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Bind Text in Toolbar
        setTitle("New Payment");

        context = this;

        SharedPreferences settings = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        agentID = settings.getString("agentonlyid", null);
        txn_key = settings.getString("txn-key", null);
        // Every "~" in the stored key becomes "/", so "ab~cd~ef" becomes "ab/cd/ef".
        txn_key = txn_key.replaceAll("~", "/");

        et_bank = findViewById(R.id.et_bank);
        // With touch focus off, a tap reaches the click listener that opens the bank picker
        // instead of starting text entry.
        et_bank.setFocusableInTouchMode(false);
        et_cc_no = findViewById(R.id.et_cc_no);
        et_cc_no_confirm = findViewById(R.id.et_cc_no_confirm);
        et_cc_holder_name = findViewById(R.id.et_cc_holder_name);
        et_ifsc = findViewById(R.id.et_ifsc);
        et_amount = findViewById(R.id.et_amount);
        btn_submit = findViewById(R.id.btn_submit);
        et_remark = findViewById(R.id.et_remark);
        et_bankCode=findViewById(R.id.et_bankCode);

        if (getIntent() != null) {
            try {
                jsonObject = new JSONObject(getIntent().getStringExtra("Object"));


                ccloanType = getIntent().getStringExtra("CCLoanType");
                /*
                 *   "CCD"  (Credit Card Pay), otherwise Loan Pay
                 */
                SenderId = getIntent().getStringExtra("SenderId");
                // If the CCLoanType extra is missing, this call throws and the broad catch below
                // only logs it. The title stays "New Payment" and the hints keep their layout
                // values.
                if (ccloanType.equalsIgnoreCase("CCD")) {
                    setTitle("Credit Card Payment");
                    et_cc_no.setHint("Enter Card Number");
                    et_cc_no_confirm.setHint("Re-Enter Card Number");
                    et_cc_holder_name.setHint("Card Holder Name");

                } else {
                    setTitle("Loan Payment");
                    et_cc_no.setHint("Account Number");
                    et_cc_no_confirm.setHint("Re-Enter Account Number");
                    et_cc_holder_name.setHint("Account Holder Name");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // Passes the sender, JSON and type to the picker so it can return them. Request code 2 is
        // the value onActivityResult checks for.
        et_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CCLoanBankList.class);
                intent.putExtra("SenderId", SenderId);
                intent.putExtra("Object", jsonObject.toString());
                intent.putExtra("CCLoanType", ccloanType);
                intent.putExtra("status", "new");

                startActivityForResult(intent, 2);
            }
        });


        // Checks run top-down and stop at the first failure, so each tap shows one toast. For
        // example, a 10-character number fails the length check. Twelve characters pass only if
        // the confirmation is identical. The remark is optional.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bank = et_bank.getText().toString();
                amt = et_amount.getText().toString();

                ifsc=et_ifsc.getText().toString();
                ccHolder=et_cc_holder_name.getText().toString() ;

                 amt=et_amount.getText().toString();

                ccNo=et_cc_no.getText().toString();

                ccNoConfirm=et_cc_no_confirm.getText().toString();

                if (TextUtils.isEmpty(bank)){
                    Toast.makeText(context, "Please Select Bank ", Toast.LENGTH_LONG).show();
                }
                else if (TextUtils.isEmpty(ccNo) || ccNo.length()!=12){
                    Toast.makeText(context, "Enter Valid Card Number", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(ccNoConfirm) || ccNoConfirm.length()!=12){
                    Toast.makeText(context, "Re-Enter Valid Card Number", Toast.LENGTH_LONG).show();
                }
                else if (!ccNo.equals(ccNoConfirm)){
                    Toast.makeText(context, "Confirm Card Number is not Match", Toast.LENGTH_LONG).show();
                }
                else if (TextUtils.isEmpty(ccHolder)){
                    Toast.makeText(context, "Enter Card Holder Name", Toast.LENGTH_LONG).show();
                }
                else if (TextUtils.isEmpty(ifsc)){
                    Toast.makeText(context, "Enter IFSC Number", Toast.LENGTH_LONG).show();
                }
                else if (TextUtils.isEmpty(amt)){
                    Toast.makeText(context, "Enter Amount", Toast.LENGTH_LONG).show();
                }

                else{
                    // bankCode comes from the last picker result, the same value that filled the
                    // IFSC field. It stays null if no bank was ever picked.
                    Intent intent = new Intent(context, CCLoanPayment.class);
                    intent.putExtra("SenderId", SenderId);
                    intent.putExtra("Object", jsonObject.toString());
                    intent.putExtra("CCLoanType", ccloanType);
                    intent.putExtra("status", "new");
                    intent.putExtra("bank", bank);
                    intent.putExtra("ccNo", ccNo);
                    intent.putExtra("ccHolder", ccHolder);
                    intent.putExtra("remark", et_remark.getText().toString());
                    intent.putExtra("ifsc", ifsc);
                    intent.putExtra("amt", amt);
                    intent.putExtra("bankCode", bankCode);
                    startActivity(intent);

                }

            }
        });
    }

    /**
     * The dialog is not cancelable, so each path that follows (response, error, JSON build
     * failure) dismisses it.
     */
    private void getNewPayment() {
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        //display the progress
        pd.show();
        try {
            final JSONObject createObject = new JSONObject();
            createObject.put("Key", txn_key);
            createObject.put("AgentID", agentID);
            // Only Key, AgentID, BankName and IFSC carry values; every other field is sent as an
            // empty string.
            createObject.put("SenderId", "");
            createObject.put("SenderName", "");
            createObject.put("BankAccount", "");
            createObject.put("BankName", bank);
            createObject.put("IFSC", ifsc);
            createObject.put("BankCode", "");
            createObject.put("BeneName", "");
            createObject.put("Type", "");
            createObject.put("Remark", "");
            createObject.put("Add", "");
            createObject.put("BeneId", "");


            // log the request without the transaction key
            JSONObject logObject = new JSONObject(createObject.toString());
            logObject.remove("Key");
            Log.d("Request", logObject.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "", createObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    pd.dismiss();
                    Log.d("Operaotr_Response", response.toString());

                    try {
                        pd.dismiss();

                        // Status and message are read with getString, so a response without them
                        // ends in the JSONException branch, which dismisses the dialog.
                        if (!response.getString("Status").equalsIgnoreCase("0")
                                && response.getString("Status").equalsIgnoreCase("0")) {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // The toast uses the application context, so it does not depend on this
                    // activity still being shown.
                    Toast.makeText(getApplicationContext(), "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();

                }
            });
            BaseActivity.getSocketTimeOut(jsonObjectRequest);
            Mysingleton.getInstance(getApplicationContext()).addToRequsetque(jsonObjectRequest);

        } catch (JSONException je) {
            pd.dismiss();
            je.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries data is accepted, whatever its resultCode. A back press without
        // data leaves the fields unchanged.
        if (requestCode == 2 && data != null) {
            try {


                jsonObject = new JSONObject(data.getStringExtra("Object"));

                ccloanType = data.getStringExtra("CCLoanType");
                /*
                 *   "CCD"  (Credit Card Pay), otherwise Loan Pay
                 */
                SenderId = data.getStringExtra("SenderId");

                // "ObjectModel" holds a GetCCLoanBankModel as JSON for Gson. Its bank code fills
                // the IFSC field and is handed on as bankCode. A failure here leaves whatever was
                // already assigned above.
                model = Util.getGson().fromJson(data.getStringExtra("ObjectModel"), GetCCLoanBankModel.class);
                // A null or unparsable ObjectModel makes this line throw, and the catch below
                // leaves the bank, IFSC and bankCode fields as they were.
                et_bank.setText(model.getBankName());
                et_ifsc.setText(model.getBankCode());
                bankCode = model.getBankCode();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity. Returning true for every item marks all menu selections as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                finish();
                break;
        }
        return true;
    }


}
