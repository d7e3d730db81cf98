/*
 * Lets the user pick a broadband operator and enter an account number, amount and contact number,
 * then hands these to BillPay. onCreate reads the agent id and transaction key from the "myPrefs"
 * preferences, binds the form and calls getOperator, whose POST response fills the spinner with
 * operators. Selecting a spinner item stores operatorCodeModel and changes the account field's
 * length limit and hint. The submit handler refuses to send until that model is set, so a form can
 * only be sent after the list has loaded and an item has been selected.
 */
package com.melnezo.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.Custom_Image_Spinner;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BradbandPayment extends BaseActivity {
    EditText account_no, amount, add1, contact;
    Spinner landline_spiner;
    Button landline_submit;
    private String agentID;
    /**
     * Overwritten in onCreate before getOperator runs, because getOperator puts it into the
     * request body.
     */
    private String txn_key = "";
    private String Operaotr_Url = "https://api.example/B2CMRA1.9/resources/SKPOST/billpayOperator";
    private Context context;
    private ProgressDialog pd;
    private String amt, mob, contactno;
    /**
     * Stays null until a response with code "TXN" arrives, and is rebuilt on each such response;
     * its positions match the spinner adapter's positions, which onItemSelected relies on.
     */
    private ArrayList<OperatorCodeModel> opratorList;
    Custom_Image_Spinner custom_image_spinner_Adopter;
    /**
     * Null until the spinner reports a selection; the submit handler checks it first.
     */
    private OperatorCodeModel operatorCodeModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landline_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Broadband Payment");
        context = this;
        SharedPreferences preferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        agentID = preferences.getString("agentonlyid", null);
        txn_key = preferences.getString("txn-key", null);
        // Every "~" in the stored key becomes "/" before the key is sent.
        txn_key = txn_key.replaceAll("~", "/");

        preferences.getString("agent_id", null);
        account_no = (EditText) findViewById(R.id.id_landline_no);
        amount = (EditText) findViewById(R.id.id_landline_amount);
        contact = (EditText) findViewById(R.id.id_landline_contactnumber);
        add1 = (EditText) findViewById(R.id.id_landline_add1);
        landline_spiner = (Spinner) findViewById(R.id.id_landline_spinner);
        // The request only completes after onCreate returns, because Volley delivers its callbacks
        // later on the main thread, so the submit and selection listeners set below are in place
        // by then.
        getOperator();
        landline_submit = (Button) findViewById(R.id.id_submit_landline);
        landline_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mob = account_no.getText().toString();
                amt = amount.getText().toString();
                contactno = contact.getText().toString();


                // Only emptiness is checked, one field at a time, after the operator, which stays
                // unset when the list did not load. The first failing check shows its toast and
                // nothing is sent.
                if (operatorCodeModel == null) {
                    Toast.makeText(context, "Select Operator", Toast.LENGTH_SHORT).show();
                } else if ("".equals(mob)) {
                    Toast.makeText(context,
                            "Enter Valid LandLine Number", Toast.LENGTH_LONG)
                            .show();
                } else if (amt.equals("")) {
                    Toast.makeText(context,
                            "Enter Valid Amount", Toast.LENGTH_SHORT).show();

                } else if ("".equals(contactno)) {
                    Toast.makeText(context,
                            "Enter Valid Contact Number", Toast.LENGTH_LONG)
                            .show();
                } else {

                    // BillPay receives the account number as "CN", the amount as "Amt" and the
                    // contact number as "Mob".
                    Intent in = new Intent(context, BillPay.class);
                    in.putExtra("CN", mob);
                    // The hint is whatever the last selected operator set, or the layout's own
                    // hint when the display name matched none of the three cases below.
                    in.putExtra("CN_hint", account_no.getHint().toString());
                    in.putExtra("Amt", amt);
                    in.putExtra("Mob", contactno);
                    // Sent as an empty string, since the address field is hidden and never read.
                    in.putExtra("Add1", "");
                    // The selected operator travels as a JSON string under a key taken from a
                    // string resource, so the receiver must read it with that same key and parse
                    // it back.
                    in.putExtra(getString(R.string.pay_operator_model), getGson().toJson(operatorCodeModel));
                    startActivity(in);
                }
            }
        });

        add1.setVisibility(View.GONE);
        landline_spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // The position indexes opratorList directly, which only works because the adapter
                // was built from this same list.
                operatorCodeModel = opratorList.get(position);
                String displayName = operatorCodeModel.getDisplayName();
                add1.setVisibility(View.GONE);
                // Matching is exact and case-sensitive. A name that matches none of the three
                // keeps the previous filter and hint, so after the case with the 15-character
                // limit, an unmatched operator still allows 15 characters.
                if (displayName.equals("Connect Broadband")) {
                    // setFilters replaces every filter on the field with this single maximum
                    // length.
                    account_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    account_no.setHint("Directory Number");
                } else if (displayName.equals("Hathway Broadband")) {
                    account_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    account_no.setHint("Customer ID");
                } else if (displayName.equals("Tikona Broadband")) {
                    account_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    account_no.setHint("Service ID");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }


    private void getOperator() {
        // The dialog cannot be cancelled, so the screen stays blocked until a success, error or
        // exception path dismisses it.
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();

        try {
            // The body carries the transaction key, the agent id and the fixed service name
            // "BROADBAND".
            JSONObject jsonObject = new JSONObject()
                    .put("txn_key", txn_key)
                    .put("agent_id", agentID)
                    .put("service", "BROADBAND");

            Log.d("Operaotr_Url", Operaotr_Url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    Operaotr_Url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            Log.d("Operaotr_Response", response.toString());

                            try {
                                pd.dismiss();
                                // getString throws when "response-code" is absent, which lands in
                                // the catch below with the same "No Operator" toast as any code
                                // other than "TXN".
                                if (response.getString("response-code") != null && response.getString("response-code").equals("TXN")) {
                                    opratorList = new ArrayList<OperatorCodeModel>();
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsnob = jsonArray.getJSONObject(i);

                                        OperatorCodeModel model = new OperatorCodeModel();
                                        // All six keys are required in every entry. One missing
                                        // key throws, the catch below skips the rest and shows "No
                                        // Operator", and no adapter is set.
                                        model.setBillFetch(jsnob.getString("BillFetch"));
                                        model.setDisplayName(jsnob.getString("DisplayName"));
                                        model.setOpCode(jsnob.getString("OpCode"));
                                        model.setOperatorName(jsnob.getString("OperatorName"));
                                        model.setService(jsnob.getString("Service"));
                                        model.setImage_url(jsnob.getString("ImageUrl"));
                                        opratorList.add(model);
                                    }
                                    // A new adapter is built over the freshly filled list and
                                    // replaces any earlier one on the spinner.
                                    custom_image_spinner_Adopter = new Custom_Image_Spinner(context, opratorList);
                                    landline_spiner.setAdapter(custom_image_spinner_Adopter);
                                } else {
                                    Toast.makeText(context, "No Operator", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                pd.dismiss();
                                Toast.makeText(context, "No Operator", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();

                            // The toast shows the Volley error's text; the spinner keeps no
                            // adapter, so no operator can be chosen and submit keeps asking to
                            // select one.
                            Toast.makeText(getApplicationContext(), "Server Error : "
                                    + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            BaseActivity.getSocketTimeOut(jsonObjectRequest);
            Mysingleton.getInstance(getApplicationContext()).addToRequsetque(jsonObjectRequest);
        } catch (JSONException e) {
            // Dismissed here too, so the dialog does not stay up when the request was never
            // queued.
            pd.dismiss();
            e.printStackTrace();

        }
    }


}
