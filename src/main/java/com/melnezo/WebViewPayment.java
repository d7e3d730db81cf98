/*
 * Runs a payment gateway page in a WebView with JavaScript and DOM storage on. The page's progress
 * drives pb_payment. Every navigation is tested by isResponsePage, and the first match passes its
 * query to the calling screen through finishWithResult.
 */
package com.melnezo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melnezo.util.BaseActivity;
import com.melnezo.util.HttpURL;

/**
 * Loads the payment-gateway page of the "url" extra. When the gateway reaches its return page
 * (the path of HttpURL.ADD_MONEY_WALLET_RESPONSE, on any host) this screen finishes with result 1
 * and the "StatusCode" and "message" of that page's query.
 */
public class WebViewPayment extends BaseActivity {

    private WebView wv_payment;
    private ProgressBar pb_payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Payment");

        wv_payment = (WebView) findViewById(R.id.wv_payment);
        pb_payment = (ProgressBar) findViewById(R.id.pb_payment);
        wv_payment.getSettings().setJavaScriptEnabled(true);
        wv_payment.getSettings().setDomStorageEnabled(true);
        wv_payment.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                pb_payment.setProgress(progress);
            }
        });
        wv_payment.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the return page at all, since the
                // result is taken from its URL.
                if (isResponsePage(url)) {
                    finishWithResult(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pb_payment.setVisibility(View.VISIBLE);
                // Checked here too because shouldOverrideUrlLoading is not called for the first
                // loadUrl or for form POST navigations.
                if (isResponsePage(url)) {
                    finishWithResult(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb_payment.setVisibility(View.GONE);
            }
        });
        wv_payment.loadUrl(getIntent().getStringExtra("url"));
    }

    private static boolean isResponsePage(String url) {
        return Uri.parse(HttpURL.ADD_MONEY_WALLET_RESPONSE).getPath().equals(Uri.parse(url).getPath());
    }

    private void finishWithResult(String url) {
        Uri page = Uri.parse(url);
        Intent data = new Intent();
        // getQueryParameter returns null for a missing parameter, so the caller may receive null
        // extras.
        data.putExtra("StatusCode", page.getQueryParameter("StatusCode"));
        data.putExtra("message", page.getQueryParameter("message"));
        // The result code is 1, not RESULT_OK (-1), so the caller must test for 1.
        setResult(1, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity so it stops loading and frees its resources.
        wv_payment.destroy();
    }
}
