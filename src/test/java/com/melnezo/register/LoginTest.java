/*
 * Drives the Login screen end to end. It covers signing in with mobile and password, the session
 * values saved to preferences, and the remember-me file. It also covers the forced-update dialog,
 * the new-device OTP dialog and the notice shown after login. signIn sets the device id and taps
 * Login. logIn then waits for either the home intent or the notice, dismisses the notice, and is
 * public static so other tests can call it. Account data, OTPs and the minimum version sit in the
 * inherited server object, which tests change before signing in.
 */
package com.melnezo.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnezo.AppTest;
import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /** The Login screen of a device with this id, after a tap on Login with these details. */
    public static Login signIn(String mobile, String password, String device) {
        // Written before the activity is built so the login sees this id. An id the account does
        // not list, such as device-9, leads to the OTP dialog.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // setup() runs create, start and resume, so the form is ready to type into.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.id_email, mobile);
        type(login, R.id.id_password, password);
        click(login, R.id.id_login_btn);
        return login;
    }

    /** Logs in through the Login screen (accepting a notice) and returns the MainActivity intent it started. */
    public static Intent logIn(String mobile, String password, String device) throws Exception {
        Login login = signIn(mobile, password, device);
        // Account 1002 shows a notice before home opens, so the wait ends on whichever comes
        // first. peekNextStartedActivity leaves the intent in the queue for waitForStarted below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || dialog(R.id.trans_status_button) != null);
        if (dialog(R.id.trans_status_button) != null)
            dialog(R.id.trans_status_button).findViewById(R.id.trans_status_button).performClick();
        Intent home = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** The latest dialog if it is showing and holds this view, else null. */
    public static Dialog dialog(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked. A dismissed one, or a different dialog on top,
        // gives null, so callers can wait for one particular dialog to appear.
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    public static Dialog waitForDialog(int viewId) throws Exception {
        waitFor(() -> dialog(viewId) != null);
        // Looked up again after the wait, so it returns the dialog that satisfied the wait.
        return dialog(viewId);
    }

    public static SharedPreferences prefs() {
        // The same preference file the app writes its session into; CCLoanTest seeds it by this
        // name too.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherShowsTheSignInForm() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        for (int id : new int[]{R.id.id_email, R.id.id_password, R.id.checkbox, R.id.id_login_btn, R.id.forgot})
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
    }

    @Test
    public void logInStoresTheSessionAndOpensHome() throws Exception {
        Login login = signIn("9876543210", "", "device-1");
        // An empty password is refused on the spot, so the toast is read without waiting. The
        // wrong password below is refused by the server and needs a wait.
        assertEquals("Input the Correct Details", ShadowToast.getTextOfLatestToast());
        type(login, R.id.id_password, "wrong");
        click(login, R.id.id_login_btn);
        waitForToast("Invalid mobile number or password");
        type(login, R.id.id_password, "secret12");
        click(login, R.id.id_login_btn);
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        // Login finishes itself once home starts, so the form is not left behind it.
        assertTrue(login.isFinishing());
        // These session values come from the server's answer for account 1001, for example the
        // balance of 1500.00 that BillPayTest starts from.
        assertEquals("1001", prefs().getString("agentonlyid", null));
        assertEquals("k1001~a", prefs().getString("txn-key", null));
        assertEquals("MZ1001", prefs().getString("agent_id_full", null));
        assertEquals("1500.00", prefs().getString("balance", null));
    }

    @Test
    public void rememberMeLogsInAtTheNextStart() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Login first = Robolectric.buildActivity(Login.class).setup().get();
        type(first, R.id.id_email, "9876543210");
        type(first, R.id.id_password, "secret12");
        ((CheckBox) first.findViewById(R.id.checkbox)).setChecked(true);
        click(first, R.id.id_login_btn);
        waitForStarted(first);
        // With the box ticked, the mobile and password are stored in melnezo1.txt joined by an
        // ampersand.
        assertEquals("9876543210&secret12", BaseActivity.readSourceFile(first, "melnezo1.txt"));

        // A fresh Login reads that file on start and logs in with no tap. It fills the mobile
        // field back in and ticks the box again.
        Login next = Robolectric.buildActivity(Login.class).setup().get();
        Intent home = waitForStarted(next);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("9876543210", ((TextView) next.findViewById(R.id.id_email)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void oldVersionGetsTheUpdateDialogAndNewDeviceTheOtp() throws Exception {
        // With minVersion at 2.0, the login answers with the update dialog instead of opening
        // home.
        server.state.put("minVersion", "2.0");
        Login login = signIn("9876543210", "secret12", "device-1");
        Dialog update = waitForDialog(R.id.id_Update);
        assertTrue(text(update, R.id.id_update).startsWith("A new version"));
        update.findViewById(R.id.id_Update).performClick();
        // The update button starts an ACTION_VIEW intent on the appLink held in the server state.
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(server.state.getString("appLink"), store.getDataString());

        // At 1.9 the version check passes, and the unlisted device-9 then needs the OTP held for
        // that mobile number.
        server.state.put("minVersion", "1.9");
        login = signIn("9876543210", "secret12", "device-9");
        Dialog otp = waitForDialog(R.id.et_otp);
        assertTrue(text(otp, R.id.tv_message).contains("new device"));
        ((TextView) otp.findViewById(R.id.et_otp)).setText(server.otps.get("9876543210"));
        otp.findViewById(R.id.btn_confrim).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        // Confirming the OTP adds device-9 to account 1001's device list on the server.
        assertTrue(server.account("1001").getJSONArray("devices").toString().contains("device-9"));
    }

    @Test
    public void noticeAfterLoginOpensHomeFromItsButton() throws Exception {
        Login login = signIn("9123456780", "notice99", "device-2");
        Dialog notice = waitForDialog(R.id.trans_status_button);
        assertEquals(server.account("1002").getString("app-text"), text(notice, R.id.TextView01));
        // Nothing starts while the notice is up; home opens only from its button.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
        notice.findViewById(R.id.trans_status_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceOtpEmptyWrongAndResent() throws Exception {
        Login login = signIn("9876543210", "secret12", "device-9");
        Dialog otp = waitForDialog(R.id.et_otp);
        // An empty code is refused locally with a field error and no request.
        otp.findViewById(R.id.btn_confrim).performClick();
        assertEquals("Enter OTP", ((TextView) otp.findViewById(R.id.et_otp)).getError().toString());
        String first = server.otps.get("9876543210");
        ((TextView) otp.findViewById(R.id.et_otp)).setText(first.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btn_confrim).performClick();
        waitForToast("Invalid OTP, please try again");
        // After the invalid-code toast a new OTP dialog appears, with its message in red.
        Dialog retry = waitForDialog(R.id.et_otp);
        assertEquals(login.getResources().getColor(R.color.red), ((TextView) retry.findViewById(R.id.tv_message)).getCurrentTextColor());

        retry.findViewById(R.id.tv_resendOtp).performClick();
        // Resend must replace the dialog, so the wait looks for a dialog instance other than
        // retry. The server must also hold a new code for the number.
        waitFor(() -> dialog(R.id.et_otp) != null && dialog(R.id.et_otp) != retry);
        assertNotEquals(first, server.otps.get("9876543210"));
    }

    @Test
    public void rememberedLoginCanShowTheUpdateDialog() throws Exception {
        // Writing the remembered file directly sets off the automatic login at start, which shows
        // the version check also applies on that path.
        BaseActivity.createSourceFile(RuntimeEnvironment.getApplication(), "9876543210&secret12", "melnezo1.txt");
        server.state.put("minVersion", "2.0");
        Robolectric.buildActivity(Login.class).setup();
        assertTrue(text(waitForDialog(R.id.id_Update), R.id.id_update).startsWith("A new version"));
    }
}
