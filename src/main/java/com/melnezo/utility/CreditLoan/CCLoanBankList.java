/*
 * Fetches the bank list for a card or loan type from the GetLoanCCDBankList endpoint and lets the
 * user pick one bank for the caller. The agent id and transaction key come from the "myPrefs"
 * preferences; the sender id, type and pass-through object come from the launching intent. The
 * reply fills bankList and the list's names in the same order, so a tapped position indexes both.
 * The choice is returned with setResult and the activity finishes. A non-cancelable progress
 * dialog covers the screen from the request until the reply or the error.
 */
package com.melnezo.utility.CreditLoan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.HttpURL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank list for a card or loan payment. The tapped bank goes back as "ObjectModel" (Gson JSON of
 * GetCCLoanBankModel) together with the "Object", "CCLoanType" and "SenderId" it was given.
 */
public class CCLoanBankList extends BaseActivity {

    private ListView lv_bank_list;
    private TextView tv_bank_status;
    private Context context;
    private ProgressDialog pd;
    private String agentID, txn_key, SenderId, ccloanType, object;
    /**
     * Parsed banks, kept in the same order as the names shown in the list.
     */
    private ArrayList<GetCCLoanBankModel> bankList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccloan_bank_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Select Bank");
        context = this;

        SharedPreferences settings = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        agentID = settings.getString("agentonlyid", null);
        txn_key = settings.getString("txn-key", null);
        // Each "~" in the stored key becomes "/" before it is sent; a missing key stays null.
        if (txn_key != null) {
            txn_key = txn_key.replaceAll("~", "/");
        }
        SenderId = getIntent().getStringExtra("SenderId");
        ccloanType = getIntent().getStringExtra("CCLoanType");
        object = getIntent().getStringExtra("Object");

        tv_bank_status = (TextView) findViewById(R.id.tv_bank_status);
        lv_bank_list = (ListView) findViewById(R.id.lv_bank_list);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The three extras received are returned unchanged, next to the chosen bank.
                Intent data = new Intent();
                data.putExtra("Object", object);
                data.putExtra("CCLoanType", ccloanType);
                data.putExtra("SenderId", SenderId);
                // The position indexes bankList directly. This holds because the adapter shows the
                // names list, which was built from bankList in the same order.
                data.putExtra("ObjectModel", getGson().toJson(bankList.get(position)));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        getBankList();
    }

    private void getBankList() {
        // The dialog is dismissed on every path below: a reply, a network error, or a failure to
        // build the request body.
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(false);
        try {
            JSONObject req = new JSONObject();
            // The request body holds Key, AgentID, SenderId and Type; JSONObject.put drops any key
            // whose value is null.
            req.put("Key", txn_key);
            req.put("AgentID", agentID);
            req.put("SenderId", SenderId);
            req.put("Type", ccloanType);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, HttpURL.GetLoanCCDBankList, req,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            try {
                                // Only Status "0", in any case, is read as a bank list. A missing
                                // Status or BankList throws JSONException, which is only logged
                                // and leaves the screen as it was.
                                if (response.getString("Status").equalsIgnoreCase("0")) {
                                    JSONArray banks = response.getJSONArray("BankList");
                                    ArrayList<String> names = new ArrayList<>();
                                    for (int i = 0; i < banks.length(); i++) {
                                        GetCCLoanBankModel model = getGson().fromJson(banks.getJSONObject(i).toString(), GetCCLoanBankModel.class);
                                        bankList.add(model);
                                        names.add(model.getBankName());
                                    }
                                    // An empty list keeps the status text visible with a message.
                                    // Otherwise the text is hidden and the list shows the names.
                                    if (names.isEmpty()) {
                                        tv_bank_status.setText("No bank available");
                                    } else {
                                        tv_bank_status.setVisibility(View.GONE);
                                    }
                                    lv_bank_list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                                } else {
                                    // Any other status shows the server's message, or empty text
                                    // when there is no message.
                                    tv_bank_status.setText(response.optString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(context, "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Sets the request's socket time-out through BaseActivity before the request is
            // queued.
            getSocketTimeOut(request);
            Mysingleton.getInstance(context).addToRequsetque(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
