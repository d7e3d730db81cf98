/*
 * Requests plans from the PLAN_VIEW endpoint for the type, operator and mobile number passed in,
 * and shows each plan's price, validity and description. The tapped plan's price goes back to the
 * caller as a RESULT_OK extra. The agent id and transaction key come from the "myPrefs"
 * preferences; a missing mobile becomes an empty string, which also decides the title. A
 * non-cancelable progress dialog runs from the request until the reply or the error. On any
 * failure the status text explains it and the list stays empty.
 */
package com.melnezo.utility.plans;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.HttpURL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the plans (no number given) or the offers for a number of the operator in the extras.
 * A tapped plan returns RESULT_OK with its "price".
 */
public class PlansActivity extends BaseActivity {

    private RecyclerView rv_plans;
    private TextView tv_plans_status;
    private Context context;
    private ProgressDialog pd;
    /**
     * type and operator are sent as given; mobile is non-null once onCreate has run.
     */
    private String type, operator, mobile, agentID, txn_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        type = getIntent().getStringExtra("type");
        operator = getIntent().getStringExtra("operator");
        mobile = getIntent().getStringExtra("mobile");
        // Using "" lets TextUtils.isEmpty pick the title and keeps the "mobile" key in the
        // request, since JSONObject.put with null would remove it.
        if (mobile == null) {
            mobile = "";
        }
        setTitle(TextUtils.isEmpty(mobile) ? "Plans" : "Offers");

        SharedPreferences prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        agentID = prefs.getString("agentonlyid", null);
        txn_key = prefs.getString("txn-key", null);

        tv_plans_status = (TextView) findViewById(R.id.tv_plans_status);
        rv_plans = (RecyclerView) findViewById(R.id.rv_plans);
        rv_plans.setLayoutManager(new LinearLayoutManager(context));

        getPlans();
    }

    private void getPlans() {
        // The dialog is dismissed on every path below: a reply, a network error, or a failure to
        // build the body.
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setCancelable(false);
        try {
            JSONObject req = new JSONObject();
            req.put("agent_id", agentID);
            req.put("txn_key", txn_key);
            req.put("type", type);
            req.put("operator", operator);
            req.put("mobile", mobile);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, HttpURL.PLAN_VIEW, req,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            // Plans are read only when response-code is exactly "0". Any other
                            // code, or a missing or non-array Plans, gives null.
                            JSONArray plans = "0".equals(response.optString("response-code")) ? response.optJSONArray("Plans") : null;
                            // An empty array is handled like a failure: response-code "0" with
                            // Plans [] shows "No plans available", unless the reply carries a
                            // response-message.
                            if (plans != null && plans.length() > 0) {
                                tv_plans_status.setVisibility(View.GONE);
                                rv_plans.setAdapter(new PlanAdapter(plans));
                            } else {
                                // optString falls back to the fixed text only when
                                // response-message is missing or null.
                                tv_plans_status.setText(response.optString("response-message", "No plans available"));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // The error appears both in the status text, which stays on screen, and in a
                    // short toast.
                    tv_plans_status.setText("Server Error : " + error.toString());
                    Toast.makeText(context, "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            getSocketTimeOut(request);
            Mysingleton.getInstance(context).addToRequsetque(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Reads straight from the JSON array, with no model objects; missing price, validity or desc
     * keys show as empty text.
     */
    private class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.MyViewHolder> {
        private JSONArray plans;

        PlanAdapter(JSONArray plans) {
            this.plans = plans;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plans_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Every element of Plans must be a JSON object; for any other element optJSONObject
            // returns null.
            JSONObject plan = plans.optJSONObject(position);
            // The price is captured as the server sent it, such as "199", without the rupee symbol
            // added for display.
            final String price = plan.optString("price");
            holder.tv_plan_price.setText(getString(R.string.rupee_symble) + " " + price);
            holder.tv_plan_validity.setText(plan.optString("validity"));
            holder.tv_plan_desc.setText(plan.optString("desc"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("price", price);
                    // setResult and finish act on the enclosing PlansActivity, so a tap ends the
                    // screen with the price as its result.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return plans.length();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_plan_price, tv_plan_validity, tv_plan_desc;

            MyViewHolder(View v) {
                super(v);
                tv_plan_price = (TextView) v.findViewById(R.id.tv_plan_price);
                tv_plan_validity = (TextView) v.findViewById(R.id.tv_plan_validity);
                tv_plan_desc = (TextView) v.findViewById(R.id.tv_plan_desc);
            }
        }
    }
}
