/*
 * Covers credit card and loan bill payment: the customer details grid, the new-payment form and
 * the bank list the form picks from. customer builds the hand-over that follows a lookup, from a
 * copy of the server's seed sender filtered to one beneficiary type. It also seeds the KYC status
 * and limit in the shared preferences. newPayment checks the grid and opens the form. The bank
 * list is started by hand, and its result is fed back into the form.
 */
package com.melnezo.utility.CreditLoan;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melnezo.R;
import com.melnezo.utility.SessionTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CCLoanTest extends SessionTest {

    /** What MainActivity hands CCLoanCustomerDetails after the card/loan lookup of the seed sender. */
    private Intent customer(String type) throws Exception {
        // Rebuilding from the string makes a separate copy, so the put calls below leave the
        // server's stored sender unchanged.
        JSONObject sender = new JSONObject(server.state.getJSONObject("senders").getJSONObject("9811122233").toString());
        JSONArray all = sender.getJSONArray("BeneList"), bene = new JSONArray();
        // Keeps only beneficiaries of the requested Type, such as CCD or Loan, so the grid's first
        // row is the first bank of that type.
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("Type").equals(type))
                bene.put(all.getJSONObject(i));
        // commit writes at once, so the details screen already shows Y and 200000 when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("KycStatus", "Y")
                .putString("SenderLimit", "200000").commit();
        // The copied sender, with Status set to 0 and the filtered list, travels as a string in
        // the Object extra.
        return new Intent().putExtra("SenderId", "9811122233").putExtra("CCLoanType", type)
                .putExtra("Object", sender.put("Status", "0").put("BeneList", bene).toString());
    }

    /** The "New" cell of the customer's grid opens the new-payment form. */
    private CCLoanNewPayment newPayment(String type, String bank) throws Exception {
        CCLoanCustomerDetails d = start(CCLoanCustomerDetails.class, customer(type));
        assertEquals("Meena Joshi Y 200000", text(d, R.id.tv_name) + " " + text(d, R.id.kyc_status) + " " + text(d, R.id.total_limit));
        // Row 0 shows the first saved beneficiary of that type.
        assertEquals(bank, text(row(d, R.id.rv_list, 0), R.id.tv_bank_name));
        row(d, R.id.rv_list, 1).performClick();
        return start(CCLoanNewPayment.class, waitForStarted(d));
    }

    @Test
    public void newCardPaymentWithBankFromTheList() throws Exception {
        logIn("1001");
        CCLoanNewPayment p = newPayment("CCD", "HDFC Bank");
        assertEquals("Credit Card Payment", p.getTitle().toString());
        click(p, R.id.et_bank);
        Intent ask = waitForStarted(p);
        CCLoanBankList banks = start(CCLoanBankList.class, ask);
        ListView list = banks.findViewById(R.id.lv_bank_list);
        waitFor(() -> list.getAdapter() != null);
        // The adapter is set only once the bank list has loaded, hence the wait; four banks are
        // expected.
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(2);
        // Passes the list's result back as the answer to the form's request, which fills in the
        // bank and IFSC.
        shadowOf(p).receiveResult(ask, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("SBI Card SBIN0000691", text(p, R.id.et_bank) + " " + text(p, R.id.et_ifsc));
        type(p, R.id.et_cc_no, "411111111111");
        type(p, R.id.et_cc_no_confirm, "411111111111");
        type(p, R.id.et_cc_holder_name, "Meena Joshi");
        type(p, R.id.et_amount, "5000");
        click(p, R.id.btn_submit);
        Intent pay = waitForStarted(p);
        // Each value the form collected travels as an extra to the payment screen, with the type
        // and sender id carried over from the hand-over.
        assertEquals(CCLoanPayment.class.getName() + " SBI Card 411111111111 Meena Joshi SBIN0000691 5000 CCD 9811122233",
                pay.getComponent().getClassName() + " " + pay.getStringExtra("bank") + " " + pay.getStringExtra("ccNo") + " "
                        + pay.getStringExtra("ccHolder") + " " + pay.getStringExtra("ifsc") + " " + pay.getStringExtra("amt") + " "
                        + pay.getStringExtra("CCLoanType") + " " + pay.getStringExtra("SenderId"));
    }

    @Test
    public void newPaymentFormRefusesWhatIsMissingOrWrong() throws Exception {
        logIn("1001");
        CCLoanNewPayment p = newPayment("Loan", "ICICI Bank");
        // The Loan type changes the title and hints from card wording to account wording.
        assertEquals("Loan Payment Account Number Re-Enter Account Number Account Holder Name", p.getTitle() + " "
                + hint(p, R.id.et_cc_no) + " " + hint(p, R.id.et_cc_no_confirm) + " " + hint(p, R.id.et_cc_holder_name));
        click(p, R.id.btn_submit);
        // Checks run in order: bank first, then card number length, then the confirmation match,
        // then IFSC.
        assertEquals("Please Select Bank ", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_bank, "Bajaj Finance");
        type(p, R.id.et_cc_no, "4111");
        click(p, R.id.btn_submit);
        assertEquals("Enter Valid Card Number", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_cc_no, "411111111111");
        type(p, R.id.et_cc_no_confirm, "411111111112");
        click(p, R.id.btn_submit);
        assertEquals("Confirm Card Number is not Match", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_cc_no_confirm, "411111111111");
        type(p, R.id.et_cc_holder_name, "Meena Joshi");
        click(p, R.id.btn_submit);
        // Typing a bank name by hand fills no IFSC, unlike picking from the list, so IFSC is the
        // last refusal.
        assertEquals("Enter IFSC Number", ShadowToast.getTextOfLatestToast());
        // An unknown sender id with an empty Object makes the bank list report that the sender is
        // not registered.
        Intent bad = new Intent().putExtra("SenderId", "9800000000").putExtra("CCLoanType", "Loan").putExtra("Object", "{}");
        CCLoanBankList banks = start(CCLoanBankList.class, bad);
        waitFor(() -> text(banks, R.id.tv_bank_status).equals("Sender not registered"));
    }

    private static String hint(CCLoanNewPayment p, int id) {
        return ((EditText) p.findViewById(id)).getHint().toString();
    }
}
