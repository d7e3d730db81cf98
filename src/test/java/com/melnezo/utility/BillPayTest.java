/*
 * Pays postpaid and broadband bills through BillPay and ConfirmBillAndRechargePay. Payment comes
 * from the wallet or, when the balance is short, partly through a web payment gateway. Each screen
 * is started by hand with the intent the previous one started, so postpaid, confirm and
 * payByWallet chain together the form, the bill view, the confirm screen and the Proceed dialog.
 * Results are checked against the server through lastTransaction and balance, with account 1001
 * starting at 1500.00. The other tests cover missing operator lists and the form and server
 * refusals, which leave the balance untouched.
 */
package com.melnezo.utility;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.volley.toolbox.StringRequest;
import com.melnezo.ConfirmBillAndRechargePay;
import com.melnezo.R;
import com.melnezo.WebViewPayment;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillPayTest extends SessionTest {

    /** PostpaidMobile's hand-over to BillPay for its first operator. */
    private static Intent postpaid(String number, String amount) throws Exception {
        // Passing null starts the screen with no extras. Operator index 0 is the first entry of
        // the postpaid list.
        PostpaidMobile a = start(PostpaidMobile.class, null);
        operator(a, R.id.id_postpiad_spinner, 0);
        type(a, R.id.id_postpaid_mobile_number, number);
        type(a, R.id.id_postpaid_recharge_amount, amount);
        click(a, R.id.id_postpaid_submit);
        // The started intent is returned as data, and confirm starts BillPay with it.
        return waitForStarted(a);
    }

    /** BillPay shows the bill and hands it on; returns the confirm screen built from that hand-over. */
    private static ConfirmBillAndRechargePay confirm(Intent bill, String shown) throws Exception {
        BillPay b = start(BillPay.class, bill);
        // The four labels joined by spaces: operator, field label, number and the rupee amount.
        assertEquals(shown, text(b, R.id.tv_bill_operator) + " " + text(b, R.id.tv_bill_cn_label) + " " + text(b, R.id.tv_bill_cn) + " "
                + text(b, R.id.tv_bill_amount));
        click(b, R.id.btn_bill_pay);
        // The pay button starts the confirm screen, and the test then starts that screen itself
        // with the same intent.
        return start(ConfirmBillAndRechargePay.class, waitForStarted(b));
    }

    /** Confirm and pay from the wallet, Proceed in the dialog; returns the screen then started. */
    private static Intent payByWallet(ConfirmBillAndRechargePay c, String dialog) throws Exception {
        click(c, R.id.btn_con_pay);
        // The dialog returned by proceed() is searched through its decor view for the number,
        // amount and operator it shows.
        View d = proceed().getWindow().getDecorView();
        assertEquals(dialog, text(d, R.id.id_sure_ask_mobileno) + " " + text(d, R.id.id_sure_ask_amount) + " " + text(d, R.id.id_sure_ask_operator));
        return waitForStarted(c);
    }

    @Test
    public void postpaidBillByWallet() throws Exception {
        logIn("1001");
        ConfirmBillAndRechargePay c = confirm(postpaid("9876507777", "499"), "Airtel Postpaid Mobile Number 9876507777 \u20b9 499");
        // The full bill is shown as the amount to pay, since 1500.00 covers 499.
        assertEquals("499", text(c, R.id.tv_order_pay_amount));
        Intent done = payByWallet(c, "9876507777 499 Airtel Postpaid");
        assertEquals(SuccessfulDetails.class.getName() + " postpaid-mobile Airtel Postpaid",
                done.getComponent().getClassName() + " " + done.getStringExtra("requesttype") + " " + done.getStringExtra("operator"));
        assertEquals("Postpaid Airtel Postpaid 9876507777 499.00", lastTransaction().getString("serviceName") + " "
                + lastTransaction().getString("operator") + " " + lastTransaction().getString("number") + " " + lastTransaction().getString("amount"));
        // 1500.00 - 499 = 1001.00 left in the wallet.
        assertEquals("1001.00", balance("1001"));
    }

    @Test
    public void postpaidBillThroughTheGatewayWhenTheWalletIsShort() throws Exception {
        // Account 1002 holds 40.00, less than the 499 bill.
        logIn("1002");
        ConfirmBillAndRechargePay c = confirm(postpaid("9123456780", "499"), "Airtel Postpaid Mobile Number 9123456780 \u20b9 499");
        click(c, R.id.btn_con_pay);
        Intent ask = waitForStarted(c);
        // The gateway is asked only for the part the wallet cannot cover: 499 - 40.00 = 459.00.
        String url = "https://partner.service.example/AG/PGRequest.jsp?agentId=1002&amount=459.00";
        assertEquals(url, ask.getStringExtra("url"));
        WebViewPayment w = start(WebViewPayment.class, ask);
        WebView web = w.findViewById(R.id.wv_payment);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String[] page = {null};
        // Fetches the gateway page through the app's own Volley queue. An error stores an empty
        // page, so the link search below fails instead of the wait hanging.
        Mysingleton.getInstance(RuntimeEnvironment.getApplication()).addToRequsetque(new StringRequest(url, r -> page[0] = r, e -> page[0] = ""));
        waitFor(() -> page[0] != null);
        Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(page[0]);
        assertTrue(back.find());
        // The page's back link is relative. It is resolved against the gateway URL with its path
        // and query dropped, then handed to the WebView client as if the user had followed it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Uri.parse(url).buildUpon().encodedPath("").encodedQuery(null)
                .build() + back.group(1));
        // Following the back link ends the payment screen with result code 1, StatusCode 01 and
        // the gateway's message.
        assertTrue(w.isFinishing());
        Intent result = shadowOf(w).getResultIntent();
        assertEquals("1 01 Payment of Rs 459.00 not completed", shadowOf(w).getResultCode() + " " + result.getStringExtra("StatusCode") + " "
                + result.getStringExtra("message"));
        // Hands that result to the confirm screen as the answer to its gateway request.
        shadowOf(c).receiveResult(ask, 1, result);
        assertEquals("Payment Failure. Please select other Payment mode", text(c, R.id.tv_error));
        assertEquals("Payment of Rs 459.00 not completed", ShadowToast.getTextOfLatestToast());
        // After this click the wallet part is no longer deducted, so the retry asks the gateway
        // for the full 499.00.
        click(c, R.id.cb_use);
        click(c, R.id.btn_con_pay);
        assertEquals("https://partner.service.example/AG/PGRequest.jsp?agentId=1002&amount=499.00", waitForStarted(c).getStringExtra("url"));
        // The failed gateway payment took nothing, so 40.00 remains.
        assertEquals("40.00", balance("1002"));
    }

    @Test
    public void billIsPaidFromTheBalanceLeftByARechargeMeanwhile() throws Exception {
        logIn("1001");
        PrepaidMobile p = start(PrepaidMobile.class, null);
        operator(p, R.id.id_prepiad_spinner, 0);
        type(p, R.id.id_prepaid_mobile_number, "9876501234");
        type(p, R.id.id_pre_recharge_amount, "1200");
        click(p, R.id.id_prepaid_submit);
        // Confirming the 1200 recharge leaves 1500.00 - 1200 = 300.00.
        proceed();
        waitForStarted(p);
        ConfirmBillAndRechargePay c = confirm(postpaid("9876507777", "499"), "Airtel Postpaid Mobile Number 9876507777 \u20b9 499");
        click(c, R.id.btn_con_pay);
        // The bill then needs 499 - 300.00 = 199.00 from the gateway, so the confirm screen works
        // from the balance left after the recharge.
        assertEquals("https://partner.service.example/AG/PGRequest.jsp?agentId=1001&amount=199.00", waitForStarted(c).getStringExtra("url"));
        assertEquals("300.00", balance("1001"));
    }

    @Test
    public void billScreensWithoutOperators() throws Exception {
        logIn("1001");
        // Removing both operator lists before the screens start means each screen loads no
        // operators.
        server.state.getJSONObject("operators").remove("POSTPAID");
        server.state.getJSONObject("operators").remove("BROADBAND");
        PostpaidMobile m = start(PostpaidMobile.class, null);
        waitForToast("No Operator");
        click(m, R.id.tv_view_plan);
        assertEquals("Select Operator", ShadowToast.getTextOfLatestToast());
        type(m, R.id.id_postpaid_mobile_number, "9876507777");
        type(m, R.id.id_postpaid_recharge_amount, "499");
        click(m, R.id.id_postpaid_submit);
        assertEquals("Select Operator", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(m).getNextStartedActivity());
        // Clears the postpaid screen's toasts so the wait below can only be met by the broadband
        // screen's own No Operator toast.
        ShadowToast.reset();
        BradbandPayment b = start(BradbandPayment.class, null);
        waitForToast("No Operator");
        type(b, R.id.id_landline_no, "HW1234567890");
        type(b, R.id.id_landline_amount, "700");
        type(b, R.id.id_landline_contactnumber, "9876508888");
        click(b, R.id.id_submit_landline);
        assertEquals("Select Operator", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void broadbandBill() throws Exception {
        logIn("1001");
        BradbandPayment a = start(BradbandPayment.class, null);
        // Index 1 of the broadband list switches the number field's hint to Customer ID.
        operator(a, R.id.id_landline_spinner, 1);
        assertEquals("Customer ID", ((EditText) a.findViewById(R.id.id_landline_no)).getHint().toString());
        type(a, R.id.id_landline_no, "HW1234567890");
        type(a, R.id.id_landline_amount, "700");
        click(a, R.id.id_submit_landline);
        // The contact number is required here, unlike on the postpaid form.
        assertEquals("Enter Valid Contact Number", ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_landline_contactnumber, "9876508888");
        click(a, R.id.id_submit_landline);
        ConfirmBillAndRechargePay c = confirm(waitForStarted(a), "Hathway Broadband Customer ID HW1234567890 \u20b9 700");
        Intent done = payByWallet(c, "HW1234567890 700 Hathway Broadband");
        assertEquals(SuccessfulDetails.class.getName(), done.getComponent().getClassName());
        assertEquals("Broadband HW1234567890", lastTransaction().getString("serviceName") + " " + lastTransaction().getString("number"));
        // 1500.00 - 700 = 800.00.
        assertEquals("800.00", balance("1001"));
    }

    @Test
    public void billRefusals() throws Exception {
        logIn("1001");
        PostpaidMobile a = start(PostpaidMobile.class, null);
        operator(a, R.id.id_postpiad_spinner, 0);
        // Five digits is too short for a connection number.
        type(a, R.id.id_postpaid_mobile_number, "98765");
        click(a, R.id.id_postpaid_submit);
        assertEquals("Enter Valid Connection Number.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_postpaid_mobile_number, "9876507777");
        type(a, R.id.id_postpaid_recharge_amount, "9");
        click(a, R.id.id_postpaid_submit);
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        // A lone dot is refused the same way as the too-small amount 9.
        type(a, R.id.id_postpaid_recharge_amount, ".");
        click(a, R.id.id_postpaid_submit);
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        // 1234567890 passes the form's checks and is refused only by the server after Proceed.
        ConfirmBillAndRechargePay c = confirm(postpaid("1234567890", "499"), "Airtel Postpaid Mobile Number 1234567890 \u20b9 499");
        click(c, R.id.btn_con_pay);
        proceed();
        waitForToast("Invalid number 1234567890 for Airtel Postpaid");
        // The refused payment leaves account 1001 at 1500.00.
        assertEquals("1500.00", balance("1001"));
    }
}
