/*
 * Static helpers for device identity, the "myPrefs" preferences and the local network address. Two
 * of its methods only forward to BaseActivity's static helpers, so callers that hold no activity
 * can reach them.
 */
package com.melnezo;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.melnezo.util.BaseActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Util {

    public static final String PREFS = "myPrefs";

    public static String getDeviceId(Activity activity) {
        // ANDROID_ID is a per-device value; on newer Android versions it is also scoped to the
        // app's signing key, and it changes after a factory reset.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A value stored in "myPrefs", "" when there is none (the location that MyLocationService stores).
     */
    public static String LoadPrefData(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * The device's first non-loopback IPv4 address, "" when it has none.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, and the
            // first non-loopback IPv4 address wins. With both Wi-Fi and mobile data up, the result
            // therefore depends on that order. Any exception during the walk yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void getSocketTimeOut(Request<?> request) {
        BaseActivity.getSocketTimeOut(request);
    }

    public static Gson getGson() {
        return BaseActivity.getGson();
    }
}
