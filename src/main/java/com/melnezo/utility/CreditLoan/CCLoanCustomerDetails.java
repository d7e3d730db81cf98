/*
 * Shows a sender's details at the start of a card or loan payment flow. onCreate reads the agent
 * credentials, KYC status and sender limit saved in "myPrefs". It then parses the JSON in the
 * "Object" extra to fill in the sender name and to build a four-column grid of bank tiles. Each
 * BeneList entry becomes a FindCCLoanSenderModel, and a last "New" entry is added after them. The
 * adapter gets that list along with the sender, type, recipient and NEFT extras and the whole
 * parsed JSON. An arrow button hides or shows the details card, and slideUp and slideDown move a
 * view vertically by its own height.
 */
package com.melnezo.utility.CreditLoan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCLoanCustomerDetails extends BaseActivity {

    private Button btn_submit;
    private TextView kyc_status,total_limit,pppp;
    private ImageView iv_image;
    private ImageView iv_up_down;
    private RelativeLayout rl1;
    private TextView tv_name;
    private RecyclerView rv_list;
    private CardView abc;
    private Context context;
    private ProgressDialog pd;
    private String SenderId;
    private JSONObject object, jsonObject;

    private String agentID,txn_key,mob,RecipientId,ccloanType,NEFT;
    private String kyc_status_str,total_limit_str;

    /**
     * Starts false to match an expanded card, so the first tap on the arrow collapses it.
     */
    private boolean detailsCollapsed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccloan_customer_details);
        context = this;

        //Enable the Up button in the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Bind Text in Toolbar
        setTitle("Customer Details");

        // Each value is null when its key was never stored in this preferences file.
        SharedPreferences settings = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        agentID = settings.getString("agentonlyid", null);
        txn_key = settings.getString("txn-key", null);
        kyc_status_str = settings.getString("KycStatus", null);
        total_limit_str = settings.getString("SenderLimit", null);

        //Findviewbyid
        btn_submit=findViewById(R.id.btn_submit);
        iv_image=findViewById(R.id.iv_image);
        iv_up_down=findViewById(R.id.iv_up_down);
        rl1=findViewById(R.id.rl1);
        tv_name=findViewById(R.id.tv_name);
        rv_list=findViewById(R.id.rv_list);
        abc=findViewById(R.id.abc);
        kyc_status=findViewById(R.id.kyc_status);
        total_limit=findViewById(R.id.total_limit);
        pppp=findViewById(R.id.pppp);


        iv_up_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips detailsCollapsed, swapping
                // the arrow icon, the card visibility and the label colour (white collapsed, black
                // expanded).
                if (!detailsCollapsed) {
                    detailsCollapsed = true;
                    iv_up_down.setImageResource(R.drawable.down_white);
                    pppp.setTextColor(Color.parseColor("#ffffff"));
                    abc.setVisibility(View.GONE);
                } else {
                    detailsCollapsed = false;
                    iv_up_down.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    abc.setVisibility(View.VISIBLE);
                    pppp.setTextColor(Color.parseColor("#000000"));


                }
            }
        });



        // A JSONException from a missing key or bad JSON ends this block and is only logged.
        // Anything set before the failure keeps its value, and the grid gets no adapter.
        if(getIntent()!=null)
        {

            try {

                jsonObject = new JSONObject(getIntent().getStringExtra("Object"));

                ccloanType = getIntent().getStringExtra("CCLoanType");
                /*
                 *   "CCD"  (Credit Card Pay), otherwise Loan Pay
                 */
                SenderId = getIntent().getStringExtra("SenderId");

                RecipientId= getIntent().getStringExtra("RecipientId");
                NEFT= getIntent().getStringExtra("NEFT");

                JSONObject senderDetailObject=jsonObject.getJSONObject("SenderDetails");

                tv_name.setText(senderDetailObject.getString("Name"));

                jsonObject.getJSONObject("SenderLimitDetails");

                JSONArray jsonArray=jsonObject.getJSONArray("BeneList");

                ArrayList<FindCCLoanSenderModel> array = new ArrayList<FindCCLoanSenderModel>();

                // Every field is read with getString, so one entry that lacks any of these keys
                // aborts the whole list through the catch below.
                for (int i=0; i<jsonArray.length(); i++){

                    JSONObject object=jsonArray.getJSONObject(i);

                    FindCCLoanSenderModel model= new FindCCLoanSenderModel();


                    model.setRecipientId(object.getString("RecipientId"));
                    model.setRecipientIdType(object.getString("RecipientIdType"));
                    model.setBeneName(object.getString("BeneName"));
                    model.setAccount(object.getString("Account"));
                    model.setIfsc(object.getString("Ifsc"));
                    model.setBankName(object.getString("BankName"));
                    model.setBeneMobile(object.getString("BeneMobile"));
                    model.setIMPS(object.getString("IMPS"));
                    model.setNEFT(object.getString("NEFT"));
                    model.setChannel(object.getString("Channel"));
                    model.setBankLOgo(object.getString("ImageUrl"));

                    array.add(model);
                }
                // Extra entry with only the bank name "New" and an empty logo, added after all
                // beneficiaries so it is always the last tile.
                FindCCLoanSenderModel model= new FindCCLoanSenderModel();


                model.setBankName("New");
                model.setBankLOgo("");

                array.add(model);

                CCLoanBeneBankListAdapter adapter = new CCLoanBeneBankListAdapter(context,array,SenderId,ccloanType,RecipientId,jsonObject,NEFT);
                // Four columns per row: five beneficiaries plus the "New" tile give six tiles,
                // laid out as 4 on the first row and 2 on the second.
                rv_list.setLayoutManager(new GridLayoutManager(context,4));
                rv_list.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Set outside the intent block, so the preference values still show when parsing failed.
        kyc_status.setText(kyc_status_str);
        total_limit.setText(total_limit_str);


    }



    /**
     * Makes the view visible, then moves it from one own-height below its place up to its place
     * over 500 ms. fillAfter keeps the end position, and a view not yet laid out has height 0, so
     * nothing moves.
     */
    public void slideUp(View view){
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    // slide the view from its current position to below itself
    public void slideDown(View view){

        // Visibility is left unchanged. fillAfter keeps the view drawn at the lowered offset while
        // its layout bounds stay where they were.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

}
