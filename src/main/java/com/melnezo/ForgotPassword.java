/*
 * Runs a password reset for a mobile number. The submit button checks connectivity and that the
 * entry is exactly 10 characters, then POSTs it to the OTP endpoint. A response-code of "0" stores
 * the returned agentId and opens the OTP dialog, which sends the OTP, the new password and agentId
 * to the reset endpoint. Code "0" from the reset endpoint reopens the dialog as a success screen,
 * and "1" reopens it for a retry. The fields pd, agentId and tv_forget_message are shared by all
 * these callbacks, so each new request or dialog replaces the one the earlier callbacks referred
 * to.
 */
package com.melnezo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.register.Login;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.L;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgotPassword extends BaseActivity {
    /**
     * Set to the activity itself in onCreate and used for toasts, dialogs and the request queue
     * singleton.
     */
    private Context context;

    /**
     * Each request method replaces this with a new progress dialog, and that request's response or
     * error callback dismisses whichever dialog is current at that moment.
     */
    private ProgressDialog pd;
    private EditText  mob;
    private Button submit;

    /**
     * Reassigned each time a dialog is built, so ResendOtpRequest writes the server message into
     * the most recently built dialog.
     */
    private TextView tv_forget_message;

    private Animation mBubbleAnimation;

    /**
     * Both the first OTP request and the resend use this endpoint with the same body.
     */
    private String url_otp = "https://service.example/B2CMRA1.9/resources/SKLogin/ForgetPass";
    private String forget_reset_password = "https://service.example/B2CMRA1.9/resources/SKLogin/resetPass";
    /**
     * Empty until an OTP response with code "0" arrives from either OTP request; the reset request
     * sends whatever value is stored at the time.
     */
    private String agentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sk_forgot_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Forgot Password");
        context = this;

        mBubbleAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_bubble);
        mob = findViewById(R.id.email_edit);
        submit = findViewById(R.id.id_forgotpassword_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit.setAnimation(mBubbleAnimation);
                if (isConnectionAvailable()) {



                       // Together the two bounds accept only exactly 10 characters after trimming.
                       // For example, "98765 43210" is 11 characters and is rejected, while
                       // letters are not checked.
                       if (mob.getText().toString().trim().length() >= 10 &&
                            mob.getText().toString().trim().length() <= 10){
                        forgetPassSendOtpRequest();

                    } else {
                        Toast.makeText(context, "The Mobile Number is invalid.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(context, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Shows a cancelable progress dialog and POSTs {"mob": trimmed entry}. Before the request goes
     * to the shared queue, getSocketTimeOut is applied to it. The dialog flow only starts from the
     * success callback, which opens the dialog in mode 1.
     */
    public void forgetPassSendOtpRequest() {
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


        try {
            JSONObject obj = new JSONObject();
            obj.put("mob", mob.getText().toString().trim());


            Log.d("Req--Otp", obj.toString());
            Log.d("url--Otp", url_otp);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url_otp, obj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("data receive", response.toString());
                            pd.dismiss();
                            try {
                                // org.json get throws if "response-code" is absent, and the catch
                                // below then only logs it. The code must be the string "0": a
                                // numeric 0 in the JSON fails equals and falls to the toast
                                // branch.
                                if (response.get("response-code") != null &&
                                        response.get("response-code").equals("0")) {

                                    agentId = response.getString("agentId");

                                    forgetPasswordDialog(1, response.getString("response-message"));

                                } else {
                                    Toast.makeText(context, response.getString("response-message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // Network and HTTP failures only dismiss the progress dialog and show the
                    // Volley error text, so the user stays on this screen.
                    Toast.makeText(context, "GpsmainActivity onResume() " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            getSocketTimeOut(request);
            Mysingleton.getInstance(context).addToRequsetque(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new dialog on each call. Mode 1 follows a sent OTP, mode 2 follows a reset rejected
     * with code "1" and clears the inputs, and mode 3 shows success with only the message and a
     * Done button. With any other mode the layout defaults are shown and proceed does nothing.
     */
    public void forgetPasswordDialog(final int mode, String message) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so back or an outside tap does not close it; only the close, proceed or
        // Done buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_forget_pass_otp1);

        // Storing this view in the field lets a later resend response update this dialog's
        // message.
        tv_forget_message = dialog.findViewById(R.id.tv_forget_message);
        final TextInputLayout til_otp = dialog.findViewById(R.id.til_otp);
        final TextInputLayout til_password = dialog.findViewById(R.id.til_password);
        final TextInputLayout til_confirm_password = dialog.findViewById(R.id.til_confirm_password);
        final EditText edit_forget_otp = dialog.findViewById(R.id.edit_forget_otp);
        final EditText edit_forget_password = dialog.findViewById(R.id.edit_forget_password);
        final EditText edit_forget_confirm_password = dialog.findViewById(R.id.edit_forget_confirm_password);
        final TextView btn_resend_otp = dialog.findViewById(R.id.btn_resend_otp);
        Button btn_proceed = dialog.findViewById(R.id.btn_proceed);
        Button close_button = dialog.findViewById(R.id.close_button);

        if (mode == 1) {
            tv_forget_message.setText(message);
            btn_resend_otp.setVisibility(View.VISIBLE);
        }
        if (mode == 2) {
            edit_forget_otp.setText("");
            edit_forget_password.setText("");
            edit_forget_confirm_password.setText("");
            tv_forget_message.setText(message);
            btn_resend_otp.setVisibility(View.VISIBLE);
        }

        if (mode == 3) {
            tv_forget_message.setText(message);
            til_otp.setVisibility(View.GONE);
            til_password.setVisibility(View.GONE);
            til_confirm_password.setVisibility(View.GONE);
            btn_resend_otp.setVisibility(View.GONE);

            btn_proceed.setText("Done");
        }

        // Each click sends a new OTP request, disables the link and greys it. A new Timer then
        // re-enables it and turns it red after 30000 ms.
        btn_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResendOtpRequest();

                btn_resend_otp.setEnabled(false);

                btn_resend_otp.setTextColor(getResources().getColor(R.color.hintcolordark));

                // re-enable the resend button after 30 seconds
                Timer buttonTimer = new Timer();
                buttonTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, and views may only be
                        // changed on the UI thread, so the re-enable is posted back with
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {

                            @Override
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
                // All three values are trimmed, so a password of only spaces counts as empty, and
                // leading or trailing spaces are not sent.
                String otp = edit_forget_otp.getText().toString().trim();
                String password = edit_forget_password.getText().toString().trim();
                String confirm_password = edit_forget_confirm_password.getText().toString().trim();
                // The checks run in order: OTP, password, confirmation, then whether they match.
                // The first failure focuses that field and shows a toast, and only when all pass
                // is the dialog closed and the reset sent.
                if (mode == 1 || mode == 2) {

                    if (TextUtils.isEmpty(otp)) {
                        edit_forget_otp.requestFocus();
                        Toast.makeText(context, "Please enter Otp!", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(password)) {
                        edit_forget_password.requestFocus();
                        Toast.makeText(context, "Please enter Password!", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(confirm_password)) {
                        edit_forget_confirm_password.requestFocus();
                        Toast.makeText(context, "Please enter Confirm Password!", Toast.LENGTH_SHORT).show();
                    } else if (!confirm_password.equals(password)) {
                        edit_forget_confirm_password.requestFocus();
                        Toast.makeText(context, "Password and Confirm Password should be same!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is closed before the request, and the response opens a fresh
                        // dialog in mode 2 or 3.
                        dialog.dismiss();
                        forgetPassOtpValidRequest(agentId, otp, password);
                    }
                } else if (mode == 3) {
                    dialog.dismiss();
                    Intent login = new Intent(context, Login.class);
                    // Clearing the task makes Login the only activity, so back does not return to
                    // this reset screen.
                    login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(login);
                }
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * POSTs agentId, OTP and new password (as "pas") to the reset endpoint. Code "0" opens the
     * success dialog, "1" opens a retry dialog with the server message, and any other code only
     * shows a generic toast.
     */
    public void forgetPassOtpValidRequest(String agent_id, String otp, String password) {
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


        try {
            JSONObject obj = new JSONObject();
            obj.put("agentId", agent_id);
            obj.put("OTP", otp);
            obj.put("pas", password);


            // Only the agentId is logged; the OTP and password are left out of the log.
            L.logLongWithTag("Req--otpValid", "agentId: " + agent_id);
            Log.d("url--otpValid", forget_reset_password);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, forget_reset_password, obj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("data receive", response.toString());
                            pd.dismiss();
                            try {
                                if (response.get("response-code") != null &&
                                        response.get("response-code").equals("0")) {

                                    forgetPasswordDialog(3, response.getString("response-message"));


                                } else if (response.getString("response-code") != null && response.get("response-code").equals("1")) {
                                    forgetPasswordDialog(2, response.getString("response-message"));
                                } else {

                                    // No dialog is reopened here, so to try again the user must
                                    // submit the mobile number from the screen once more.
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
            getSocketTimeOut(request);
            Mysingleton.getInstance(context).addToRequsetque(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same body to the same endpoint as forgetPassSendOtpRequest. On code "0" it updates
     * agentId and the message of the open dialog instead of building a new one; otherwise it
     * toasts the server message.
     */
    public void ResendOtpRequest() {
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


        try {
            JSONObject obj = new JSONObject();
            obj.put("mob", mob.getText().toString().trim());

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url_otp, obj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("called url", url_otp);
                            Log.d("data receive", response.toString());
                            pd.dismiss();
                            try {
                                if (response.get("response-code") != null &&
                                        response.get("response-code").equals("0")) {
                                    agentId = response.getString("agentId");
                                    tv_forget_message.setText(response.getString("response-message"));

                                } else {
                                    Toast.makeText(context, response.getString("response-message"), Toast.LENGTH_SHORT).show();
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
            getSocketTimeOut(request);
            Mysingleton.getInstance(context).addToRequsetque(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
