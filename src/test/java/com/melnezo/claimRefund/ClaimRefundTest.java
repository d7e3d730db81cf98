/*
 * Robolectric tests for the claim-refund list. An account with two failed transfers sees each
 * row's id, status and amount, and can open a row's full details and its live status. An account
 * with none sees a message instead.
 */
package com.melnezo.claimRefund;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClaimRefundTest extends AppTest {

    @Test
    public void failedTransfersListWithFullDetailsAndLiveStatus() throws Exception {
        logIn("9876543210");
        ClaimRefundActivity c = Robolectric.buildActivity(ClaimRefundActivity.class).setup().get();
        ListView list = c.findViewById(R.id.id_claim_refund_recycler);
        // The adapter is only set once the server's list arrives, so reading it earlier would see
        // null.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Building position 1 with no view to reuse yields a fresh row for the second transfer,
        // DMR9003.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Txn Id : DMR9003", text(row, R.id.tview_claim_refund_tid));
        assertEquals("Refund Pending", text(row, R.id.tview_claim_refund_status));
        assertEquals("\u20B9 750.00", text(row, R.id.tview_claim_refund_request_amt));

        // A tap on the row itself opens the details screen, and that screen's OK button finishes
        // it.
        row.performClick();
        LiveStaus_ClaimRefund details = Robolectric.buildActivity(LiveStaus_ClaimRefund.class,
                shadowOf(c).getNextStartedActivity()).setup().get();
        assertEquals("2024-03-18  16:55:30", text(details, R.id.tv_date_time));
        assertEquals("Suresh Rao", text(details, R.id.tv_bene_name));
        assertEquals("ICIC0000002", text(details, R.id.tv_ifsc_code));
        assertEquals("NEFT", text(details, R.id.tv_txn_type));
        click(details, R.id.btn_ok);
        assertTrue(details.isFinishing());

        // The row's own live-status button starts a separate screen, keyed by the transaction id
        // in the "TranNo" extra.
        row.findViewById(R.id.btn_claim_refund_live_status).performClick();
        Intent live = shadowOf(c).getNextStartedActivity();
        assertEquals("DMR9003", live.getStringExtra("TranNo"));
        assertEquals("Refund Live Status",
                Robolectric.buildActivity(RefundLiveStatusActivity.class, live).setup().get().getTitle().toString());
    }

    @Test
    public void anAccountWithNothingToClaimIsTold() throws Exception {
        logIn("9123456780");
        ClaimRefundActivity c = Robolectric.buildActivity(ClaimRefundActivity.class).setup().get();
        // Waits on the text rather than on visibility, since the message is filled in only when
        // the server reply comes.
        waitFor(() -> "No transaction to claim a refund for".equals(text(c, R.id.id_claim_data_not_avialable)));
        assertEquals(View.VISIBLE, c.findViewById(R.id.id_claim_data_not_avialable).getVisibility());
    }
}
