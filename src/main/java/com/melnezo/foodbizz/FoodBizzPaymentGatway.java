/*
 * Shows an order's grand total, read from a JSON string extra, next to the wallet balance stored
 * in the "myPrefs" preferences, along with a checkbox for using the wallet and a pay button. The
 * total is read from the "grandTotal" field of the "jsonObject" extra.
 */
package com.melnezo.foodbizz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodBizzPaymentGatway extends BaseActivity {
    private String grandTotal,walletRS,jsonString;
    private JSONObject jsonObject;
    private SharedPreferences myPrefs,myFoodbizzPrefs;
    private TextView tv_wallet_amount,tv_order_amount;
    private CheckBox cb_use;
    private Button btn_proceed_to_pay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_gatway);

        tv_wallet_amount = (TextView)findViewById(R.id.tv_wallet_amount);
        tv_order_amount = (TextView)findViewById(R.id.tv_order_amount);
        cb_use  = (CheckBox)findViewById(R.id.cb_use);
        btn_proceed_to_pay = (Button) findViewById(R.id.btn_proceed_to_pay);

        myPrefs=getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // The balance is stored as a string. If none has been saved it is null, and the wallet
        // amount shows as empty.
        walletRS=myPrefs.getString("balance", null);

        jsonString = getIntent().getStringExtra("jsonObject");

        // If the JSON does not parse or has no "grandTotal" field, grandTotal stays null and the
        // order amount shows as empty.
        try {
            jsonObject = new JSONObject(jsonString);
            grandTotal = jsonObject.getString("grandTotal");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tv_order_amount.setText(grandTotal);
        tv_wallet_amount.setText(walletRS);

        btn_proceed_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(cb_use.isChecked() && "online".equalsIgnoreCase(grandTotal)){
                   Double foodPrice = Double.parseDouble(grandTotal);
                    Double walletRs =Double.parseDouble(walletRS);
                }
            }
        });

    }
}
