/*
 * Checks that the plan list opened for Vi with a number, after login, ends up with the status text
 * "No offers for Vi".
 */
package com.melnezo.utility.plans;

import android.content.Intent;

import com.melnezo.R;
import com.melnezo.utility.SessionTest;

import org.junit.Test;

public class PlansActivityTest extends SessionTest {

    @Test
    public void plansScreenSaysWhyNothingIsListed() throws Exception {
        logIn("1001");
        PlansActivity a = start(PlansActivity.class, new Intent().putExtra("type", "mobile").putExtra("operator", "Vi").putExtra("mobile", "9876501234"));
        waitFor(() -> text(a, R.id.tv_plans_status).equals("No offers for Vi"));
    }
}
