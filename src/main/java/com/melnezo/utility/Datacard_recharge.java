/*
 * Runs a datacard recharge screen. On start it reads the agent id and transaction key from shared
 * preferences and sends two POST requests: one fetches the operator list that fills the spinner,
 * and one fetches recent recharge history that fills the recycler view. A submit click validates
 * the number and amount, shows a confirmation dialog, and on Proceed posts the recharge, opening
 * SuccessfulDetails when the code signals success. The form values, the selected operator model
 * and the loaded operator list live in fields shared by the click handlers and the Volley
 * callbacks. The spinner only becomes usable once the operator response has arrived, and each
 * history row's repeat button copies that entry back into the form.
 */
package com.melnezo.utility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.Custom_Image_Spinner;
import com.melnezo.NetworkConnection.NetworkConnection;
import com.melnezo.R;
import com.melnezo.RandomNumber;
import com.melnezo.Util;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;
import com.melnezo.utility.PrepaidRecentView.RecentViewItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields carry state between the UI listeners and the network callbacks; both run
 * on the main thread, because Volley delivers its responses there.
 */
public class Datacard_recharge extends BaseActivity {
    Custom_Image_Spinner custom_image_spinner_Adopter;
    Spinner data_dropdown;
    RecyclerView recycler_RecentView;
    Button submit_datacard;
    EditText custmer_id, amount;
    /**
     * One progress dialog reference shared by getOperator and submitRecharge; each callback
     * dismisses whatever dialog the field holds at the moment it runs.
     */
    private ProgressDialog pd;
    private Context context;
    private String user_Credential = "user_Credential";
    private String response;
    private JSONObject data = null;
    private NetworkConnection netcon = null;
    /**
     * Loaded from preferences in onCreate and sent in every request body; forLog removes it from
     * the logged copies.
     */
    private String txn_key = "";
    /**
     * Operator code sent in the recharge body; the spinner listener sets it, and the submit click
     * sets it again from operatorCodeModel.
     */
    private String operator;
    private String agentID, ser_sel;
    /**
     * Connection number and amount as typed, captured on each submit click and read later by
     * submitRecharge and by its success handler.
     */
    private String mob;
    private String amt;
    private TextView recent_data_not_available;
    /**
     * Display name of the chosen operator, shown in the confirmation dialog and passed to
     * SuccessfulDetails.
     */
    private String spinnerselected;
    private String url;
    private Dialog d;
    private String recharge_Url = "https://recharge.example/B2CMRA1.9/resources/SKPRE/Recharge";
    private String Operaotr_Url = "https://recharge.example/B2CMRA1.9/resources/SKPOST/billpayOperator";
    /**
     * Operator list from the last successful operator response, null until one arrives; spinner
     * positions index into this list.
     */
    private ArrayList<OperatorCodeModel> opratorList;
    /**
     * Model of the currently selected spinner entry; only the item-selected listener assigns it.
     */
    private OperatorCodeModel operatorCodeModel;
    String repeatedOperator;
    private String recent_View_URL = "https://recharge.example/B2CMRA1.9/resources/SKTH/RecentHistory";
    /**
     * Created lazily when the first history entry is parsed, so it stays null if the history is
     * empty or fails to load.
     */
    ArrayList<RecentViewItem> recentList = null;
    /**
     * Set by a repeat button; the operator match runs only while this is true and opratorList has
     * loaded.
     */
    boolean useRepeatedOperator = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacard_recharge);

        context = this;
        // If a key was never stored, getString returns null, and org.json's put with a null value
        // drops that key, so such fields are left out of the request bodies.
        SharedPreferences mystrings = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        response = mystrings.getString(user_Credential, null);
        agentID = mystrings.getString("agentonlyid", null);
        txn_key = mystrings.getString("txn-key", null);
        ser_sel = "datacard";

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Datacard Recharge");

        custmer_id = (EditText) findViewById(R.id.id_datacard_number);
        amount = (EditText) findViewById(R.id.id_datacard_amount);
        recent_data_not_available = (TextView) findViewById(R.id.recent_data_not_available);
        data_dropdown = (Spinner) findViewById(R.id.id_datacard_spinner);
        recycler_RecentView = (RecyclerView) findViewById(R.id.id_recent_View);
        // Both requests are only queued here and answer later on the main thread, after onCreate
        // returns, so the listeners below are attached before any response; until the operator
        // response arrives the spinner has no adapter.
        getOperator();
        getRecentView20();
        submit_datacard = (Button) findViewById(R.id.id_datacard_submit);
        submit_datacard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mob = custmer_id.getText().toString();
                amt = amount.getText().toString();
                // getSelectedItem is null while the spinner has no adapter or no entries, which
                // covers a pending or failed operator load.
                if (data_dropdown.getSelectedItem() == null) {
                    Toast.makeText(Datacard_recharge.this, "Select Operator", Toast.LENGTH_LONG).show();
                } else if (("".equals(mob))||(mob.length()<10)) {
                    Toast.makeText(Datacard_recharge.this, "Enter Valid Connection Number", Toast.LENGTH_LONG).show();
                } else if (("".equals(amt)) || (".".equals(amt)) || (Double.parseDouble(amt) < 10)) {
                    Toast.makeText(Datacard_recharge.this, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // Code and name come from the model the selection listener stored last, not
                    // from getSelectedItem.
                    operator = operatorCodeModel.getOpCode();
                    spinnerselected = operatorCodeModel.getOperatorName();
                    // The confirmation view shows the values just validated; the local TextViews
                    // named amount and operator hide the fields of the same names inside this
                    // block only.
                    View myView = getLayoutInflater().inflate(R.layout.activity_sure_ask, null);
                    TextView mobileno = (TextView) myView.findViewById(R.id.id_sure_ask_mobileno);
                    TextView mobilenotext = (TextView) myView.findViewById(R.id.id_sure_ask_mobileno_text);
                    mobilenotext.setText("Datacard No");
                    TextView amount = (TextView) myView.findViewById(R.id.id_sure_ask_amount);
                    TextView operator = (TextView) myView.findViewById(R.id.id_sure_ask_operator);
                    mobileno.setText(mob);
                    amount.setText(amt);
                    operator.setText(spinnerselected);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(Datacard_recharge.this);
                    dialog.setTitle("Confirm Request");
                    dialog.setView(myView);
                    // Not cancelable, so the user must press Cancel or Proceed; Cancel only shows
                    // a toast and leaves the form unchanged.
                    dialog.setCancelable(false);
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getBaseContext(), "Cancel clicked", Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The recharge is sent only from here, after confirmation, using the
                            // fields filled by the click handler.
                            submitRecharge();
                        }
                    });

                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }
            }
        });

        data_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, final View v, int position, long id) {
                // The adapter is built from opratorList, so the spinner position indexes the same
                // list.
                operatorCodeModel = opratorList.get(position);
                operator = opratorList.get(position).getOpCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });
    }

    // Copy of a request body without the transaction key, for logging
    private static String forLog(JSONObject body) throws JSONException {
        // Re-parsing the serialized body yields a separate object, so removing the key here leaves
        // the body that is actually sent untouched.
        JSONObject copy = new JSONObject(body.toString());
        copy.remove("txn_key");
        return copy.toString();
    }

    private void submitRecharge() {
        pd = new ProgressDialog(this);
        // The four-argument show makes an indeterminate dialog that cannot be cancelled, so it
        // stays up until the response or error callback dismisses it.
        pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        try {
            JSONObject data = new JSONObject();

            data.put("latitude", Util.LoadPrefData(context, getString(R.string.latitude)));
            data.put("longitude", Util.LoadPrefData(context, getString(R.string.longitude)));
            data.put("ip", Util.getIpAddress(context));
            data.put("agent_id", agentID);
            data.put("txn_key", txn_key);
            data.put("service", ser_sel);
            data.put("operator", operator);
            data.put("mobile_no", mob);
            data.put("amount", amt);
            // A request id is generated on every call to submitRecharge.
            data.put("request_id", RandomNumber.getTranId_14());
            Log.d("request_url", recharge_Url);
            Log.d("request", forLog(data));

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, recharge_Url, data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject object) {
                    try {
                        pd.dismiss();
                        Log.d("data receive", "" + object);
                        Log.d("Operator", operator);
                        Log.d("url", recharge_Url);
                        // Code 0 means success, code 1 means the server's message is shown as is,
                        // and any other code gets a generic toast. org.json get throws
                        // JSONException when a key is missing; that exception is only printed,
                        // after the dialog has already been dismissed.
                        if (object.get("response-code") != null && object.get("response-code").equals("0")) {
                            Intent intent = new Intent();
                            intent.setClass(Datacard_recharge.this, SuccessfulDetails.class);
                            intent.putExtra("responce", object.get("response-message").toString());
                            intent.putExtra("mobileno", mob);
                            intent.putExtra("requesttype", "datacard");
                            intent.putExtra("operator", spinnerselected);
                            intent.putExtra("amount", amt);
                            intent.putExtra("tranId", object.get("tranId").toString());
                            startActivity(intent);
                            // finish removes this screen, so going back from the details screen
                            // does not return to the filled form.
                            finish();
                        } else if (object.get("response-code") != null && object.get("response-code").equals("1")) {
                            Toast.makeText(Datacard_recharge.this, (String) object.get("response-message"), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(Datacard_recharge.this, "Unable To Process Your Request. Please try later.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    pd.dismiss();
                    Toast.makeText(Datacard_recharge.this, "MainActivity onResume() " + volleyError.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // The request passes through BaseActivity.getSocketTimeOut before being queued, as the
            // operator and history requests do.
            BaseActivity.getSocketTimeOut(jsonObjectRequest);

            // Access the RequestQueue through your singleton class.
            Mysingleton.getInstance(this).addToRequsetque(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOperator() {
        // Blocks the screen while the operators load; the success path, the error path and the
        // JSON-failure path each dismiss it.
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
        try {
            JSONObject data = new JSONObject();
            data.put("txn_key", txn_key)
                    .put("agent_id", agentID)
                    .put("service", "datacard");
            Log.d("Operaotr_Url", Operaotr_Url);
            Log.d("Operaotr_Request", forLog(data));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Operaotr_Url, data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject object) {
                    pd.dismiss();
                    Log.d("Operaotr_Response", object.toString());
                    try {

                        pd.dismiss();
                        // Only code TXN builds a list; any other code leaves opratorList as it was
                        // (null on first load) and the spinner without an adapter.
                        if (object.getString("response-code") != null && object.getString("response-code").equals("TXN")) {
                            opratorList = new ArrayList<OperatorCodeModel>();
                            JSONArray array = object.getJSONArray("data");
                            // Every entry needs all six keys. getString throws on a missing one,
                            // which ends the loop before the adapter is set, so one bad entry
                            // leaves the spinner empty.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                OperatorCodeModel codeModel = new OperatorCodeModel();
                                codeModel.setBillFetch(object1.getString("BillFetch"));
                                codeModel.setDisplayName(object1.getString("DisplayName"));
                                codeModel.setOpCode(object1.getString("OpCode"));
                                codeModel.setOperatorName(object1.getString("OperatorName"));
                                codeModel.setService(object1.getString("Service"));
                                codeModel.setImage_url(object1.getString("ImageUrl"));
                                opratorList.add(codeModel);
                            }
                            // Setting a non-empty adapter selects position 0, which fires the
                            // selection listener and sets operatorCodeModel without any user
                            // action.
                            custom_image_spinner_Adopter = new Custom_Image_Spinner(context, opratorList);
                            data_dropdown.setAdapter(custom_image_spinner_Adopter);
                        } else {
                            Toast.makeText(context, "No Operator", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), "Server Error : " + volleyError.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            BaseActivity.getSocketTimeOut(jsonObjectRequest);

            // Access the RequestQueue through your singleton class.
            Mysingleton.getInstance(getApplicationContext()).addToRequsetque(jsonObjectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Lists recent recharges; each row's repeat button copies the entry back into the form and
     * tries to select its operator.
     */
    private class RecyclerRecentViewAdapter extends RecyclerView.Adapter<RecyclerRecentViewAdapter.MyViewHolder> {      //PROPER ADAPTER CLASS TO DISPLAY RECENT TRANSACTION
        ArrayList<RecentViewItem> recentItems;
        private Context context;
        private View itemView;

        RecyclerRecentViewAdapter(Context context, ArrayList<RecentViewItem> recentItems) {
            this.context = context;
            this.recentItems = recentItems;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_recent_view_item, parent, false);
            // Each newly created row view plays the bubble animation once, right after inflation.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_bubble);
            itemView.startAnimation(animation);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // position is final because the repeat listener below reads recentItems with it when
            // clicked.
            final RecentViewItem recentViewItem = recentItems.get(position);
            holder.id_mobile_operator.setText(recentViewItem.getMobile_operator());
            holder.id_mobile_number.setText(recentViewItem.getMobile_number());
            holder.id_Id_No.setText("ID No:" + recentViewItem.getId_No());
            holder.id_dot.setText(recentViewItem.getDot());
            holder.id_net_amout.setText(recentViewItem.getNet_amout());


            holder.id_repeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useRepeatedOperator = true;
                    custmer_id.setText(recentItems.get(position).getMobile_number());
                    // The amount is cut to whole units: a stored net_amout of " 99.99 " trims to
                    // 99.99 and becomes 99. A value that is not numeric makes parseDouble throw
                    // inside the click handler.
                    int amt = (int) Double.parseDouble(recentItems.get(position).getNet_amout().trim());
                    amount.setText(amt + "");
                    // Operator name taken from history and compared below with the names of the
                    // loaded operators.
                    repeatedOperator = recentItems.get(position).getMobile_operator();


                    if (useRepeatedOperator && opratorList != null) {
                        for (int i = 0; i < opratorList.size(); i++) {
                            // The match is against OperatorName and ignores case. If no operator
                            // matches, or the list did not load, the spinner keeps its selection.
                            if (repeatedOperator.equalsIgnoreCase(opratorList.get(i).getOperatorName())) {

                                // Moving to a different position fires the spinner listener, which
                                // updates operatorCodeModel and operator for the next submit.
                                data_dropdown.setSelection(i);
                                break;
                            }

                        }
                    }
                }
            });
            // A holder marked not recyclable is not reused for another position, so its click
            // listener keeps the position it was bound with.
            holder.setIsRecyclable(false);
        }

        @Override
        public int getItemCount() {
            // One row per parsed history entry.
            return recentItems.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView id_mobile_operator, id_mobile_number, id_Id_No, id_dot, id_net_amout;
            Button id_repeat;
            MyViewHolder(View view) {
                super(view);

                id_mobile_operator = (TextView) view.findViewById(R.id.id_mobile_operator);
                id_mobile_number = (TextView) view.findViewById(R.id.id_mobile_number);
                id_Id_No = (TextView) view.findViewById(R.id.id_Id_No);

                id_dot = (TextView) view.findViewById(R.id.id_dot);
                id_net_amout = (TextView) view.findViewById(R.id.id_net_amout);
                id_repeat = (Button) view.findViewById(R.id.id_repeat);
            }
        }
    }

    /**
     * Fetches the recent datacard history once, from onCreate; unlike getOperator it shows no
     * progress dialog, and failures only produce a toast.
     */
    public void getRecentView20() {
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("agent_id", agentID);
            jsonObject1.put("txn_key", txn_key);
            // The history endpoint takes serviceName, a different key from the service field used
            // by the other two requests.
            jsonObject1.put("serviceName", "liveDCRech");
            Log.d("Recent_Request--1>", forLog(jsonObject1));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, recent_View_URL, jsonObject1, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("recent_View_URL", recent_View_URL);
                    Log.d("data", response.toString());
                    try {
                        // Any code other than 0 leaves the list and the placeholder text as the
                        // layout defines them.
                        if (response.get("response-code") != null && response.get("response-code").equals("0")) {
                            JSONArray jsonArray = (JSONArray) response.get("Statement");
                            // An empty Statement array skips the adapter setup, so recentList
                            // stays null and the recycler view gets no adapter.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    RecentViewItem recentViewItem = new RecentViewItem();
                                    if (recentList == null) {
                                        recentList = new ArrayList<RecentViewItem>();
                                    }
                                    // Concatenation turns numbers into text and a JSON null into
                                    // the text null; a missing key throws JSONException, which
                                    // ends parsing of the whole response.
                                    recentViewItem.setId_No("" + jsonObject.get("Id_No"));
                                    recentViewItem.setTran_id("" + jsonObject.get("tran_id"));
                                    recentViewItem.setMobile_operator("" + jsonObject.get("mobile_operator"));
                                    recentViewItem.setMobile_number("" + jsonObject.get("mobile_number"));
                                    recentViewItem.setService("" + jsonObject.get("service"));
                                    recentViewItem.setAction_on_bal_amt("" + jsonObject.get("Action_on_bal_amt"));
                                    recentViewItem.setTran_status("" + jsonObject.get("tran_status"));
                                    recentViewItem.setNet_amout("" + jsonObject.get("net_amout"));
                                    recentViewItem.setDeductedAmt("" + jsonObject.get("DeductedAmt"));
                                    recentViewItem.setDot("" + jsonObject.get("dot"));
                                    recentViewItem.setTot("" + jsonObject.get("tot"));
                                    recentViewItem.setAgent_balAmt_b_Ded("" + jsonObject.get("Agent_balAmt_b_Ded"));
                                    recentViewItem.setAgent_F_balAmt("" + jsonObject.get("Agent_F_balAmt"));
                                    recentList.add(recentViewItem);

                                }
                                if (recentList != null) {
                                    recent_data_not_available.setVisibility(View.GONE);
                                    // The application context given here is used only to load the
                                    // row animation, and a one-column GridLayoutManager lays the
                                    // rows out as a single vertical list.
                                    RecyclerRecentViewAdapter recyclerRecentViewAdapter = new RecyclerRecentViewAdapter(getApplicationContext(), recentList);
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(Datacard_recharge.this, 1);
                                    recycler_RecentView.setLayoutManager(gridLayoutManager);
                                    recycler_RecentView.setItemAnimator(new DefaultItemAnimator());
                                    recycler_RecentView.setAdapter(recyclerRecentViewAdapter);
                                } else if (recent_data_not_available == null) {
                                    recent_data_not_available.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(Datacard_recharge.this, "Server Error : " + volleyError.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            getSocketTimeOut(jsonObjectRequest);
            Mysingleton.getInstance(this).addToRequsetque(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
