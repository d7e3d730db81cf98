/*
 * Builds a wallet top-up request from the amount, payment mode and reference fields and posts it
 * as JSON through the shared Volley queue. On success it clears the form and turns the host's
 * pager to the history page. submit checks the inputs in order and toasts only the first failure.
 * Only when every check passes does it show a blocking progress dialog, which every exit path of
 * the request dismisses. The agent id and transaction key are read from "myPrefs".
 */
package com.melnezo.Wallet_Services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseFragment;
import com.melnezo.util.L;

import org.json.JSONObject;

/**
 * First tab of BalanceRequest: asks for a wallet top-up (amount, payment mode, bank reference) with a POST to
 * WalletBalRequest, then shows the Request History tab.
 */
public class WalletBalanceRequest extends BaseFragment {

    public interface Communication {
    }

    /**
     * Index 0 is a prompt, not a mode, and submit rejects position 0. The server therefore only
     * ever receives one of the five real modes, sent as its label text.
     */
    private static final String[] MODES = {"Select Payment Mode", "Cash Deposit", "NEFT", "IMPS", "RTGS", "Cheque"};
    private String url = "https://wallet-service.example/B2CMRA1.9/resources/SKWS/WalletBalRequest";
    private EditText et_amount, et_refid;
    private Spinner sp_mode;
    /**
     * The dialog is kept in a field so that the Volley callbacks, which run after submit returns,
     * can dismiss it.
     */
    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_balance_request, container, false);
        et_amount = (EditText) view.findViewById(R.id.et_bal_amount);
        et_refid = (EditText) view.findViewById(R.id.et_bal_refid);
        sp_mode = (Spinner) view.findViewById(R.id.sp_bal_mode);
        ArrayAdapter<String> modes = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, MODES);
        modes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_mode.setAdapter(modes);
        Button btn_submit = (Button) view.findViewById(R.id.btn_bal_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        String amount = et_amount.getText().toString().trim();
        String refid = et_refid.getText().toString().trim();
        // The short-circuit || means parseInt runs only on non-empty text, and a zero or negative
        // amount is rejected.
        if (amount.length() == 0 || Integer.parseInt(amount) <= 0) {
            Toast.makeText(getActivity(), "Plz Enter amount.", Toast.LENGTH_SHORT).show();
        } else if (sp_mode.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), "Plz Select Payment Mode.", Toast.LENGTH_SHORT).show();
        } else if (refid.length() == 0) {
            Toast.makeText(getActivity(), "Plz Enter Reference Id.", Toast.LENGTH_SHORT).show();
        } else if (!isOnline()) {
            Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences myPrefs = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            // The dialog is shown only after every check passes. The response, error and exception
            // paths each dismiss it.
            pd = ProgressDialog.show(getActivity(), "", "Loading. Please wait...", true);
            try {
                JSONObject req = new JSONObject();
                req.put("agent_id", myPrefs.getString("agentonlyid", ""));
                req.put("txn_key", myPrefs.getString("txn-key", "").replaceAll("~", "/"));
                req.put("amount", amount);
                // The mode is sent as its label, such as "NEFT", not as its spinner index.
                req.put("mode", sp_mode.getSelectedItem().toString());
                req.put("refid", refid);
                L.m2("Request--WalletBalRequest", req.toString());
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, req,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                pd.dismiss();
                                L.m2("Response--WalletBalRequest", response.toString());
                                try {
                                    Toast.makeText(getActivity(), response.getString("response-message"), Toast.LENGTH_LONG).show();
                                    // Only response-code "0" counts as success. The server's
                                    // message is toasted first in every case, so a failure shows
                                    // the server's own text.
                                    if (response.getString("response-code").equals("0")) {
                                        et_amount.setText("");
                                        et_refid.setText("");
                                        // Resetting the spinner to the prompt forces a fresh mode
                                        // choice on the next submit. The pager with id pagerr then
                                        // moves to page 1, the Request History tab.
                                        sp_mode.setSelection(0);
                                        ((ViewPager) getActivity().findViewById(R.id.pagerr)).setCurrentItem(1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        // Volley reports timeouts, connection failures and HTTP error statuses
                        // here, shown through the error's toString text.
                        Toast.makeText(getActivity(), "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                getSocketTimeOut(request);
                Mysingleton.getInstance(getActivity()).addToRequsetque(request);
            } catch (Exception e) {
                // A JSONException while building the body still dismisses the dialog, so the
                // screen is not left blocked.
                pd.dismiss();
                e.printStackTrace();
            }
        }
    }
}
