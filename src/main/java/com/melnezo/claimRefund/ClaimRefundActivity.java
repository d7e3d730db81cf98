/*
 * Lists claim-refund transactions for the agent whose id is saved in the "myPrefs" preferences,
 * and opens their details. onCreate reads that id and a key, then getClaim_Refund posts them as
 * JSON through the shared Volley queue while a progress dialog shows. A Status of "0" turns each
 * Statement entry into a ClaimRefundModel and hands the list to SenderAdaptorClass; a Status of
 * "1" shows the server's message instead. Each row opens LiveStaus_ClaimRefund with the row's
 * fields as extras, and its button opens RefundLiveStatusActivity for that transaction number.
 */
package com.melnezo.claimRefund;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.melnezo.util.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClaimRefundActivity extends BaseActivity {

    private Context context;
    private String Claim_Refund_URL = "https://api.example/B2CMRA1.9/resources/SKDMR/ClaimRefund";
    private SharedPreferences myPrefs;
    private ProgressDialog pd;
    private String agentID, txn_key;
    private TextView id_claim_data_not_avialable;
    private RecyclerView recycler_view;
    /**
     * refundModelArrayList is created when the first entry is parsed and is only appended to, so
     * it stays null until a successful response has at least one entry.
     */
    ArrayList<ClaimRefundModel> refundModelArrayList;

    private android.widget.ListView listViewSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_refund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Claim Refund");
        context = this;
        myPrefs = context.getSharedPreferences("myPrefs", context.MODE_PRIVATE);
        // Both values are null if they were never saved.
        agentID = myPrefs.getString("agentonlyid", null);
        txn_key = myPrefs.getString("txn-key", null);

        listViewSender = (ListView) findViewById(R.id.id_claim_refund_recycler);
        id_claim_data_not_avialable = (TextView) findViewById(R.id.id_claim_data_not_avialable);
        // The request is sent once, when the screen is created, so the list reflects that single
        // response.
        getClaim_Refund();
    }

    private void getClaim_Refund() {
        // With no connection only a toast is shown and no request is made.
        if (isConnectionAvailable()) {
            pd = new ProgressDialog(this);
            // The dialog is cancelable, so the user can dismiss it before the response arrives;
            // both listeners dismiss it first thing.
            pd = ProgressDialog.show(ClaimRefundActivity.this, "", "Loading. Please wait...", true);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setCancelable(true);
            try {
                L.m2("url", Claim_Refund_URL);
                // Post params to be sent to the claim refund url
                JSONObject jsonBody = new JSONObject();
                // The body is {"AgentID": agentID, "Key": txn_key}.
                jsonBody.put("AgentID", agentID);
                jsonBody.put("Key", txn_key);

                Log.d("req_url", "" + agentID);
                // Set up the HTTP request.
                JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                        Claim_Refund_URL,
                        jsonBody,
                        //Response listener
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The dialog is closed before parsing, so a parsing failure, which
                                // is only printed, cannot leave it on screen.
                                pd.dismiss();
                                try {
                                    L.m2("response", response.toString());

                                    // Status is compared with the strings "0" and "1"; any other
                                    // value changes nothing, and a missing Status key makes get
                                    // throw into the catch below.
                                    if ((response.get("Status") != null) && (response.get("Status")).equals("0")) {
                                        JSONArray jsonarry = (JSONArray) response.get("Statement");
                                        // An empty Statement array leaves the list empty and the
                                        // not-available text as it was.
                                        if (jsonarry.length() > 0) {
                                            for (int i = 0; i < jsonarry.length(); i++) {
                                                JSONObject jsonobject_main = (JSONObject) jsonarry.get(i);
                                                ClaimRefundModel claimRefundModel = new ClaimRefundModel();
                                                if (refundModelArrayList == null) {
                                                    refundModelArrayList = new ArrayList<>();
                                                }
                                                // getString throws if any of these keys is missing.
                                                // That aborts the whole loop through the catch, so
                                                // no list is shown, even for entries already parsed.
                                                claimRefundModel.setSenderId(jsonobject_main.getString("SenderId"));
                                                claimRefundModel.setTranNo(jsonobject_main.getString("TranNo"));
                                                claimRefundModel.setDot(jsonobject_main.getString("Dot"));
                                                claimRefundModel.setTot(jsonobject_main.getString("Tot"));
                                                claimRefundModel.setAmount(jsonobject_main.getString("Amount"));
                                                claimRefundModel.setStatus(jsonobject_main.getString("Status"));
                                                claimRefundModel.setBankrefId(jsonobject_main.getString("BankrefId"));
                                                claimRefundModel.setBeneName(jsonobject_main.getString("BeneName"));
                                                claimRefundModel.setBeneBankName(jsonobject_main.getString("BeneBankName"));
                                                claimRefundModel.setBeneBankIfsc(jsonobject_main.getString("BeneBankIfsc"));
                                                claimRefundModel.setBeneAccount(jsonobject_main.getString("BeneAccount"));
                                                claimRefundModel.setTransactionType(jsonobject_main.getString("TransactionType"));
                                                refundModelArrayList.add(claimRefundModel);
                                            }
                                            // After the loop a new adapter is set over the full
                                            // list, and the empty-data text is hidden.
                                            SenderAdaptorClass senderAdaptorClass = new SenderAdaptorClass(context, refundModelArrayList);
                                            listViewSender.setAdapter(senderAdaptorClass);
                                            if (refundModelArrayList != null) {
                                                id_claim_data_not_avialable.setVisibility(View.GONE);
                                            } else if (refundModelArrayList == null) {
                                                id_claim_data_not_avialable.setVisibility(View.VISIBLE);
                                                id_claim_data_not_avialable.setText("Data not available ...");
                                            }
                                        }
                                    } else if ((response.get("Status") != null) && (response.get("Status")).equals("1")) {
                                        id_claim_data_not_avialable.setVisibility(View.VISIBLE);
                                        // For Status "1" the server's message text is shown in
                                        // place of the list.
                                        id_claim_data_not_avialable.setText(response.getString("message"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },

                        //Error listener
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pd.dismiss();
                                // Network or server errors show Volley's error text in a short
                                // toast.
                                Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });

                // The request passes through BaseActivity's getSocketTimeOut before it is queued.
                getSocketTimeOut(jsonRequest);
                // Access the RequestQueue through your singleton class.
                Mysingleton.getInstance(context).addToRequsetque(jsonRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "No internet connection available ..." , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one row per ClaimRefundModel, showing transaction number, account, date and time,
     * status and amount.
     */
    public class SenderAdaptorClass extends BaseAdapter {
        private Context contextData;
        private ArrayList<ClaimRefundModel> arrayListData;
        private View itemView;
        /**
         * These view fields are overwritten on every getView call and are only used within that
         * call.
         */
        TextView tview_claim_refund_tid, tview_claim_refund_account_no, tview_claim_refund_date_time, tview_claim_refund_status, tview_claim_refund_request_amt;

        Button btn_claim_refund_live_status;


        SenderAdaptorClass(Context context, ArrayList<ClaimRefundModel> arrayList) {
            this.contextData = context;
            this.arrayListData = arrayList;
        }

        @Override
        public int getCount() {
            return arrayListData.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows read arrayListData directly, so getItem and getItemId return placeholders.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * position is final so each click listener reads the entry of the row it was built for.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) contextData.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated on every call, and the recycled view argument is not reused.
            View rowView = inflater.inflate(R.layout.recycler_claim_refund, parent, false);
            tview_claim_refund_tid = (TextView) rowView.findViewById(R.id.tview_claim_refund_tid);
            tview_claim_refund_account_no = (TextView) rowView.findViewById(R.id.tview_claim_refund_account_no);
            tview_claim_refund_date_time = (TextView) rowView.findViewById(R.id.tview_claim_refund_date_time);
            tview_claim_refund_status = (TextView) rowView.findViewById(R.id.tview_claim_refund_status);
            tview_claim_refund_request_amt = (TextView) rowView.findViewById(R.id.tview_claim_refund_request_amt);
            btn_claim_refund_live_status = (Button) rowView.findViewById(R.id.btn_claim_refund_live_status);


            tview_claim_refund_tid.setText("Txn Id : " + arrayListData.get(position).getTranNo());
            tview_claim_refund_account_no.setText(arrayListData.get(position).getBeneAccount());
            // Date and time are joined with two spaces, so a Dot of X and a Tot of Y show as "X
            // Y".
            tview_claim_refund_date_time.setText(arrayListData.get(position).getDot() + "  " + arrayListData.get(position).getTot());
            tview_claim_refund_status.setText(arrayListData.get(position).getStatus());
            // The amount is shown after the rupee sign exactly as the server sent it.
            tview_claim_refund_request_amt.setText("\u20B9 " + arrayListData.get(position).getAmount());


            btn_claim_refund_live_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button passes only TranNo plus a fromIntent marker to
                    // RefundLiveStatusActivity.
                    Intent i = new Intent(context, RefundLiveStatusActivity.class);
                    i.putExtra("TranNo", arrayListData.get(position).getTranNo());
                    i.putExtra("fromIntent", "fromSenderHistoryActivity");
                    startActivity(i);
                }
            });


            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The extra keys here must match what LiveStaus_ClaimRefund reads, such as
                    // "Trans.Number", "Date_stamp" and "Tras_type"; "Trans_description" and
                    // "message" both carry the status.
                    Intent intent = new Intent(ClaimRefundActivity.this, LiveStaus_ClaimRefund.class);
                    intent.putExtra("senderNo", arrayListData.get(position).getSenderId());
                    intent.putExtra("Trans.Number", arrayListData.get(position).getTranNo());
                    intent.putExtra("Trans.Status", arrayListData.get(position).getStatus());
                    intent.putExtra("Amount", arrayListData.get(position).getAmount());
                    intent.putExtra("Trans_description", arrayListData.get(position).getStatus());
                    intent.putExtra("Tras_type", arrayListData.get(position).getTransactionType());
                    intent.putExtra("Bank_ref_id", arrayListData.get(position).getBankrefId());
                    intent.putExtra("Time_stamp", arrayListData.get(position).getTot());
                    intent.putExtra("Date_stamp", arrayListData.get(position).getDot());
                    intent.putExtra("message", arrayListData.get(position).getStatus());
                    intent.putExtra("acc_no", arrayListData.get(position).getBeneAccount());
                    intent.putExtra("bene_name", arrayListData.get(position).getBeneName());
                    intent.putExtra("bene_bank_name", arrayListData.get(position).getBeneBankName());
                    intent.putExtra("ifsc", arrayListData.get(position).getBeneBankIfsc());
                    startActivity(intent);
                }
            });

            return rowView;
        }
    }
}
