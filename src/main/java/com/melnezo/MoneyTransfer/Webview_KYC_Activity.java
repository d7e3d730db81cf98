/*
 * Shows a KYC page in a WebView, starting from the URL in the launching intent's "kyc_update_url"
 * extra, with a progress bar driven by page-load callbacks. Links tapped in the page load in the
 * same view. Each page left behind is pushed on a stack, so the back key walks back through those
 * pages before it closes the activity. The WebView is paused and resumed with the activity and
 * torn down when the activity is destroyed.
 */
package com.melnezo.MoneyTransfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.ProgressBarAnimation;

import java.util.Stack;

public class Webview_KYC_Activity extends BaseActivity {

    private String KYC_URL;
    private ProgressBarAnimation anim;
    private String lasturl;
    private RelativeLayout ll_webview;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Previously visited URLs, with the most recent on top; shouldOverrideUrlLoading pushes onto
     * it and onKeyDown pops from it.
     */
    private Stack<String> urls = new Stack<String>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview__kyc_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Kyc update");
        this.progressBar = findViewById(R.id.progressBar_kyc);
        this.webView = findViewById(R.id.wv_KYC_DetailsFragment);
        this.anim = new ProgressBarAnimation(this.progressBar, 1000);
        this.ll_webview = findViewById(R.id.rel_kyc_update);
        Intent intent = getIntent();
        // lasturl begins as the first page loaded and then follows each link taken or popped, so
        // it is the page to push when the next link is followed.
        this.lasturl = intent.getStringExtra("kyc_update_url");
        this.KYC_URL = intent.getStringExtra("kyc_url");

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);


        webView.loadUrl(lasturl);


        this.webView.setWebChromeClient(new WebChromeClientDemo());
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar shows while a page loads and
                // hides when it finishes.
                Webview_KYC_Activity.this.progressBar.setVisibility(View.VISIBLE);
                Webview_KYC_Activity.this.anim.setProgress(0);
                System.out.println("your current url when webpage loading.." + url);
            }

            public void onPageFinished(WebView view, String url) {
                Webview_KYC_Activity.this.progressBar.setVisibility(View.GONE);
                Webview_KYC_Activity.this.anim.setProgress(100);
                System.out.println("your current url when webpage loading.. finish - " + url);

                if (url.contains(KYC_URL)) {

                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tapped link loads here; the page left behind goes on the stack for the back key.
                Webview_KYC_Activity.this.urls.push(Webview_KYC_Activity.this.lasturl);
                Webview_KYC_Activity.this.lasturl = url;
                // Returning false lets the WebView load the link itself rather than handing it to
                // another app. Example: from page A, tapping B pushes A and sets lasturl to B.
                return false;
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow closes the activity; other menu items go to the base
        // class.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    protected void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    protected void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    /**
     * Keys other than back return false so they are not treated as handled here.
     * Back is always consumed and returns true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (this.urls.size() > 0) {
            // Continuing the example, back pops A and reloads it, leaving the stack empty, so the
            // next back press finishes the activity.
            this.lasturl = this.urls.pop();
            this.webView.loadUrl(this.lasturl);
        } else {
            finish();
        }
        return true;
    }

    private class WebChromeClientDemo extends WebChromeClient {
        private WebChromeClientDemo() {
        }

        public void onProgressChanged(WebView view, int newProgress) {
            // Loading progress from 0 to 100 is written straight to the bar, between the resets
            // done when a page starts and finishes.
            Webview_KYC_Activity.this.progressBar.setProgress(newProgress);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // The WebView is detached from its parent layout before it is destroyed.
            this.ll_webview.removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.clearHistory();
            this.webView.destroy();
        }
    }
}
