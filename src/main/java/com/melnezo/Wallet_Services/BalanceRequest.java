/*
 * Shows a tabbed balance-request screen. A ViewPager gets its pages from Myadapter, built on the
 * support fragment manager, and the TabLayout is bound to that pager so tabs and swipes stay in
 * step. The activity implements WalletBalanceRequest.Communication and
 * WalletBalanceRequestHistory.Communicator2 so those fragments can call back into it.
 */
package com.melnezo.Wallet_Services;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

public class BalanceRequest extends BaseActivity implements WalletBalanceRequest.Communication, WalletBalanceRequestHistory.Communicator2 {

    TabLayout tabLayout;

    ViewPager viewPager=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sk_balance_request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Balance Request");

        viewPager=(ViewPager)findViewById(R.id.pagerr);
        viewPager.setAdapter(new Myadapter(getSupportFragmentManager(),BalanceRequest.this));

        tabLayout=(TabLayout)findViewById(R.id.tabss);
        tabLayout.setupWithViewPager(viewPager);


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int Id = item.getItemId();
        if (Id == android.R.id.home)
        {
            // The up arrow acts like the system back key; the item still goes on to the superclass
            // handler.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
