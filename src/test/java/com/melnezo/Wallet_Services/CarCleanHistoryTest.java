/*
 * Covers the car booking and cleaning/repair history screens. Each test makes one entry through
 * helpers from CarBookingTest or CleanRepairTest, opens the history list, checks its first row,
 * taps it, and checks that the detail screen loads the same id. build, firstRow and tap serve both
 * paths. The last test covers empty histories and an unknown booking id.
 */
package com.melnezo.Wallet_Services;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melnezo.AppTest;
import com.melnezo.CarBooking.CarBookingTest;
import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.cleaning_repairing.CleanRepairTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarCleanHistoryTest extends AppTest {

    /**
     * Runs the full lifecycle through setup() and returns the live activity.
     */
    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first row of the history list, once it has loaded. */
    private static View firstRow(Activity history) throws Exception {
        ListView rows = history.findViewById(R.id.transactionList);
        // The adapter appears only after the data arrives; getView with a null convert view then
        // inflates a fresh row for position 0.
        waitFor(() -> rows.getAdapter() != null);
        return rows.getAdapter().getView(0, null, rows);
    }

    /**
     * performItemClick with position 0 and id 0 fires the list's item listener as a tap on the
     * first row; the next started intent is returned, or null if none.
     */
    private static Intent tap(Activity history, View row) {
        ((ListView) history.findViewById(R.id.transactionList)).performItemClick(row, 0, 0);
        return shadowOf(history).getNextStartedActivity();
    }

    @Test
    public void carBookingHistoryAndDetail() throws Exception {
        logIn("1001");
        CarBookingTest.tripChosen();
        // waitForStarted is given what book returns, so history is read only after the booking has
        // gone through.
        waitForStarted(CarBookingTest.book("Asha Verma"));
        // The id is taken from server.state, so the assertions hold whatever id the booking was
        // given.
        String id = server.state.getJSONArray("carBookings").getJSONObject(0).getString("Booking_Id");
        CarHistory history = build(CarHistory.class, new Intent());
        View row = firstRow(history);
        assertEquals(id, text(row, R.id.tv_orderId));
        assertEquals("243.00", text(row, R.id.amount));
        // The row's date must equal today's date in dd-MM-yyyy, since the booking was made during
        // this test.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(row, R.id.tv_date));
        // The tap passes the booking id on as the orderId extra, which the detail screen is built
        // from.
        Intent go = tap(history, row);
        assertEquals(id, go.getStringExtra("orderId"));
        View detail = build(CarHistoryDetailsOrderId.class, go).getWindow().getDecorView();
        // The detail screen fills in later, so the test waits until the booking id shows.
        waitFor(() -> id.equals(text(detail, R.id.tv_bookingid)));
        assertEquals("Asha Verma", text(detail, R.id.tv_name));
        assertEquals("9811122233", text(detail, R.id.tv_contact));
        assertEquals("Gurgaon", text(detail, R.id.tv_destination));
        assertEquals("05 Jan 2030 09:30 AM", text(detail, R.id.tv_pickupdate));
        assertEquals("Maruti Swift", text(detail, R.id.tv_carname));
        assertEquals("27 km", text(detail, R.id.tv_distance));
    }

    @Test
    public void cleanRepairHistoryAndDetail() throws Exception {
        // Unlike the car test, no logIn call comes before the request here.
        waitForStarted(CleanRepairTest.request());
        String id = server.state.getJSONArray("serviceRequests").getJSONObject(0).getString("OrderId");
        Cleanrepair_History history = build(Cleanrepair_History.class, new Intent());
        View row = firstRow(history);
        assertEquals("Fan installation", text(row, R.id.tv_service));
        assertEquals(id, text(row, R.id.tv_orderId));
        assertEquals("05 Jan 2030, 02:05PM", text(row, R.id.tv_date));
        Intent go = tap(history, row);
        assertEquals(id, go.getStringExtra("orderId"));
        CleanrepairDetailsorderid detail = build(CleanrepairDetailsorderid.class, go);
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> id.equals(text(screen, R.id.tv_orderid)));
        assertEquals("Fan installation", text(screen, R.id.tv_servicename));
        assertEquals("250", text(screen, R.id.tv_price));
        assertEquals("12 Park Street, Delhi", text(screen, R.id.tv_address));
        // A checked rb_wait radio button is how the detail screen shows the new request's status.
        assertTrue(((RadioButton) detail.findViewById(R.id.rb_wait)).isChecked());
    }

    @Test
    public void historiesWithNothingYetGoHome() throws Exception {
        logIn("1001");
        CarHistory cars = build(CarHistory.class, new Intent());
        // An empty car history shows this toast and then starts MainActivity.
        waitForToast("You have no car bookings yet");
        assertEquals(MainActivity.class.getName(), shadowOf(cars).getNextStartedActivity().getComponent().getClassName());
        Cleanrepair_History requests = build(Cleanrepair_History.class, new Intent());
        waitForToast("You have no service requests yet");
        assertEquals(MainActivity.class.getName(), shadowOf(requests).getNextStartedActivity().getComponent().getClassName());
        // No booking was made in this test, so asking for id CB1 yields "Booking not found".
        build(CarHistoryDetailsOrderId.class, new Intent().putExtra("orderId", "CB1"));
        waitForToast("Booking not found");
    }
}
