/*
 * Lets an agent pick or type an amount to add to a wallet, then opens an in-app web page for the
 * payment. onCreate reads the agent id and cached balance from the "myPrefs" preferences. It wires
 * three preset tiles that fill the amount field and highlight themselves. It also wires the submit
 * button, which checks the amount and starts WebViewWallet with a request URL built from the agent
 * id and amount. The toolbar's up arrow acts as Back.
 */
package com.melnezo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.util.BaseActivity;

public class AddAmountInWalletActivity extends BaseActivity {

    /**
     * The activity itself, kept so the anonymous listeners can pass it to Toast and Intent.
     */
    private Context ctx;
    private Button btn_submit;
    private TextView tv_available, tv_100, tv_500, tv_1000;
    private EditText et_amount;
    /**
     * agentId comes from the "agentonlyid" preference in onCreate; url is rebuilt on each valid
     * submit.
     */
    private String agentId, url;
    private SharedPreferences myPrefs;
    private String amount = null;
    private boolean flage = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sk_add_amount);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Add Money ");

        ctx = this;
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

        btn_submit = (Button) findViewById(R.id.btn_addMoney);
        et_amount = (EditText) findViewById(R.id.et_amount);

        tv_available = (TextView) findViewById(R.id.tv_available);
        tv_100 = (TextView) findViewById(R.id.tv_100);
        tv_500 = (TextView) findViewById(R.id.tv_500);
        tv_1000 = (TextView) findViewById(R.id.tv_1000);

        // Read once here, so a later change to the stored agent id is not seen until the activity
        // is created again.
        agentId = myPrefs.getString("agentonlyid", null);
        tv_available.setText("\u20B9" + " " + myPrefs.getString("balance", null));

        // The three preset tiles act as a single-choice group. Each click writes its value into
        // the field, gives the clicked tile the tv_border2 background with white text, and resets
        // the other two to tv_border with black text. Typing in the field leaves the last
        // highlight in place.
        tv_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_amount.setText("100");
                tv_100.setBackground(getResources().getDrawable(R.drawable.tv_border2));
                tv_500.setBackground(getResources().getDrawable(R.drawable.tv_border));
                tv_1000.setBackground(getResources().getDrawable(R.drawable.tv_border));
                tv_100.setTextColor(getResources().getColor(R.color.whitecolour));
                tv_500.setTextColor(getResources().getColor(R.color.black));
                tv_1000.setTextColor(getResources().getColor(R.color.black));
            }
        });

        tv_500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_amount.setText("500");
                tv_100.setBackground(getResources().getDrawable(R.drawable.tv_border));
                tv_500.setBackground(getResources().getDrawable(R.drawable.tv_border2));
                tv_1000.setBackground(getResources().getDrawable(R.drawable.tv_border));
                tv_100.setTextColor(getResources().getColor(R.color.black));
                tv_500.setTextColor(getResources().getColor(R.color.whitecolour));
                tv_1000.setTextColor(getResources().getColor(R.color.black));

            }
        });

        tv_1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_amount.setText("1000");
                tv_100.setBackground(getResources().getDrawable(R.drawable.tv_border));
                tv_500.setBackground(getResources().getDrawable(R.drawable.tv_border));
                tv_1000.setBackground(getResources().getDrawable(R.drawable.tv_border2));
                tv_100.setTextColor(getResources().getColor(R.color.black));
                tv_500.setTextColor(getResources().getColor(R.color.black));
                tv_1000.setTextColor(getResources().getColor(R.color.whitecolour));

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any validation, so with no connection even an
                // empty field only gets the no-internet toast.
                if (isConnectionAvailable()) {

                    amount = et_amount.getText().toString();

                    // The empty check runs before parseInt, so an empty field never reaches the
                    // numeric parse. Amounts below 10 are rejected, and 10 itself passes.
                    if (amount.equalsIgnoreCase("")) {
                        Toast.makeText(ctx, "Plz Enter amount.", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(amount)<10){
                        Toast.makeText(ctx, "Plz Enter minimum amount 10.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The amount goes into the query exactly as typed: field text 500 gives a
                        // URL ending in agentId=<stored id>&amount=500. WebViewWallet reads this
                        // URL from the "url" extra.
                        url = "https://partner.wallet-service.example/AG/PGRequest.jsp?agentId="+agentId+"&amount="+amount;
                        Intent intent = new Intent(ctx, WebViewWallet.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(ctx, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate. It is handled as Back and consumed,
        // while other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
