/*
 * Collects a traveller's name, mobile number and email, requires agreement to the terms, then
 * posts a car booking request. The request joins these form values with trip choices read from the
 * "myPrefsCar" preferences. A server status of "0" stores the returned booking id and pickup date
 * in those preferences and opens Car_submit_request, while "1" shows the server's message. The
 * terms link fetches the terms from the server and shows them in a dialog whose buttons set the
 * agreement checkbox. Back and Up both return to CarBookingVarifymobile and close this screen.
 */
package com.melnezo.CarBooking.traveller_details;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.CarBooking.CarBookingVarifymobile;
import com.melnezo.CarBooking.Car_submit_request;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Carbooking_travellerdetails extends BaseActivity implements AdapterView.OnItemClickListener {
    private EditText et_name, et_emailid, et_mobileno;
    private TextView tv_grandtotal, tv_termscondition, tv_server;
    private String totalPrice, mobileno;
    private CheckBox chk_agree;
    private SharedPreferences.Editor editorCar;
    /**
     * person_business stays "Personal" until the profile radio group changes it, and nameTitle
     * stays null until a title button is checked.
     */
    private String person_business = "Personal", nameTitle;
    private LinearLayout ll_historyrecycleview, linearll;
    private ListView list;
    private Animation animSlideup;
    private ScrollView scrollView;
    private ProgressDialog pd;
    /**
     * myPref is the "myPrefsCar" file, which holds the trip selections and also receives the
     * booking results. myPrefs is the "myPrefs" file, read here only for "txn-key".
     */
    private SharedPreferences myPref, myPrefs;
    private Button btn_submit;

    /**
     * Both endpoints take a JSON POST body and answer with JSON that carries a "status" field.
     */
    private String url_get_carBooked = "https://booking.example/FoodBizAPI/resources/FBAPI/GetCarBooked";
    private String url_get_termscondition = "https://booking.example/FoodBizAPI/resources/FBAPI/TermesCondition";
    private Context context;
    boolean flag = false;
    private List<String> arrayList = new ArrayList<String>();
    private ArrayList<Adpterdetails> itemsListhistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carbooking_travellerdetails);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Traveller Details");
        context = this;
        myPref = getSharedPreferences("myPrefsCar", Context.MODE_PRIVATE);
        myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        editorCar = myPref.edit();
        // The fare is read once, when the screen is created, and becomes an empty string if no
        // "fare" is stored. That same value is both displayed and sent as Fare.
        totalPrice = myPref.getString("fare", "");
        // The number comes from the intent and prefills the field; the request body sends the
        // field as edited.
        mobileno = getIntent().getStringExtra("mobileno");

        et_name = (EditText) findViewById(R.id.et_name);
        et_mobileno = (EditText) findViewById(R.id.et_mobileno);
        et_emailid = (EditText) findViewById(R.id.et_emailid);
        chk_agree = (CheckBox) findViewById(R.id.chk_agree);
        tv_grandtotal = (TextView) findViewById(R.id.tv_grandtotal);
        tv_termscondition = (TextView) findViewById(R.id.tv_termscondition);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_historyrecycleview = (LinearLayout) findViewById(R.id.ll_historyrecycleview);
        linearll = (LinearLayout) findViewById(R.id.linearll);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        animSlideup = AnimationUtils.loadAnimation(context, R.anim.slideup);
        et_mobileno.setText(mobileno);
        list = (ListView) findViewById(R.id.recycle_historycar);
        tv_server = (TextView) findViewById(R.id.tv_server);
        // Shows the rupee sign, the fare, then "approx" on a second line. For example, a fare of
        // "450" shows as "₹450" above "approx".
        tv_grandtotal.setText("\u20B9" + totalPrice + "\n" + "approx");

        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Maps the checked button's id to a title prefix. An id outside the four cases leaves
        // nameTitle unchanged.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton2_Master:
                        nameTitle = "Master.";
                        break;
                    case R.id.radioButton_Mr:
                        nameTitle = "Mr.";
                        break;
                    case R.id.radioButton2_Mrs:
                        nameTitle = "Mrs.";
                        break;
                    case R.id.radioButton2_Miss:
                        nameTitle = "Miss.";
                        break;
                }
            }
        });
        RadioGroup profileGroup = (RadioGroup) findViewById(R.id.radioGroupprofile);
        // Switches the trip type between "Business" and "Personal" based on the checked button.
        profileGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radioButton2_Business:
                        person_business = "Business";
                        break;
                    case R.id.radioButton_Personal:
                        person_business = "Personal";
                        break;
                }

            }
        });
        tv_termscondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Termsandcondition();
            }
        });
        // Checks run in order: a name that is blank after trimming puts an error on the field, and
        // an unchecked agreement shows a toast. Only when both pass is the mobile number saved and
        // the request sent.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_name.getText().toString().trim().equalsIgnoreCase("")) {
                    et_name.setError("Please Enter  the Name");
                } else if (!chk_agree.isChecked()) {
                    Toast.makeText(context, "You must accept the terms & conditions before submission", Toast.LENGTH_SHORT).show();
                } else {
                    // commit() writes the trimmed mobile number synchronously. It therefore stays
                    // stored even if the booking request later fails.
                    editorCar.putString("mobileno", et_mobileno.getText().toString().trim());
                    editorCar.commit();
                    submit();
                }
            }
        });
    }

    public void submit() {
        // With no connection, only a toast is shown and nothing is queued.
        if (isConnectionAvailable()) {
            pd = new ProgressDialog(context);
            pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            Log.d("test", url_get_carBooked);
            try {
                JSONObject jsonBody = new JSONObject();
                // Any missing preference key is sent as an empty string. Distance falls back to 0
                // and is sent as a JSON number, not a string.
                jsonBody.put("Agent_id", myPref.getString("agentID", ""));
                jsonBody.put("Mobile", et_mobileno.getText().toString().trim());
                // Address, DroppingDate, ReturningDate, Query and Fare_type are always sent as
                // empty strings.
                jsonBody.put("Address", "");
                jsonBody.put("OriginAddress", myPref.getString("pickupplace", ""));
                jsonBody.put("Destination", myPref.getString("dropplace", ""));
                jsonBody.put("Pickupdate", myPref.getString("date", ""));
                jsonBody.put("Pickuptime", myPref.getString("time", ""));
                jsonBody.put("DroppingDate", "");
                jsonBody.put("JourneyType", myPref.getString("journeytype", ""));
                jsonBody.put("Carname", myPref.getString("item-name", ""));
                jsonBody.put("PerKmPrice", myPref.getString("price", ""));
                jsonBody.put("Fare", totalPrice);
                jsonBody.put("Distance", myPref.getInt("distance", 0));
                jsonBody.put("ReturningDate", "");
                jsonBody.put("Name", et_name.getText().toString().trim());
                jsonBody.put("Email", et_emailid.getText().toString().trim());
                jsonBody.put("Query", "");
                jsonBody.put("Fare_type", "");

                Log.d("test", jsonBody.toString());

                // Volley delivers both callbacks on the main thread once the queued request
                // completes. Each callback dismisses the progress dialog.
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url_get_carBooked, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                pd.dismiss();
                                try {
                                    pd.dismiss();
                                    // Only a String "0" or "1" matches these branches. Any other
                                    // status value, including a numeric one, just dismisses the
                                    // dialog with no message. A missing "status" key makes get()
                                    // throw, which the catch below handles.
                                    if (response.get("status") != null && response.get("status").equals("0")) {
                                        // The String casts throw if the server sends another type;
                                        // the catch below handles that. Both values are committed
                                        // before Car_submit_request is started.
                                        editorCar.putString("booking_Id", (String) response.get("booking_Id"));
                                        editorCar.putString("pickupdate", (String) response.get("pickupdate"));
                                        editorCar.commit();
                                        Intent ii = new Intent(Carbooking_travellerdetails.this, Car_submit_request.class);
                                        startActivity(ii);
                                    } else if (response.get("status") != null && response.get("status").equals("1")) {

                                        Toast.makeText(context, (String) response.get("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // Catches JSON lookup and cast failures from the branch above,
                                    // which are only logged.
                                    Log.d("Volley", "Error " + e.toString());
                                    pd.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Volley", "Error " + error.toString());
                        pd.dismiss();
                        // The toast appends Volley's error text to the fixed message, and the
                        // screen stays open for another try.
                        Toast.makeText(context, "Something Error Occur ..!! Please Try Later " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                getSocketTimeOut(jsonObjReq);
                Mysingleton.getInstance(context).addToRequsetque(jsonObjReq);
            } catch (Exception e) {
                // Reached when building the JSON body fails. The dialog is dismissed so it is not
                // left on screen.
                pd.dismiss();
                Log.d("Exception", "Error " + e.toString());
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "No Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    
    /**
     * Posts the agent id and the stored "txn-key", then turns the returned "data" array into a
     * bulleted message for a dialog.
     */
    public void Termsandcondition() {
        pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        // Not cancelable, so the user waits until one of the callbacks below dismisses it.
        pd.setCancelable(false);
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Agent_id", myPref.getString("agentID", ""));
            jsonBody.put("Key", myPrefs.getString("txn-key", ""));
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url_get_termscondition, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        Log.d("url-called", url_get_termscondition);
                        Log.d("Url data", response.toString());
                        pd.dismiss();
                        // getString() throws JSONException if "status" is missing. The dialog has
                        // already been dismissed above, so that case is only logged.
                        if (response.getString("status").equalsIgnoreCase("0")) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            String s = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry gets a bullet prefix and a trailing newline. For
                                // example, ["A","B"] gives "•A\n•B\n", and an empty array gives an
                                // empty message.
                                s = s + "\u2022" + jsonArray.getString(i) + "\n";
                            }

                            final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle("Terms and Condition");
                            // "I Agree" checks the agreement box and "Not" unchecks it, which
                            // overrides whatever the user set directly.
                            alert.setMessage(s).setPositiveButton("I Agree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    chk_agree.setChecked(true);
                                }
                            }).setNegativeButton("Not", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    chk_agree.setChecked(false);
                                }
                            }).show();
                        } else {
                            // Any status other than "0" shows a fixed notice in tv_server instead
                            // of the dialog.
                            tv_server.setVisibility(View.VISIBLE);
                            tv_server.setText("  Terms & condition is not available .");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(context, "No Responce from Server", Toast.LENGTH_SHORT).show();
                    // A network failure here closes the whole screen with finish(), unlike the
                    // booking error path, which keeps it open.
                    finish();
                }
            });
            getSocketTimeOut(jsonObjReq);
            Mysingleton.getInstance(context).addToRequsetque(jsonObjReq);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Always starts CarBookingVarifymobile and finishes this activity, rather than returning
        // to whatever screen is below it on the back stack.
        Intent i = new Intent(this, CarBookingVarifymobile.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow, enabled in onCreate, uses the same navigation as Back. Returning true
        // marks the event as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }
}
