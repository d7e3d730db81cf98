/*
 * Collects a postpaid mobile number, an operator and an amount, then hands them to BillPay for
 * payment. On creation it reads the agent id and transaction key from shared preferences, and
 * getOperator posts them to the operator endpoint. A successful reply fills opratorList and the
 * spinner, and each spinner selection stores the matching OperatorCodeModel. The number can be
 * typed or picked from contacts once READ_CONTACTS is granted, and the amount can be typed or
 * filled from the price that PlansActivity returns. Submit checks both fields and passes the
 * number, the amount and the selected model, as JSON, to BillPay.
 */
package com.melnezo.utility;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.Custom_Image_Spinner;
import com.melnezo.NetworkConnection.NetworkConnection;
import com.melnezo.R;
import com.melnezo.Service;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;
import com.melnezo.utility.plans.PlansActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostpaidMobile extends BaseActivity {

    private Spinner sp;
    private String response;
    private EditText post_mobileno,post_amount;
    /**
     * Its name is also the parameter name in onActivityResult, where the parameter hides this
     * field.
     */
    private JSONObject data = null;
    private String amt,mob;
    private NetworkConnection netcon = null;
    private ProgressDialog pd;
    private Button submit;
    private String ser_sel = "MobileBill";
    private String  agentID,operator,url,spinnerselected;
    Custom_Image_Spinner custom_image_spinner_Adopter;
    /**
     * The operator currently chosen in the spinner, set by onItemSelected; it stays null until a
     * selection event fires, and View Plan refuses to open while it is null.
     */
    private OperatorCodeModel operatorCodeModel;
    private Context context;
    /**
     * Filled only by a "TXN" reply in getOperator; spinner positions index into it because the
     * adapter is built from this same list.
     */
    private ArrayList<OperatorCodeModel> opratorList;
    /**
     * Preference key read in onCreate; the stored value goes into the response field.
     */
    private String user_Credential="user_Credential";

    /**
     * Declared with the operator URL below, but only Operaotr_Url is sent a request in this class.
     */
    private String billpay_Url ="https://payments.example/B2CMRA1.9/resources/SKPOST/Billpay";
    private String txn_key="";
    /**
     * POST target for the operator list request built in getOperator.
     */
    private String Operaotr_Url="https://payments.example/B2CMRA1.9/resources/SKPOST/billpayOperator";

    private TextView tv_view_plan;
    ImageView  post_contacts;
    /**
     * Request code that onActivityResult uses to tell a PlansActivity result apart from a contact
     * pick (PICK_CONTACT, 100).
     */
    private static final int REQUEST_PLAN = 138;

   /**
    * Sent with each READ_CONTACTS request and matched in onRequestPermissionsResult to reopen the
    * contact picker.
    */
   public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS =1;
    private static final int PICK_CONTACT = 100;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpaid_mobile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Postpaid Bill Payment");
        context =this;
        sp = (Spinner) findViewById(R.id.id_postpiad_spinner);

        SharedPreferences pref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        response = (pref.getString(user_Credential, null));

        // The value read here is replaced two lines down by "agentonlyid", so the operator request
        // carries the agentonlyid value, or null if that key is absent.
        agentID = (pref.getString("agent_id", null));

        this.agentID = pref.getString("agentonlyid", null);

         // Must be read before getOperator runs, because the request body copies txn_key and
         // agentID when it is built.
         txn_key = (pref.getString("txn-key", null));

        tv_view_plan=(TextView)findViewById(R.id.tv_view_plan);
        post_mobileno = (EditText) findViewById(R.id.id_postpaid_mobile_number);
        post_amount = (EditText) findViewById(R.id.id_postpaid_recharge_amount);

          post_contacts = (ImageView) findViewById(R.id.id_postpiad_contacts);
        post_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the contact's phone rows, which need READ_CONTACTS: it is
                // asked for first, and the picker opens once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    return;
                }
                Intent i=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i,PICK_CONTACT);

            }
        });

        // Starts the operator download while the rest of the screen is still being wired; the
        // spinner stays empty until the reply arrives.
        getOperator();


        submit = (Button) findViewById(R.id.id_postpaid_submit);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mob = post_mobileno.getText().toString();
                amt = post_amount.getText().toString();
                // The selection is null when the operator list did not load.
                if (sp.getSelectedItem() == null) {
                    Toast.makeText(PostpaidMobile.this, "Select Operator", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The operator value is looked up from the selected item's text, but the BillPay
                // intent below carries the selected model instead.
                operator =OperatorCode.operator_value.get(sp.getSelectedItem().toString());
                spinnerselected=sp.getSelectedItem().toString();



                     // Number must be non-empty and at least 10 characters. Amount must be
                     // non-empty and at least 10, e.g. "9.5" or a lone "." is rejected and "10" passes.
                     if (("").equals(mob)  || mob.length() < 10) {
                      Toast.makeText(PostpaidMobile.this, "Enter Valid Connection Number.", Toast.LENGTH_LONG).show();
                        } else if (("").equals(amt) || (".").equals(amt) || (Double.parseDouble(amt) < 10)) {
                    Toast.makeText(PostpaidMobile.this, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // BillPay gets the number under "CN" with a "Mobile Number" hint; the "Mob"
                    // and "Add1" extras are sent empty for this bill type.
                    Intent intent = new Intent(context,BillPay.class);

                    intent.putExtra("CN",mob);
                    intent.putExtra("CN_hint","Mobile Number");
                    intent.putExtra("Amt",amt);
                    intent.putExtra("Mob","");
                    intent.putExtra("Add1","");

                    // The whole selected OperatorCodeModel goes across as a JSON string under the
                    // pay_operator_model key, so BillPay can rebuild it with the same model class.
                    intent.putExtra(getString(R.string.pay_operator_model),getGson().toJson(operatorCodeModel));

                    startActivity(intent);

                }

            }
        });

    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i maps straight to opratorList because Custom_Image_Spinner is built from
            // that list in getOperator.
            operatorCodeModel = opratorList.get(i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    });

        tv_view_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operatorCodeModel == null) {
                    Toast.makeText(context, "Select Operator", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The operator name is what PlansActivity receives; a price it returns is put into
                // the amount field by the REQUEST_PLAN case of onActivityResult.
                Intent i = new Intent(context, PlansActivity.class);
                i.putExtra("type", "mobile");
                i.putExtra("operator", operatorCodeModel.getOperatorName());
                startActivityForResult(i, REQUEST_PLAN);
            }
        });

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case PICK_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // The returned URI points at one Contacts row; only its _ID and
                    // HAS_PHONE_NUMBER columns are read, and the id is then used to find phone
                    // rows in the Phone table.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is "1" when the contact has at least one phone row; any
                        // other value shows "Number Not Available".
                        if (hasPhone.equalsIgnoreCase("1")) {
                            Cursor phones = null;
                            // On API 23 and above, one of these two branches fills the field
                            // first. The lookup after this block then runs on every API level and
                            // sets the field again. The picker opens only once READ_CONTACTS is
                            // granted, so the first branch is not reached from it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                                    final String[] PERMISSIONS_CONTACTS = {
                                            Manifest.permission.READ_CONTACTS};

                                    requestPermissions(PERMISSIONS_CONTACTS, MY_PERMISSIONS_REQUEST_READ_CONTACTS);

                                    phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                    phones.moveToFirst();
                                    String cNumber = phones.getString(phones.getColumnIndex("data1"));

                                    if (cNumber.equals(null)) {
                                        Toast.makeText(this, "Invalid Number", Toast.LENGTH_LONG).show();
                                    } else if (!cNumber.equals("")) {
                                        int len = cNumber.length();
                                    }

                                    if (cNumber.length() >= 10) {
                                        Service service1 = new Service();
                                        String validNumber = service1.validateMobileNumber(cNumber);

                                        if (validNumber != null) {

                                            post_mobileno.setText(validNumber);
                                        } else {
                                            Toast.makeText(this, "Invalid Contact Details", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    // The same lookup as the one after this block: first phone
                                    // row, then a length check and validation.
                                    phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                    phones.moveToFirst();
                                    String cNumber = phones.getString(phones.getColumnIndex("data1"));

                                    if (cNumber.equals(null)) {
                                        Toast.makeText(this, "Invalid Number", Toast.LENGTH_LONG).show();
                                    } else if (!cNumber.equals("")) {
                                        int len = cNumber.length();
                                    }

                                    if (cNumber.length() >= 10) {
                                        Service service1 = new Service();
                                        String validNumber = service1.validateMobileNumber(cNumber);

                                        if (validNumber != null) {
                                            post_mobileno.setText(validNumber);
                                        } else {
                                            Toast.makeText(this, "Invalid Contact Details", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                            // Phone rows are matched on CONTACT_ID, and only the first row is
                            // used, so for a contact with several numbers the first row returned
                            // wins.
                            phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            phones.moveToFirst();
                            // "data1" is the column that holds the phone number for a Phone row.
                            String cNumber = phones.getString(phones.getColumnIndex("data1"));

                            if (cNumber.equals(null)) {
                                Toast.makeText(this, "Invalid Number", Toast.LENGTH_LONG).show();
                            } else if (!cNumber.equals("")) {
                                int len = cNumber.length();
                            }

                            // Numbers shorter than 10 characters are dropped without a message and
                            // the field keeps its old text. Longer ones go through
                            // Service.validateMobileNumber, where a null result shows "Invalid
                            // Contact Details" and any other result replaces the field text.
                            if (cNumber.length() >= 10) {
                                Service service1 = new Service();
                                String validNumber = service1.validateMobileNumber(cNumber);

                                if (validNumber != null) {
                                    post_mobileno.setText(validNumber);
                                } else {
                                    Toast.makeText(this, "Invalid Contact Details", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(this, "Number Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case REQUEST_PLAN:
                if (resultCode == Activity.RESULT_OK) {
                    // PlansActivity sends the plan price as a string extra; without it the amount
                    // field is left as it is.
                    if (data != null && data.getStringExtra("price") != null) {
                        post_amount.setText(data.getStringExtra("price"));
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, which matches the single READ_CONTACTS
        // permission requested. On a grant the picker opens at once, so the user does not have to
        // tap the contacts icon again.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
        }
    }

    /**
     * Loads the postpaid operator list for the spinner. It shows a blocking progress dialog, posts
     * the agent id, transaction key and service "POSTPAID" as JSON, and on a "TXN" reply builds
     * one OperatorCodeModel for each element of "data". Every exit path (success, JSON error,
     * Volley error, or a failure while building the body) dismisses the dialog.
     */
    private void getOperator() {

        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        pd.setCancelable(false);
        pd.show();
        try {



            JSONObject root = new JSONObject();
            root.put("txn_key",txn_key);
            root.put("agent_id",agentID);
            root.put("service","POSTPAID");


         Log.d("Operaotr_Url", Operaotr_Url);

            JsonObjectRequest jsobj = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,Operaotr_Url, root ,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            Log.d("Operaotr_Response", response.toString());


                            try {
                                pd.dismiss();
                                String responseCode = response.getString("response-code");
                                if (responseCode != null ) {
                                    if (responseCode.equals("TXN")) {
                                        opratorList = new ArrayList<OperatorCodeModel>();

                                        // Each element must carry BillFetch, DisplayName, OpCode,
                                        // OperatorName, Service and ImageUrl. If one is missing,
                                        // getString throws, the catch below runs and the adapter
                                        // is never set, so opratorList keeps only the elements
                                        // read so far and submit shows "Select Operator".
                                        JSONArray dataArray = response.getJSONArray("data");
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject dataObject = dataArray.getJSONObject(i);
                                            OperatorCodeModel operatorCodeModel = new OperatorCodeModel();

                                            operatorCodeModel.setBillFetch(dataObject.getString("BillFetch"));
                                            operatorCodeModel.setDisplayName(dataObject.getString("DisplayName"));
                                            operatorCodeModel.setOpCode(dataObject.getString("OpCode"));
                                            operatorCodeModel.setOperatorName(dataObject.getString("OperatorName"));
                                            operatorCodeModel.setService(dataObject.getString("Service"));
                                            operatorCodeModel.setImage_url(dataObject.getString("ImageUrl"));
                                            opratorList.add(operatorCodeModel);
                                        }

                                        // The spinner adapter is set only here, after the whole
                                        // list is read; an empty "data" array gives an empty
                                        // spinner, and its selection stays null.
                                        custom_image_spinner_Adopter = new Custom_Image_Spinner(context, opratorList);
                                        sp.setAdapter(custom_image_spinner_Adopter);

                                    } else {
                                        Toast.makeText(context, "No Operator", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(context, "No Operator", Toast.LENGTH_SHORT).show();
                                }

                            }catch (JSONException e1) {
                                    pd.dismiss();
                                e1.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            pd.dismiss();
                            // Any Volley failure (timeout, no connection, HTTP error) ends here
                            // with the error text in a toast, and the spinner stays empty.
                            Toast.makeText(getApplicationContext(), "Server Error : "+error.toString() , Toast.LENGTH_SHORT).show();


                        }
                    });

            BaseActivity.getSocketTimeOut(jsobj);
            // The request runs on the app-wide queue with the application context; Volley delivers
            // both callbacks on the main thread, so they can touch the dialog, toasts and spinner
            // directly.
            Mysingleton.getInstance(getApplicationContext()).addToRequsetque(jsobj);

        } catch (JSONException e) {
            pd.dismiss();

            e.printStackTrace();
        }

    }

}
