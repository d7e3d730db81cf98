/*
 * Gives a fragment the connectivity check and request time-out setup of BaseActivity by forwarding
 * each call, passing its host activity to the connectivity check.
 */
package com.melnezo.util;

import android.support.v4.app.Fragment;

import com.android.volley.Request;

/**
 * Fragment twin of BaseActivity's connectivity and time-out helpers.
 */
public class BaseFragment extends Fragment {

    public boolean isConnectionAvailable() {
        return isOnline();
    }

    public boolean isOnline() {
        return BaseActivity.isOnline(getActivity());
    }

    public static void getSocketTimeOut(Request<?> request) {
        BaseActivity.getSocketTimeOut(request);
    }
}
