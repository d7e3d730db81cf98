/*
 * Runs the mobile-number check that comes before traveller details in car booking, using a
 * one-time code sent by the server. A tap on submit checks the connection and the number's length,
 * then sendOtpRequest posts the number and opens the code dialog on success. The dialog's proceed
 * button sends the typed code through otpValidRequest, and that response reopens the dialog in
 * another mode: retry or done. Resends go through ResendOtpRequest. The progress dialog and the
 * dialog's message view are shared fields, so each request and each dialog overwrites the ones
 * before it.
 */
package com.melnezo.CarBooking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.CarBooking.items.CarDetailsItems;
import com.melnezo.CarBooking.traveller_details.Carbooking_travellerdetails;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CarBookingVarifymobile extends BaseActivity {

    private Context context;
    private Button submit;
    private EditText mob;
    /**
     * agentId comes from the "myPrefs" store in onCreate and goes into every request body;
     * cleanrepair is declared but never set here.
     */
    private String agentId, cleanrepair;
    private Animation mBubbleAnimation;
    /**
     * A single progress dialog reference shared by all three requests; each request replaces it,
     * and only the newest one is dismissed from its callbacks.
     */
    private ProgressDialog pd;
    private String url_otp = "https://api.example/FoodBizAPI/resources/FBAPI/getMobileverification";
    private String url_otp_ok = "https://api.example/FoodBizAPI/resources/FBAPI/getOtp";
    /**
     * Points at the message view of the most recently built OTP dialog, so a resend response
     * updates whichever dialog is on screen.
     */
    private TextView tv_forget_message;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_verify_mobile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Verify Mobile Number");
        sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // Null when the key was never saved; the null is put into the JSON bodies unchanged.
        agentId = sharedPreferences.getString("agentonlyid", null);

        context = this;

        /*Bubble Animation on Button*/
        mBubbleAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_bubble);
        mob = (EditText) findViewById(R.id.email_edit);
        submit = (Button) findViewById(R.id.id_car_varifymobile_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit.setAnimation(mBubbleAnimation);
                if (isConnectionAvailable()) {
                    // Together the two bounds require exactly ten characters after trimming: "
                    // 9876543210 " passes, while nine digits or a number with an inner space
                    // (eleven characters) gets the invalid-number toast.
                    if (mob.getText().toString().trim().length() >= 10 && mob.getText().toString().trim().length() <= 10) {
                        // A status "0" response opens the OTP dialog with the server message.
                        sendOtpRequest();

                    } else {
                        Toast.makeText(context, "The Mobile Number is invalid.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void sendOtpRequest() {
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        // Cancelable, so the user can hide the spinner, but the queued request still runs and its
        // callback still calls dismiss.
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        try {
            JSONObject parmss = new JSONObject();
            // Falls back to an empty key if none is stored; the server decides whether that is
            // accepted.
            String txn_key = sharedPreferences.getString("txn-key", "");
            parmss.put("txn_key", txn_key)
                    .put("agent_id", agentId)
                    .put("contactNumber", mob.getText().toString().trim());
            Log.d("url--Otp", url_otp);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url_otp, parmss, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("data receive", response.toString());
                    pd.dismiss();
                    try {
                        // The status is compared as a Java String, so only a JSON string "0"
                        // matches; a missing "status" key makes get throw, and the catch below
                        // only logs it after the spinner is already gone.
                        if (response.get("status") != null && response.get("status").equals("0")) {
                            showOtpDialog(1, response.getString("message"));
                        } else {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.d("Volly Error", error.toString());
                    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Applies the timeout setup from BaseActivity before the request goes onto the
            // app-wide Volley queue from Mysingleton.
            getSocketTimeOut(objectRequest);
            Mysingleton.getInstance(context).addToRequsetque(objectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dialogType 1 is the first code prompt, 2 is the retry prompt after a rejected code (the code
     * field is cleared), and 3 is the success notice, where the input and resend are hidden and
     * proceed becomes "Done". The mode is captured by the listeners, so each dialog keeps its own
     * behaviour.
     */
    public void showOtpDialog(final int dialogType, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through proceed or the close button.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_claenrepairvarifymob_otp1);

        // Stored in the field rather than a local so ResendOtpRequest can write the server's new
        // message into this dialog.
        tv_forget_message = (TextView) dialog.findViewById(R.id.tv_forget_message);
        final TextInputLayout til_forget_otp = (TextInputLayout) dialog.findViewById(R.id.til_otp);
        final EditText edit_forget_otp = (EditText) dialog.findViewById(R.id.edit_forget_otp);
        final TextView btn_resend_otp = (TextView) dialog.findViewById(R.id.btn_resend_otp);
        Button btn_proceed = (Button) dialog.findViewById(R.id.btn_proceed);
        Button btn_dialog_cancel = (Button) dialog.findViewById(R.id.close_button);

        if (dialogType == 1) {
            tv_forget_message.setText(message);
            btn_resend_otp.setVisibility(View.VISIBLE);

        }

        if (dialogType == 2) {
            edit_forget_otp.setText("");
            tv_forget_message.setText(message);
            btn_resend_otp.setVisibility(View.VISIBLE);

        }

        if (dialogType == 3) {
            tv_forget_message.setText(message);
            til_forget_otp.setVisibility(View.GONE);
            btn_resend_otp.setVisibility(View.GONE);
            btn_proceed.setText("Done");
        }


        btn_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends to the same verification endpoint and shows its own spinner above this
                // dialog.
                ResendOtpRequest();
                // set resend Button disable for some time then enable
                btn_resend_otp.setEnabled(false);
                btn_resend_otp.setTextColor(getResources().getColor(R.color.hintcolordark));

                // Throttles resends: the button stays disabled and greyed for 30000 ms (30
                // seconds) after each tap.
                Timer buttonTimer = new Timer();
                buttonTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so view changes must be
                        // posted back to the UI thread.
                        CarBookingVarifymobile.this.runOnUiThread(new Runnable() {
                            public void run() {
                                btn_resend_otp.setEnabled(true);
                                btn_resend_otp.setTextColor(getResources().getColor(R.color.red));
                            }
                        });
                    }
                }, 30000);

            }
        });

        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_edit_forget_otp = edit_forget_otp.getText().toString().trim();

                switch (dialogType) {
                    case 1:
                    case 2:
                        // An empty or whitespace-only entry keeps the dialog open and puts focus
                        // on the field.
                        if (TextUtils.isEmpty(str_edit_forget_otp)) {
                            edit_forget_otp.requestFocus();
                            Toast.makeText(context, "Please Enter OTP!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Dismissed before validating; the response then opens a new dialog,
                            // either retry (2) or success (3).
                            dialog.dismiss();
                            otpValidRequest(agentId, str_edit_forget_otp);
                        }
                        break;

                    case 3:
                        dialog.dismiss();
                        Intent gotoreq = new Intent(context, Carbooking_travellerdetails.class);
                        // The trimmed number is what the traveller-details screen receives as
                        // "mobileno"; this screen is not finished here.
                        gotoreq.putExtra("mobileno", mob.getText().toString().trim());
                        startActivity(gotoreq);
                        break;
                }
            }

        });

        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The agentId parameter shadows the field, but the caller passes the field's value, so both
     * are the same.
     */
    public void otpValidRequest(String agentId, String str_edit_forget_otp) {
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        try {
            JSONObject parm = new JSONObject();

            String txn_key = sharedPreferences.getString("txn-key", "");
            parm.put("txn_key", txn_key)
                    .put("agent_id", agentId)
                    .put("otp", str_edit_forget_otp)
                    .put("contactNumber", mob.getText().toString().trim());
            Log.d("url--otpValid", url_otp_ok);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url_otp_ok, parm, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("data receive", response.toString());
                    pd.dismiss();
                    try {
                        // Status "0" means the code was accepted and leads to the success dialog;
                        // status "1" leads to the retry dialog; any other status shows a generic
                        // failure toast and no dialog, leaving the user on the number screen.
                        if (response.get("status") != null && response.get("status").equals("0")) {
                            showOtpDialog(3, response.getString("message"));
                        } else if (response.getString("status") != null && response.get("status").equals("1")) {
                            showOtpDialog(2, response.getString("message"));
                        } else {
                            Toast.makeText(context, "Unable To Process Your Request. Please try later.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(context, "GpsmainActivity onResume() " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            getSocketTimeOut(objectRequest);
            Mysingleton.getInstance(context).addToRequsetque(objectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ResendOtpRequest() {
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        try {

            JSONObject parmss = new JSONObject();
            String txn_key = sharedPreferences.getString("txn-key", "");
            // Sends the same three fields as sendOtpRequest, only in a different order, so the
            // server treats it as a fresh verification send.
            parmss.put("contactNumber", mob.getText().toString().trim())
                    .put("txn_key", txn_key)
                    .put("agent_id", agentId);

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url_otp, parmss, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("called url", url_otp);
                    Log.d("data receive", response.toString());
                    pd.dismiss();
                    try {
                        if (response.get("status") != null && response.get("status").equals("0")) {
                            // Updates the open dialog's text in place instead of opening a new
                            // dialog, so the typed code and the resend timer are kept.
                            tv_forget_message.setText(response.getString("message"));
                        } else {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(context, "GpsmainActivity onResume() " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            getSocketTimeOut(objectRequest);
            Mysingleton.getInstance(context).addToRequsetque(objectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back and Up both start CarDetailsItems and finish this screen, rather than returning to
     * whatever activity is below it.
     */
    private void goBack() {
        Intent intent = new Intent(this, CarDetailsItems.class);
        startActivity(intent);

        finish();
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
