/*
 * Robolectric tests for Webview_KYC_Activity. Each test starts the activity from an Intent that
 * carries two URL extras, then checks what the screen's WebView was asked to load through its
 * shadow. The first test checks the title and the first page. The second follows a link, presses
 * back and cycles pause and resume.
 */
package com.melnezo.MoneyTransfer;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebviewKycTest extends AppTest {

    @Test
    public void theKycPageLoadsItsUrl() {
        // Only kyc_update_url is asserted as a loaded page; kyc_url is supplied alongside it, but
        // no assertion here reads it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Webview_KYC_Activity.class)
                .putExtra("kyc_update_url", "https://service.example/pages/kyc?agentId=1001")
                .putExtra("kyc_url", "https://service.example/pages/kyc-done");
        // setup() drives create, start and resume, so the WebView has already been asked to load
        // by the time get() returns.
        Webview_KYC_Activity kyc = Robolectric.buildActivity(Webview_KYC_Activity.class, start).setup().get();
        assertEquals("Kyc update", kyc.getTitle().toString());
        // getLastLoadedUrl reports the last loadUrl call on the view, so this proves which page
        // was requested, not that a page rendered.
        assertEquals("https://service.example/pages/kyc?agentId=1001",
                shadowOf((WebView) kyc.findViewById(R.id.wv_KYC_DetailsFragment)).getLastLoadedUrl());
    }

    @Test
    public void backLeavesALinkedPageAndTheResumedPageRunsAgain() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Webview_KYC_Activity.class)
                .putExtra("kyc_update_url", "https://service.example/pages/kyc?agentId=1001")
                .putExtra("kyc_url", "https://service.example/pages/kyc-done");
        ActivityController<Webview_KYC_Activity> page = Robolectric.buildActivity(Webview_KYC_Activity.class, start).setup();
        WebView web = page.get().findViewById(R.id.wv_KYC_DetailsFragment);
        String link = "https://service.example/pages/kyc/documents";
        // Asks the activity's own WebViewClient whether it takes the link; only when it returns
        // false does the test load the link itself, as a WebView would.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link))
            web.loadUrl(link);
        // After back, the start URL is the last one loaded and the activity is not finishing, so
        // back goes to the page instead of closing the screen.
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://service.example/pages/kyc?agentId=1001", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.get().isFinishing());
        // The assertion after this needs the activity to pass its resume on to the WebView.
        page.pause().resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
    }
}
