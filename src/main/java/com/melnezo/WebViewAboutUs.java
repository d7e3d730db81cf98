package com.melnezo;

import android.os.Bundle;

import com.melnezo.aeps.WebViewAeps;

/**
 * About us, opened from the drawer. Shows the page of the "url" extra, as WebViewAeps does, under the manifest label.
 */
public class WebViewAboutUs extends WebViewAeps {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CharSequence label = getTitle();
        super.onCreate(savedInstanceState);
        setTitle(label);
    }
}
