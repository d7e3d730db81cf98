/*
 * Loads every clicked URL in the same WebView; returning true stops other handling.
 */
package com.melnezo.Wallet_Services;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyBrowser extends WebViewClient 
{

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
        return true;
	}

}
