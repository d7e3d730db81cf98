/*
 * Screen that shows the utility charge list by placing a single ComUtilityFrag into fl_commission
 * under a "Commission" title, with the Up arrow going back.
 */
package com.melnezo.commission;

import android.os.Bundle;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

/**
 * Hosts ComUtilityFrag, the utility charge list.
 */
public class CommissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Commission");
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // replacing it again would discard that state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_commission, new ComUtilityFrag()).commit();
        }
    }
}
