package com.melnezo;

import android.os.Bundle;

import com.melnezo.aeps.WebViewAeps;

/**
 * The add-money gateway page, opened from AddAmountInWalletActivity. Shows the page of the "url" extra, as WebViewAeps does, under the manifest label.
 */
public class WebViewWallet extends WebViewAeps {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CharSequence label = getTitle();
        super.onCreate(savedInstanceState);
        setTitle(label);
    }
}
