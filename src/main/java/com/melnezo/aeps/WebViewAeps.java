/*
 * Shows a web page inside the activity, taking the starting URL from the "url" intent extra, and
 * keeps its own history for the back key. The WebViewClient pushes the URL being left onto a stack
 * each time a link is followed. onKeyDown pops that stack to reload the previous page, or closes
 * the screen when the stack is empty. Page start and finish show and hide a progress bar, the
 * chrome client feeds it live load progress, and the activity lifecycle is passed on to the
 * WebView.
 */
package com.melnezo.aeps;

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

import com.melnezo.R;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.ProgressBarAnimation;

import java.util.Stack;

public class WebViewAeps extends BaseActivity {
    private WebView id_aeps_WebView;
    private ProgressBar id_aeps_progressBar;
    private ProgressBarAnimation anim;

    private String title = "Aeps";

    /**
     * lasturl is the page currently shown; urls holds the pages before it, with the most recent on
     * top.
     */
    private String lasturl;
    private Stack<String> urls = new Stack<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_aeps);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
        id_aeps_WebView = (WebView) findViewById(R.id.id_aeps_PromotionWebView);
        id_aeps_progressBar = (ProgressBar) findViewById(R.id.id_aeps_promotion_progressBar);
        anim = new ProgressBarAnimation(id_aeps_progressBar, 1000);

        lasturl = getIntent().getStringExtra("url");

        // Scripts and DOM storage are switched on so pages that need JavaScript or web storage can
        // run.
        id_aeps_WebView.getSettings().setJavaScriptEnabled(true);
        id_aeps_WebView.getSettings().setBuiltInZoomControls(true);
        id_aeps_WebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        id_aeps_WebView.setWebChromeClient(new WebChromeClientDemo());
        id_aeps_WebView.getSettings().setDomStorageEnabled(true);
        if (getIntent().getStringExtra("url") != null) {

            lasturl = getIntent().getStringExtra("url");
        }

        id_aeps_WebView.loadUrl(lasturl);
        id_aeps_WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is made visible at each page start and hidden again in onPageFinished.
                id_aeps_progressBar.setVisibility(View.VISIBLE);
                //set progress to Zero when webpage start loading
                anim.setProgress(0);
                System.out.println("your current url when webpage loading.." + url);

            }

            public void onPageFinished(WebView view, String url) {
                //set progress to 100 when webpage finish
                id_aeps_progressBar.setVisibility(View.GONE);
                anim.setProgress(100);
                System.out.println("your current url when webpage loading.. finish - " + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                // The page left behind goes on the stack for the back key.
                urls.push(lasturl);
                lasturl = url;

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class WebChromeClientDemo extends WebChromeClient {
        /**
         * WebView reports progress as 0 to 100, and that value goes straight onto the bar.
         */
        public void onProgressChanged(WebView view, int progress) {

            id_aeps_progressBar.setProgress(progress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing pause, resume and destroy on to the WebView keeps it in step with the activity.
        id_aeps_WebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        id_aeps_WebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        id_aeps_WebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back pops the stack and reloads that page. loadUrl does not pass through
            // shouldOverrideUrlLoading, so the popped URL is not pushed again. From [A, B] one
            // back press shows B, a second shows A, and a third finishes the activity.
            if (urls.size() > 0) {
                lasturl = urls.pop();
                id_aeps_WebView.loadUrl(lasturl);
            } else
                finish();

            return true;
        }
        return false;
    }


}
