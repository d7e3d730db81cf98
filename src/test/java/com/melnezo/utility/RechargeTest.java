package com.melnezo.utility;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.melnezo.R;
import com.melnezo.utility.plans.PlansActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends SessionTest {

    /** Operator, number and amount, the confirm dialog's Proceed; returns the screen it then starts. */
    private static Intent recharge(android.app.Activity a, int[] ids, int position, String number, String amount, String label)
            throws Exception {
        operator(a, ids[0], position);
        type(a, ids[1], number);
        type(a, ids[2], amount);
        click(a, ids[3]);
        Dialog d = proceed();
        assertEquals(label, text(d.getWindow().getDecorView(), R.id.id_sure_ask_mobileno_text));
        return waitForStarted(a);
    }

    private static final int[] PREPAID = {R.id.id_prepiad_spinner, R.id.id_prepaid_mobile_number, R.id.id_pre_recharge_amount, R.id.id_prepaid_submit};

    @Test
    public void prepaidRechargeDebitsTheWallet() throws Exception {
        login("1001");
        PrepaidMobile a = start(PrepaidMobile.class, null);
        Intent done = recharge(a, PREPAID, 0, "9876501234", "199", "Mobile No");
        assertEquals(SuccessfulDetails.class.getName(), done.getComponent().getClassName());
        assertEquals("prepaid-mobile", done.getStringExtra("requesttype"));
        assertEquals("Airtel", done.getStringExtra("operator"));
        JSONObject t = lastTransaction();
        assertEquals(t.getString("tranId"), done.getStringExtra("tranId"));
        assertEquals("Prepaid 9876501234 199.00", t.getString("serviceName") + " " + t.getString("number") + " " + t.getString("amount"));
        assertEquals("1301.00", balance("1001"));
    }

    @Test
    public void prepaidRechargeRefusals() throws Exception {
        login("1002");
        PrepaidMobile a = start(PrepaidMobile.class, null);
        operator(a, R.id.id_prepiad_spinner, 0);
        type(a, R.id.id_prepaid_mobile_number, "98765");
        click(a, R.id.id_prepaid_submit);
        assertEquals("Input Correct Mobile no", ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_prepaid_mobile_number, "9876501234");
        click(a, R.id.id_prepaid_submit);
        assertEquals("Enter the amount", ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_pre_recharge_amount, "199");
        click(a, R.id.id_prepaid_submit);
        proceed();
        waitForToast("Insufficient wallet balance (Rs 40.00)");
        type(a, R.id.id_prepaid_mobile_number, "1234567890");
        type(a, R.id.id_pre_recharge_amount, "20");
        click(a, R.id.id_prepaid_submit);
        proceed();
        waitForToast("Invalid number 1234567890 for Airtel");
        assertEquals("40.00", balance("1002"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void repeatFillsTheFormFromRecentRecharges() throws Exception {
        login("1001");
        PrepaidMobile p = start(PrepaidMobile.class, null);
        operator(p, R.id.id_prepiad_spinner, 0);
        row(p, R.id.id_recent_View, 0).findViewById(R.id.id_repeat).performClick();
        assertForm(p, R.id.id_prepiad_spinner, R.id.id_prepaid_mobile_number, R.id.id_pre_recharge_amount, "Jio 9876500001 239");
        Dth_Recharge d = start(Dth_Recharge.class, null);
        operator(d, R.id.id_dth_spinner, 0);
        row(d, R.id.id_recent_View, 0).findViewById(R.id.id_repeat).performClick();
        assertForm(d, R.id.id_dth_spinner, R.id.id_dth_number, R.id.id_dth_recharge_amount, "Dish TV 301234567 350");
        Datacard_recharge c = start(Datacard_recharge.class, null);
        operator(c, R.id.id_datacard_spinner, 0);
        View row = row(c, R.id.id_recent_View, 0);
        assertEquals("Airtel 4G Hotspot", text(row, R.id.id_mobile_operator));
        row.findViewById(R.id.id_repeat).performClick();
        assertForm(c, R.id.id_datacard_spinner, R.id.id_datacard_number, R.id.id_datacard_amount, "Airtel 4G Hotspot 9876500002 49");
        assertEquals(View.GONE, c.findViewById(R.id.recent_data_not_available).getVisibility());
    }

    private static void assertForm(android.app.Activity a, int spinner, int number, int amount, String expected) throws Exception {
        Spinner sp = a.findViewById(spinner);
        waitFor(() -> expected.startsWith(((OperatorCodeModel) sp.getSelectedItem()).getOperatorName() + " "));
        assertEquals(expected, ((OperatorCodeModel) sp.getSelectedItem()).getOperatorName() + " " + text(a, number) + " " + text(a, amount));
    }

    /** Opens the plan list the link asks for, taps its first entry and hands the result back. */
    private static String plan(android.app.Activity from, int link, String expectedExtras) throws Exception {
        click(from, link);
        Intent ask = waitForStarted(from);
        assertEquals(expectedExtras, ask.getStringExtra("type") + " " + ask.getStringExtra("operator") + " " + ask.getStringExtra("mobile"));
        PlansActivity plans = start(PlansActivity.class, ask);
        row(plans, R.id.rv_plans, 0).performClick();
        assertEquals(true, plans.isFinishing());
        shadowOf(from).receiveResult(ask, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        return shadowOf(plans).getResultIntent().getStringExtra("price");
    }

    @Test
    public void plansAndOffersFillTheAmount() throws Exception {
        login("1001");
        PrepaidMobile p = start(PrepaidMobile.class, null);
        operator(p, R.id.id_prepiad_spinner, 0);
        assertEquals("199", plan(p, R.id.tv_view_plan, "mobile Airtel "));
        assertEquals("199", text(p, R.id.id_pre_recharge_amount));
        type(p, R.id.id_prepaid_mobile_number, "9876501234");
        assertEquals("179", plan(p, R.id.tv_view_offer, "mobile Airtel 9876501234"));
        assertEquals("179", text(p, R.id.id_pre_recharge_amount));
        Dth_Recharge d = start(Dth_Recharge.class, null);
        operator(d, R.id.id_dth_spinner, 0);
        type(d, R.id.id_dth_number, "301234567");
        assertEquals("220", plan(d, R.id.tv_view_offer, "dth Tata Play 301234567"));
        assertEquals("220", text(d, R.id.id_dth_recharge_amount));
        PostpaidMobile m = start(PostpaidMobile.class, null);
        operator(m, R.id.id_postpiad_spinner, 0);
        assertEquals("399", plan(m, R.id.tv_view_plan, "mobile Airtel Postpaid null"));
        assertEquals("399", text(m, R.id.id_postpaid_recharge_amount));
    }

    @Test
    public void dthRecharge() throws Exception {
        login("1001");
        Dth_Recharge a = start(Dth_Recharge.class, null);
        Intent done = recharge(a, new int[]{R.id.id_dth_spinner, R.id.id_dth_number, R.id.id_dth_recharge_amount, R.id.id_dth_submit},
                1, "301234567", "250", "Account No");
        assertEquals("dth Dish TV 301234567 250", done.getStringExtra("requesttype") + " " + done.getStringExtra("operator") + " "
                + done.getStringExtra("mobileno") + " " + done.getStringExtra("amount"));
        assertEquals("DTH Dish TV", lastTransaction().getString("serviceName") + " " + lastTransaction().getString("operator"));
        assertEquals("1250.00", balance("1001"));
    }

    @Test
    public void datacardRecharge() throws Exception {
        login("1001");
        Datacard_recharge a = start(Datacard_recharge.class, null);
        assertEquals("Datacard Recharge", a.getTitle().toString());
        Intent done = recharge(a, new int[]{R.id.id_datacard_spinner, R.id.id_datacard_number, R.id.id_datacard_amount, R.id.id_datacard_submit},
                0, "9876501111", "98", "Datacard No");
        assertEquals("datacard JioFi", done.getStringExtra("requesttype") + " " + done.getStringExtra("operator"));
        assertEquals("Datacard JioFi", lastTransaction().getString("serviceName") + " " + lastTransaction().getString("operator"));
        assertEquals("1402.00", balance("1001"));
    }
}
