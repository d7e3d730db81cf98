/*
 * Tests the earnings screen. It first shows a no-business message. pick then sets the from and to
 * dates through the date picker dialog, search runs the query, and the RecyclerView's cards are
 * read one per service. card binds items directly, so no layout pass is needed.
 */
package com.melnezo.Wallet_Services;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyEarningTest extends AppTest {

    /**
     * Clicking the field opens a DatePickerDialog. The date is set and OK pressed, then the main
     * looper is idled so the field is updated before pick returns. The month is zero-based, so 2
     * means March.
     */
    private static void pick(MyEarning m, int field, int year, int month, int day) {
        click(m, field);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates and binds a holder by hand to read the card at any position without laying out the
     * list. View type 0 is used for every position.
     */
    private static View card(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    @Test
    public void earningsOfADateRangeArePerService() throws Exception {
        logIn("9876543210");
        MyEarning m = Robolectric.buildActivity(MyEarning.class).setup().get();
        waitFor(() -> text(m, R.id.business_review_data_not_available).startsWith("No business between"));
        // (2024, 2, 1) is 1 March 2024, which the field shows as 2024-03-01.
        pick(m, R.id.date, 2024, 2, 1);
        pick(m, R.id.to_date, 2024, 2, 31);
        assertEquals("2024-03-01", text(m, R.id.date));
        click(m, R.id.search);
        RecyclerView rv = m.findViewById(R.id.id_recycler_bus_review);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Position 0 holds the Prepaid card and position 1 the DTH card, in the order the adapter
        // gives them.
        View mobile = card(rv, 0), dth = card(rv, 1);
        assertEquals("Prepaid", text(mobile, R.id.id_businew_service));
        assertEquals("498.00", text(mobile, R.id.id_request_amount));
        assertEquals("6.57", text(mobile, R.id.id_comm_charge));
        assertEquals("DTH", text(dth, R.id.id_businew_service));
        assertEquals("10.50", text(dth, R.id.id_comm_charge));
        // Once results are shown, the no-business message is GONE.
        assertEquals(View.GONE, m.findViewById(R.id.business_review_data_not_available).getVisibility());
    }
}
