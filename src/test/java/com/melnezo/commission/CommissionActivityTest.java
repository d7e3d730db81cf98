/*
 * Checks that agent 1001's commission screen heads its charge column "Charge" and lists six
 * utility charges. The first row joins service, operator and charge into one string, so a single
 * assertion covers all three cells.
 */
package com.melnezo.commission;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnezo.R;
import com.melnezo.utility.SessionTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CommissionActivityTest extends SessionTest {

    @Test
    public void utilityChargesAreListed() throws Exception {
        logIn("1001");
        CommissionActivity a = start(CommissionActivity.class, null);
        View first = row(a, R.id.rv_comm, 0);
        assertEquals("Charge", text(a, R.id.tv_13));
        assertEquals("Postpaid Airtel Postpaid 0.50", text(first, R.id.tv_service) + " " + text(first, R.id.tv_operator) + " "
                + text(first, R.id.tv_charge));
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.rv_comm)).getAdapter().getItemCount());
    }
}
