/*
 * Robolectric tests that drive the hotel search screen through its domestic and international
 * tabs. Each test types a location, changes the room, adult and child counters or picks dates, and
 * presses search. A rejected search is checked through its toast. An accepted one is checked
 * through the intent that opens the hotel list and the values written to the "Details" shared
 * preferences. Expected dates come from fmt, which shifts today's date, so the assertions follow
 * the clock of the run. One test resets the room counter, a static field on
 * SearchDomesticFragment, to show that the count follows the rows on screen after a resume.
 */
package com.melnezo.HotelBooking;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotelSearchTest extends AppTest {

    /**
     * setup drives the activity through create, start and resume until it is visible. Idling the
     * main looper then runs whatever those callbacks posted, so the views are in their first shown
     * state before any assertion.
     */
    private static SearchHotelActivity open() {
        SearchHotelActivity a = Robolectric.buildActivity(SearchHotelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Opens the same preferences file the screen writes, so saved search values can be read back
     * directly.
     */
    private static SharedPreferences details(Context c) {
        return c.getSharedPreferences("Details", Context.MODE_PRIVATE);
    }

    /**
     * Adding to DAY_OF_YEAR rolls over month and year ends. For example, fmt("MM/dd/yyyy", 1)
     * gives tomorrow as month/day/year, the form the screen stores under CheckOutDate. Locale.US
     * keeps digits and the month abbreviation of "dd MMM" the same on any device locale.
     */
    private static String fmt(String pattern, int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, plusDays);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void domesticSearchOpensTheHotelListWithRoomsAndDates() throws Exception {
        SearchHotelActivity a = open();
        assertEquals("Hotel Search", a.getTitle().toString());
        type(a, R.id.edit_hotel_wish, "Goa");
        // Two taps on the room plus take the list from its single default row to three rows, each
        // numbered from one.
        click(a, R.id.image_room_plus);
        click(a, R.id.image_room_plus);
        ViewGroup rooms = a.findViewById(R.id.ll_room);
        assertEquals(3, rooms.getChildCount());
        assertEquals("Room #3", text(rooms.getChildAt(2), R.id.tview_room_number));
        // Row 1 is the second room. One tap on each plus turns its default of one adult and no
        // child into 2 and 1. The extra reports these under keys suffixed with the row index,
        // which is why the third room's value sits under "adult2".
        rooms.getChildAt(1).findViewById(R.id.image_adult_plus).performClick();
        rooms.getChildAt(1).findViewById(R.id.image_child_plus).performClick();
        click(a, R.id.button);

        // waitForStarted hands back the intent the search started, once there is one.
        Intent list = waitForStarted(a);
        assertEquals(DetailsOfHotelListActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<HashMap<String, String>> adultChild = (ArrayList<HashMap<String, String>>) list.getSerializableExtra("adultChildList");
        assertEquals(3, adultChild.size());
        assertEquals("2", adultChild.get(1).get("adult1"));
        assertEquals("1", adultChild.get(1).get("child1"));
        assertEquals("1", adultChild.get(2).get("adult2"));
        SharedPreferences p = details(a);
        assertEquals("Goa", p.getString("edit_hotel_wish", null));
        assertEquals("3", p.getString("tv_room", null));
        // With no date picked, the search uses today as check-in and the next day as check-out.
        // The check-out field shows only the day of the month.
        assertEquals(fmt("MM/dd/yyyy", 0), p.getString("CheckInDate", null));
        assertEquals(fmt("MM/dd/yyyy", 1), p.getString("CheckOutDate", null));
        assertEquals(fmt("dd", 1), text(a.getWindow().getDecorView(), R.id.tview_checkout_date));
    }

    @Test
    public void domesticChecksCountersDatesAndRoomCountAfterResume() throws Exception {
        // The controller is kept so that later in the test the same activity can be paused and
        // resumed.
        ActivityController<SearchHotelActivity> c = Robolectric.buildActivity(SearchHotelActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SearchHotelActivity a = c.get();
        // A search with an empty location is refused with a toast, and focus moves to the location
        // field. The room minus stays invisible while only one room exists.
        click(a, R.id.button);
        assertEquals("Enter hotel location !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.edit_hotel_wish).hasFocus());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.image_room_min).getVisibility());

        View row = ((ViewGroup) a.findViewById(R.id.ll_room)).getChildAt(0);
        // Four taps on each plus are more than needed. Adults stop at 3 and children at 2, and
        // both plus buttons are then hidden, which shows these are the upper limits.
        for (int i = 0; i < 4; i++) {
            row.findViewById(R.id.image_adult_plus).performClick();
            row.findViewById(R.id.image_child_plus).performClick();
        }
        assertEquals("3", text(row, R.id.tview_adult_no));
        assertEquals("2", text(row, R.id.tview_child_no));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.image_adult_plus).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.image_child_plus).getVisibility());
        row.findViewById(R.id.image_child_minus).performClick();
        assertEquals("1", text(row, R.id.tview_child_no));

        // Picking a check-in five days ahead toasts the full date, shows its day of the month in
        // the field and saves the "dd MMM" form under checkInDateView.
        click(a, R.id.linear_checkin_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_YEAR, 5);
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fmt("MM/dd/yyyy", 5), ShadowToast.getTextOfLatestToast());
        assertEquals(fmt("dd", 5), text(a.getWindow().getDecorView(), R.id.tview_checkin_date));
        assertEquals(fmt("dd MMM", 5), details(a).getString("checkInDateView", null));

        // Three rooms, then back from the hotel list (which resets the shared count) and on again.
        click(a, R.id.image_room_plus);
        click(a, R.id.image_room_plus);
        // The static counter is set back to 1 while three rows are still on screen. After the
        // resume, one more plus must give four rows, not two, so the screen counts its rows again
        // rather than trusting the field.
        SearchDomesticFragment.room = 1;
        c.pause().resume();
        click(a, R.id.image_room_plus);
        ViewGroup rooms = a.findViewById(R.id.ll_room);
        assertEquals(4, rooms.getChildCount());
        assertEquals("4", text(a.getWindow().getDecorView(), R.id.tv_room));
        assertEquals("Room #4", text(rooms.getChildAt(3), R.id.tview_room_number));
        // At four rooms the plus is hidden, so four is the ceiling. The minus removes the last row
        // and brings the count text back to 3.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.image_room_plus).getVisibility());
        click(a, R.id.image_room_min);
        assertEquals(3, rooms.getChildCount());
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.tv_room));
    }

    /** Picks the day this many days ahead in the date picker that the view opens. */
    private static void pick(SearchHotelActivity a, int id, int plusDays) {
        click(a, id);
        // The click opens a new dialog, so the latest one is the picker. updateDate followed by
        // the positive button applies the day the way a user would.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, plusDays);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the date listener posted, such as its toast and field update,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkOutMustFollowCheckInOnBothTabs() throws Exception {
        SearchHotelActivity a = open();
        type(a, R.id.edit_hotel_wish, "Goa");
        pick(a, R.id.linear_checkin_date, 5);
        // Moving check-in five days ahead drops the default next-day check-out, so search now asks
        // for a check-out date.
        click(a, R.id.button);
        assertEquals("Select check-out date !!!", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.linear_checkout_date, 5);
        // A check-out on the same day as check-in is refused with a toast quoting the check-in
        // date. The search that follows still lacks a check-out.
        assertEquals("Selected date should be greater than " + fmt("MM/dd/yyyy", 5), ShadowToast.getTextOfLatestToast());
        click(a, R.id.button);
        assertEquals("Select check-out date !!!", ShadowToast.getTextOfLatestToast());
        // No started activity proves the refused search did not open the hotel list.
        assertNull(shadowOf(a).getNextStartedActivity());
        // One day after check-in is accepted, and that date is what the search saves.
        pick(a, R.id.linear_checkout_date, 6);
        click(a, R.id.button);
        waitForStarted(a);
        assertEquals(fmt("MM/dd/yyyy", 6), details(a).getString("CheckOutDate", null));

        // The international tab keeps its own location and dates. Its check-in change therefore
        // needs its own check-out, whatever the domestic tab already holds.
        type(a, R.id.edit_int_location, "Dubai");
        pick(a, R.id.linear_int_checkin, 5);
        click(a, R.id.button_int_search);
        assertEquals("Select check-out date !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void internationalTabSearchesWithItsOwnRooms() throws Exception {
        SearchHotelActivity a = open();
        // The international tab refuses an empty location the same way, and it shows today's day
        // of the month as its default check-in.
        click(a, R.id.button_int_search);
        assertEquals("Enter hotel location !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(fmt("dd", 0), text(a.getWindow().getDecorView(), R.id.tview_int_checkin_date));

        type(a, R.id.edit_int_location, "Dubai");
        click(a, R.id.image_int_room_plus);
        ViewGroup rooms = a.findViewById(R.id.ll_int_room);
        rooms.getChildAt(1).findViewById(R.id.image_adult_plus).performClick();
        // Adding a room on the international tab leaves the domestic list at its single row, so
        // each tab has its own room rows.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_room)).getChildCount());
        click(a, R.id.button_int_search);

        Intent list = waitForStarted(a);
        assertEquals(DetailsOfHotelListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", ((ArrayList<HashMap<String, String>>) list.getSerializableExtra("adultChildList")).get(1).get("adult1"));
        SharedPreferences p = details(a);
        assertEquals("Dubai", p.getString("edit_hotel_wish", null));
        // The international search writes the same preference keys as the domestic one. It stores
        // two rooms and its default dates of today and tomorrow.
        assertEquals("2", p.getString("tv_room", null));
        assertEquals(fmt("MM/dd/yyyy", 1), p.getString("CheckOutDate", null));
        assertEquals(fmt("dd MMM", 0), p.getString("checkInDateView", null));
    }
}
