package com.melnezo.CarBooking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melnezo.AppTest;
import com.melnezo.CarBooking.display.car.Cardisplay;
import com.melnezo.CarBooking.items.CarDetailsItems;
import com.melnezo.CarBooking.items.CarInfo;
import com.melnezo.CarBooking.traveller_details.Carbooking_travellerdetails;
import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.WebViewPartner;
import com.melnezo.WebViewSeller;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering Places here makes every Geocoder in these tests answer from its table and not from
 * the platform.
 */
@Config(shadows = CarBookingTest.Places.class)
public class CarBookingTest extends AppTest {

    /** Geocoder answering a few place names. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Only an exact, case-sensitive name from the list matches, and max is ignored. A match
         * gives one address, and any other name gives an empty list: "Gurgaon" has index 1 and
         * gets the second coordinate pair, while "Atlantis" gets none.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            // Row i holds the latitude and longitude for the name at index i of the list below.
            double[][] at = {{28.6315, 77.2167}, {28.4595, 77.0266}, {34.1526, 77.5771}};
            int i = java.util.Arrays.asList("Connaught Place", "Gurgaon", "Leh").indexOf(name);
            if (i >= 0) {
                Address a = new Address(Locale.US);
                a.setLatitude(at[i][0]);
                a.setLongitude(at[i][1]);
                found.add(a);
            }
            return found;
        }
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * setup takes the activity through creation to a visible, resumed state before it is returned.
     */
    static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * This returns null when nothing was started, which is what the assertNull checks rely on.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The trip form filled and sent; returns what it starts. */
    private Intent trip(String from, String to) {
        // The agentID extra matches the account that the tests log in with.
        DropPickLocation trip = build(DropPickLocation.class, new Intent().putExtra("agentID", "1001"));
        type(trip, R.id.et_pickup, from);
        type(trip, R.id.et_drop, to);
        ((RadioButton) trip.findViewById(R.id.rb_roundtrip)).setChecked(true);
        click(trip, R.id.btn_search);
        // The intent is read right after the click's looper idle, with no wait, so a search that
        // starts no screen by then yields null.
        return next(trip);
    }

    /**
     * Lists are filled from the server's reply on the main looper, so this waits until an adapter
     * is set.
     */
    private static ListView rows(Activity a, int id) throws Exception {
        ListView list = a.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static void tap(ListView list, int position) {
        // The row view is inflated new for the click and not taken from the laid-out list, and 0
        // is passed as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The trip, car and fare the screens before the traveller details leave in myPrefsCar. */
    public static void tripChosen() {
        // The fare matches distance times price: 27 km × 9 = 243, stored as "243.0".
        prefs("myPrefsCar").edit().putString("pickupplace", "Connaught Place").putString("dropplace", "Gurgaon")
                .putString("date", "05 Jan 2030").putString("time", "09:30 AM").putString("journeytype", "One Way")
                .putString("agentID", "1001").putInt("distance", 27).putString("price", "9")
                .putString("item-name", "Maruti Swift").putString("fare", "243.0").commit();
    }

    /** Books the chosen trip through the traveller screen; returns that screen. */
    public static Carbooking_travellerdetails book(String name) throws Exception {
        // This only submits and does not wait for the reply, so the caller must wait for the
        // outcome.
        Carbooking_travellerdetails t = build(Carbooking_travellerdetails.class, new Intent().putExtra("mobileno", "9811122233"));
        type(t, R.id.et_name, name);
        ((CheckBox) t.findViewById(R.id.chk_agree)).setChecked(true);
        click(t, R.id.btn_submit);
        return t;
    }

    @Test
    public void tripOpensTheCategoriesNearThePickup() throws Exception {
        logIn("1001");
        DropPickLocation empty = build(DropPickLocation.class, new Intent().putExtra("agentID", "1001"));
        // With an empty form the pickup check fails first and no screen is started.
        click(empty, R.id.btn_search);
        assertEquals("Please enter the pickup place", ShadowToast.getTextOfLatestToast());
        assertNull(next(empty));

        Intent go = trip("Connaught Place", "Gurgaon");
        assertEquals(Cardisplay.class.getName(), go.getComponent().getClassName());
        SharedPreferences car = prefs("myPrefsCar");
        assertEquals(27, car.getInt("distance", 0));
        assertEquals("Round Trip", car.getString("journeytype", ""));
        assertEquals("1001", car.getString("agentID", ""));
        Cardisplay list = build(Cardisplay.class, go);
        ListView rows = rows(list, R.id.res_details);
        assertEquals("Connaught Place-Gurgaon", list.getTitle().toString());
        // The Connaught Place pickup gets two categories, and the second row is "Sedan".
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Sedan", text(rows.getAdapter().getView(1, null, rows), R.id.text_tit));
    }

    @Test
    public void unknownPlacesAndPlacesWithoutCars() throws Exception {
        logIn("1001");
        assertNull(trip("Atlantis", "Gurgaon"));
        assertEquals("Pickup place not found", ShadowToast.getTextOfLatestToast());
        // Gurgaon resolves as a pickup, so the empty drop is what gets reported.
        assertNull(trip("Gurgaon", ""));
        assertEquals("Please enter the drop place", ShadowToast.getTextOfLatestToast());
        // Leh resolves, but the server has no cars there, so the message appears in tv_server once
        // the reply lands.
        Cardisplay list = build(Cardisplay.class, trip("Leh", "Gurgaon"));
        TextView none = list.findViewById(R.id.tv_server);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(" Car isn't available for selected location.", none.getText().toString());
    }

    @Test
    public void carsWithFareThenReviewAndItsEditLinks() throws Exception {
        logIn("1001");
        Cardisplay categories = build(Cardisplay.class, trip("Connaught Place", "Gurgaon"));
        tap(rows(categories, R.id.res_details), 0);
        CarDetailsItems cars = build(CarDetailsItems.class, next(categories));
        assertEquals("Hatchback Car", cars.getTitle().toString());
        ListView list = rows(cars, R.id.list_resturant_item);
        View swift = list.getAdapter().getView(0, null, list);
        assertEquals("\u20B99/km", text(swift, R.id.textView13));
        // The approximate fare is the rate times the trip distance: ₹9 × 27 km = ₹243.
        assertEquals("\u20B9243\napprox", text(swift, R.id.textView12));
        assertEquals("\u20B9350\napprox", text(list.getAdapter().getView(1, null, list), R.id.textView12));
        tap(list, 0);
        Intent toReview = next(cars);

        CarBooking_reviewbooking review = build(CarBooking_reviewbooking.class, toReview);
        // The review shows the whole-rupee total, while the preference keeps "243.0".
        assertEquals("\u20B9243", text(review.getWindow().getDecorView(), R.id.tv_grandtotal));
        assertEquals("27 KMs", text(review.getWindow().getDecorView(), R.id.tv_distance));
        assertEquals("243.0", prefs("myPrefsCar").getString("fare", ""));
        click(review, R.id.tv_editdropaddress);
        Intent edit = next(review);
        // assertEquals on the flags means the edit link sets FLAG_ACTIVITY_CLEAR_TOP and no other
        // flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, edit.getFlags());
        DropPickLocation again = build(DropPickLocation.class, edit);
        // The rebuilt form is filled in again with the stored drop place and the round-trip
        // choice.
        assertEquals("Gurgaon", text(again.getWindow().getDecorView(), R.id.et_drop));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_roundtrip)).isChecked());

        // The first review screen has already navigated away, so a new one is built from the same
        // intent to test submit.
        review = build(CarBooking_reviewbooking.class, toReview);
        click(review, R.id.btn_submit);
        assertEquals(CarBookingVarifymobile.class.getName(), next(review).getComponent().getClassName());
    }

    /** The OTP dialog showing the message, once the server's reply has opened it. */
    public static Dialog otpDialog(String message) throws Exception {
        // This waits until the latest dialog is showing this exact message, then counts the
        // showing dialogs that have a proceed button. Exactly one must be showing, so each reply
        // must replace the OTP dialog and not stack a second one.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_forget_message) != null
                    && message.equals(text(d.getWindow().getDecorView(), R.id.tv_forget_message));
        });
        long open = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.btn_proceed) != null).count();
        assertEquals(1, open);
        return ShadowDialog.getLatestDialog();
    }

    /** Enters the OTP in the dialog and proceeds. */
    public static void enter(Dialog d, String otp) {
        ((EditText) d.findViewById(R.id.edit_forget_otp)).setText(otp);
        // No looper idle happens here, so the outcome appears only when the next otpDialog call
        // waits.
        d.findViewById(R.id.btn_proceed).performClick();
    }

    @Test
    public void verifyMobileRefusesAWrongOtpAndResends() throws Exception {
        logIn("1001");
        CarBookingVarifymobile v = build(CarBookingVarifymobile.class, new Intent());
        // A five-digit number is refused with a toast right after the click.
        type(v, R.id.email_edit, "98111");
        click(v, R.id.id_car_varifymobile_submit);
        assertEquals("The Mobile Number is invalid.", ShadowToast.getTextOfLatestToast());
        type(v, R.id.email_edit, "9811122233");
        click(v, R.id.id_car_varifymobile_submit);
        Dialog d = otpDialog("OTP sent to 9811122233");
        enter(d, "123");
        d = otpDialog("Invalid OTP, please try again");
        // The server's current OTP is kept, so the resend can be shown to issue a different one.
        String first = server.otps.get("9811122233");
        d.findViewById(R.id.btn_resend_otp).performClick();
        waitFor(() -> !first.equals(server.otps.get("9811122233")));
        // The resend button is still disabled after the new OTP has arrived.
        assertTrue(!d.findViewById(R.id.btn_resend_otp).isEnabled());
        enter(d, server.otps.get("9811122233"));
        d = otpDialog("Mobile number 9811122233 verified");
        // On success the proceed button reads "Done", and clicking it starts the traveller screen
        // with the verified number.
        assertEquals("Done", text(d.getWindow().getDecorView(), R.id.btn_proceed));
        d.findViewById(R.id.btn_proceed).performClick();
        Intent go = next(v);
        assertEquals(Carbooking_travellerdetails.class.getName(), go.getComponent().getClassName());
        assertEquals("9811122233", go.getStringExtra("mobileno"));
    }

    @Test
    public void travellerTermsBookingAndConfirmation() throws Exception {
        logIn("1001");
        tripChosen();
        Carbooking_travellerdetails t = build(Carbooking_travellerdetails.class, new Intent().putExtra("mobileno", "9811122233"));
        click(t, R.id.tv_termscondition);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Terms and Condition".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        // The terms come from the server, so this waits for the dialog titled "Terms and
        // Condition" before reading its message.
        assertTrue(shadowOf(terms).getMessage().toString().startsWith("\u2022The fare shown is approximate"));
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the terms dialog ticks the agree box.
        assertTrue(((CheckBox) t.findViewById(R.id.chk_agree)).isChecked());
        type(t, R.id.et_name, "Asha Verma");
        // The typed contact number is changed from the verified one, and the booking stores the
        // typed one.
        type(t, R.id.et_mobileno, "9811122234");
        click(t, R.id.btn_submit);
        // The start of the confirmation screen shows that the booking reply has been handled.
        waitForStarted(t);

        JSONObject booked = server.state.getJSONArray("carBookings").getJSONObject(0);
        // The stored "243.0" is sent with two decimals as "243.00".
        assertEquals("243.00", booked.getString("Fare"));
        assertEquals("Connaught Place", booked.getString("Source"));
        assertEquals("9811122234", booked.getString("Cantact"));
        // The confirmation screen is built with an empty intent, so everything it shows comes from
        // outside the intent.
        Car_submit_request done = build(Car_submit_request.class, new Intent());
        View screen = done.getWindow().getDecorView();
        assertEquals("Booking ID: " + booked.getString("Booking_Id"), text(screen, R.id.tv_booking_id));
        assertEquals("Pickup: 05 Jan 2030 09:30 AM", text(screen, R.id.tv_pickup));
        assertEquals("Connaught Place to Gurgaon (27 KMs)", text(screen, R.id.tv_route));
        assertEquals("Fare: \u20B9243", text(screen, R.id.tv_fare));
        click(done, R.id.btn_done);
        Intent home = next(done);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The Done button clears the task and starts MainActivity in a new one, with no other
        // flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void missingNameUnagreedTermsAndStaleSession() throws Exception {
        // Nothing is logged in here; only a txn-key of "old" is stored.
        tripChosen();
        prefs("myPrefs").edit().putString("txn-key", "old").commit();
        Carbooking_travellerdetails t = build(Carbooking_travellerdetails.class, new Intent().putExtra("mobileno", "9811122233"));
        click(t, R.id.btn_submit);
        // A missing name is flagged on the field itself with an error and not with a toast.
        assertEquals("Please Enter  the Name", ((EditText) t.findViewById(R.id.et_name)).getError().toString());
        type(t, R.id.et_name, "Asha Verma");
        click(t, R.id.btn_submit);
        assertEquals("You must accept the terms & conditions before submission", ShadowToast.getTextOfLatestToast());
        click(t, R.id.tv_termscondition);
        // With this session, the terms link ends by making the tv_server notice visible.
        TextView notice = t.findViewById(R.id.tv_server);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        // The server does not know this car, so the booking is refused and carBookings stays
        // empty.
        prefs("myPrefsCar").edit().putString("item-name", "Flying Carpet").commit();
        book("Asha Verma");
        waitForToast("This car is not available");
        assertEquals(0, server.state.getJSONArray("carBookings").length());
    }

    @Test
    public void carInfoAndItsWebPages() throws Exception {
        // Car info reads the name and opening hours from the "foodbizz" preferences.
        prefs("foodbizz").edit().putString("resturant-name", "City Cabs").putString("openingFrom", "06:00")
                .putString("openingTo", "23:00").commit();
        CarInfo info = build(CarInfo.class, new Intent());
        assertEquals("City Cabs", text(info.getWindow().getDecorView(), R.id.resturant_name));
        assertEquals("06:00", text(info.getWindow().getDecorView(), R.id.opening_timing));
        assertEquals("23:00", text(info.getWindow().getDecorView(), R.id.clossing_time));
        click(info, R.id.tv_sell_on);
        // The sell-on link starts WebViewSeller, and the page built from that intent loads the
        // seller portal.
        Intent seller = next(info);
        WebViewSeller page = build(WebViewSeller.class, seller);
        assertEquals("https://seller.marketplace.example/SellerPortal/",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.id_aeps_PromotionWebView)).getLastLoadedUrl());
        click(info, R.id.tv_partner);
        // The seller intent was already popped, so next now returns the partner link's intent.
        WebViewPartner partner = build(WebViewPartner.class, next(info));
        assertEquals("https://partner.marketplace.example/SellerPortal/",
                shadowOf((android.webkit.WebView) partner.findViewById(R.id.id_aeps_PromotionWebView)).getLastLoadedUrl());
    }
}
