/*
 * Drives a DTH recharge screen: on creation it fires two POST requests, one to load the operator
 * list into the spinner and one to load recent DTH recharges into a list, then lets the user enter
 * an account number and amount, pick an operator, confirm in a dialog and submit a third POST. The
 * spinner listener keeps operatorCodeModel in step with the chosen operator, and the submit, plan
 * and offer actions all read it. Plan and offer screens return a price through onActivityResult.
 * Each recent-history row's repeat button refills the number, amount and spinner choice. All
 * responses arrive later on Volley callbacks, so the spinner and recent list can fill in after the
 * user has started typing.
 */
package com.melnezo.utility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.melnezo.utility.plans.PlansActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between the onCreate listeners, the network callbacks and the inner adapter;
 * mob, amt, operator and spinnerselected are captured when submit is clicked and read again by
 * submitRecharge and its response handler.
 */
public class Dth_Recharge extends BaseActivity {
    private String user_Credential = "user_Credential";
    private String response;
    private Context context;
    private ProgressDialog pd;
    private JSONObject data = null;
    private NetworkConnection netcon = null;
    private Dialog d;
    /**
     * Set by a recent row's repeat button, together with repeatedOperator, just before the spinner
     * is searched for that operator name.
     */
    boolean useRepeatedOperator;
    String repeatedOperator;
    private String agentID, mob, operator, amt, url;
    Custom_Image_Spinner custom_image_spinner_Adopter;
    EditText ac_no, amount;
    private TextView tv_view_plan, tv_view_offer, recent_data_not_available;


    /**
     * The operator currently chosen in the spinner; it stays null until the spinner reports a
     * selection, and the submit, plan and offer handlers depend on it.
     */
    private OperatorCodeModel operatorCodeModel;
    Spinner dth_dropdown;
    Button submit_dth;
    private String recharge_Url = "https://recharge.example/B2CMRA1.9/resources/SKPRE/Recharge";
    private String txn_key = "";
    private String Operaotr_Url="https://recharge.example/B2CMRA1.9/resources/SKPOST/billpayOperator";
    /**
     * Built from the operator response in the same order as the spinner adapter, so a spinner
     * position indexes straight into this list in both the selection listener and the repeat
     * button.
     */
    private ArrayList<OperatorCodeModel> opratorList;
    private String recent_View_URL = "https://recharge.example/B2CMRA1.9/resources/SKTH/RecentHistory";
    RecyclerView recycler_RecentView;
    /**
     * Created only when the first recent item is parsed, so it stays null if the history holds no
     * items.
     */
    ArrayList<RecentViewItem> recentList = null;
    /**
     * Request code shared by the plan and offer links, so onActivityResult can recognise a price
     * coming back from PlansActivity.
     */
    private final static int REQUEST_PLAN = 138;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth__recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Dth Recharge");
        context = this;
        recycler_RecentView = (RecyclerView) findViewById(R.id.id_recent_View);
        tv_view_plan = findViewById(R.id.tv_view_plan);
        tv_view_offer = findViewById(R.id.tv_view_offer);
        // Agent id and txn key come from the "myPrefs" store and go into every request body; a
        // missing value is null, and org.json's put then leaves that key out of the body.
        SharedPreferences sp = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        response = sp.getString(user_Credential, null);
        agentID = sp.getString("agentonlyid", null);
        txn_key = sp.getString("txn-key", null);

        ac_no = (EditText) findViewById(R.id.id_dth_number);
        amount = (EditText) findViewById(R.id.id_dth_recharge_amount);
        dth_dropdown = (Spinner) findViewById(R.id.id_dth_spinner);
        recent_data_not_available = (TextView) findViewById(R.id.recent_data_not_available);
        // Both requests only queue work and return, so their callbacks run after onCreate has
        // finished attaching the listeners below; the spinner adapter in particular is set only
        // inside the operator callback.
        getOperator();
        getRecentView20();

        submit_dth = (Button) findViewById(R.id.id_dth_submit);
        submit_dth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are copied into fields at click time, so the confirmation dialog and the
                // later request both use exactly what was validated here.
                mob = ac_no.getText().toString();
                amt = amount.getText().toString();
                // The checks run in order and only the first failing one shows a toast; the
                // request is built only when every check passes.
                if ("".equals(mob)) {
                    Toast.makeText(context, "Enter Valid Connection Number", Toast.LENGTH_LONG).show();
                } else if ("".equals(amt) && amt.length() <5) {
                    Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                } else if (operatorCodeModel == null) {
                    Toast.makeText(context, "Select Operator", Toast.LENGTH_SHORT).show();
                } else {
                    // operatorCodeModel is assigned only in the spinner listener, so it stays null
                    // until the operator list has loaded and an item is selected.
                    operator = operatorCodeModel.getOpCode();
                    // The operator code is what the server receives, while the operator name is
                    // what the dialog shows and what is passed to the success screen.
                    spinnerselected = operatorCodeModel.getOperatorName();
                    final LayoutInflater inflater = getLayoutInflater();
                    // Inflated with no parent because the AlertDialog supplies its own container
                    // for the custom view.
                    final View alertLayout = inflater.inflate(R.layout.activity_sure_ask, null);
                    final TextView ask_mob_no = (TextView) alertLayout.findViewById(R.id.id_sure_ask_mobileno);
                    TextView ask_mob_no_text = (TextView) alertLayout.findViewById(R.id.id_sure_ask_mobileno_text);
                    ask_mob_no_text.setText("Account No");
                    final TextView ask_amt = (TextView) alertLayout.findViewById(R.id.id_sure_ask_amount);
                    final TextView ask_operator = (TextView) alertLayout.findViewById(R.id.id_sure_ask_operator);
                    ask_mob_no.setText(mob);
                    ask_amt.setText(amt);
                    ask_operator.setText(spinnerselected);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Confirm Request");
                    builder.setView(alertLayout);
                    // Not cancelable, so the dialog closes only through Cancel or Proceed and
                    // cannot be dismissed by tapping outside it.
                    builder.setCancelable(false);
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getBaseContext(), "Cancel clicked", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Proceed is the only path that reaches submitRecharge.
                            submitRecharge();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }
        });

        ac_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The offer link appears only when the number is longer than five characters and
                // the spinner has an item, for example "123456" shows it and "12345" hides it.
                if (!TextUtils.isEmpty(s) && s.length()>5) {

                    if ((dth_dropdown.getSelectedItem() != null)) {
                        tv_view_offer.setVisibility(View.VISIBLE);
                    }

                }
                else{
                    tv_view_offer.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        dth_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any reported position stores the matching operator and shows the plan link; the
                // offer link repeats the text watcher's length rule, so the result is the same
                // whether the user picks the operator or types the number first.
                if(position > -1 )
                {
                    operatorCodeModel=opratorList.get(position);
                    tv_view_plan.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(ac_no.getText().toString()) && ac_no.getText().toString().length()>5) {
                        tv_view_offer.setVisibility(View.VISIBLE);
                    }else{
                        tv_view_offer.setVisibility(View.GONE);
                    }
                } else {
                    tv_view_plan.setVisibility(View.GONE);
                    tv_view_offer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        tv_view_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan link sends an empty mobile value, whereas the offer link below sends
                // the typed account number; both send type "dth" and the operator's display name
                // and reuse REQUEST_PLAN.
                Intent intent = new Intent(context, PlansActivity.class);
                intent.putExtra("type", "dth");
                intent.putExtra("operator", operatorCodeModel.getDisplayName());
                intent.putExtra("mobile", "");
                startActivityForResult(intent, REQUEST_PLAN);
            }
        });

        tv_view_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlansActivity.class);
                intent.putExtra("type", "dth");
                intent.putExtra("operator", operatorCodeModel.getDisplayName());
                intent.putExtra("mobile", ac_no.getText().toString());
                startActivityForResult(intent, REQUEST_PLAN);
            }
        });


    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only a successful result that carries a "price" extra replaces the amount; any other
        // result leaves the field as it was.
        if (reqCode == REQUEST_PLAN && resultCode == RESULT_OK && data != null && data.getStringExtra("price") != null) {
            amount.setText(data.getStringExtra("price"));
        }
    }

    /**
     * Shows a progress dialog, builds the request body from the stored location, the device IP,
     * the credentials and the values captured at click time, then queues the POST; the response
     * decides between the success screen and a toast.
     */
    private void submitRecharge() {
        try {
            pd = new ProgressDialog(context);
            pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            JSONObject js = new JSONObject();
            js.put("latitude", Util.LoadPrefData(context, getString(R.string.latitude)));
            js.put("longitude", Util.LoadPrefData(context, getString(R.string.longitude)));
            js.put("ip", Util.getIpAddress(context));

            js.put("agent_id", agentID);
            js.put("txn_key", txn_key);
            js.put("service", "dth");
            js.put("operator", operator);
            // The DTH account number travels under the "mobile_no" key.
            js.put("mobile_no", mob);
            js.put("amount", amt);
            // A new request id is generated by RandomNumber.getTranId_14 on every submission.
            js.put("request_id", RandomNumber.getTranId_14());

            Log.d("url", recharge_Url);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    recharge_Url, js, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Dismissed first, so the progress dialog closes on every parsed-response
                        // branch.
                        pd.dismiss();
                        Log.d("data receive", "" + response);

                        // Code "0" opens SuccessfulDetails and finishes this screen so Back does
                        // not return to the filled form; code "1" shows the server's message; any
                        // other code shows a generic toast. A missing key makes get throw
                        // JSONException, which the catch prints after the dialog is already gone.
                        if (response.get("response-code") != null && response.get("response-code").equals("0")) {
                            Intent intent = new Intent();
                            intent.setClass(context, SuccessfulDetails.class);
                            intent.putExtra("responce", response.get("response-message").toString());
                            intent.putExtra("mobileno", mob);
                            intent.putExtra("requesttype", "dth");
                            intent.putExtra("operator", spinnerselected);
                            intent.putExtra("amount", amt);
                            intent.putExtra("tranId", response.get("tranId").toString());
                            startActivity(intent);
                            finish();
                        } else if (response.get("response-code") != null && response.get("response-code").equals("1")) {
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
                    // Transport or HTTP failures close the dialog and show Volley's error text.
                    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                }

            }

            );
            // The request goes through BaseActivity.getSocketTimeOut before it is added to the
            // shared Mysingleton queue, which sends it.
            BaseActivity.getSocketTimeOut(jsonObjReq);
            Mysingleton.getInstance(context).addToRequsetque(jsonObjReq);

        } catch (Exception e) {
            // Covers failures while building the body, so the progress dialog does not stay on
            // screen when no request is sent.
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Blocks the screen with a non-cancelable progress dialog while posting the credentials with
     * service "Dth"; a "TXN" response becomes a new opratorList and a new spinner adapter, and
     * anything else gives a "No Operator" toast.
     */
    private void getOperator()
	    {
	        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
	        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        pd.setIndeterminate(true);
	        pd.setCancelable(false);
	        pd.show();
	        try 
	        {
	            JSONObject js = new JSONObject().
	                    put("txn_key", txn_key).
	                    put("agent_id", agentID).
	                    put("service", "Dth");
	            Log.d("Operaotr_Url", Operaotr_Url);
	            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
	                    Operaotr_Url, js, new Response.Listener<JSONObject>() {

	                @Override
	                public void onResponse(JSONObject response)
	                {
	                    pd.dismiss();
	                    Log.d("Operaotr_Response", response.toString());
	                    try {
	                        pd.dismiss();
	                        // This endpoint marks success with "TXN", unlike the "0" used by the
	                        // recharge and history endpoints.
	                        if (response.getString("response-code") != null && response.getString("response-code").equals("TXN"))
	                        {
	                        	// A fresh list replaces any earlier one, so the spinner positions
	                        	// always match the adapter that is set below.
	                        	opratorList = new ArrayList<OperatorCodeModel>();
	                        	
	                        	JSONArray opratorArray = response.getJSONArray("data");
	                            for (int i = 0; i < opratorArray.length(); i++)
	                            {
	                                JSONObject obj = opratorArray.getJSONObject(i);
	                                OperatorCodeModel operatorCodeModel=new OperatorCodeModel();
	                                // getString throws if an entry lacks any of these keys; the
	                                // loop then stops, the adapter is never set and the spinner
	                                // stays empty.
	                                operatorCodeModel.setBillFetch(obj.getString("BillFetch"));
	                                operatorCodeModel.setDisplayName(obj.getString("DisplayName"));
	                                operatorCodeModel.setOpCode(obj.getString("OpCode"));
	                                operatorCodeModel.setOperatorName(obj.getString("OperatorName"));
	                                operatorCodeModel.setService(obj.getString("Service"));
	                                operatorCodeModel.setImage_url(obj.getString("ImageUrl"));
	                                opratorList.add(operatorCodeModel);
	                               
	                            }
	                    
	                            custom_image_spinner_Adopter = new  Custom_Image_Spinner(context,opratorList);
								// Setting a non-empty adapter gives the spinner a selection at
								// position 0, which reaches the listener in onCreate and sets
								// operatorCodeModel.
								dth_dropdown.setAdapter(custom_image_spinner_Adopter);
	 	                   	
	                        } else {
	                            Toast.makeText(context, "No Operator", Toast.LENGTH_SHORT).show();
	                        }
	                    } catch (JSONException error) {
	                        pd.dismiss();
	                        error.printStackTrace();
	                    }

	                }

	            }, new Response.ErrorListener() {

	                @Override
	                public void onErrorResponse(VolleyError error) {
	                    pd.dismiss();
	                    Toast.makeText(getApplicationContext(), "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
	                }

	            }

	            );

	            BaseActivity.getSocketTimeOut(jsonObjReq);
	            Mysingleton.getInstance(getApplicationContext()).addToRequsetque(jsonObjReq);
    } catch (JSONException e) {
        pd.dismiss();
        e.printStackTrace();
    }
}
    private String spinnerselected;

    /**
     * Loads the latest DTH history for the agent without a progress dialog; on code "0" with a
     * non-empty "Statement" array it fills recentList and attaches a new adapter to the
     * RecyclerView.
     */
    public void getRecentView20() {
        try {
            JSONObject js = new JSONObject();
            js.put("agent_id", agentID);
            js.put("txn_key", txn_key);
            js.put("serviceName", "liveDTHRech");


            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    recent_View_URL, js, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d("recent_View_URL", recent_View_URL);
                    Log.d("data", response.toString());
                    JSONArray jsonArray;
                    try {
                        if (response.get("response-code") != null && response.get("response-code").equals("0")) {

                            // An empty array falls past the block below, leaving the list and the
                            // "not available" label as they were.
                            jsonArray = (JSONArray) response.get("Statement");
                            if (jsonArray.length() > 0)
                            {
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    // Each value is turned into text by string concatenation, so a
                                    // number such as 150 becomes "150" and a JSON null becomes
                                    // "null".
                                    JSONObject subObject = (JSONObject) jsonArray.get(k);
                                    RecentViewItem recentViewItem = new RecentViewItem();
                                    // recentList is created lazily, so it is non-null whenever at
                                    // least one item has been parsed.
                                    if (recentList == null) {
                                        recentList = new ArrayList<>();
                                    }

                                    recentViewItem.setId_No("" + subObject.get("Id_No"));
                                    recentViewItem.setTran_id("" + subObject.get("tran_id"));
                                    recentViewItem.setMobile_operator("" + subObject.get("mobile_operator"));
                                    recentViewItem.setMobile_number("" + subObject.get("mobile_number"));
                                    recentViewItem.setService("" + subObject.get("service"));
                                    recentViewItem.setAction_on_bal_amt("" + subObject.get("Action_on_bal_amt"));
                                    recentViewItem.setTran_status("" + subObject.get("tran_status"));
                                    recentViewItem.setNet_amout("" + subObject.get("net_amout"));
                                    recentViewItem.setDeductedAmt("" + subObject.get("DeductedAmt"));
                                    recentViewItem.setDot("" + subObject.get("dot"));
                                    recentViewItem.setTot("" + subObject.get("tot"));
                                    recentViewItem.setAgent_balAmt_b_Ded("" + subObject.get("Agent_balAmt_b_Ded"));
                                    recentViewItem.setAgent_F_balAmt("" + subObject.get("Agent_F_balAmt"));

                                    recentList.add(recentViewItem);

                                }

                                if (recentList != null) {
                                    recent_data_not_available.setVisibility(View.GONE);

                                    RecyclerRecentViewAdapter adapter = new RecyclerRecentViewAdapter(getApplicationContext(), recentList);
                                    // A span count of 1 makes the grid lay out a single-column
                                    // list.
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(Dth_Recharge.this, 1);
                                    recycler_RecentView.setLayoutManager(gridLayoutManager);
                                    recycler_RecentView.setItemAnimator(new DefaultItemAnimator());
                                    recycler_RecentView.setAdapter(adapter);
                                } else {
                                    if (recent_data_not_available != null) {
                                        recent_data_not_available.setVisibility(View.VISIBLE);
                                    }

                                }


                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // History failures only show a toast; the rest of the screen still works.
                    Toast.makeText(Dth_Recharge.this, "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            );

            BaseActivity.getSocketTimeOut(jsonObjReq);
            Mysingleton.getInstance(Dth_Recharge.this).addToRequsetque(jsonObjReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows each recent recharge with its operator, number, status, date and net amount, and lets
     * the user reuse a row through its repeat button, which writes into the enclosing activity's
     * fields and spinner.
     */
    private class RecyclerRecentViewAdapter extends RecyclerView.Adapter<RecyclerRecentViewAdapter.MyViewHolder> {
        private View itemView;
        private Context context;
        ArrayList<RecentViewItem> recentItems;

        RecyclerRecentViewAdapter(Context context, ArrayList<RecentViewItem> recentItems) {
            this.context = context;
            this.recentItems = recentItems;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every newly created row plays the btn_bubble animation; itemView only keeps the most
            // recently inflated view.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_recent_view_item, parent, false);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_bubble);
            itemView.startAnimation(animation);
            return new MyViewHolder(itemView);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView id_mobile_operator, id_mobile_number, id_dot, id_net_amout, id_Id_No;
            Button id_repeat;

            MyViewHolder(View view) {
                super(view);
                id_mobile_operator = view.findViewById(R.id.id_mobile_operator);
                id_mobile_number = view.findViewById(R.id.id_mobile_number);
                id_Id_No = view.findViewById(R.id.id_Id_No);
                id_dot = view.findViewById(R.id.id_dot);
                id_net_amout = view.findViewById(R.id.id_net_amout);
                id_repeat = view.findViewById(R.id.id_repeat);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerRecentViewAdapter.MyViewHolder holder, final int position) {
            RecentViewItem item = recentItems.get(position);
            holder.id_mobile_operator.setText(item.getMobile_operator());
            holder.id_mobile_number.setText(item.getMobile_number());
            // A status of "Success" in any letter case gets its own text color, and every other
            // status gets a different fixed color; the status text is shown either way.
            if (item.getTran_status().equalsIgnoreCase("Success")) {
                holder.id_Id_No.setTextColor(Color.parseColor("#00842c"));
                holder.id_Id_No.setText(item.getTran_status());
            }
            else {
                holder.id_Id_No.setTextColor(Color.parseColor("#000000"));
                holder.id_Id_No.setText(item.getTran_status());
            }
            holder.id_dot.setText(item.getDot());
            holder.id_net_amout.setText(item.getNet_amout());
            holder.id_repeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat copies the row into the form. The net amount is trimmed, parsed and
                    // truncated to a whole number, for example " 199.50 " becomes 199.5 and then
                    // "199".
                    useRepeatedOperator = true;
                    ac_no.setText(recentItems.get(position).getMobile_number());
                    double tmp=Double.parseDouble(recentItems.get(position).getNet_amout().trim());
                    int intAmount=(int)tmp;
                    amount.setText(intAmount+"");
                     repeatedOperator = recentItems.get(position).getMobile_operator();
                    if (useRepeatedOperator && opratorList != null) {
                        // Select the spinner entry matching the repeated recharge's operator, if
                        // the operator list has loaded
                        for (int i = 0; i < opratorList.size(); i++) {
                            // The names are compared without regard to case and the first match
                            // wins; if no name matches or the list has not loaded, the spinner and
                            // operatorCodeModel keep their current values.
                            if (repeatedOperator.equalsIgnoreCase(opratorList.get(i).getOperatorName())) {
                                dth_dropdown.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            });
            // Rows are marked as not recyclable, so each bound row keeps its own views and the
            // click listener tied to its position.
            holder.setIsRecyclable(false);
        }

        @Override
        public int getItemCount() {
            // The adapter is only created once recentList holds at least one item, so recentItems
            // is non-null here.
            return recentItems.size();
        }
    }

}
