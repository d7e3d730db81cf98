/*
 * Tests the balance request screen, a two-tab pager with the request form on tab 0 and the history
 * list on tab 1. request() fills the amount, the payment-mode spinner and the reference id, then
 * submits. The tests check the order of the field checks, that a good submit switches to history
 * and lists the request, and how the screen behaves offline. server.state is read to confirm what
 * was kept.
 */
package com.melnezo.Wallet_Services;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BalanceRequestTest extends AppTest {

    private BalanceRequest open() throws Exception {
        logIn("9876543210");
        return Robolectric.buildActivity(BalanceRequest.class).setup().get();
    }

    /**
     * mode is a spinner position. Position 0 counts as no mode chosen, as aRequestNeedsItsFields
     * shows, and position 2 appears in history as NEFT.
     */
    private void request(BalanceRequest b, String amount, int mode, String refid) {
        type(b, R.id.et_bal_amount, amount);
        ((Spinner) b.findViewById(R.id.sp_bal_mode)).setSelection(mode);
        type(b, R.id.et_bal_refid, refid);
        click(b, R.id.btn_bal_submit);
    }

    @Test
    public void aRequestMadeShowsInTheHistoryTab() throws Exception {
        BalanceRequest b = open();
        ViewPager pager = b.findViewById(R.id.pagerr);
        request(b, "2000", 2, "UTR778899");
        // A successful submit moves the pager to the history tab on its own, so the test waits for
        // that before reading the toast.
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals("Balance request of 2000.00 submitted", ShadowToast.getTextOfLatestToast());
        ListView list = b.findViewById(R.id.lv_bal_history);
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        // The amount typed as 2000 is shown with two decimals, 2000.00.
        assertEquals("2000.00", text(row, R.id.cstmamount));
        assertEquals("Remarks : NEFT", text(row, R.id.cstmmode));
        assertEquals("UTR778899", text(row, R.id.cstmrefid));
        assertEquals("Pending", text(row, R.id.cstmstatus));
        // The kept request is tagged with agent_id 1001 for the number logged in by open().
        JSONArray kept = server.state.getJSONArray("balanceRequests");
        assertEquals("1001", kept.getJSONObject(0).getString("agent_id"));
        // The amount field is emptied after a successful submit.
        assertEquals("", text(b, R.id.et_bal_amount));
    }

    @Test
    public void aRequestNeedsItsFields() throws Exception {
        BalanceRequest b = open();
        ViewPager pager = b.findViewById(R.id.pagerr);
        pager.setCurrentItem(1);
        // Opening history before any submit shows the empty message.
        waitFor(() -> "No balance request found".equals(text(b, R.id.tv_bal_history_empty)));
        pager.setCurrentItem(0);
        // The checks run amount, then mode, then reference id; each later call fills one more
        // field, so the next message in that order appears.
        request(b, "", 0, "");
        assertEquals("Plz Enter amount.", ShadowToast.getTextOfLatestToast());
        request(b, "500", 0, "");
        assertEquals("Plz Select Payment Mode.", ShadowToast.getTextOfLatestToast());
        request(b, "500", 1, "");
        assertEquals("Plz Enter Reference Id.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineBothTabsOpenAndSayWhy() throws Exception {
        // Every network is marked disconnected before the activity exists, so its first
        // connectivity check already sees no network.
        for (NetworkInfo ni : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo())
            shadowOf(ni).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        BalanceRequest b = open();
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        // Both tabs are still built while offline.
        assertEquals(2, ((TabLayout) b.findViewById(R.id.tabss)).getTabCount());
        // A form that is complete in every field still gets the offline toast instead of being
        // sent.
        request(b, "500", 1, "UTR4455");
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
    }
}
