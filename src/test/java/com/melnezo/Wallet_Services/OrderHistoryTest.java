/*
 * Tests the order history list, the order detail screen, cancelling an order, the cancellation
 * policy page and the issue ticket dialog. login writes agent ids, a txn-key and the policy URL
 * straight into myPrefs instead of logging in. The helpers lay out list rows, read icon resource
 * ids, click inside the latest dialog and open a detail screen once its data has arrived.
 * server.state and the account balance confirm the effects.
 */
package com.melnezo.Wallet_Services;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnezo.AppTest;
import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.WebCancellationPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderHistoryTest extends AppTest {

    /**
     * login stores this under cancelationPolicy, and the policy screen must load exactly this URL.
     */
    private static final String POLICY = "https://service.example/pages/cancellation";

    /**
     * Sets both agent id keys to the same value, plus the txn-key; commit() writes at once, so the
     * activity built next reads the new values.
     */
    private static void login(String id, String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("agentonlyid", id)
                .putString("agent_id_u", id).putString("txn-key", key).putString("cancelationPolicy", POLICY).commit();
    }

    private static View row(ListView list, int i) {
        // A ListView creates child views only during layout, so the list is measured and laid out
        // first. i is an index among laid-out children, and the 2000-pixel height gives room for
        // the rows this class reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(i);
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.details_image)).getDrawable()).getCreatedFromResId();
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Idling the main looper runs the work posted by the click before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OrderHistoryDetailsBYOrderID detail(Intent intent) throws Exception {
        OrderHistoryDetailsBYOrderID detail = Robolectric.buildActivity(OrderHistoryDetailsBYOrderID.class, intent).setup().get();
        // A non-empty order id is the sign that the detail data has arrived.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_detail_orderId).isEmpty());
        return detail;
    }

    @Test
    public void historyDetailAndCancel() throws Exception {
        login("1001", "k1001~a");
        OrderHistory history = Robolectric.buildActivity(OrderHistory.class).setup().get();
        ListView list = history.findViewById(R.id.transactionList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is OD0902 and row 1 is OD0901, and each row shows a different icon.
        assertEquals("OD0902", text(row(list, 0), R.id.tv_orderId));
        assertEquals(R.drawable.bakry, icon(row(list, 0)));
        assertEquals(R.drawable.smart_food, icon(row(list, 1)));

        // Tapping the second row opens the detail screen for OD0901.
        list.performItemClick(row(list, 1), 1, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals("OD0901", open.getStringExtra("orderId"));
        OrderHistoryDetailsBYOrderID detail = detail(open);
        assertEquals("Spice Route", text(detail.getWindow().getDecorView(), R.id.tv_detail_shop));
        assertEquals("\u20B9 330.00", detail.<TextView>findViewById(R.id.tv_detail_amoun).getText().toString());
        assertEquals("Address - 12 Lake Road, Kothrud, Pune\nMobile   - 9876543210", detail.<TextView>findViewById(R.id.tv_address).getText().toString());
        assertEquals(1, detail.<LinearLayout>findViewById(R.id.ll_order_itemDetails).getChildCount());

        // Cancel opens a confirm dialog; its OK sends the cancel, and the toast reports the
        // refund.
        detail.findViewById(R.id.btn_cancel).performClick();
        clickInDialog(R.id.btn_ok);
        waitForToast("Order OD0901 is cancelled, Rs 330.00 refunded to your wallet");
        // The 330.00 refund is checked in account 1001's balance on the server.
        assertEquals("1830.00", server.account("1001").getString("balance"));
        // The second OK closes the result dialog; the status then turns to Cancelled and the
        // cancel button becomes INVISIBLE.
        clickInDialog(R.id.btn_ok);
        TextView status = detail.findViewById(R.id.tv_detail_status);
        waitFor(() -> status.getText().toString().equals("Cancelled"));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void policyPageAndHelpDeskTicket() throws Exception {
        login("1001", "k1001~a");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryDetailsBYOrderID.class).putExtra("orderId", "OD0902");
        OrderHistoryDetailsBYOrderID detail = detail(open);
        // OD0902 is already delivered, so its cancel button is hidden.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("Delivered", detail.<TextView>findViewById(R.id.tv_delivered).getText().toString());

        // The policy link starts WebCancellationPolicy, which must load the URL that login stored.
        detail.findViewById(R.id.tv_cancelletion_policy).performClick();
        WebCancellationPolicy policy = Robolectric.buildActivity(WebCancellationPolicy.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(POLICY, shadowOf(policy.<WebView>findViewById(R.id.id_aeps_PromotionWebView)).getLastLoadedUrl());

        detail.findViewById(R.id.tv_issue).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // The issue form arrives with the account's email already filled in.
        assertEquals("asha@melnezo.example", text(form.getWindow().getDecorView(), R.id.et_email));
        ((Spinner) form.findViewById(R.id.sp_issue)).setSelection(1, false);
        ((TextView) form.findViewById(R.id.et_message)).setText("Cake arrived squashed");
        // Spinner position 1, set without animation, is saved on the server as the issue type
        // "Order not delivered".
        clickInDialog(R.id.btn_ok);
        // The form is replaced by a result dialog, so the test waits until the latest dialog no
        // longer has a message field.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_message) == null);
        assertEquals("Your issue is registered; our team will call you\n Ticket Number - TK1001",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_error));
        // Index 2 is the third ticket, after the two already kept before this submit, a count
        // historyAndTicketRefusals checks.
        assertEquals("Order not delivered", server.state.getJSONArray("tickets").getJSONObject(2).getString("IssueType"));
    }

    @Test
    public void historyAndTicketRefusals() throws Exception {
        login("1002", "k1002~b");
        OrderHistory none = Robolectric.buildActivity(OrderHistory.class).setup().get();
        // Agent 1002 has no orders, so the list shows a toast and then starts MainActivity.
        waitForToast("You have no orders yet");
        assertEquals(MainActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());

        // Writing the prefs again switches the same run to agent 1001.
        login("1001", "k1001~a");
        OrderHistoryDetailsBYOrderID detail = detail(new Intent(RuntimeEnvironment.getApplication(), OrderHistoryDetailsBYOrderID.class)
                .putExtra("orderId", "OD0902"));
        detail.findViewById(R.id.tv_issue).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_message)).setText("Late");
        // The issue spinner was never set, so the form is refused.
        clickInDialog(R.id.btn_ok);
        waitForToast("Please Select a Issue Type!");
        // The ticket count stays at 2, so the refused form saved nothing.
        assertEquals(2, server.state.getJSONArray("tickets").length());
    }

    @Test
    public void withNoStoredKeyHistoryAndDetailSayWhy() throws Exception {
        // login is never called, so myPrefs has no txn-key when the history screen opens.
        OrderHistory history = Robolectric.buildActivity(OrderHistory.class).setup().get();
        waitForToast("Session expired, please log in again");
        assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(OrderHistoryDetailsBYOrderID.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderHistoryDetailsBYOrderID.class).putExtra("orderId", "OD0902")).setup();
        // The detail screen, also opened with no stored key, shows "No Response".
        waitForToast("No Response");
    }
}
