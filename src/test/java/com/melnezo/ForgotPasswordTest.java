/*
 * Tests the password reset reached from the Login screen's link. A registered number gets an OTP
 * dialog, which can resend the code, and the right OTP with matching passwords changes the
 * password, so LoginTest can then log in with it. The second test covers local checks, an
 * unregistered number and a wrong OTP, which reopens a dialog with the OTP cleared and leaves the
 * stored password as it was. LoginTest's waitForDialog and dialog helpers find whichever dialog
 * shows tv_forget_message.
 */
package com.melnezo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnezo.register.Login;
import com.melnezo.register.LoginTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melnezo.register.LoginTest.dialog;
import static com.melnezo.register.LoginTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordTest extends AppTest {

    /** ForgotPassword as the Login screen's link opens it, with this mobile number submitted. */
    private ForgotPassword submit(String mobile) {
        // Each call builds a new Login screen and follows its link, so ForgotPassword gets the
        // same intent the link sends.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.forgot);
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(forgot, R.id.email_edit, mobile);
        click(forgot, R.id.id_forgotpassword_submit);
        return forgot;
    }

    private static void fill(Dialog d, String otp, String password, String confirm) {
        ((TextView) d.findViewById(R.id.edit_forget_otp)).setText(otp);
        ((TextView) d.findViewById(R.id.edit_forget_password)).setText(password);
        ((TextView) d.findViewById(R.id.edit_forget_confirm_password)).setText(confirm);
        // There is no looper idle here: local validation toasts can be read at once, but the
        // server's answer needs a wait.
        d.findViewById(R.id.btn_proceed).performClick();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_forget_message)).getText().toString();
    }

    @Test
    public void resetByOtpThenLogInWithTheNewPassword() throws Exception {
        ForgotPassword forgot = submit("9876543210");
        Dialog d = waitForDialog(R.id.tv_forget_message);
        assertEquals("OTP sent to 9876543210", message(d));
        String first = server.otps.get("9876543210");
        View resend = d.findViewById(R.id.btn_resend_otp);
        resend.performClick();
        // The resend button is disabled as soon as it is clicked, before any reply.
        assertFalse(resend.isEnabled());
        // This waits until the server holds a new OTP and the most recently shown dialog has
        // closed, while the OTP dialog itself stays open.
        waitFor(() -> !first.equals(server.otps.get("9876543210")) && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(d.isShowing());
        fill(d, server.otps.get("9876543210"), "newpass7", "newpass7");
        Dialog done = waitForDialog(R.id.tv_forget_message);
        assertTrue(message(done).startsWith("Your password has been changed"));
        assertEquals("Done", ((TextView) done.findViewById(R.id.btn_proceed)).getText().toString());
        // The success dialog hides the OTP input and turns proceed into "Done".
        assertEquals(View.GONE, done.findViewById(R.id.til_otp).getVisibility());
        done.findViewById(R.id.btn_proceed).performClick();
        Intent login = shadowOf(forgot).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Only the CLEAR_TASK bit is checked, so other flags may also be set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logging in with the new password proves the change reached the server.
        LoginTest.logIn("9876543210", "newpass7", "device-1");
    }

    @Test
    public void refusedNumbersMismatchAndWrongOtp() throws Exception {
        submit("98765");
        assertEquals("The Mobile Number is invalid.", ShadowToast.getTextOfLatestToast());
        submit("9000000000");
        waitForToast("This mobile number is not registered");

        submit("9876543210");
        Dialog d = waitForDialog(R.id.tv_forget_message);
        fill(d, "", "", "");
        assertEquals("Please enter Otp!", ShadowToast.getTextOfLatestToast());
        fill(d, "123456", "newpass7", "newpass8");
        assertEquals("Password and Confirm Password should be same!", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        String otp = server.otps.get("9876543210");
        // This picks a code that cannot match the server's OTP: "111111" if the stored one is
        // "000000", otherwise "000000".
        fill(d, otp.equals("000000") ? "111111" : "000000", "newpass7", "newpass7");
        // A wrong OTP opens a new dialog instance, so this waits for one that differs from d.
        waitFor(() -> dialog(R.id.tv_forget_message) != null && dialog(R.id.tv_forget_message) != d);
        Dialog retry = dialog(R.id.tv_forget_message);
        assertEquals("Invalid OTP, please try again", message(retry));
        assertEquals("", ((TextView) retry.findViewById(R.id.edit_forget_otp)).getText().toString());
        // After these refused attempts, the seed account 1001 still has its seeded password.
        assertEquals("secret12", server.account("1001").getString("password"));
    }
}
