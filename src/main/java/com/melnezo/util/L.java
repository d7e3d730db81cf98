package com.melnezo.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class L {
    private static final String TAG = "@-Test";

    public static String temp = "";

    // Logs long text in chunks of 4000 characters
    public static void m(String str) {
        // A 9000-character string is logged as 4000, 4000 and 1000 characters. A null string
        // throws NullPointerException.
        if (str.length() > 4000) {

            Log.i(TAG, str.substring(0, 4000));
            m(str.substring(4000));

        } else {
            Log.i(TAG, str);
        }
    }

    /**
     * Same splitting as m, but logged at debug level under the caller's tag.
     */
    public static void m2(String tag, String str) {
        if (str.length() > 4000) {
            Log.d(tag, str.substring(0, 4000));
            m2(tag, str.substring(4000));
        } else {
            Log.d(tag, str);
        }
    }


    /**
     * Logs long text in chunks under the caller's tag, as m2 does.
     */
    public static void logLongWithTag(String tag, String str) {
        m2(tag, str);
    }

    public static void s(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
}
