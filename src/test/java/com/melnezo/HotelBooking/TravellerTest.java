/*
 * Robolectric tests for the traveller form and the screens after it. One test seeds the "Details"
 * preferences, fills every field, proceeds, and builds the confirm screen and then the booked
 * hotel screen from the intents each one started. The other presses proceed with fields still
 * empty, one at a time, to show that the form names the first missing field by toast in a fixed
 * order. Spinners are chosen by position, and position 0 counts as no choice.
 */
package com.melnezo.HotelBooking;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TravellerTest extends AppTest {

    private static TravellerDetails form() {
        // Same opening pattern as the search tests: setup to a visible activity, then idle so
        // posted work has run.
        TravellerDetails a = Robolectric.buildActivity(TravellerDetails.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * setSelection alone does not deliver the selection callback here. Idling the main looper lets
     * it run, so the form sees the choice before the next step.
     */
    private static void pick(TravellerDetails a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void travellerDetailsConfirmAndBookedHotel() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // These are the search values the confirm screen joins into its header. For example,
        // check-in "05 Mar", check-out "06 Mar" and room "2" become "05 Mar - 06 Mar, 2 Room".
        // commit writes synchronously, so the values exist before the form opens.
        ctx.getSharedPreferences("Details", Context.MODE_PRIVATE).edit().putString("edit_hotel_wish", "Goa")
                .putString("checkInDateView", "05 Mar").putString("checkOutDateView", "06 Mar").putString("tv_room", "2").commit();
        TravellerDetails a = form();
        assertEquals("Traveller Details", a.getTitle().toString());
        type(a, R.id.edit_contact_no, "9876543210");
        type(a, R.id.edit_email_id, "asha@example.com");
        click(a, R.id.radio_mrs);
        type(a, R.id.edit_first_name, "Asha");
        type(a, R.id.edit_last_name, "Rao");
        type(a, R.id.edit_address, "12 Beach Road");
        // The texts at these spinner positions reappear, after the street line, in the confirm
        // screen's address as asserted below.
        pick(a, R.id.spinner_state, 1);
        pick(a, R.id.spinner_city, 2);
        pick(a, R.id.spinner_country, 1);
        type(a, R.id.edit_pincode, "403001");
        click(a, R.id.linear_proceed);

        Intent toConfirm = waitForStarted(a);
        assertEquals("9876543210", toConfirm.getStringExtra("edit_contact_no"));
        assertEquals("403001", toConfirm.getStringExtra("edit_pincode"));
        // The confirm screen is built from the very intent the form started, so it reads exactly
        // the extras the form put there.
        TravellerBookingConfirm confirm = Robolectric.buildActivity(TravellerBookingConfirm.class, toConfirm).setup().get();
        assertEquals("Confirm", confirm.getTitle().toString());
        assertEquals("Goa", text(confirm, R.id.tview_hotel_naam));
        assertEquals("05 Mar - 06 Mar, 2 Room", text(confirm, R.id.tview_search_summary));
        // The chosen title radio and both name fields are joined with single spaces.
        assertEquals("Mrs Asha Rao", text(confirm, R.id.tview_full_name));
        assertEquals("12 Beach Road, Mumbai, Delhi, India", text(confirm, R.id.tview_full_address));
        assertEquals("9876543210, asha@example.com", text(confirm, R.id.tview_contact_no));

        // The payment button starts the booked hotel screen, which is then built from that intent
        // to check its title.
        click(confirm, R.id.linear_payment);
        Intent toBooked = waitForStarted(confirm);
        assertEquals(BookedHotelDetails.class.getName(), toBooked.getComponent().getClassName());
        assertEquals("Booked Hotel", Robolectric.buildActivity(BookedHotelDetails.class, toBooked).setup().get().getTitle().toString());

        // The edit icon finishes the confirm screen with a toast, returning the user to the form
        // to change details.
        click(confirm, R.id.image_edit_detail);
        assertTrue(confirm.isFinishing());
        assertEquals("Re-edit your details !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void travellerFormChecksEachFieldInOrder() throws Exception {
        TravellerDetails a = form();
        // Each runnable fills the field whose toast has the same index. On each loop pass, proceed
        // is refused with toast i, and nothing is started until fill i runs. This proves both the
        // order of the checks and that they stop at the first gap.
        Runnable[] fill = {
                () -> type(a, R.id.edit_contact_no, "9876543210"),
                () -> type(a, R.id.edit_email_id, "asha@example.com"),
                () -> click(a, R.id.radio_mr),
                () -> type(a, R.id.edit_first_name, "Asha"),
                () -> type(a, R.id.edit_last_name, "Rao"),
                () -> type(a, R.id.edit_address, "12 Beach Road"),
                () -> pick(a, R.id.spinner_state, 2),
                () -> pick(a, R.id.spinner_city, 1),
                () -> pick(a, R.id.spinner_country, 1),
                () -> type(a, R.id.edit_pincode, "221001")};
        String[] toasts = {"Enter Mobile Number !!!", "Enter Email id !!!", "Select Title !!!", "Enter First Name !!!",
                "Enter Last Name !!!", "Enter Address !!!", "Select State !!!", "Select City !!!", "Select Country !!!",
                "Enter Pin Code !!!"};
        // A mobile number of only spaces still gets the first toast, so whitespace counts as
        // empty.
        type(a, R.id.edit_contact_no, "   ");
        for (int i = 0; i < fill.length; i++) {
            click(a, R.id.linear_proceed);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
            fill[i].run();
        }
        // Setting the city back to position 0 after everything else is filled is refused again,
        // because position 0 means no city chosen.
        pick(a, R.id.spinner_city, 0);
        click(a, R.id.linear_proceed);
        assertEquals("Select City !!!", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.spinner_city, 1);
        click(a, R.id.linear_proceed);
        Intent toConfirm = waitForStarted(a);
        // The extras carry the texts of the chosen title and spinner items, not their positions.
        assertEquals("Mr", toConfirm.getStringExtra("radio_button"));
        assertEquals("Utter Pradesh", toConfirm.getStringExtra("spinnerStateData"));
        assertEquals("Varanasi", toConfirm.getStringExtra("spinnerCityData"));
    }
}
