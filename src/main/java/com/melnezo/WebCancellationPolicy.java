package com.melnezo;

import android.os.Bundle;

import com.melnezo.aeps.WebViewAeps;

/**
 * The order cancellation policy, opened from the order details. Shows the page of the "url" extra, as WebViewAeps does, under the manifest label.
 */
public class WebCancellationPolicy extends WebViewAeps {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CharSequence label = getTitle();
        super.onCreate(savedInstanceState);
        setTitle(label);
    }
}
