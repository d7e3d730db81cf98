/*
 * Robolectric tests for the cleaning and repair request form. They cover OTP verification of the
 * mobile leading into the form, choosing service and sub-service from server-filled spinners, and
 * picking date and time. They also cover field checks in order, the saved request with its summary
 * screen, and server refusals. form() must finish loading both spinners before anything is typed,
 * because sub-services are fetched only after a service is selected; send() and request() then
 * fill and submit fixed values.
 */
package com.melnezo.cleaning_repairing;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.melnezo.AppTest;
import com.melnezo.CarBooking.CarBookingTest;
import com.melnezo.MainActivity;
import com.melnezo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CleanRepairTest extends AppTest {

    /**
     * Order matters here. The service adapter appears first, and a frame lets its first entry
     * register as selected, which loads that service's sub-services. A second frame lets the
     * sub-service selection settle.
     */
    private static CleanRepair form() throws Exception {
        CleanRepair c = Robolectric.buildActivity(CleanRepair.class,
                new Intent().putExtra("mobileno", "9811122233").putExtra("clean_repair", "Plumbing")).setup().get();
        Spinner service = c.findViewById(R.id.spinner1), sub = c.findViewById(R.id.spinner2);
        waitFor(() -> service.getAdapter() != null);
        layout();
        waitFor(() -> sub.getAdapter() != null);
        layout();
        return c;
    }

    /** Lets a frame pass, in which spinners report their selection. */
    private static void layout() {
        // Idling the main looper for 100 ms runs the selection callbacks a spinner posts after
        // setSelection or first layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void send(CleanRepair c, String mobile) {
        type(c, R.id.name, "Asha Verma");
        type(c, R.id.mob, mobile);
        type(c, R.id.address, "12 Park Street, Delhi");
        type(c, R.id.date_time, "05 Jan 2030, 02:05PM");
        type(c, R.id.description, "Fan wobbles");
        click(c, R.id.btn_submit);
    }

    /** Sends a filled request form as the seed agent; returns the form. */
    public static CleanRepair request() throws Exception {
        logIn("1001");
        CleanRepair c = form();
        send(c, "9811122233");
        return c;
    }

    @Test
    public void verifyMobileThenTheFormUnderTheTileName() throws Exception {
        logIn("1001");
        CleanRepairVarifymobile v = Robolectric.buildActivity(CleanRepairVarifymobile.class,
                new Intent().putExtra("clean_repair", "Plumbing")).setup().get();
        type(v, R.id.email_edit, "9811122233");
        click(v, R.id.id_cleanrepair_varifymobile_submit);
        // The OTP dialog is found by its message, and the code entered is the one the server
        // recorded for this number in server.otps.
        Dialog d = CarBookingTest.otpDialog("OTP sent to 9811122233");
        CarBookingTest.enter(d, server.otps.get("9811122233"));
        d = CarBookingTest.otpDialog("Mobile number 9811122233 verified");
        // Proceeding passes the verified number on in "mobileno"; the form shows it in its mobile
        // field, with the tile name from "clean_repair" as its title.
        d.findViewById(R.id.btn_proceed).performClick();
        Intent go = shadowOf(v).getNextStartedActivity();
        assertEquals("9811122233", go.getStringExtra("mobileno"));
        CleanRepair c = Robolectric.buildActivity(CleanRepair.class, go).setup().get();
        assertEquals("Plumbing", c.getSupportActionBar().getTitle().toString());
        assertEquals("9811122233", text(c, R.id.mob));
    }

    @Test
    public void requestWithServicesDateAndTimeThenSummaryAndHome() throws Exception {
        logIn("1001");
        CleanRepair c = form();
        Spinner services = c.findViewById(R.id.spinner1), subs = c.findViewById(R.id.spinner2);
        // There are six services. Position 1 is then chosen without animation, and the frame lets
        // its listener reload the sub-services.
        assertEquals(6, services.getAdapter().getCount());
        services.setSelection(1, false);
        layout();
        // "Tap repair" heading the list proves the sub-services now belong to the chosen service
        // rather than the first one.
        waitFor(() -> "Tap repair".equals(subs.getAdapter().getItem(0)));
        subs.setSelection(1, false);
        layout();

        click(c, R.id.date_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero here, so 0 is January. Confirming and idling lets the form show
        // its time picker, which is found under the empty tag.
        date.updateDate(2030, 0, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RadialTimePickerDialogFragment time = (RadialTimePickerDialogFragment) c.getSupportFragmentManager().findFragmentByTag("");
        ((RadialPickerLayout) time.getView().findViewById(R.id.time_picker)).setTime(14, 5);
        // setTime(14, 5) formats as 02:05PM and is joined to the date as "05 Jan 2030, 02:05PM".
        time.doneClickValidateAndCallback();
        assertEquals("05 Jan 2030, 02:05PM", text(c, R.id.date_time));

        // Validation reports one field at a time: a missing name first, then, once name, address
        // and mobile are filled, the missing description.
        click(c, R.id.btn_submit);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        type(c, R.id.name, "Asha Verma");
        type(c, R.id.address, "12 Park Street, Delhi");
        type(c, R.id.mob, "9811122234");
        click(c, R.id.btn_submit);
        assertEquals("Please enter description", ShadowToast.getTextOfLatestToast());
        type(c, R.id.description, "Kitchen pipe leaks");
        click(c, R.id.btn_submit);
        // The request goes to the server before the summary screen starts, hence the wait.
        Intent go = waitForStarted(c);

        // The first saved request carries sub-service position 1 and the typed date. The summary
        // shows the server's OrderId and mobile, and its button returns home with a thanks toast.
        JSONObject saved = server.state.getJSONArray("serviceRequests").getJSONObject(0);
        assertEquals("Pipe leakage", saved.getString("SubServiceName"));
        assertEquals("05 Jan 2030, 02:05PM", saved.getString("ReqDateTime"));
        Clean_repair_submit_request done = Robolectric.buildActivity(Clean_repair_submit_request.class, go).setup().get();
        assertEquals(saved.getString("OrderId"), text(done, R.id.TextView01));
        assertEquals("Plumbing", text(done, R.id.TextView_service));
        assertEquals("Pipe leakage", text(done, R.id.TextView_subservice));
        assertEquals(saved.getString("Mobile"), text(done, R.id.TextView_mobileno));
        click(done, R.id.btn_submit);
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Thanks for visiting Cleanly...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusesABadMobileAndNoSubService() throws Exception {
        JSONArray subServices = server.state.getJSONArray("subServices");
        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited.
        for (int i = subServices.length() - 1; i >= 0; i--)
            if (subServices.getJSONObject(i).getString("ServiceId").equals("S3"))
                subServices.remove(i);
        logIn("1001");
        CleanRepair c = form();
        // The hyphen makes the number invalid, and the refusal comes back from the server as a
        // toast.
        send(c, "98111-2223");
        waitForToast("Invalid mobile number");

        // Carpentry now has no sub-service, so none of Electrical's may go with it.
        Spinner sub = c.findViewById(R.id.spinner2);
        ((Spinner) c.findViewById(R.id.spinner1)).setSelection(2, false);
        layout();
        // Either a null or an empty adapter means the new service's sub-services have loaded as
        // none.
        waitFor(() -> sub.getAdapter() == null || sub.getAdapter().getCount() == 0);
        layout();
        send(c, "9811122233");
        waitForToast("Please choose a service");
        assertEquals(0, server.state.getJSONArray("serviceRequests").length());
    }
}
