/*
 * An activity that only passes onCreate to BaseActivity; it sets no content view and has no
 * behaviour of its own.
 */
package com.melnezo;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melnezo.util.BaseActivity;

public class KeyHashForFacbook extends BaseActivity {

    private static String TAG = "hash";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
