/*
 * Robolectric tests that drive the prepaid, postpaid, DTH and datacard recharge screens, the plan
 * list and the success screen. They check the toasts, the confirm dialog, the intents started, and
 * the wallet balance and transactions kept in the server state. Each test logs an agent in first
 * and picks an operator with operator(), which waits for the spinner's list, before it submits.
 * recharge() and plan() chain the shared SessionTest steps into whole paths. The nested Contacts
 * provider, with allow(), answer() and pick(), serves the phone book that contact picking reads.
 */
package com.melnezo.utility;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Spinner;

import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.Wallet_Services.Statement;
import com.melnezo.utility.plans.PlansActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends SessionTest {

    /** Operator, number and amount, the confirm dialog's Proceed; returns the screen it then starts. */
    private static Intent recharge(Activity a, int[] ids, int position, String number, String amount, String label)
            throws Exception {
        // ids must hold the spinner, number field, amount field and submit button in that order,
        // as PREPAID does, so one path serves every screen laid out that way.
        operator(a, ids[0], position);
        type(a, ids[1], number);
        type(a, ids[2], amount);
        click(a, ids[3]);
        Dialog d = proceed();
        // The dialog is read after Proceed was pressed; its number label is what tells the screens
        // apart: "Mobile No" for prepaid, "Account No" for DTH, "Datacard No" for datacard.
        assertEquals(label, text(d.getWindow().getDecorView(), R.id.id_sure_ask_mobileno_text));
        return waitForStarted(a);
    }

    private static final int[] PREPAID = {R.id.id_prepiad_spinner, R.id.id_prepaid_mobile_number, R.id.id_pre_recharge_amount, R.id.id_prepaid_submit};

    @Test
    public void prepaidRechargeDebitsTheWallet() throws Exception {
        logIn("1001");
        PrepaidMobile a = start(PrepaidMobile.class, null);
        Intent done = recharge(a, PREPAID, 0, "9876501234", "199", "Mobile No");
        assertEquals(SuccessfulDetails.class.getName(), done.getComponent().getClassName());
        assertEquals("prepaid-mobile", done.getStringExtra("requesttype"));
        assertEquals("Airtel", done.getStringExtra("operator"));
        JSONObject t = lastTransaction();
        // The id handed to the success screen must equal the one on the server's last recorded
        // transaction.
        assertEquals(t.getString("tranId"), done.getStringExtra("tranId"));
        // The server keeps the amount with two decimals, so the typed 199 comes back as 199.00.
        assertEquals("Prepaid 9876501234 199.00", t.getString("serviceName") + " " + t.getString("number") + " " + t.getString("amount"));
        // 1301.00 is 1500.00 - 199, so this holds only if agent 1001 starts the test with 1500.00;
        // the DTH and datacard tests rest on the same figure (1250.00 + 250, 1402.00 + 98).
        assertEquals("1301.00", balance("1001"));
    }

    @Test
    public void prepaidRechargeRefusals() throws Exception {
        // Agent 1002 holds 40.00, as the final balance check confirms, which is what lets a 199
        // recharge be refused for funds.
        logIn("1002");
        PrepaidMobile a = start(PrepaidMobile.class, null);
        operator(a, R.id.id_prepiad_spinner, 0);
        type(a, R.id.id_prepaid_mobile_number, "98765");
        click(a, R.id.id_prepaid_submit);
        // Checks made on the device are read straight after the click, with no wait; a 5-digit
        // number is refused while the amount is still empty, so the number is checked first.
        assertEquals("Input Correct Mobile no", ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_prepaid_mobile_number, "9876501234");
        click(a, R.id.id_prepaid_submit);
        assertEquals("Enter the amount", ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_pre_recharge_amount, "199");
        click(a, R.id.id_prepaid_submit);
        // From here the refusals come from the server after Proceed, so they are awaited instead
        // of read at once.
        proceed();
        waitForToast("Insufficient wallet balance (Rs 40.00)");
        type(a, R.id.id_prepaid_mobile_number, "1234567890");
        // 20 is under the 40.00 balance, so the funds refusal can no longer be the one shown; the
        // number 1234567890 is then the cause.
        type(a, R.id.id_pre_recharge_amount, "20");
        click(a, R.id.id_prepaid_submit);
        proceed();
        waitForToast("Invalid number 1234567890 for Airtel");
        // Neither refusal may touch the wallet, and the screen stays open for another try.
        assertEquals("40.00", balance("1002"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void repeatFillsTheFormFromRecentRecharges() throws Exception {
        logIn("1001");
        PrepaidMobile p = start(PrepaidMobile.class, null);
        // Airtel is selected first, so the Repeat click has to move the spinner away from it.
        operator(p, R.id.id_prepiad_spinner, 0);
        row(p, R.id.id_recent_View, 0).findViewById(R.id.id_repeat).performClick();
        assertForm(p, R.id.id_prepiad_spinner, R.id.id_prepaid_mobile_number, R.id.id_pre_recharge_amount, "Jio 9876500001 239");
        // Choosing position 0 again after Repeat makes the dialog name Airtel, so a submit uses
        // the spinner's current choice, not the operator of the repeated row.
        operator(p, R.id.id_prepiad_spinner, 0);
        click(p, R.id.id_prepaid_submit);
        // The dialog is only inspected, never proceeded, so nothing is charged.
        assertEquals("Airtel", text(ShadowDialog.getLatestDialog(), R.id.id_sure_ask_operator));
        Dth_Recharge d = start(Dth_Recharge.class, null);
        operator(d, R.id.id_dth_spinner, 0);
        row(d, R.id.id_recent_View, 0).findViewById(R.id.id_repeat).performClick();
        assertForm(d, R.id.id_dth_spinner, R.id.id_dth_number, R.id.id_dth_recharge_amount, "Dish TV 301234567 350");
        Datacard_recharge c = start(Datacard_recharge.class, null);
        operator(c, R.id.id_datacard_spinner, 0);
        // This row's operator name has spaces; assertForm still matches it, since it compares the
        // whole name plus one space.
        View row = row(c, R.id.id_recent_View, 0);
        assertEquals("Airtel 4G Hotspot", text(row, R.id.id_mobile_operator));
        row.findViewById(R.id.id_repeat).performClick();
        assertForm(c, R.id.id_datacard_spinner, R.id.id_datacard_number, R.id.id_datacard_amount, "Airtel 4G Hotspot 9876500002 49");
        // Once a recent row is shown, the notice for an empty list must be hidden.
        assertEquals(View.GONE, c.findViewById(R.id.recent_data_not_available).getVisibility());
    }

    @Test
    public void repeatAndSubmitWithoutOperators() throws Exception {
        logIn("1001");
        // The lists go before any screen starts, so each screen loads without its operators;
        // noOperator accordingly never selects one.
        for (String service : new String[]{"mobile", "Dth", "datacard"})
            server.state.getJSONObject("operators").remove(service);
        noOperator(start(PrepaidMobile.class, null), R.id.id_prepaid_mobile_number, R.id.id_prepaid_submit, "9876500001");
        noOperator(start(Dth_Recharge.class, null), R.id.id_dth_number, R.id.id_dth_submit, "301234567");
        noOperator(start(Datacard_recharge.class, null), R.id.id_datacard_number, R.id.id_datacard_submit, "9876500002");
    }

    /** With no operator list, Repeat still fills the number, and submit asks for an operator. */
    private static void noOperator(Activity a, int number, int submit, String repeated) throws Exception {
        row(a, R.id.id_recent_View, 0).findViewById(R.id.id_repeat).performClick();
        assertEquals(repeated, text(a, number));
        click(a, submit);
        assertEquals("Select Operator", ShadowToast.getTextOfLatestToast());
        // No screen may start once the operator check fails; Robolectric gives null when nothing
        // was started.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    private static void assertForm(Activity a, int spinner, int number, int amount, String expected) throws Exception {
        Spinner sp = a.findViewById(spinner);
        // The spinner may change after the Repeat click returns, so this waits until the selected
        // name plus a space begins the expected text, e.g. "Jio " for "Jio 9876500001 239", then
        // compares the whole line.
        waitFor(() -> expected.startsWith(((OperatorCodeModel) sp.getSelectedItem()).getOperatorName() + " "));
        assertEquals(expected, ((OperatorCodeModel) sp.getSelectedItem()).getOperatorName() + " " + text(a, number) + " " + text(a, amount));
    }

    /** Opens the plan list the link asks for, taps its first entry and hands the result back. */
    private static String plan(Activity from, int link, String expectedExtras) throws Exception {
        click(from, link);
        Intent ask = waitForStarted(from);
        // Extras are joined with spaces, so an empty number leaves a trailing space ("mobile
        // Airtel ") and an absent one prints null ("mobile Airtel Postpaid null").
        assertEquals(expectedExtras, ask.getStringExtra("type") + " " + ask.getStringExtra("operator") + " " + ask.getStringExtra("mobile"));
        // The plan screen is built from the very intent the source started, so it gets the same
        // type, operator and number.
        PlansActivity plans = start(PlansActivity.class, ask);
        row(plans, R.id.rv_plans, 0).performClick();
        // Tapping a plan must close the list.
        assertEquals(true, plans.isFinishing());
        // The two activities are built apart, so the list's result code and intent are handed to
        // the source by hand; that delivery is what fills its amount field.
        shadowOf(from).receiveResult(ask, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        return shadowOf(plans).getResultIntent().getStringExtra("price");
    }

    @Test
    public void plansAndOffersFillTheAmount() throws Exception {
        logIn("1001");
        PrepaidMobile p = start(PrepaidMobile.class, null);
        operator(p, R.id.id_prepiad_spinner, 0);
        // The plan link works before any number is typed; the offer link is used after typing one,
        // and its price, 179, differs from the plan's 199.
        assertEquals("199", plan(p, R.id.tv_view_plan, "mobile Airtel "));
        assertEquals("199", text(p, R.id.id_pre_recharge_amount));
        type(p, R.id.id_prepaid_mobile_number, "9876501234");
        assertEquals("179", plan(p, R.id.tv_view_offer, "mobile Airtel 9876501234"));
        assertEquals("179", text(p, R.id.id_pre_recharge_amount));
        Dth_Recharge d = start(Dth_Recharge.class, null);
        operator(d, R.id.id_dth_spinner, 0);
        type(d, R.id.id_dth_number, "301234567");
        // On the DTH spinner position 0 is Tata Play, while dthRecharge takes position 1 for Dish
        // TV.
        assertEquals("220", plan(d, R.id.tv_view_offer, "dth Tata Play 301234567"));
        assertEquals("220", text(d, R.id.id_dth_recharge_amount));
        PostpaidMobile m = start(PostpaidMobile.class, null);
        operator(m, R.id.id_postpiad_spinner, 0);
        // The postpaid link sends no mobile extra at all, hence the trailing null.
        assertEquals("399", plan(m, R.id.tv_view_plan, "mobile Airtel Postpaid null"));
        assertEquals("399", text(m, R.id.id_postpaid_recharge_amount));
    }

    @Test
    public void dthRecharge() throws Exception {
        logIn("1001");
        Dth_Recharge a = start(Dth_Recharge.class, null);
        Intent done = recharge(a, new int[]{R.id.id_dth_spinner, R.id.id_dth_number, R.id.id_dth_recharge_amount, R.id.id_dth_submit},
                1, "301234567", "250", "Account No");
        assertEquals("dth Dish TV 301234567 250", done.getStringExtra("requesttype") + " " + done.getStringExtra("operator") + " "
                + done.getStringExtra("mobileno") + " " + done.getStringExtra("amount"));
        assertEquals("DTH Dish TV", lastTransaction().getString("serviceName") + " " + lastTransaction().getString("operator"));
        // 1500.00 - 250 = 1250.00.
        assertEquals("1250.00", balance("1001"));
    }

    @Test
    public void datacardRecharge() throws Exception {
        logIn("1001");
        Datacard_recharge a = start(Datacard_recharge.class, null);
        assertEquals("Datacard Recharge", a.getTitle().toString());
        operator(a, R.id.id_datacard_spinner, 0);
        type(a, R.id.id_datacard_number, "9876501111");
        // A lone decimal point is not empty, yet it is no number, and the screen refuses it with
        // its own message.
        type(a, R.id.id_datacard_amount, ".");
        click(a, R.id.id_datacard_submit);
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        // recharge() reselects position 0, JioFi, and types 98 over the "." on the same form after
        // the refusal.
        Intent done = recharge(a, new int[]{R.id.id_datacard_spinner, R.id.id_datacard_number, R.id.id_datacard_amount, R.id.id_datacard_submit},
                0, "9876501111", "98", "Datacard No");
        assertEquals("datacard JioFi", done.getStringExtra("requesttype") + " " + done.getStringExtra("operator"));
        assertEquals("Datacard JioFi", lastTransaction().getString("serviceName") + " " + lastTransaction().getString("operator"));
        // 1500.00 - 98 = 1402.00.
        assertEquals("1402.00", balance("1001"));
    }

    /** The phone book the contact picker reads: contact id -> first number (null: none). */
    public static class Contacts extends ContentProvider {
        /**
         * Indexed by contact id: ids 0 and 2 have no number; id 1 has a country code and spaces
         * that the screen must cut to 9876543210; id 3 has 13 digits, which the screen refuses as
         * invalid.
         */
        static final String[] NUMBERS = {null, "+91 98765 43210", null, "12345 67890 123"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI such as .../contacts/1 asks whether that contact has a number; the id indexes
            // NUMBERS, so only ids 0 to 3 can be asked for.
            if (uri.getPathSegments().get(0).equals("contacts")) {
                String id = uri.getLastPathSegment();
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                // The flag is "1" or "0", so contact 2 reads as having no number, which the screen
                // turns into "Number Not Available".
                c.addRow(new Object[]{id, NUMBERS[Integer.parseInt(id)] == null ? "0" : "1"});
                return c;
            }
            // Like the phone book itself, the phone rows are read only with READ_CONTACTS.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                throw new SecurityException("Permission Denial: reading contacts requires " + Manifest.permission.READ_CONTACTS);
            // Any other URI is taken as the phone-number lookup: projection and selection are
            // ignored, and the first selection argument must be the contact id, whose number comes
            // back in one data1 row.
            MatrixCursor c = new MatrixCursor(new String[]{"data1"});
            c.addRow(new Object[]{NUMBERS[Integer.parseInt(args[0])]});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The tests only query; writes change nothing and report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * This skips the permission step, so it is only for a screen that already holds READ_CONTACTS.
     */
    private static void pick(Activity a, int button, int contact) throws Exception {
        click(a, button);
        answer(a, contact);
    }

    /** Without READ_CONTACTS the button asks for it and opens nothing; once it is allowed the picker opens. */
    private static ShadowActivity.PermissionsRequest allow(Activity a, int button) {
        click(a, button);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action;
        // taking it, then finding the queue empty, shows that the picker did not open before
        // permission was given.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // The grant is made at application level first, so the provider's own check passes when
        // the picked contact is read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The callback is called directly, with the request code the screen used.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return asked;
    }

    /** The picker hands back this contact. */
    private static void answer(Activity a, int contact) throws Exception {
        Intent pick = waitForStarted(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact)));
    }

    @Test
    public void numberFromContacts() throws Exception {
        // Registering under the contacts authority routes the screen's queries to the Contacts
        // class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        logIn("1001");
        PrepaidMobile p = start(PrepaidMobile.class, null);
        allow(p, R.id.id_contacts);
        answer(p, 1);
        assertEquals("9876543210", text(p, R.id.id_prepaid_mobile_number));
        // Permission is now held, so later picks go straight to the picker.
        pick(p, R.id.id_contacts, 2);
        assertEquals("Number Not Available", ShadowToast.getTextOfLatestToast());
        pick(p, R.id.id_contacts, 3);
        assertEquals("Invalid Contact Details", ShadowToast.getTextOfLatestToast());
        // Revoked again, so the postpaid screen has to ask anew.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        PostpaidMobile m = start(PostpaidMobile.class, null);
        ShadowActivity.PermissionsRequest asked = allow(m, R.id.id_postpiad_contacts);
        answer(m, 1);
        assertEquals("9876543210", text(m, R.id.id_postpaid_mobile_number));
        // The same request object means that picking the contact set off no second permission
        // request.
        assertSame(asked, shadowOf(m).getLastRequestedPermission());
    }

    @Test
    public void successScreenDoneAndBack() throws Exception {
        logIn("1001");
        // The keys are the ones the success screen reads, including the spelling responce.
        Intent shown = new Intent().putExtra("responce", "Prepaid payment of Rs 199.00 for 9876501234 successful")
                .putExtra("mobileno", "9876501234").putExtra("requesttype", "prepaid-mobile").putExtra("operator", "Airtel")
                .putExtra("amount", "199").putExtra("tranId", "TX1001");
        SuccessfulDetails a = start(SuccessfulDetails.class, shown);
        // The amount is shown after a rupee sign and a space, and the order field shows the
        // tranId.
        assertEquals("Prepaid payment of Rs 199.00 for 9876501234 successful 9876501234 Airtel \u20b9 199 TX1001",
                text(a, R.id.id_succesful_details_success_failed) + " " + text(a, R.id.id_successful_details_mobileno) + " "
                        + text(a, R.id.id_successful_details_operator_id) + " " + text(a, R.id.id_successful_details_amount) + " "
                        + text(a, R.id.id_order));
        click(a, R.id.succesful_done);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Done opens the statement with CLEAR_TOP as its only flag and closes this screen.
        assertEquals(Statement.class.getName() + " " + Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getComponent().getClassName() + " " + next.getFlags());
        assertTrue(a.isFinishing());
        // A second instance is needed, since the first is already finishing.
        SuccessfulDetails b = start(SuccessfulDetails.class, shown);
        b.onBackPressed();
        next = shadowOf(b).getNextStartedActivity();
        // Back goes to the main screen and clears the task.
        assertEquals(MainActivity.class.getName() + " " + (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK),
                next.getComponent().getClassName() + " " + next.getFlags());
        // An unknown request type, with no other extras, gives the failure toast instead of the
        // details.
        start(SuccessfulDetails.class, new Intent().putExtra("requesttype", "unknown"));
        assertEquals("Recharge Failed !\nPlease Try Later", ShadowToast.getTextOfLatestToast());
    }
}
