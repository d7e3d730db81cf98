/*
 * Lists the agent's wallet balance requests. onCreateView and setUserVisibleHint both call
 * getRequestHistory, so the list is fetched whether the tab is already visible when its view is
 * built or becomes visible later. getRequestHistory POSTs the agent id and transaction key. The
 * response then fills lv_history through CustomBalanceAdapter, shows the server's message in
 * tv_empty, or appears as a toast. The progress dialog pd is shared between the request setup and
 * both Volley listeners, which run later on the main thread.
 */
package com.melnezo.Wallet_Services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseFragment;
import com.melnezo.util.L;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Second tab of BalanceRequest: the agent's balance requests from WalletBalReqDetails, fetched each time the
 * tab is shown.
 */
public class WalletBalanceRequestHistory extends BaseFragment {

    public interface Communicator2 {
    }

    /**
     * JSON field names read from each balReqDetails entry, and also the keys of the column map
     * given to CustomBalanceAdapter.
     */
    private static final String[] KEYS = {"date", "time", "mode", "refid", "amount", "status"};
    private String url = "https://wallet-service.example/B2CMRA1.9/resources/SKWS/WalletBalReqDetails";
    private ListView lv_history;
    private TextView tv_empty;
    /**
     * Shown at the start of each fetch and dismissed by whichever path ends it: the success
     * listener, the error listener or a failure while building the request.
     */
    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_balance_request_history, container, false);
        lv_history = (ListView) view.findViewById(R.id.lv_bal_history);
        tv_empty = (TextView) view.findViewById(R.id.tv_bal_history_empty);
        // Fetches here only when the tab is already visible; a tab that becomes visible later is
        // covered by setUserVisibleHint.
        if (getUserVisibleHint())
            getRequestHistory();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView() check skips calls made before onCreateView, when lv_history and tv_empty
        // are still null; onCreateView then does the fetch itself.
        if (isVisibleToUser && getView() != null)
            getRequestHistory();
    }

    private void getRequestHistory() {
        // Offline: only a toast, no dialog and no request, and the current list stays as it is.
        if (!isOnline()) {
            Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences myPrefs = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        pd = ProgressDialog.show(getActivity(), "", "Loading. Please wait...", true);
        try {
            JSONObject req = new JSONObject();
            req.put("agent_id", myPrefs.getString("agentonlyid", ""));
            // Missing preferences are sent as ""; every "~" in the stored key becomes "/" before
            // sending.
            req.put("txn_key", myPrefs.getString("txn-key", "").replaceAll("~", "/"));
            L.m2("Request--WalletBalReqDetails", req.toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, req,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            L.m2("Response--WalletBalReqDetails", response.toString());
                            try {
                                String code = response.getString("response-code");
                                if (code.equals("0")) {
                                    // Builds one list per key, filled in step so that one index
                                    // across all lists is one request. For example, two entries
                                    // give six lists of two strings each, with index 0 coming from
                                    // the first entry.
                                    HashMap<String, ArrayList> map = new HashMap<String, ArrayList>();
                                    for (String key : KEYS)
                                        map.put(key, new ArrayList<String>());
                                    JSONArray details = response.getJSONArray("balReqDetails");
                                    for (int i = 0; i < details.length(); i++) {
                                        JSONObject item = details.getJSONObject(i);
                                        for (String key : KEYS)
                                            map.get(key).add(item.getString(key));
                                    }
                                    // Hidden because an earlier "1" response may have shown it; a
                                    // "0" with an empty array gives an empty list and no message.
                                    tv_empty.setVisibility(View.GONE);
                                    lv_history.setAdapter(new CustomBalanceAdapter(getActivity(), map));
                                } else if (code.equals("1")) {
                                    // Clears rows left by an earlier successful fetch before the
                                    // server's message is shown.
                                    lv_history.setAdapter(null);
                                    tv_empty.setText(response.getString("response-message"));
                                    tv_empty.setVisibility(View.VISIBLE);
                                } else {
                                    // Any other code leaves the list unchanged and only toasts the
                                    // message.
                                    Toast.makeText(getActivity(), response.getString("response-message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(getActivity(), "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Applies the fragment's time-out policy before the request is queued.
            getSocketTimeOut(request);
            Mysingleton.getInstance(getActivity()).addToRequsetque(request);
        } catch (Exception e) {
            // Reached when building the JSON body fails; no listener will run then, so the dialog
            // is dismissed here.
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
