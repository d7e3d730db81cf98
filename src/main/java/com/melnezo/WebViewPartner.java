package com.melnezo;

import android.os.Bundle;

import com.melnezo.aeps.WebViewAeps;

/**
 * The partner sign-up page, opened from the home tile, shop info and car info. Shows the page of the "url" extra, as WebViewAeps does, under the manifest label.
 */
public class WebViewPartner extends WebViewAeps {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CharSequence label = getTitle();
        super.onCreate(savedInstanceState);
        setTitle(label);
    }
}
