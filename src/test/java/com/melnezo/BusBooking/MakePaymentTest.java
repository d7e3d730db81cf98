/*
 * Builds the bus payment screen with a journey held in the "Details" preferences and the seats,
 * fare, mobile number and six passenger names passed as extras, then checks what it renders. The
 * first test also checks that the passenger panel toggles and that each payment option starts the
 * card payment screen with its own mode string. The second test checks that six seats fill every
 * passenger row and that an empty seat list only warns. Each call to open builds a new activity,
 * so several screens can be checked in one test.
 */
package com.melnezo.BusBooking;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MakePaymentTest extends AppTest {

    /**
     * The route and date are committed to "Details" before setup builds the screen. The passenger
     * count comes from the size of the seat list alone: for example, open(7, 8) gives "2
     * passenger" and leaves row 3 hidden.
     */
    private static MakePayment open(Integer... seats) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("Details", Context.MODE_PRIVATE).edit().putString("FromSource", "Delhi")
                .putString("ToSource", "Agra").putString("DateOfJourney", "12-03-2030").commit();
        Intent i = new Intent(ctx, MakePayment.class)
                .putIntegerArrayListExtra("SeatNoDetails", new ArrayList<>(Arrays.asList(seats)))
                .putExtra("AllSeatsFare", "1350").putExtra("MobileNumber", "9876543210");
        // All six names are always supplied, so any hidden row is due to the seat count and not to
        // a missing extra.
        for (int n = 1; n <= 6; n++)
            i.putExtra("Passenser" + n, "Rider " + n);
        return Robolectric.buildActivity(MakePayment.class, i).setup().get();
    }

    @Test
    public void paymentShowsTheBookingAndEachOptionOpensItsMode() throws Exception {
        MakePayment a = open(7, 8);
        assertEquals("Payment Option", a.getTitle().toString());
        assertEquals("Delhi -> Agra", text(a, R.id.travell_orgin_to_dest));
        assertEquals("12-03-2030,   2 passenger", text(a, R.id.date_no_of_seats));
        assertEquals("₹ 1350", text(a, R.id.payable_fare));
        assertEquals("Rider 2", text(a, R.id.tv_passenger_2));
        // Only two seats were given, so row 3 stays hidden even though "Rider 3" was passed.
        assertEquals(View.GONE, a.findViewById(R.id.tv_passenger_3).getVisibility());
        assertEquals("9876543210", text(a, R.id.tv_mobile_number));

        View panel = a.findViewById(R.id.linear_hide_show_details);
        assertEquals(View.GONE, panel.getVisibility());
        // click idles the main looper, so the panel's new visibility can be read straight after
        // it.
        click(a, R.id.open_hide_passenger_details);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(a, R.id.open_hide_passenger_details);
        assertEquals(View.GONE, panel.getVisibility());

        int[] ids = {R.id.tv_credit_card, R.id.tv_debit_card, R.id.tv_net_banking, R.id.tv_i_cash_card};
        String[] modes = {"Credit Card", "Debit Card", "Net Banking", "I-Card Cash"};
        // waitForStarted takes the started intent off the queue, so each pass of the loop sees
        // only the intent its own click started.
        for (int n = 0; n < 4; n++) {
            click(a, ids[n]);
            Intent pay = waitForStarted(a);
            assertEquals(CreditDebitCardPayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals(modes[n], pay.getStringExtra("CreditDebitCard"));
        }
        assertEquals("Card Payment", Robolectric.buildActivity(CreditDebitCardPayActivity.class).setup().get().getTitle().toString());
    }

    @Test
    public void paymentShowsUpToSixPassengersAndWarnsOtherwise() throws Exception {
        MakePayment six = open(1, 2, 3, 4, 5, 6);
        assertEquals("Rider 6", text(six, R.id.tv_passenger_6));
        assertEquals(View.VISIBLE, six.findViewById(R.id.tv_passenger_6).getVisibility());

        // With no seats the count is 0, a toast is shown, and row 1 stays empty even though "Rider
        // 1" was passed.
        MakePayment none = open();
        assertEquals("12-03-2030,   0 passenger", text(none, R.id.date_no_of_seats));
        assertEquals("Not Details Faound !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(none, R.id.tv_passenger_1));
    }
}
