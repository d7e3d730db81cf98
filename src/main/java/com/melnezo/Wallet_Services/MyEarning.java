/*
 * Shows a business report for a date range. Two read-only date views feed a POST request, and its
 * JSON reply fills a one-column RecyclerView with rows of service, commission and request amount.
 * onCreate reads the agent id and txn key from the "myPrefs" store, wires the two date pickers,
 * sets both dates to today and loads once. The search button repeats the load with whatever dates
 * are shown. getBusinessView builds and queues the request through Mysingleton, and its callbacks
 * switch between the list and the no-data message, while the activity itself handles clicks by
 * opening the matching date picker.
 */
package com.melnezo.Wallet_Services;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.NetworkConnection.NetworkConnection;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyEarning extends BaseActivity implements View.OnClickListener {

    private TextView totRe, totde, toterng;
    private JSONObject data = null;
    private NetworkConnection netcon = null;
    private String agent_id = "";
    /**
     * Loaded from the "agentonlyid" preference. This value, not agent_id, is what goes into the
     * request under the key agent_id.
     */
    private String agentID;
    Button search;

    private ProgressDialog pd;
    private Context ctx;
    private SimpleDateFormat dateFormatter, toDataFormater;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;

    /**
     * date and toDate hold the strings that getBusinessView last read from the two views, and they
     * are overwritten on each search.
     */
    private String date = "";
    private String toDate;
    TextView fromDateEtxt, to_date;
    private TextView business_review_data_not_available;

    private String turnover = "https://service.example/B2CMRA1.9/resources/SKTH/getAgentBusinessDetails";
    private String txn_key = "";
    RecyclerView recycler_BusinessView;

    /**
     * Null until the first reply arrives. Each reply then replaces it with a new list, so rows
     * from an earlier search never mix into the next one.
     */
    ArrayList<BusinessReviewModel> businessReviewList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sk_my_earning);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Business Review");

        ctx = this;
        SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        txn_key = prefs.getString("txn-key", null);
        agentID = prefs.getString("agentonlyid", null);
        agent_id = prefs.getString("agent_id", null);


        // yyyy-MM-dd is the form shown in both date views and sent to the server. Today's default
        // and both picker callbacks format through it, so the views only ever hold this form.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        toDataFormater = new SimpleDateFormat("dd MMMM yyyy", Locale.US);

        totRe = (TextView) findViewById(R.id.totalReq);
        totde = (TextView) findViewById(R.id.totaldeduction);
        toterng = (TextView) findViewById(R.id.totalcomm);
        business_review_data_not_available = (TextView) findViewById(R.id.business_review_data_not_available);
        recycler_BusinessView = (RecyclerView) findViewById(R.id.id_recycler_bus_review);

        // findViewsById must run before the two set...Field calls, because they attach click
        // listeners to the views it looks up.
        findViewsById();
        setDateTimeField();
        setToDateField();
        search = (Button) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getBusinessView();
                Log.d("businessReviewList", String.valueOf(businessReviewList));
            }
        });

        // Both ends default to today, so the first load asks for a one-day range. This has to come
        // after findViewsById, since it writes into those views.
        String today = dateFormatter.format(new Date());
        fromDateEtxt.setText(today);
        to_date.setText(today);
        if (fromDateEtxt != null) {
            getBusinessView();
        }
    }

    /**
     * Reads both date views at call time, so each request reflects the last picked dates. When
     * isConnectionAvailable is false, only a toast appears and nothing is sent. Otherwise an empty
     * from date is the only thing that stops the request. Both strings are sent as shown, and a
     * progress dialog stays up until one of the two callbacks dismisses it.
     */
    private void getBusinessView() {
        if (isConnectionAvailable()) {
            date = fromDateEtxt.getText().toString();
            toDate = to_date.getText().toString();
            if (date.length() <= 0) {
                Toast.makeText(ctx, "Select Date. ", Toast.LENGTH_SHORT).show();
            } else {
                pd = new ProgressDialog(MyEarning.this);
                pd = ProgressDialog.show(MyEarning.this, "",
                        "Loading. Please wait...", true);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Cancelable, so back closes the dialog while the request stays queued. Its
                // callbacks still run later and call dismiss on it.
                pd.setCancelable(true);

                try {
                    L.m2("url", turnover);
                    JSONObject jsonRequest = new JSONObject();
                    // Preferences that were missing come back null. JSONObject.put with a null
                    // value removes the key, so such a field is left out of the body instead of
                    // being sent empty.
                    jsonRequest.put("agent_id", agentID);
                    jsonRequest.put("fromDate", date);
                    jsonRequest.put("txn_key", txn_key);
                    jsonRequest.put("toDate", toDate);
                    Log.d("req_review", jsonRequest.toString());
                    JsonObjectRequest jr = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                            turnover, jsonRequest, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            // A new list is built per reply, and the success path hands it to a
                            // new adapter. The previous search's rows are replaced, not appended
                            // to.
                            businessReviewList = new ArrayList<>();
                            try {
                                L.m2("response", response.toString());
                                // The code is compared as the string "0". A numeric 0 in the JSON
                                // would not be equal and would fall through to the toast branch. A
                                // missing key makes get throw, and the catch below shows the toast.
                                if (response.get("response-code") != null && response.get("response-code").equals("0")) {
                                    // The cast requires businessDetails to be a JSON array. Any
                                    // other type throws, and the reply ends in the catch toast.
                                    JSONArray businessDetails = (JSONArray) response.get("businessDetails");
                                    // An empty array hides the list, shows the no-data message and
                                    // returns at once.
                                    if (businessDetails.length() > 0) {
                                        BusinessReviewModel businessReviewModel;
                                        for (int r = 0; r < businessDetails.length(); r++) {
                                            JSONObject jobj = (JSONObject) businessDetails.get(r);
                                            businessReviewModel = new BusinessReviewModel();
                                            // getString throws if a row lacks service, comm_charge
                                            // or ReqAmount, so one bad row discards the whole
                                            // reply. Numeric values are returned as their text
                                            // form.
                                            businessReviewModel.setService(jobj.getString("service"));
                                            businessReviewModel.setComm_charge(jobj.getString("comm_charge"));
                                            businessReviewModel.setReqAmount(jobj.getString("ReqAmount"));
                                            businessReviewList.add(businessReviewModel);
                                        }
                                    } else {
                                        recycler_BusinessView.setVisibility(View.GONE);
                                        business_review_data_not_available.setVisibility(View.VISIBLE);
                                        business_review_data_not_available.setText("No Transaction Available! ");
                                        return;
                                    }
                                    Log.d("businessReviewList", businessReviewList.toString());
                                    if (businessReviewList != null) {
                                        business_review_data_not_available.setVisibility(View.GONE);
                                        recycler_BusinessView.setVisibility(View.VISIBLE);
                                        // The adapter gets the application context, which it uses
                                        // only to load the row animation. The layout manager gets
                                        // the activity.
                                        RecyclerBusinessReviewViewAdapter recyclerCardViewAdapter =
                                                new RecyclerBusinessReviewViewAdapter(getApplicationContext(), businessReviewList);
                                        GridLayoutManager mLayoutManager;
                                        // A span count of 1 lays the rows out as a single vertical
                                        // column.
                                        mLayoutManager = new GridLayoutManager(MyEarning.this, 1);
                                        recycler_BusinessView.setLayoutManager(mLayoutManager);
                                        recycler_BusinessView.setItemAnimator(new DefaultItemAnimator());
                                        recycler_BusinessView.setAdapter(recyclerCardViewAdapter);
                                    } else {
                                        recycler_BusinessView.setVisibility(View.GONE);
                                        business_review_data_not_available.setVisibility(View.VISIBLE);
                                    }
                                } else if (response.get("response-code") != null && response.get("response-code").equals("1")) {
                                    recycler_BusinessView.setVisibility(View.GONE);
                                    String msg = (String) response.get("response-message");
                                    business_review_data_not_available.setVisibility(View.VISIBLE);
                                    business_review_data_not_available.setText(msg);
                                } else {
                                    Toast.makeText(ctx, "No Transaction Available! ", Toast.LENGTH_SHORT).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ctx, "No Transaction Available! ", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Volley's error text is shown. The list and the no-data view keep
                            // whatever state they had before.
                            pd.dismiss();
                            Toast.makeText(ctx, error.toString() + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                    getSocketTimeOut(jr);
                    Mysingleton.getInstance(ctx).addToRequsetque(jr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(ctx, "No Internet Connection!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Binds BusinessReviewModel entries to recycler_business_review rows. It reads the list it is
     * given directly, so that list must not change while it is on screen.
     */
    private class RecyclerBusinessReviewViewAdapter extends RecyclerView.Adapter<RecyclerBusinessReviewViewAdapter.MyViewHolder> {
        ArrayList<BusinessReviewModel> reviews;

        private Context context;
        /**
         * Holds only the most recently inflated row. Each holder keeps its own view reference.
         */
        private View itemView;


        RecyclerBusinessReviewViewAdapter(Context context, ArrayList<BusinessReviewModel> reviews) {
            this.context = context;
            this.reviews = reviews;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_business_review, parent, false);
            // Each newly inflated row plays the btn_bubble animation once, at the moment it is
            // created.
            Animation animat = AnimationUtils.loadAnimation(context, R.anim.btn_bubble);
            itemView.startAnimation(animat);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final BusinessReviewModel businessReviewModel;
            businessReviewModel = reviews.get(position);
            holder.id_businew_service.setText(businessReviewModel.getService());
            holder.id_comm_charge.setText(businessReviewModel.getComm_charge());
            holder.id_request_amount.setText(businessReviewModel.getReqAmount());
            // A non-recyclable holder is never reused by RecyclerView. Rows scrolled into view
            // need new holders, so they are inflated again and replay the bubble animation.
            holder.setIsRecyclable(false);
        }


        @Override
        public int getItemCount() {
            return reviews.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView id_businew_service;
            TextView id_comm_charge;
            TextView id_request_amount;

            MyViewHolder(View view) {
                super(view);
                id_businew_service = (TextView) view.findViewById(R.id.id_businew_service);
                id_comm_charge = (TextView) view.findViewById(R.id.id_comm_charge);
                id_request_amount = (TextView) view.findViewById(R.id.id_request_amount);
            }
        }
    }


    /**
     * TYPE_NULL keeps the soft keyboard closed, so the dates change only through the pickers that
     * onClick opens. to_date requests focus last, so it ends up focused.
     */
    private void findViewsById() {
        fromDateEtxt = (TextView) findViewById(R.id.date);
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();

        to_date = (TextView) findViewById(R.id.to_date);
        to_date.setInputType(InputType.TYPE_NULL);
        to_date.requestFocus();
    }

    private void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);

        // The picker opens on the date current when this dialog is built in onCreate, not on the
        // date when it is later shown.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's month field, so it passes through
                // unchanged. The formatter prints it one-based, so 0 becomes "01", and the time of
                // day left in newDate is dropped.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Using the current time as the maximum blocks picking any future day.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());


    }

    private void setToDateField() {
        to_date.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                to_date.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The two pickers are capped on their own, and neither one limits the other's range.
        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    @Override
    public void onClick(View v) {
        // Each dialog is chosen by comparing view identity. The two checks are independent, and a
        // click on any other view does nothing.
        if (v == fromDateEtxt) {
            fromDatePickerDialog.show();
        }
        if (v == to_date) {
            toDatePickerDialog.show();
        }
    }
}
