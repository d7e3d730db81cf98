/*
 * Verifies a mobile number with a one-time password before opening CleanRepair. Submitting a
 * 10-character number POSTs it, with the stored agent id and transaction key, to the verification
 * endpoint. A status "0" reply opens an OTP dialog. The entered code is POSTed to the OTP
 * endpoint, and a second "0" reply shows a final dialog whose Done button starts CleanRepair. The
 * request methods share the pd progress-dialog field, and the resend reply writes to
 * tv_forget_message, so both refer to the most recently created dialog. Back and Up drop the flow
 * and restart MainActivity.
 */
package com.melnezo.cleaning_repairing;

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
import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.L;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * mob is read again by each request method and by the final hand-off, so every request sends the
 * field's current text.
 */
public class CleanRepairVarifymobile extends BaseActivity {
    private EditText mob;

    /**
     * Both the first request and the resend post to this endpoint, while url_otp_ok receives the
     * code the user enters.
     */
    private String url_otp = "https://api.example/FoodBizAPI/resources/FBAPI/getMobileverification";
    private Context context;
    private SharedPreferences sharedPreferences;
    private ProgressDialog pd;
    private String agentId;
    private Button submit;
    private TextView tv_forget_message;
    private String url_otp_ok = "https://api.example/FoodBizAPI/resources/FBAPI/getOtp";
    private String cleanrepair;
    private Animation mBubbleAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleanrepair_mobile_varify);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Verify Mobile Number");

        // This is null when the starting intent lacks the extra, and it is only passed on
        // unchanged to CleanRepair.
        cleanrepair = getIntent().getStringExtra("clean_repair");

        sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // This is null when no agent id is stored, and org.json's put with a null value removes
        // the key, so the requests then omit agent_id.
        agentId = sharedPreferences.getString("agentonlyid", null);
        context = this;
        mBubbleAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_bubble);
        mob = (EditText) findViewById(R.id.email_edit);
        submit = (Button) findViewById(R.id.id_cleanrepair_varifymobile_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit.setAnimation(mBubbleAnimation);
                if(isConnectionAvailable()){
                    // Together the two bounds require exactly 10 characters after trimming outer
                    // whitespace, so a 9- or 11-character entry shows the toast. The characters
                    // themselves are not checked, so any 10 characters pass.
                    if (mob.getText().toString().trim().length() >= 10 && mob.getText().toString().trim().length() <= 10 ) {
                        // A status "0" reply opens the OTP dialog with the server message.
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

    /**
     * Type 1 is the first OTP entry, 2 is a retry after the server rejected the OTP (the field
     * is cleared), and 3 is success (OTP input hidden, proceed becomes "Done"). Any other value
     * matches no branch, so proceed does nothing and only close dismisses.
     */
    public void showOtpDialog(final int type, String message){
        // Every call builds a new dialog, so a retry or success replaces the dialog that proceed
        // dismissed instead of reusing it. setCancelable(false) leaves close and proceed as the
        // only ways out.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_claenrepairvarifymob_otp1);

        // This is kept in a field so that ResendOtpRequest's reply can rewrite the message of
        // whichever dialog was shown last.
        tv_forget_message = (TextView) dialog.findViewById(R.id.tv_forget_message);
        final TextInputLayout til_otp = (TextInputLayout) dialog.findViewById(R.id.til_otp);
        final EditText edit_otp = (EditText) dialog.findViewById(R.id.edit_forget_otp);
        final TextView resend_otp = (TextView) dialog.findViewById(R.id.btn_resend_otp);
        final Button proceed = (Button) dialog.findViewById(R.id.btn_proceed);
        final Button close_button = (Button) dialog.findViewById(R.id.close_button);

        if(type == 1){
            tv_forget_message.setText(message);
            resend_otp.setVisibility(View.VISIBLE);
        }

        if(type == 2){
            edit_otp.setText("");
            tv_forget_message.setText(message);
            resend_otp.setVisibility(View.VISIBLE);
        }

        if(type ==3){
            tv_forget_message.setText(message);
            til_otp.setVisibility(View.GONE);
            resend_otp.setVisibility(View.GONE);
            proceed.setText("Done");
        }

        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out before the link is disabled, and a reply with status "0"
                // replaces this dialog's message text in place.
                ResendOtpRequest();
                resend_otp.setEnabled(false);
                resend_otp.setTextColor(getResources().getColor(R.color.hintcolordark));
                // Re-enable the resend button after 30 seconds
                Timer buttonTimer=new Timer();
                buttonTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the Timer's own background thread, and views may
                        // only be changed on the UI thread, so the re-enable is posted back
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resend_otp.setEnabled(true);
                                resend_otp.setTextColor(getResources().getColor(R.color.red));
                            }
                        });
                    }
                }, 30000);

            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, an entry of only spaces counts as empty.
                String enteredOtp = edit_otp.getText().toString().trim();

                switch (type) {
                    case 1:
                    case 2:
                        if (TextUtils.isEmpty(enteredOtp)) {
                            edit_otp.requestFocus();
                            Toast.makeText(context, "Please Enter OTP!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog closes before the request is sent, and only the reply
                            // opens another one. After an unrecognised status or a network error
                            // no dialog remains, and the user must submit the number again.
                            dialog.dismiss();

                            otpValidRequest(agentId, enteredOtp);
                        }
                        break;

                    case 3:
                        dialog.dismiss();
                        // The intent carries the verified number and the unchanged clean_repair
                        // extra. NEW_TASK with CLEAR_TASK clears the existing task, so Back from
                        // CleanRepair does not return here.
                        Intent clean = new Intent(context, CleanRepair.class);
                        clean.putExtra("mobileno",mob.getText().toString().trim());
                        clean.putExtra("clean_repair",cleanrepair);
                        clean.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(clean);
                        break;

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
     * Posts the entered code with the number, agent id and transaction key. Status "0" opens the
     * success dialog (type 3), status "1" opens the retry dialog (type 2), and any other status
     * only shows a toast.
     */
    public void otpValidRequest(final String agen_id, final String otp){
        // The progress dialog is assigned to the shared field, and the listeners dismiss it
        // through that field when the reply or error arrives. Being cancelable, it can be closed
        // with Back while the request still runs.
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txn_key", sharedPreferences.getString("txn-key", ""));
            jsonObject.put("agent_id", agen_id);
            jsonObject.put("otp", otp);
            jsonObject.put("contactNumber",mob.getText().toString().trim());

            // Keep the transaction key and OTP out of the log
            L.m2("Req--otpValid", new JSONObject(jsonObject, new String[]{"agent_id", "contactNumber"}).toString());
            Log.d("url--otpValid",url_otp_ok);

            // Volley delivers both listeners on the main thread, so they can show dialogs and
            // toasts directly.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url_otp_ok, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("data receive", response.toString());

                    pd.dismiss();
                    try {
                        // equals compares against the String "0", so a numeric status value does
                        // not match and falls to the else branch. A reply without a status makes
                        // get throw, and the catch only prints the error, so no dialog appears.
                        if (response.get("status") != null && response.get("status").equals("0")) {
                            showOtpDialog(3, response.getString("message"));
                        }
                        else if (response.getString("status") != null && response.get("status").equals("1")) {
                            showOtpDialog(2, response.getString("message"));
                        }
                        else {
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
     * Starts the flow by posting the number, agent id and transaction key to the verification
     * endpoint. Any status other than "0" toasts the server's message and leaves the user on the
     * number entry.
     */
    public void sendOtpRequest(){
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txn_key", sharedPreferences.getString("txn-key", ""));
            jsonObject.put("agent_id", agentId);
            jsonObject.put("contactNumber",mob.getText().toString().trim());

            // Keep the transaction key out of the log
            Log.d("Req--Otp", new JSONObject(jsonObject, new String[]{"agent_id", "contactNumber"}).toString());
            Log.d("url--Otp",url_otp);


            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url_otp, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("data receive", response.toString());
                    pd.dismiss();
                    try {
                        // This uses the same String-only comparison as otpValidRequest. A reply
                        // missing its message makes getString throw into the catch, so neither a
                        // dialog nor a toast appears.
                        if (response.get("status") != null && response.get("status").equals("0")) {
                            showOtpDialog(1, response.getString("message"));
                        } else
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.d("Volly Error",error.toString());
                    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            getSocketTimeOut(request);
            Mysingleton.getInstance(context).addToRequsetque(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same body to the same endpoint as sendOtpRequest, but on status "0" it only
     * updates the open dialog's message instead of opening another one. It is called only from the
     * resend link, after showOtpDialog has set tv_forget_message.
     */
    public void ResendOtpRequest(){
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        try {


            JSONObject jsonObject = new JSONObject();

            jsonObject.put("contactNumber",mob.getText().toString().trim());
            jsonObject.put("txn_key", sharedPreferences.getString("txn-key", ""));
            jsonObject.put("agent_id", agentId);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url_otp, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("called url", url_otp);
                    Log.d("data receive", response.toString());
                    pd.dismiss();
                    try {
                        if (response.get("status") != null && response.get("status").equals("0")) {
                            // tv_forget_message belongs to the dialog that showOtpDialog created
                            // last. If that dialog has already been dismissed, the new text is not
                            // seen.
                            tv_forget_message.setText(response.getString("message"));
                        } else
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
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
     * NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task, and finish closes
     * this screen, so any open verification flow is dropped.
     */
    private void goBack() {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * The action-bar Up arrow takes the same path as Back, and returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
