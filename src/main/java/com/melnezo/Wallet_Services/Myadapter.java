/*
 * Supplies the two pages of a wallet pager: page 0 is a WalletBalanceRequest and page 1 a
 * WalletBalanceRequestHistory, each with a matching title. getItem calls isConnectionAvailable,
 * which relies on isOnline to scan every network that the ConnectivityManager reports.
 */
package com.melnezo.Wallet_Services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.widget.Toast;

import com.melnezo.util.BaseFragment;

class Myadapter extends FragmentStatePagerAdapter {

    private Context ctx;
    /**
     * Holds the last result of isOnline and is overwritten on each call.
     */
    private boolean conn = false;

    public Myadapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.ctx = ctx;
    }

    /**
     * Connectivity is checked every time the pager asks for a page. When offline, it shows a toast
     * and still makes the page. Any position other than 0 or 1 has no fragment.
     */
    @Override
    public Fragment getItem(int pos) {
        BaseFragment baseFragment = null;
        if (!isConnectionAvailable()) {
            Toast.makeText(ctx, "No Internet Connection!", Toast.LENGTH_SHORT).show();
        }
        if (pos == 0) {
            baseFragment = new WalletBalanceRequest();
        }
        if (pos == 1) {
            baseFragment = new WalletBalanceRequestHistory();
        }
        return baseFragment;
    }

    @Override
    public int getCount() {
        // Fixed at 2, matching the two positions that getItem and getPageTitle handle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Balance Request";

            case 1:
                return "Request History";
        }
        return null;
    }

    public boolean isConnectionAvailable() {
        if (!isOnline()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true if any network whose type name is WIFI or MOBILE, ignoring case, is connected.
     * Other types, such as ethernet, do not count. Both flags are logged at error level whatever
     * the outcome.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean Wifi = false;
        boolean Mobile = false;
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    Wifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    Mobile = true;
        }
        if (Wifi || Mobile) {
            Log.e("Log-Wifi", String.valueOf(Wifi));
            Log.e("Log-Mobile", String.valueOf(Mobile));
            conn = true;
        } else {
            Log.e("Log-Wifi", String.valueOf(Wifi));
            Log.e("Log-Mobile", String.valueOf(Mobile));
            conn = false;
        }

        return conn;
    }
}
