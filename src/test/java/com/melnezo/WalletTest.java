/*
 * Tests the wallet top-up screen and the complaints list after logging in with a mobile number
 * through AppTest's logIn. The top-up tests follow the path from a preset amount to the gateway
 * page, then the amount checks. The complaint tests read rows of the loaded list, then the
 * messages shown when there are no tickets or no usable txn-key. Work that finishes later is
 * awaited with waitFor or waitForToast before any assertion.
 */
package com.melnezo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {


    @Test
    public void addMoneyOpensTheGatewayPage() throws Exception {
        logIn("9876543210");
        AddAmountInWalletActivity a = Robolectric.buildActivity(AddAmountInWalletActivity.class).setup().get();
        assertEquals("\u20B9 1500.00", text(a, R.id.tv_available));
        // Tapping the 500 preset fills the amount field and turns that chip's text white, as the
        // next two assertions check.
        click(a, R.id.tv_500);
        assertEquals("500", text(a, R.id.et_amount));
        assertEquals(a.getResources().getColor(R.color.whitecolour), ((TextView) a.findViewById(R.id.tv_500)).getCurrentTextColor());
        click(a, R.id.btn_addMoney);
        // getNextStartedActivity removes the intent from the queue, so it is read once and kept in
        // page.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewWallet.class.getName(), page.getComponent().getClassName());
        WebViewWallet w = Robolectric.buildActivity(WebViewWallet.class, page).setup().get();
        assertEquals("Add Money", w.getTitle().toString());
        // The gateway URL ends with agentId=1001 and amount=500, the preset picked above.
        assertEquals("https://partner.wallet-service.example/AG/PGRequest.jsp?agentId=1001&amount=500",
                shadowOf((WebView) w.findViewById(R.id.id_aeps_PromotionWebView)).getLastLoadedUrl());
    }

    @Test
    public void addMoneyRefusesAnEmptyOrSmallAmount() throws Exception {
        logIn("9876543210");
        AddAmountInWalletActivity a = Robolectric.buildActivity(AddAmountInWalletActivity.class).setup().get();
        click(a, R.id.btn_addMoney);
        // An empty field is refused first; then 9 gets the minimum message, so the lowest accepted
        // amount is 10.
        assertEquals("Plz Enter amount.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_amount, "9");
        click(a, R.id.btn_addMoney);
        assertEquals("Plz Enter minimum amount 10.", ShadowToast.getTextOfLatestToast());
        // Null shows that neither refused attempt started any activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void complaintsListTheAccountsTickets() throws Exception {
        logIn("9876543210");
        Complaint c = Robolectric.buildActivity(Complaint.class).setup().get();
        ListView list = c.findViewById(R.id.complaint_list);
        // The adapter is set only once the tickets arrive, so waiting for it avoids reading an
        // empty list.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second ticket; a null convertView makes getView inflate a fresh row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("TK7002", text(row, R.id.ticketid));
        assertEquals("20-03-2024", text(row, R.id.opendate));
        assertEquals("Open", text(row, R.id.textView14));
        assertEquals("Under review", text(row, R.id.resolution));
    }

    @Test
    public void complaintsWithoutTicketsOrSessionSayWhy() throws Exception {
        // This number has no tickets, so the screen shows a toast and finishes itself.
        logIn("9123456780");
        Complaint c = Robolectric.buildActivity(Complaint.class).setup().get();
        waitForToast("No Data Available");
        assertTrue(c.isFinishing());
        // With a stored txn-key the server won't accept, the message is "Session expired" and,
        // unlike the empty case, the activity stays open.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("txn-key", "old").commit();
        c = Robolectric.buildActivity(Complaint.class).setup().get();
        waitForToast("Session expired");
        assertFalse(c.isFinishing());
        // Clears the toast history so the last wait cannot be met by the previous "Session
        // expired" toast.
        ShadowToast.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().remove("txn-key").commit();
        Robolectric.buildActivity(Complaint.class).setup();
        waitForToast("Session expired");
    }
}
