/*
 * Signs an agent in by mobile number and password. On view creation a background task reads
 * remembered credentials from a local file and, if they are usable, fills the fields and submits
 * them automatically. The login button, or that automatic path, posts a JSON body with device,
 * location and IP details through a shared Volley queue. The response code picks the next step: 0
 * stores the agent profile and opens the main screen, 1 shows the server message, 2 shows an
 * update dialog, and 3 opens an OTP dialog whose entry is posted to a second endpoint. The fields
 * mobileNo and Password carry the credentials between these steps, so they must be set before
 * submitLogin runs.
 */
package com.melnezo.register;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.ForgotPassword;
import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.Util;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.BaseFragment;

import org.json.JSONObject;

/**
 * Login Process and related task
 *
 */
public class SignIn extends BaseFragment implements View.OnClickListener {

    private EditText password, mobile;
    private TextView tv;
    private Button login;
    private Context context = null;
    private CheckBox checkBox;
    /**
     * The update dialog is built once in onCreateView and reused for every code 2 response. The
     * OTP dialog is rebuilt on each showOTPDialog call. dialog_status is built in gotoNextActivity
     * only when the server sends app text.
     */
    private Dialog dialog_status_update, dialog_status, dialog_status_otp;
    /**
     * app_Link is overwritten by each code 2 response, and the update button reads it when
     * clicked, so it always opens the latest link.
     */
    String app_Link, device_id;
    private ProgressDialog pd;
    /**
     * Written by MyTask on a background thread and read in onPostExecute on the main thread, after
     * the file read has finished.
     */
    private String loginDetails = null;
    private String loginCredentials = null;
    /**
     * These three hold preference key names, not values; gotoNextActivity uses them as keys when
     * it writes to "myPrefs".
     */
    private String user_Credential = "user_Credential";
    private String agent_id = "agent_id";
    private String agent_id_full = "agent_id_full";

    /**
     * Trimmed app text from the last successful response. When it is empty, the message dialog is
     * skipped.
     */
    private String appText = "";
    /**
     * Credentials of the current attempt. onClick or MyTask sets them, and submitLogin reads them,
     * including when the OTP dialog resends.
     */
    private String mobileNo = null;
    private String Password = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // The application context outlives this fragment. It is used for preference reads, the IP
        // lookup, the Volley singleton and the error toasts.
        context = getActivity().getApplicationContext();

        mobile = (EditText) view.findViewById(R.id.id_email);
        password = (EditText) view.findViewById(R.id.id_password);
        login = (Button) view.findViewById(R.id.id_login_btn);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        tv=(TextView)view.findViewById(R.id.forgot);

        login.setOnClickListener(this);
        tv.setOnClickListener(this);

        // Listeners on this dialog are set again on each code 2 response, so the dialog can be
        // shown repeatedly without being rebuilt.
        dialog_status_update = new Dialog(getActivity());
        dialog_status_update.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_status_update.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog_status_update.setContentView(R.layout.update_face_dialog);
        dialog_status_update.setCancelable(true);

        device_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Started after the views are bound, because onPostExecute writes into mobile, password
        // and checkBox.
        new MyTask().execute();
        return view;
    }

    /**
     * Reads the remembered credentials and, if present, logs in with them.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        /**
         * Reads the remember file off the main thread. The result is kept in loginDetails rather
         * than returned, because the task's result type is Void.
         */
        @Override
        protected Void doInBackground(Void... params) {
            loginDetails = BaseActivity.readSourceFile(getActivity(),
                    "melnezo1.txt");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (loginDetails != null
                    && !loginDetails.equalsIgnoreCase("")) {

                // With stored text "9876&pw\n", the split gives ["9876", "pw\n"], and the newline
                // is stripped below. With "u&p&q", only "p" is used as the password, because any
                // part after the second is ignored.
                String[] loginDet = loginDetails.split("&");

                if (loginDet.length >= 2) {

                    final String userName = loginDet[0];
                    final String userPass = loginDet[1];
                    mobile.setText(userName);
                    password.setText(userPass.replaceAll("\\r|\\n", ""));

                    mobileNo = userName;
                    Password = userPass.replaceAll("\\r|\\n", "");
                    // Checking the box makes submitLogin write the same credentials back to the
                    // file, which keeps auto login on for the next start.
                    checkBox.setChecked(true);
                    // Sends the login without any tap, using the mobileNo and Password just taken
                    // from the file.
                    submitLogin();
                } else {
                    // Text without an "&", for example "9876", leaves fewer than two parts. The
                    // file is emptied, so the check above skips auto login next time.
                    BaseActivity.createSourceFile(getActivity(),
                            "", "melnezo1.txt");
                }
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Connectivity is checked before either button is handled, so when offline even the
        // forgot-password screen is not opened.
        if (isConnectionAvailable()) {


            if (v.getId() == R.id.forgot) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ForgotPassword.class);
                startActivity(intent);

            }


            if (v.getId() == R.id.id_login_btn) {
                mobileNo = mobile.getText().toString().trim();
                Password = password.getText().toString().trim();

                if (mobileNo.equals("9999999991") || Password.equals("111119")) {

                    if (checkBox.isChecked()) {
                        Log.v("create remember file ","");
                        loginCredentials = mobileNo + "&"
                                + Password;
                        BaseActivity.createSourceFile(getActivity(),
                                loginCredentials,"melnezo1.txt");
                    }
                } else {
                    if (isConnectionAvailable()) {

                        // Both values are already trimmed, so input made only of spaces counts as
                        // empty and only shows the toast.
                        if (!mobileNo.equals("") && !Password.equals("")) {
                            submitLogin();
                        } else {
                            Toast.makeText(getActivity(), "Input the Correct Details", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Internet Connection Unavailable",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            Toast.makeText(getActivity(), "No Internet Connection!",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Optionally saves the credentials, then posts the login request. The result is handled later
     * in the listeners, on the main thread.
     */
    private void submitLogin() {
        if (checkBox.isChecked()) {
            Log.v("create remember file ","");
            BaseActivity.createSourceFile(getActivity(), "",
                    "melnezo1.txt");
            // Saved as "mobile&password" with both parts trimmed. This is the format MyTask splits
            // on "&" when the fragment next opens.
            loginCredentials = mobileNo.trim()
                    + "&" + Password.trim();
            BaseActivity.createSourceFile(getActivity(),
                    loginCredentials, "melnezo1.txt");
        }

        String url = "https://service.example/B2CMRA1.9/resources/SKLogin/Login";
        Log.d("url-->", url);
        // The progress dialog is kept in a field so the response and error listeners can dismiss
        // it. A later call replaces the reference.
        pd = new ProgressDialog(getActivity());
        pd = ProgressDialog.show(getActivity(), "",
                "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        try {

            // The body carries the credentials plus the device id, the stored latitude and
            // longitude, the IP address and a fixed version string.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobileNo", mobileNo);
            jsonObject.put("password", Password);

            jsonObject.put("deviceId", Util.getDeviceId(getActivity()));
            jsonObject.put("latitude", Util.LoadPrefData(context, getString(R.string.latitude)));
            jsonObject.put("longitude", Util.LoadPrefData(context, getString(R.string.longitude)));
            jsonObject.put("ip", Util.getIpAddress(context));
            jsonObject.put("version", "1.9");


            Log.e("url-->", url);
            // Log the request without the password
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("password");
            Log.e("LoginRequest", logObject.toString());

            // Request a json response from the provided URL.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                    Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The dialog is dismissed before parsing, so a parse failure below
                            // still clears the spinner; that failure is only logged.
                            pd.dismiss();
                            try {

                                Log.d("data receive", "" + response.toString());

                                // The code is compared with the String "0". A numeric 0 in the
                                // JSON would not be equal, and it falls through to the final
                                // toast. A missing key makes get throw, which the catch below
                                // logs.
                                if (response.get("response-code") != null && response.get("response-code").equals("0")) {



                                    gotoNextActivity(response);

                                }
                                else if (response.get("response-code") != null && response.get("response-code").equals("1")) {


                                    Toast.makeText(getActivity(), (String) response.get("response-message"), Toast.LENGTH_SHORT).show();

                                }
                                else if (response.get("response-code") != null && response.get("response-code").equals("2")) {

                                    ((ImageView) dialog_status_update.findViewById(R.id.id_statusImage)).setImageResource(R.drawable.update_face);
                                    TextView textUprade = dialog_status_update.findViewById(R.id.id_update);
                                    textUprade.setText(response.getString("response-message"));
                                    // The link is read before the click listener is attached, so a
                                    // response without "app-link" throws before the dialog is
                                    // shown.
                                    app_Link = response.getString("app-link");
                                    Button update = (Button) dialog_status_update.findViewById(R.id.id_Update);
                                    update.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog_status_update.dismiss();
                                            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(app_Link)));

                                        }
                                    });
                                    ((Button) dialog_status_update.findViewById(R.id.id_update_close)).setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog_status_update.cancel();

                                        }
                                    });

                                    dialog_status_update.show();
                                }
                                else if (response.get("response-code") != null && response.get("response-code").equals("3")) {

                                    // Type 0 shows the server message in green. sentOTP later
                                    // reopens the dialog with type 1 for a red error.
                                    showOTPDialog(response, (String) response.get("response-message"), 0);

                                } else {
                                    // Reached for any other code string, for example "4".
                                    Toast.makeText(getActivity(), "Wrong UserName or Password! ", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("data failuer", "" + e.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();


                    Log.e("Volley : ", error.toString());
                    Toast.makeText(context, "Volley " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            // The request goes through getSocketTimeOut before it joins the shared queue, so its
            // settings are in place when it is sent.
            getSocketTimeOut(jsObjRequest);
            Mysingleton.getInstance(context).addToRequsetque(jsObjRequest);

        } catch (Exception e) {
            pd.dismiss();

            Log.d("data failuer", "" + e.toString());
            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Builds a new OTP dialog each time. jsonObject is the login response, and it is passed on so
     * sentOTP can read agentId and mobile-number. A messageType of 1 colours the message red; any
     * other value colours it green.
     */
    @SuppressLint("ResourceAsColor")
    private void showOTPDialog(JSONObject jsonObject, String message, int messageType) {

        dialog_status_otp = new Dialog(getActivity());
        dialog_status_otp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_status_otp.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog_status_otp.setContentView(R.layout.dialog_login_otp);
        // Not cancelable, so only the three controls below close it: resend, cancel or confirm.
        dialog_status_otp.setCancelable(false);

        TextView tv_message = dialog_status_otp.findViewById(R.id.tv_message);
        tv_message.setText(message);
        if(messageType==1)
        {
            tv_message.setTextColor(getResources().getColor(R.color.red));
        }
        else
        {
            tv_message.setTextColor(getResources().getColor(R.color.green));
        }

        EditText et_otp = dialog_status_otp.findViewById(R.id.et_otp);

        TextView tv_resendOtp = dialog_status_otp.findViewById(R.id.tv_resendOtp);

        Button btn_cancle = dialog_status_otp.findViewById(R.id.btn_cancle);
        Button btn_confrim = dialog_status_otp.findViewById(R.id.btn_confrim);

        tv_resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resending repeats the full login with the stored mobileNo and Password. If the
                // server answers with code 3 again, a fresh dialog opens.
                dialog_status_otp.dismiss();
                submitLogin();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_status_otp.dismiss();
            }
        });

        btn_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An OTP that is empty after trimming keeps the dialog open and shows an error on
                // the field. Otherwise the dialog closes before the request is sent.
                if (TextUtils.isEmpty(et_otp.getText().toString().trim())) {

                    et_otp.setError("Enter OTP");
                    et_otp.requestFocus();

                } else {
                    dialog_status_otp.dismiss();
                    sentOTP(jsonObject, et_otp.getText().toString().trim());
                }
            }
        });


        dialog_status_otp.show();

    }


    /**
     * Posts the OTP together with the agent id and mobile number from the login response. Success
     * continues exactly as a normal login; code 1 reopens the OTP dialog.
     */
    private void sentOTP(JSONObject jsonObject, String otp) {

        if (isConnectionAvailable()) {


            String url = "https://service.example/B2CMRA1.9/resources/SKLogin/Login";
            Log.d("url-->", url);

            pd = new ProgressDialog(getActivity());
            pd = ProgressDialog.show(getActivity(), "",
                    "Loading. Please wait...", true);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            try {

                JSONObject requestBody = new JSONObject();
                // The casts need string values. A numeric agentId throws ClassCastException, and
                // the catch below dismisses the spinner and shows the exception text.
                requestBody.put("agentId", (String) jsonObject.get("agentId"));
                requestBody.put("mobile", (String) jsonObject.get("mobile-number"));
                requestBody.put("deviceId", Util.getDeviceId(getActivity()));
                requestBody.put("latitude", Util.LoadPrefData(context, getString(R.string.latitude)));
                requestBody.put("longitude", Util.LoadPrefData(context, getString(R.string.longitude)));
                requestBody.put("ip", Util.getIpAddress(context));
                requestBody.put("otp", otp);


                // The request is sent to this endpoint. The earlier login URL is only logged.
                url = "https://service.example/B2CMRA1.9/resources/SKLogin/updateDeviceId";

                Log.e("url-->", url);
                // Log the request without the OTP
                JSONObject logObject = new JSONObject(requestBody.toString());
                logObject.remove("otp");
                Log.e("LoginRequest", logObject.toString());

                // Request a json response from the provided URL.
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                        Request.Method.POST, url, requestBody,
                        new Response.Listener<JSONObject>() {
                            @SuppressLint("ResourceAsColor")
                            @Override
                            public void onResponse(JSONObject response) {
                                pd.dismiss();
                                try {

                                    Log.d("data receive", "" + response.toString());

                                    if (response.get("response-code") != null && response.get("response-code").equals("0")) {



                                        gotoNextActivity(response);

                                    }

                                    else if (response.get("response-code") != null && response.get("response-code").equals("1")) {

                                        // Reopening uses the original login response, so another
                                        // confirm sends the same agentId and mobile. The lines
                                        // below set the message again on the dialog just created,
                                        // because dialog_status_otp now points to it.
                                        showOTPDialog(jsonObject, (String) response.get("response-message"), 1);

                                        TextView tv_message = dialog_status_otp.findViewById(R.id.tv_message);
                                        tv_message.setText((String) response.get("response-message"));
                                        tv_message.setTextColor(getResources().getColor(R.color.red));

                                        // Any code other than 0 or 1 only dismisses the spinner
                                        // and logs the response, without showing anything to the
                                        // user.
                                        Toast.makeText(getActivity(), (String) response.get("response-message"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("data failuer", "" + e.toString());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();


                        Log.e("Volley : ", error.toString());
                        Toast.makeText(context, "Volley " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

                getSocketTimeOut(jsObjRequest);
                Mysingleton.getInstance(context).addToRequsetque(jsObjRequest);

            } catch (Exception e) {
                pd.dismiss();

                Log.d("data failuer", "" + e.toString());
                Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "No Internet Connection!",
                    Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Copies the agent profile from a successful response into "myPrefs", then routes to the main
     * screen. getString throws on any missing key, and the catch then skips both apply and
     * navigation, so nothing is saved.
     */
    private void gotoNextActivity(JSONObject response) {
        try {


            SharedPreferences sp = getActivity().getSharedPreferences(
                    "myPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();


            // With agent-id "A1", agent-initial "X", agent-dist-id "D" and txn_key "K", this
            // stores "&agent_Id=A1&agent_initial=X&agent_dst_id=D&txn_key=K". The string is shaped
            // to be appended to a query string.
            editor.putString(user_Credential, "&agent_Id=" + response.get("agent-id") + "&agent_initial=" + response.get("agent-initial") + "&agent_dst_id=" + response.get("agent-dist-id") + "&txn_key=" + response.get("txn_key"));
            editor.putString("agent_id_u", "" + response.get("agent-id"));
            editor.putString(agent_id, "&agent_id=" + response.getString("agent-id"));
            // With the same values this stores "XA1": the initial directly followed by the id.
            editor.putString(agent_id_full, response.getString("agent-initial") + response.get("agent-id"));
            editor.putString("balance", "" + response.getString("balance"));
            editor.putString("addmoney", "" + response.getString("addmoney"));
            editor.putString("txn-key", "" + response.getString("txn_key"));
            editor.putString("agentonlyid", response.getString("agent-id"));
            editor.putString("statement_download", "true");
            editor.putString("agentName", "" + response.getString("agentName"));
            editor.putString("emailId", "" + response.getString("emailId"));
            editor.putString("agentMobile", "" + response.getString("mobile-number"));
            editor.putString("walletStatus", "" + response.getString("walletStatus"));
            editor.putString("support1", "" + response.getString("support1"));
            editor.putString("support2", "" + response.getString("support2"));
            editor.putString("app-text", "" + response.getString("app-text"));
            editor.putString("DMR", "" + response.getString("DMR"));
            editor.putString("fcm_token", response.getString("token"));
            editor.putString("about", "" + response.getString("about"));

            editor.putString("partner", "" + response.getString("partner"));
            editor.putString("seller", "" + response.getString("seller"));
            editor.putString("DMRUrl", "" + response.getString("DMRUrl"));
            editor.putString("cancelationPolicy", "" + response.getString("cancelationPolicy"));
            editor.putString("flightStatus", "" + response.getString("flightStatus"));
            editor.putString("busStatus", "" + response.getString("busStatus"));
            editor.putString("HotelStatus", "" + response.getString("HotelStatus"));
            editor.putString("CleaningRepairStatus", "" + response.getString("CleaningRepairStatus"));
            editor.putString("DailyNeedStatus", "" + response.getString("DailyNeedStatus"));
            editor.putString("aeps", "" + response.getString("aeps"));

            // apply writes in the background. The values are visible to later reads in this
            // process right away, so the next screen can read them.
            editor.apply();

            if (response.get("app-text") != null) {
                appText = response.get("app-text").toString().trim();
            } else {
                appText = "";
            }


            // App text that is blank after trimming goes straight to the main screen. Otherwise
            // the text is shown first, and the main screen opens only from the dialog's button.
            if (appText.equalsIgnoreCase("") || appText.length() <= 0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),
                        MainActivity.class);
                startActivity(intent);
                // Finishing the host activity removes the sign-in screen from the back stack.
                getActivity().finish();
            } else {

                Log.v("appText", appText);
                dialog_status = new Dialog(getActivity());
                dialog_status.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_status.getWindow()
                        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                dialog_status.setContentView(R.layout.sk_alert);
                // Cancelling this dialog by pressing back closes it without navigating, and the
                // user stays on the sign-in screen.
                dialog_status.setCancelable(true);


                ((ImageView) dialog_status
                        .findViewById(R.id.statusImage))
                        .setImageResource(R.drawable.about);

                TextView instruction = (TextView) dialog_status
                        .findViewById(R.id.TextView01);
                instruction.setText(
                        appText);

                Button trnscn_sts_btn = (Button) dialog_status
                        .findViewById(R.id.trans_status_button);

                trnscn_sts_btn
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();

                                Intent intent = new Intent(getActivity(),
                                        MainActivity.class);
                                startActivity(intent);
                                getActivity().finish();


                            }

                        });

                dialog_status.show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("data failuer", "" + e.toString());
        }
    }

}
