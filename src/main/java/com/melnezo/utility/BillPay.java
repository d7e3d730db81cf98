/*
 * Reads the bill fields and a Gson-encoded operator model from the launching intent, shows them,
 * and on Pay packs them into JSON for the confirmation screen. The intent keys read here (CN,
 * CN_hint, Amt, Mob, Add1 and the pay_operator_model string resource) differ in spelling and case
 * from the JSON keys written (AMT, AD1), so both sides must be kept in step. Without an operator
 * model the screen still opens, with a blank operator name, but Pay only shows a toast.
 */
package com.melnezo.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.ConfirmBillAndRechargePay;
import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the bill handed over by PostpaidMobile or BradbandPayment and passes it on to
 * ConfirmBillAndRechargePay: "jsonObject" holds CN, CN_hint, AMT, OP (op code), operator (name),
 * Mob and AD1; "orderAmount" is the amount.
 */
public class BillPay extends BaseActivity {

    private Context context;
    private OperatorCodeModel operatorCodeModel;
    private String cn, cnHint, amt, mob, add1;
    private TextView tv_bill_operator, tv_bill_cn_label, tv_bill_cn, tv_bill_amount, tv_bill_mob;
    private LinearLayout ll_bill_mob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_pay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Bill Pay");
        context = this;

        Intent intent = getIntent();
        cn = intent.getStringExtra("CN");
        cnHint = intent.getStringExtra("CN_hint");
        amt = intent.getStringExtra("Amt");
        mob = intent.getStringExtra("Mob");
        add1 = intent.getStringExtra("Add1");
        // Gson returns null for a missing extra, which leaves the model null; the display line and
        // the Pay guard below handle that case.
        operatorCodeModel = getGson().fromJson(intent.getStringExtra(getString(R.string.pay_operator_model)), OperatorCodeModel.class);

        tv_bill_operator = (TextView) findViewById(R.id.tv_bill_operator);
        tv_bill_cn_label = (TextView) findViewById(R.id.tv_bill_cn_label);
        tv_bill_cn = (TextView) findViewById(R.id.tv_bill_cn);
        tv_bill_amount = (TextView) findViewById(R.id.tv_bill_amount);
        tv_bill_mob = (TextView) findViewById(R.id.tv_bill_mob);
        ll_bill_mob = (LinearLayout) findViewById(R.id.ll_bill_mob);

        tv_bill_operator.setText(operatorCodeModel == null ? "" : operatorCodeModel.getOperatorName());
        tv_bill_cn_label.setText(cnHint);
        tv_bill_cn.setText(cn);
        // The amount follows the rupee symbol resource; a missing "Amt" extra is shown as the text
        // "null".
        tv_bill_amount.setText(getString(R.string.rupee_symble) + " " + amt);
        tv_bill_mob.setText(mob);
        // The mobile row is hidden when the number is empty or missing.
        if (TextUtils.isEmpty(mob)) {
            ll_bill_mob.setVisibility(View.GONE);
        }

        Button btn_bill_pay = (Button) findViewById(R.id.btn_bill_pay);
        btn_bill_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard keeps getOpCode and getOperatorName from being called on a null
                // model.
                if (operatorCodeModel == null) {
                    Toast.makeText(context, "Select Operator", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject bill = new JSONObject();
                    // JSONObject.put with a null value removes the key, so any extra that was
                    // absent, such as Mob or AD1, is left out of the JSON.
                    bill.put("CN", cn);
                    bill.put("CN_hint", cnHint);
                    bill.put("AMT", amt);
                    bill.put("OP", operatorCodeModel.getOpCode());
                    bill.put("operator", operatorCodeModel.getOperatorName());
                    bill.put("Mob", mob);
                    bill.put("AD1", add1);
                    Intent confirm = new Intent(context, ConfirmBillAndRechargePay.class);
                    confirm.putExtra("jsonObject", bill.toString());
                    // The amount is sent twice: inside the JSON as AMT and again on its own as
                    // orderAmount.
                    confirm.putExtra("orderAmount", amt);
                    startActivity(confirm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
