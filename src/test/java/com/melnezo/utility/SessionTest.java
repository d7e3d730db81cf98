package com.melnezo.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.melnezo.AppTest;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Base of the recharge and bill pay tests: a signed-in session and the steps the screens share. */
public abstract class SessionTest extends AppTest {


    protected String balance(String agentId) throws Exception {
        return server.account(agentId).getString("balance");
    }

    protected JSONObject lastTransaction() throws Exception {
        return server.state.getJSONArray("transactions").getJSONObject(server.state.getJSONArray("transactions").length() - 1);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the operator list to fill the spinner, then selects the given entry. */
    protected static void operator(Activity a, int spinner, int position) throws Exception {
        Spinner sp = a.findViewById(spinner);
        waitFor(() -> sp.getAdapter() != null);
        sp.setSelection(position);
        waitFor(() -> sp.getSelectedItemPosition() == position);
    }

    /** The row at this position of a list, once the server's rows are shown. */
    protected static View row(Activity a, int list, int position) throws Exception {
        RecyclerView rv = a.findViewById(list);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > position);
        return rv.getChildAt(position);
    }

    /** Proceed in the confirm dialog, once it shows. */
    protected static Dialog proceed() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return d;
    }
}
