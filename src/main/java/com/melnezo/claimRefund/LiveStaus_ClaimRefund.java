/*
 * Shows the full details of one claim-refund transaction, all taken from the intent extras that
 * ClaimRefundActivity puts on when a row is tapped. onCreate prepares the scroll view, reads each
 * extra into a field and copies it into its text view. The OK button and the Up arrow both just
 * close the screen.
 */
package com.melnezo.claimRefund;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

public class LiveStaus_ClaimRefund extends BaseActivity {
    private String Date, Time, TranNo, Status, TransactionType, Amount, BeneName, BeneBankName, BeneBankIfsc, BeneAccount;
    private Button btnOK;
    private TextView tv_date_time, tv_ser_deliv_tid, tv_bene_name, tv_bank_name, tv_acc_number, tv_ifsc_code, tv_txn_type, tv_status, tv_request_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_staus__claim_refund);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Full Details");

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // FOCUS_BEFORE_DESCENDANTS lets the scroll view itself take focus ahead of its children,
        // and the touch listener requests focus on each touch. Returning false leaves the touch to
        // normal scrolling.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        tv_date_time = (TextView) findViewById(R.id.tv_date_time);
        tv_ser_deliv_tid = (TextView) findViewById(R.id.tv_ser_deliv_tid);
        tv_request_amount = (TextView) findViewById(R.id.tv_request_amount);
        tv_bene_name = (TextView) findViewById(R.id.tv_bene_name);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_acc_number = (TextView) findViewById(R.id.tv_acc_number);
        tv_ifsc_code = (TextView) findViewById(R.id.tv_ifsc_code);
        tv_txn_type = (TextView) findViewById(R.id.tv_txn_type);
        tv_status = (TextView) findViewById(R.id.tv_status);
        // These keys must match those ClaimRefundActivity puts on; the senderNo,
        // Trans_description, Bank_ref_id and message extras it also sends are not read here.
        TranNo = getIntent().getStringExtra("Trans.Number");
        Status = getIntent().getStringExtra("Trans.Status");
        Date = getIntent().getStringExtra("Date_stamp");
        Time = getIntent().getStringExtra("Time_stamp");

        BeneAccount = getIntent().getStringExtra("acc_no");
        Amount = getIntent().getStringExtra("Amount");
        BeneName = getIntent().getStringExtra("bene_name");
        BeneBankName = getIntent().getStringExtra("bene_bank_name");
        BeneBankIfsc = getIntent().getStringExtra("ifsc");
        TransactionType = getIntent().getStringExtra("Tras_type");

        btnOK = (Button) findViewById(R.id.btn_ok);
        // A missing date or time extra is joined as the text "null"; for example, only a time T
        // gives "null  T".
        tv_date_time.setText(Date + "  " + Time);
        tv_ser_deliv_tid.setText(TranNo);
        tv_bene_name.setText(BeneName);
        tv_bank_name.setText(BeneBankName);
        tv_acc_number.setText(BeneAccount);
        tv_ifsc_code.setText(BeneBankIfsc);
        // Amount is shown as received, without the rupee sign that the list row adds.
        tv_request_amount.setText(Amount);
        tv_txn_type.setText(TransactionType);
        tv_status.setText(Status);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK and Up both close the screen, returning to the list underneath.
                finish();
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
