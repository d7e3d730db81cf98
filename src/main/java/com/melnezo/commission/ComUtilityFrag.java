/*
 * Shows the utility-service charges for the agent whose id and key are stored in shared
 * preferences. onCreateView reads those values and then calls getCommissions. getCommissions posts
 * a JSON request with service "Utility" through Volley. The success listener turns each CommList
 * entry into a UtilityModel and sets a UtilityAdapter on the RecyclerView. The field pd is shown
 * before the request and dismissed on success, on a Volley error, or when building the request
 * throws.
 */
package com.melnezo.commission;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.Util;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseFragment;
import com.melnezo.util.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComUtilityFrag extends BaseFragment {
    /**
     * Shared between getCommissions and its two listeners, and each of those three paths dismisses
     * it.
     */
    private ProgressDialog pd;
    private RecyclerView rv_comm;
    private TextView tv_13;

    private SharedPreferences myPref;
    /**
     * Read once in onCreateView, defaulting to an empty string when the key is absent, and sent as
     * is in the request body.
     */
    private String agentID, txn_key;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commision_3_frag, container, false);


        rv_comm = (RecyclerView) view.findViewById(R.id.rv_comm);
        rv_comm.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_13 = (TextView) view.findViewById(R.id.tv_13);
        // Relabels the third column header, which matches the "Comm" value stored as the charge
        // below.
        tv_13.setText("Charge");
        myPref = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        agentID = myPref.getString("agentonlyid", "");
        txn_key = myPref.getString("txn-key", "");

        // Called only after rv_comm and the credentials are assigned, because the request body and
        // the response listener use them.
        getCommissions();
        return view;
    }

    private void getCommissions() {
        // When offline, no dialog is shown and only a toast appears.
        if (isOnline()) {
            pd = ProgressDialog.show(getActivity(), "", "Loading. Please wait...", true);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setIndeterminate(true);
            // Not cancelable, so the user cannot close it while the request is pending; only the
            // callbacks below close it.
            pd.setCancelable(false);
            pd.show();

            try {
                JSONObject req = new JSONObject();
                req.put("agent_id", agentID);
                req.put("txn_key", txn_key);
                req.put("service", "Utility");

                String commissionUrl = "https://service.example/B2CMRA1.9/resources/SKWS/MyCommission";
                L.m2("url-Utility", commissionUrl);
                L.m2("Request--Utility", req.toString());
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, commissionUrl, req,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Dismissed before parsing, so the dialog also closes when a
                                // JSONException is thrown below.
                                pd.dismiss();
                                L.m2("Response--Utility", response.toString());
                                try {
                                    ArrayList<UtilityModel> modelList = new ArrayList<>();
                                    // Any code other than "0" (compared ignoring case) leaves
                                    // modelList empty, but the adapter is still set, so the list
                                    // shows no rows.
                                    if (response.getString("response-code").equalsIgnoreCase("0")) {
                                        JSONArray jsonArray = response.getJSONArray("CommList");

                                        // Models keep the array order, so three CommList entries
                                        // give three rows in the same order.
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject object = jsonArray.getJSONObject(j);

                                            UtilityModel model = new UtilityModel();
                                            model.setService(object.getString("Service"));
                                            model.setOperator(object.getString("Operator"));
                                            model.setCharge(object.getString("Comm"));
                                            modelList.add(model);
                                        }
                                    }
                                    // A fresh adapter is built for every response and replaces any
                                    // adapter set before.
                                    UtilityAdapter adapter = new UtilityAdapter(getActivity(), modelList);
                                    rv_comm.setAdapter(adapter);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        // The error text is shown to the user in a toast as well as logged.
                        Toast.makeText(getActivity(), "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                        L.m2("Server Error", error.toString());
                    }
                });
                // Util.getSocketTimeOut is applied to the request before it is handed to the
                // queue.
                Util.getSocketTimeOut(request);
                Mysingleton.getInstance(getActivity()).addToRequsetque(request);
            } catch (Exception e) {
                // Dismissed here because no listener will run when building or queueing the
                // request fails.
                pd.dismiss();
                e.printStackTrace();
            }
        } else
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }
}
