package com.melnezo.register;

import android.graphics.Bitmap;

/**
 * The profile picture taken at sign-up; the drawer shows it when set.
 */
public class SignUp {
    public static Bitmap dp;
}
