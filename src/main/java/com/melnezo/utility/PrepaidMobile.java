/*
 * Runs a prepaid mobile recharge screen. At start it posts two requests: one loads the operator
 * list into a spinner, and one loads recent recharges into a list whose repeat buttons refill the
 * form. Submit checks the number, the amount and the selected operator, shows a confirmation
 * dialog, and on Proceed posts the recharge. A success response opens the success screen. The
 * stored txn_key and agentID go into every request body. The contact picker and the plans screen
 * return through onActivityResult and fill the number or amount fields. A recharge can only be
 * submitted after the operator list has arrived and the spinner has set operatorCodeModel.
 */
package com.melnezo.utility;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.melnezo.Service;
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
 * Listeners, Volley callbacks and the recent-list adapter all read and write the fields below, and
 * all of them run on the main thread.
 */
public class PrepaidMobile extends BaseActivity {

    /**
     * Built only when the operator response has the code "TXN"; until then the spinner has no
     * adapter and no items.
     */
    Custom_Image_Spinner custom_image_spinner_Adopter;
    private Context context;
    /**
     * The spinner's current operator. It is null until the first selection, and submit refuses to
     * continue while it is null.
     */
    private  OperatorCodeModel operatorCodeModel;
    ImageView contact_logo;
    private JSONObject data = null;
    private NetworkConnection netcon = null;
    RecyclerView recycler_RecentView;

    EditText pre_amount, pre_mobileno;
    /**
     * Operator text of the recent entry whose repeat button was tapped last. Submit shows it while
     * useRepeatedOperator is still true.
     */
    String repeatedOperator;
    Spinner sp;
    Button submit;
    /**
     * Copied from the form only when every submit check passes. submitRecharge and the success
     * screen read these copies, so what the dialog shows is what gets sent.
     */
    private String amt, mob, spinnerselected;
    /**
     * Result of validateMobileNumber for a picked contact's number. A null result is treated as a
     * rejected number.
     */
    String correctno;
    private CheckBox id_melnezo_Wallet;
    /**
     * Read from the "agentonlyid" preference, with null as the default. Android's JSONObject.put
     * with a null value removes the key, so a missing preference leaves agent_id out of each
     * request body.
     */
    private String agentID;
    private TextView available_wallet_balance;
    private TextView mobile;
    /**
     * Shared by getOperator and submitRecharge. Each call replaces it with a new dialog, and the
     * callbacks dismiss whichever dialog was stored last.
     */
    private ProgressDialog pd;
    /**
     * Operator code (OpCode) taken from operatorCodeModel on submit. This is the value sent as
     * "operator" in the recharge body.
     */
    private String operator;
    /**
     * Holds the string saved under the user_Credential preference key, or null if none is saved.
     */
    private String response;
    private String url;
    private Dialog d;
    private String recharge_Url = "https://recharge.example/B2CMRA1.9/resources/SKPRE/Recharge";
    /**
     * The preference key under which the credential string is stored, not the credential itself.
     */
    private String user_Credential = "user_Credential";
    /**
     * Read from the "txn-key" preference in onCreate and sent as txn_key in all three requests.
     */
    private String txn_key = "";
    /**
     * Request code for the contact picker. It differs from REQUEST_PLAN so onActivityResult can
     * tell the two results apart.
     */
    private static final int PICK_CONTACT = 100;
    private String Operaotr_Url = "https://recharge.example/B2CMRA1.9/resources/SKPOST/billpayOperator";
    /**
     * Built in the order of the response's data array. The spinner adapter uses the same list, so
     * a spinner position indexes straight into it.
     */
    private ArrayList<OperatorCodeModel> opratorList;
    private String url_insufficient;
    /**
     * Read from the "balance" preference in onCreate.
     */
    String balance;
    private TextView recent_data_not_available;
    private String recent_View_URL = "https://recharge.example/B2CMRA1.9/resources/SKTH/RecentHistory";
    /**
     * Stays null until a recent-history response contains at least one entry. It is then created
     * on first use and appended to.
     */
    ArrayList<RecentViewItem> recentList = null;
    /**
     * Request code shared by the plan and offer links, so both results are handled by the same
     * case.
     */
    private static final int REQUEST_PLAN = 138;

    /**
     * Shown once the spinner reports a selection, since the plans screen needs the operator's
     * display name.
     */
    private TextView tv_view_plan;

    /**
     * Shown only while an operator item exists and the number field holds exactly 10 characters.
     */
    private TextView tv_view_offer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid_mobile);

        context = this;
        // The preferences must be read before getOperator and getRecentView20 run, because both
        // put txn_key and agentID into their bodies.
        SharedPreferences prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        response = prefs.getString(user_Credential, null);
        txn_key = prefs.getString("txn-key", null);
        agentID = prefs.getString("agentonlyid", null);
        balance = prefs.getString("balance", null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Prepaid Recharge");

        recycler_RecentView = (RecyclerView)findViewById(R.id.id_recent_View);

        tv_view_plan = (TextView) findViewById(R.id.tv_view_plan);

        tv_view_offer = (TextView) findViewById(R.id.tv_view_offer);


        pre_amount = (EditText) findViewById(R.id.id_pre_recharge_amount);
        pre_mobileno = (EditText) findViewById(R.id.id_prepaid_mobile_number);
        recent_data_not_available = (TextView) findViewById(R.id.recent_data_not_available);

        //Spinner Data
        sp = (Spinner) findViewById(R.id.id_prepiad_spinner);
        contact_logo = (ImageView) findViewById(R.id.id_contacts);

        // Both requests are queued at once and their callbacks may arrive in either order. Only
        // the operator request shows a blocking progress dialog.
        getOperator();
        getRecentView20();
        contact_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the contact's phone rows, which need READ_CONTACTS: it is
                // asked for first, and the picker opens once it is granted.
                if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    return;
                }
                Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(pickContactIntent, PICK_CONTACT);

            }
        });
        submit = (Button) findViewById(R.id.id_prepaid_submit);
        // The checks run in order: number, then amount, then operator. Only the first failing
        // check shows a toast. For example, "98765" with an empty amount shows only "Input Correct
        // Mobile no".
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideKeyboardFrom(PrepaidMobile.this.context, view);

                String txt_pre_mobileno = pre_mobileno.getText().toString();
                String txt_pre_amount = pre_amount.getText().toString();


                // An empty string is already shorter than 10 characters. The check only counts
                // characters, so "12345abcde" passes it.
                if (txt_pre_mobileno.equals("") || txt_pre_mobileno.length() < 10) {
                    Toast.makeText(PrepaidMobile.this, "Input Correct Mobile no", Toast.LENGTH_SHORT).show();
                } else if (txt_pre_amount.equals("")) {
                    Toast.makeText(PrepaidMobile.this, "Enter the amount", Toast.LENGTH_SHORT).show();
                } else if (operatorCodeModel == null) {
                    Toast.makeText(PrepaidMobile.this, "Select Operator", Toast.LENGTH_SHORT).show();
                } else {
                    // The text is read again here, so the values shown in the dialog and later
                    // sent match the form at the moment of the tap.
                    mob = pre_mobileno.getText().toString();
                    amt = pre_amount.getText().toString();
                    // operatorCodeModel is set only by the spinner listener, so it stays null when
                    // the operator list did not load.
                    operator = operatorCodeModel.getOpCode();
                    // useRepeatedOperator is set true by a repeat tap in the recent list and reset by the
                    // next selection, so the repeated entry's operator text is shown only while no
                    // other operator has been selected. The operator code sent comes from
                    // operatorCodeModel.
                    if(useRepeatedOperator){
                        spinnerselected = repeatedOperator;
                    }else {
                        spinnerselected = operatorCodeModel.getOperatorName();
                    }
                    LayoutInflater inflater = getLayoutInflater();

                    // Inflated with no parent because the dialog takes the view through setView.
                    View alertLayout = inflater.inflate(R.layout.activity_sure_ask, null);
                    TextView sure_ask_mobileno = (TextView) alertLayout.findViewById(R.id.id_sure_ask_mobileno);
                    TextView sure_ask_mobileno_text = (TextView) alertLayout.findViewById(R.id.id_sure_ask_mobileno_text);
                    sure_ask_mobileno_text.setText("Mobile No");
                    TextView sure_ask_amount = (TextView) alertLayout.findViewById(R.id.id_sure_ask_amount);
                    TextView sure_ask_operator = (TextView) alertLayout.findViewById(R.id.id_sure_ask_operator);

                    sure_ask_mobileno.setText(mob);
                    sure_ask_amount.setText(amt);
                    sure_ask_operator.setText(spinnerselected);

                    AlertDialog.Builder alert = new AlertDialog.Builder(PrepaidMobile.this.context);


                    alert.setTitle("Confirm Request");

                    alert.setView(alertLayout);
                    // Not cancelable, so back or an outside tap cannot close it. Only Cancel or
                    // Proceed dismisses it.
                    alert.setCancelable(false);
                    // Cancel only closes the dialog. The form and the copied fields keep their
                    // values, so the user can submit again right away.
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Toast.makeText(getBaseContext(), "Cancel clicked", Toast.LENGTH_SHORT).show();
                        }
                    });
                    alert.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Proceed sends the recharge with the mob, amt and operator values
                            // copied above.
                            submitRecharge();
                        }
                    });


                    AlertDialog dialog = alert.create();
                    dialog.show();
                }
            }
        });

        // Keeps the offer link in step with the number field. For example, 10 characters with an
        // operator item shown makes the link visible, and typing an 11th character hides it.
        pre_mobileno.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s) && s.length() == 10){
                    if(sp.getSelectedItem() != null)
                     tv_view_offer.setVisibility(View.VISIBLE);
                }else {
                    tv_view_offer.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {                }

            @Override
            public void afterTextChanged(Editable s) {                }
        });

        // Setting the adapter selects position 0, which calls this listener, so the first operator
        // becomes operatorCodeModel as soon as the list loads.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The listener's position starts at 0, so this branch runs for every real item.
                // The plan and offer links are hidden only in the else branch.
                if (i > -1) {
                    operatorCodeModel = opratorList.get(i);
                    // A repeat tap sets the flag and then calls setSelection. When that call moves
                    // the selection, this listener runs afterwards and clears the flag, so submit
                    // shows this model's OperatorName. The repeated text is kept only when the
                    // matched operator was already selected or nothing matched.
                    useRepeatedOperator = false;
                    tv_view_plan.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(pre_mobileno.getText().toString()) && pre_mobileno.getText().toString().length() == 10){
                        tv_view_offer.setVisibility(View.VISIBLE);
                    }else {
                        tv_view_offer.setVisibility(View.GONE);
                    }

                }else {
                    tv_view_plan.setVisibility(View.GONE);
                    tv_view_offer.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The plan link sends an empty mobile, while the offer link below sends the typed number.
        // Both return through REQUEST_PLAN, and the chosen price replaces the amount.
        tv_view_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrepaidMobile.this.context, PlansActivity.class);
                intent.putExtra("type", "mobile");
                // The link is visible only after a selection has set operatorCodeModel, so the
                // model is present here.
                intent.putExtra("operator",operatorCodeModel.getDisplayName());
                intent.putExtra("mobile","");
                startActivityForResult(intent,REQUEST_PLAN);
            }
        });

        tv_view_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrepaidMobile.this.context, PlansActivity.class);
                intent.putExtra("type", "mobile");
                intent.putExtra("operator",operatorCodeModel.getDisplayName());
                // This link appears only when the field holds exactly 10 characters, so the number
                // sent always has that length.
                intent.putExtra("mobile",pre_mobileno.getText().toString());
                startActivityForResult(intent,REQUEST_PLAN);
            }
        });

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Each result is routed by the request code it was started with: PICK_CONTACT for the
        // contact picker, REQUEST_PLAN for the plans screen.
        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // Reads the picked contact's row. Its _ID identifies the phone rows, and
                    // HAS_PHONE_NUMBER tells whether any phone rows exist.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER is compared as the text "1". Any other value shows
                        // "Number Not Available" and leaves the field unchanged.
                        if (hasPhone.equalsIgnoreCase("1")) {

                            if (Build.VERSION.SDK_INT >= 23) {

                                // The picker opens only once READ_CONTACTS is granted, so the
                                // branch below is not reached from it.
                                int hasRead_CONDATCTS_Permission = checkSelfPermission(Manifest.permission.READ_CONTACTS);
                                if (hasRead_CONDATCTS_Permission != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[] {
                                                    Manifest.permission.READ_CONTACTS},
                                                MY_PERMISSIONS_REQUEST_READ_CONTACTS);


                                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {id}, null);
                                    phones.moveToFirst();
                                    String cNumber = phones.getString(phones.getColumnIndex("data1"));

                                    if (cNumber.equals(null)) {
                                        Toast.makeText(PrepaidMobile.this, "Invalid Number", Toast.LENGTH_LONG).show();
                                    } else if (!cNumber.equals("")) {
                                        cNumber.length();

                                    }
                                    if (cNumber.length() >= 10) {
                                        correctno = new Service().validateMobileNumber(cNumber);
                                        if (correctno != null) {
                                            pre_mobileno.setText(correctno);
                                        } else {
                                            Toast.makeText(PrepaidMobile.this, "Invalid Contact Details", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    return;

                                }

                                // Queries the phone rows for this contact ID with no sort order
                                // and reads the number column of the first row only. If the
                                // contact has several numbers, the one used depends on the row
                                // order the provider returns.
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {id}, null);
                                phones.moveToFirst();
                                String cNumber = phones.getString(phones.getColumnIndex("data1"));

                                if (cNumber.equals(null)) {
                                    Toast.makeText(PrepaidMobile.this, "Invalid Number", Toast.LENGTH_LONG).show();
                                } else if (!cNumber.equals("")) {
                                    cNumber.length();

                                }
                                // Numbers shorter than 10 characters are dropped without a
                                // message. For example, "12345" leaves the field as it was. Longer
                                // numbers go through validateMobileNumber, and only a non-null
                                // result fills the field.
                                if (cNumber.length() >= 10) {
                                    correctno = new Service().validateMobileNumber(cNumber);
                                    if (correctno != null) {
                                        pre_mobileno.setText(correctno);
                                    } else {
                                        Toast.makeText(PrepaidMobile.this, "Invalid Contact Details", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {

                                // Before API 23, READ_CONTACTS is granted at install time, so the
                                // same lookup runs without a runtime check.
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {id}, null);
                                phones.moveToFirst();
                                String cNumber = phones.getString(phones.getColumnIndex("data1"));

                                if (cNumber.equals(null)) {
                                    Toast.makeText(PrepaidMobile.this, "Invalid Number", Toast.LENGTH_LONG).show();
                                } else if (!cNumber.equals("")) {
                                    cNumber.length();

                                }
                                if (cNumber.length() >= 10) {
                                    correctno = new Service().validateMobileNumber(cNumber);
                                    if (correctno != null) {
                                        pre_mobileno.setText(correctno);
                                    } else {
                                        Toast.makeText(PrepaidMobile.this, "Invalid Contact Details", Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        } else {
                            Toast.makeText(PrepaidMobile.this, "Number Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case REQUEST_PLAN:

                // Backing out of the plans screen, or returning without a "price" extra, leaves
                // the amount as typed.
                if (resultCode == RESULT_OK) {
                    if(data != null && data.getStringExtra("price") != null){
                        pre_amount.setText(data.getStringExtra("price"));
                    }

                }
                break;

        }
    }
    /**
     * Posts the confirmed recharge. The body combines stored location and the device IP with the
     * credentials and the copied operator code, number and amount. A new request_id is drawn on
     * every call, so each Proceed tap sends a separate request.
     */
    private void submitRecharge() {
        pd = new ProgressDialog(this);
        pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        pd.setProgress(1);

        try {
            final JSONObject my_data = new JSONObject();
            my_data.put("latitude", Util.LoadPrefData(context, getString(R.string.latitude)));
            my_data.put("longitude", Util.LoadPrefData(context, getString(R.string.longitude)));
            my_data.put("ip", Util.getIpAddress(context));
            my_data.put("agent_id", agentID);
            my_data.put("txn_key", txn_key);
            my_data.put("service", "Mobile");
            my_data.put("operator", operator);
            my_data.put("mobile_no", mob);
            my_data.put("amount", amt);
            my_data.put("request_id", RandomNumber.getTranId_14());
            Log.d("url called", recharge_Url);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, recharge_Url, my_data, new Response.Listener<JSONObject>() {

                // Volley delivers this callback and the error callback on the main thread, so they
                // can touch views and pd directly.
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        pd.dismiss();
                        Log.d("data receive", "" + response.toString());
                        // The code must arrive as the JSON string "0"; a numeric 0 is an Integer,
                        // fails equals, and falls to the generic branch. If response-code is
                        // missing, get throws JSONException, which is only logged.
                        if ((response.get("response-code") != null) && (response.get("response-code").equals("0"))) {

                            Intent sucess_intent = new Intent();
                            sucess_intent.setClass(PrepaidMobile.this, SuccessfulDetails.class);
                            sucess_intent.putExtra("responce", response.get("response-message").toString());
                            sucess_intent.putExtra("mobileno", mob);
                            sucess_intent.putExtra("requesttype", "prepaid-mobile");
                            sucess_intent.putExtra("operator", spinnerselected);
                            sucess_intent.putExtra("amount", amt);
                            // tranId is read with get, so a success response without tranId throws
                            // before the success screen starts.
                            sucess_intent.putExtra("tranId", response.get("tranId").toString());

                            startActivity(sucess_intent);
                            // After success this screen closes, so pressing back from the success
                            // screen skips the filled form.
                            PrepaidMobile.this.finish();
                        } else if ((response.get("response-code") != null) && (response.get("response-code").equals("1"))) {

                            // Code "1" shows the server's message and keeps the screen open with
                            // its values, so the user can change them and retry.
                            Toast.makeText(PrepaidMobile.this, (String) response.get("response-message"), Toast.LENGTH_SHORT).show();

                        } else {
                            // Any other code shows a generic message and closes the screen.
                            Toast.makeText(PrepaidMobile.this, "Unable To Process Your Request. Please try later.", Toast.LENGTH_SHORT).show();
                            PrepaidMobile.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // A network or HTTP failure dismisses the dialog and shows the error text. The
                    // screen stays open.
                    Toast.makeText(PrepaidMobile.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            getSocketTimeOut(jsonObjectRequest);
            Mysingleton.getInstance(this).addToRequsetque(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the operator list while a non-cancelable progress dialog blocks the screen. It posts
     * txn_key, agent_id and service "mobile".
     */
    private void getOperator() {

        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
        try {
            JSONObject hit = new JSONObject().put("txn_key", txn_key)
                    .put("agent_id", agentID)
                    .put("service", "mobile");
            Log.d("Operaotr_Url", Operaotr_Url);
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    Operaotr_Url,
                    hit,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            pd.dismiss();
                            Log.d("Operaotr_Response", response.toString());
                            try {
                                pd.dismiss();
                                // Success here is the string "TXN", unlike the "0" used by the
                                // recharge and recent-history responses. Any other code shows "No
                                // Operator" and leaves the spinner empty, so submit stays blocked.
                                if (response.getString("response-code") != null && response.getString("response-code").equals("TXN")) {

                                    opratorList = new ArrayList<>();
                                    // Every entry must carry all six keys. getString throws on a
                                    // missing key, which abandons the whole list before the
                                    // adapter is set.
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        OperatorCodeModel model = new OperatorCodeModel();
                                        model.setBillFetch(jsonObject1.getString("BillFetch"));
                                        model.setDisplayName(jsonObject1.getString("DisplayName"));
                                        model.setOpCode(jsonObject1.getString("OpCode"));
                                        model.setOperatorName(jsonObject1.getString("OperatorName"));
                                        model.setService(jsonObject1.getString("Service"));
                                        model.setImage_url(jsonObject1.getString("ImageUrl"));
                                        opratorList.add(model);
                                    }
                                    // Setting the adapter triggers the first spinner selection,
                                    // which fills operatorCodeModel.
                                    custom_image_spinner_Adopter = new Custom_Image_Spinner(PrepaidMobile.this.context,opratorList);
                                    sp.setAdapter(custom_image_spinner_Adopter);
                                } else {
                                    Toast.makeText(PrepaidMobile.this.context, "No Operator", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();

                        }
                    }
            );
            getSocketTimeOut(request);
            // Uses the application context for the queue, while the other two requests pass the
            // activity. Both go through the same singleton accessor.
            Mysingleton.getInstance(getApplicationContext()).addToRequsetque(request);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the agent's recent recharges for serviceName "liveMobRech" and shows them in a
     * single-column list with repeat buttons. It runs without a progress dialog.
     */
    public void getRecentView20() {
        try {
            final JSONObject my_data = new JSONObject();
            my_data.put("agent_id", agentID);
            my_data.put("txn_key", txn_key);
            my_data.put("serviceName","liveMobRech");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, recent_View_URL, my_data, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d("recent_View_URL", recent_View_URL);
                    Log.d("data", response.toString());
                    try {
                        // Only code "0" with a non-empty Statement array changes the screen. Any
                        // other reply leaves the list and the placeholder as they were.
                        if ((response.get("response-code") != null) && (response.get("response-code").equals("0"))) {

                            JSONArray recent20 = (JSONArray) response.get("Statement");
                            if(recent20.length()>0){
                            for (int i = 0; i < recent20.length(); i++) {
                                // Each value is joined with "" to make a string. A JSON number
                                // such as 199.5 becomes "199.5", and a JSON null becomes the text
                                // "null". A missing key makes get throw, which stops parsing and
                                // leaves the list without an adapter.
                                JSONObject rechargeReply = (JSONObject) recent20.get(i);
                                RecentViewItem recentViewItem = new RecentViewItem();
                                // Created only when the first entry is read, so an empty Statement
                                // array never creates the list.
                                if(recentList==null){
                                    recentList = new ArrayList<>();
                                }
                                recentViewItem.setId_No(rechargeReply.get("Id_No") + "");
                                recentViewItem.setTran_id(rechargeReply.get("tran_id") + "");
                                recentViewItem.setMobile_operator(rechargeReply.get("mobile_operator")+"");
                                recentViewItem.setMobile_number(rechargeReply.get("mobile_number")+"");
                                recentViewItem.setService(rechargeReply.get("service")+"");
                                recentViewItem.setAction_on_bal_amt(rechargeReply.get("Action_on_bal_amt")+"");
                                recentViewItem.setTran_status(rechargeReply.get("tran_status")+"");
                                recentViewItem.setNet_amout(rechargeReply.get("net_amout")+"");
                                recentViewItem.setDeductedAmt(rechargeReply.get("DeductedAmt")+"");
                                recentViewItem.setDot(rechargeReply.get("dot")+"");
                                recentViewItem.setTot(rechargeReply.get("tot")+"");
                                recentViewItem.setAgent_balAmt_b_Ded(rechargeReply.get("Agent_balAmt_b_Ded")+"");
                                recentViewItem.setAgent_F_balAmt(rechargeReply.get("Agent_F_balAmt")+"");
                                recentList.add(recentViewItem);
                            }

                                // The loop above ran at least once, so recentList is non-null here
                                // and this branch is the one that runs.
                                if(recentList!= null) {

                                    recent_data_not_available.setVisibility(View.GONE);
                                    RecyclerRecentViewAdapter adapter = new RecyclerRecentViewAdapter(getApplicationContext(), recentList);
                                    // A span count of 1 lays the items out as a single vertical
                                    // column.
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(PrepaidMobile.this,1);
                                    recycler_RecentView.setLayoutManager(gridLayoutManager);
                                    recycler_RecentView.setItemAnimator(new DefaultItemAnimator());
                                    recycler_RecentView.setAdapter(adapter);


                             }else if(recent_data_not_available==null){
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
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(PrepaidMobile.this, "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            getSocketTimeOut(jsonObjectRequest);
            Mysingleton.getInstance(this).addToRequsetque(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds recent recharges to rows. Each row's repeat button copies its number, amount and
     * operator back into the form and selects the matching spinner operator.
     */
    private class RecyclerRecentViewAdapter extends RecyclerView.Adapter<RecyclerRecentViewAdapter.MyViewHolder> {
        private Context context;
        ArrayList<RecentViewItem> recentItems;
        private View itemView;
        RecyclerRecentViewAdapter(Context context, ArrayList<RecentViewItem> recentItems) {
            super();
            this.context = context;
            this.recentItems = recentItems;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new row starts the btn_bubble animation as it is created. itemView keeps only
            // the most recently inflated row.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_recent_view_item, parent, false);
            Animation mLoadAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_bubble);
            itemView.startAnimation(mLoadAnimation);
            return new MyViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            RecentViewItem rItem = recentItems.get(position);
            holder.id_mobile_operator.setText(rItem.getMobile_operator());
            holder.id_mobile_number.setText(rItem.getMobile_number());
            // Status text equal to "Success", in any letter case, is drawn green. Every other
            // status is drawn black with the same text.
            if (rItem.getTran_status().equalsIgnoreCase("Success")) {
                holder.id_Id_No.setTextColor(Color.parseColor("#00842c"));
                holder.id_Id_No.setText(rItem.getTran_status());
            } else {
                holder.id_Id_No.setTextColor(Color.parseColor("#000000"));
                holder.id_Id_No.setText(rItem.getTran_status());
            }
            holder.id_dot.setText(rItem.getDot());
            holder.id_net_amout.setText(rItem.getNet_amout());
            // The listener uses the bound position. Holders are never recycled, so that position
            // stays tied to this row.
            holder.id_repeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useRepeatedOperator = true;
                    // Setting the number fires the TextWatcher, which shows or hides the offer
                    // link for the new text.
                    pre_mobileno.setText(recentItems.get(position).getMobile_number());
                    String netAmount= recentItems.get(position).getNet_amout().trim();
                    // The amount is truncated toward zero, so "199.50" becomes 199 and "200" stays
                    // 200. Text that is not a number, such as "null", makes parseDouble throw
                    // NumberFormatException.
                    double doubleamount = Double.parseDouble(netAmount);
                    int intAmount = (int) doubleamount;
                    pre_amount.setText(intAmount+"");
                    repeatedOperator = recentItems.get(position).getMobile_operator();
                    if(useRepeatedOperator && opratorList != null){
                        // The match against OperatorName ignores case, and the first match wins. A
                        // change of selection fires the spinner listener, which replaces
                        // operatorCodeModel. With no match, or no operator list, the current
                        // operator stays selected.
                        for (int i = 0; i <opratorList.size() ; i++) {
                            if(repeatedOperator.equalsIgnoreCase(opratorList.get(i).getOperatorName())){
                                sp.setSelection(i);
                                break;
                            }
                        }
                    }

                }
            });
            // Marks each holder as not reusable, so rows are not rebound to other positions while
            // they stay on screen.
            holder.setIsRecyclable(false);
        }
        /**
         * Caches the row's views once, so binding does not search the layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView id_mobile_operator;
            TextView id_mobile_number;
            TextView id_Id_No;
            TextView id_dot;
            TextView id_net_amout;
            Button id_repeat;
            MyViewHolder(final View v) {
                super(v);
                id_mobile_operator = (TextView) v.findViewById(R.id.id_mobile_operator);
                id_mobile_number = (TextView) v.findViewById(R.id.id_mobile_number);
                id_Id_No = (TextView) v.findViewById(R.id.id_Id_No);
                id_dot = (TextView) v.findViewById(R.id.id_dot);
                id_net_amout = (TextView) v.findViewById(R.id.id_net_amout);
                id_repeat = (Button) v.findViewById(R.id.id_repeat);
            }
        }
        @Override
        public int getItemCount() {
            // The adapter is built only after at least one entry was added, so the list is never
            // null and the count is at least one.
            return recentItems.size();
        }
    }

    /**
     * Set true by a repeat tap in the recent list, reset by the next spinner selection, and read on
     * submit to choose where the operator name comes from.
     */
    boolean useRepeatedOperator = false;

    /**
     * Request code for the READ_CONTACTS prompt. It is used both when the contact icon is tapped
     * and in the contact-result handler.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A grant immediately opens the contact picker, so one tap on the contact icon leads to
        // the picker. A denial or a cancelled prompt does nothing and shows no message.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
                    }
                }
                return;
            }
        }
    }
}
