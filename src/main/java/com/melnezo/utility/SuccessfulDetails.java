/*
 * Shows the result screen after a wallet transfer, recharge or bill payment, filling a fixed set
 * of labels from intent extras chosen by the "requesttype" extra. The transaction id is shown for
 * every type. The wallet type takes its row labels from extras, while other types either keep the
 * layout's labels or set a fixed one for the number row. The done button opens the statement
 * screen, and Back restarts MainActivity in a new task.
 */
package com.melnezo.utility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.Wallet_Services.Statement;
import com.melnezo.util.BaseActivity;

public class SuccessfulDetails extends BaseActivity {

    private TextView status,mobiletext,mobile,amounttext,amount,operatortext,operator;
    private TextView id_order;
    private String correctno;
    /**
     * Read from preferences in onCreate; nothing else in this class reads it.
     */
    private String supportnumber1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_successful_details1);

        getSupportActionBar().hide();
        setTitle("Status");

        SharedPreferences pref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        supportnumber1 = (pref.getString("support1", null));

        status = (TextView) findViewById(R.id.id_succesful_details_success_failed);
        mobiletext = (TextView) findViewById(R.id.id_successful_details_mobiletext);
        mobile = (TextView) findViewById(R.id.id_successful_details_mobileno);
        operatortext = (TextView) findViewById(R.id.id_successful_details_operator_id_text);
        operator = (TextView) findViewById(R.id.id_successful_details_operator_id);
        amounttext = (TextView) findViewById(R.id.id_successful_details_amounttext);
        amount = (TextView) findViewById(R.id.id_successful_details_amount);
        id_order = (TextView) findViewById(R.id.id_order);


        Intent intent = getIntent();

        // The order id is set before the type is checked, so it appears even when the type is
        // unknown.
        if (intent != null) {


            String requesttype = intent.getStringExtra("requesttype");
            String tranId = intent.getStringExtra("tranId");
            id_order.setText(tranId);

               // Wallet is the only type that reads its status from "responcemessage" and that
               // sets all three row labels from extras; every other type reads "responce".
               if (requesttype != null && requesttype.equals("wallet")) {
                String state = intent.getStringExtra("responcemessage");
                status.setText(state);

                String numberLabel = intent.getStringExtra("agent_id_text");
                mobiletext.setText(numberLabel);

                 String number = intent.getStringExtra("agent_id");
                mobile.setText(number);

                String opretor1 = intent.getStringExtra("transfertotext");
                operatortext.setText(opretor1);

                 String opretor2 = intent.getStringExtra("transferid");
                operator.setText(opretor2);

                String amount1 = intent.getStringExtra("amounttext");
                amounttext.setText(amount1);

                  String amount2 = intent.getStringExtra("amount");
                // The amount is shown as the rupee_symble string, a space and the raw extra, e.g.
                // "250" becomes "<symbol> 250". A missing extra is concatenated as the text
                // "null".
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);

            } else if (requesttype != null && requesttype.equals("prepaid-mobile")) {
                String state = intent.getStringExtra("responce");
                status.setText(state);

                String number = intent.getStringExtra("mobileno");
                mobile.setText(number);



               String opretor2 = intent.getStringExtra("operator");
                operator.setText(opretor2);


                String amount2 = intent.getStringExtra("amount");
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);

            } else if (requesttype != null && requesttype.equals("postpaid-mobile")) {
               String state = intent.getStringExtra("responce");
               status.setText(state);

               String number = intent.getStringExtra("mobileno");
               mobile.setText(number);

               String opretor2 = intent.getStringExtra("operator");
               operator.setText(opretor2);


                String amount2 = intent.getStringExtra("amount");
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);
            }else if (requesttype != null && requesttype.equals("dth")) {
                mobiletext.setText("Dth Number    :");
                String state = intent.getStringExtra("responce");
                status.setText(state);

                String number = intent.getStringExtra("mobileno");
                mobile.setText(number);

                String opretor2 = intent.getStringExtra("operator");
                operator.setText(opretor2);


                String amount2 = intent.getStringExtra("amount");
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);
            }
            else if (requesttype != null && requesttype.equals("datacard")) {
                mobiletext.setText("Datacard Number    :");
                String state = intent.getStringExtra("responce");
                status.setText(state);

                String number = intent.getStringExtra("mobileno");
                mobile.setText(number);

                String opretor2 = intent.getStringExtra("operator");
                operator.setText(opretor2);


                String amount2 = intent.getStringExtra("amount");
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);
            }else if (requesttype != null && requesttype.equals("landline")) {
                mobiletext.setText("Landline No    :");
                String state = intent.getStringExtra("responce");
                status.setText(state);

                String number = intent.getStringExtra("mobileno");
                mobile.setText(number);
                String opretor2 = intent.getStringExtra("operator");
                operator.setText(opretor2);


                String amount2 = intent.getStringExtra("amount");
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);
            }else if (requesttype != null && requesttype.equals("water-bill")) {
                mobiletext.setText("Bill No    :");
                String state = intent.getStringExtra("responce");
                status.setText(state);

                // Water and gas bills read the number from "Consumerno", insurance from
                // "policyno", and all other types from "mobileno".
                String number = intent.getStringExtra("Consumerno");
                mobile.setText(number);

                String opretor2 = intent.getStringExtra("operator");
                operator.setText(opretor2);


                String amount2 = intent.getStringExtra("amount");
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);
            }else if (requesttype != null && requesttype.equals("gas-bill")) {
                mobiletext.setText("Bill No    :");
                String state = intent.getStringExtra("responce");
                status.setText(state);

                String number = intent.getStringExtra("Consumerno");
                mobile.setText(number);

                String opretor2 = intent.getStringExtra("operator");
                operator.setText(opretor2);

                String amount2 = intent.getStringExtra("amount");
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);
            }else if (requesttype != null && requesttype.equals("insurance-bill")) {
                mobiletext.setText("Policy No    :");
                String state = intent.getStringExtra("responce");
                status.setText(state);

                String number = intent.getStringExtra("policyno");
                mobile.setText(number);

                String opretor2 = intent.getStringExtra("operator");
                operator.setText(opretor2);


                String amount2 = intent.getStringExtra("amount");
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);
            }
            else if (requesttype != null && requesttype.equals("Electricity")) {
                mobiletext.setText("Account No    :");
                String state = intent.getStringExtra("responce");
                status.setText(state);

                String number = intent.getStringExtra("mobileno");
                mobile.setText(number);

                String opretor2 = intent.getStringExtra("operator");
                operator.setText(opretor2);


                String amount2 = intent.getStringExtra("amount");
                amount.setText(getString(R.string.rupee_symble)+" "+amount2);
            }
            else {
                // Reached for a missing or unrecognised type: only the order id is filled in, and
                // the screen stays open behind the toast.
                Toast.makeText(this, "Recharge Failed !\nPlease Try Later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Acts only when the view id is succesful_done and ignores any other view passed in.
     */
    public void process(View view) {
        if (view.getId() == R.id.succesful_done)
        {
            Intent intent = new Intent(this, Statement.class);
            // CLEAR_TOP reuses a Statement already in the back stack and closes the screens above
            // it; finish() then removes this result screen as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not return to the payment screens: the default back behaviour is replaced by a
        // jump to MainActivity.
        mainactivity();
    }

    private void mainactivity()
    {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task before MainActivity starts,
        // so this screen and the payment flow behind it are removed without calling finish().
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
