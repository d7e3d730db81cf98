/*
 * Robolectric tests for the AEPS web page. They check that the home screen's AEPS tile opens it on
 * the expected URL, and that back steps through the web view's own history before leaving. They
 * also check that an account whose "aeps" preference is "N" gets a toast instead. The framework
 * never moves between screens here; each test takes the intent the previous screen started and
 * builds WebViewAeps from it.
 */
package com.melnezo.aeps;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.melnezo.AppTest;
import com.melnezo.MainActivity;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewAepsTest extends AppTest {

    /** The AEPS page home started, if any; home also starts the permission screen. */
    private static Intent started(MainActivity home) {
        // getNextStartedActivity removes each intent it returns, so this loop drains the queue and
        // drops any non-AEPS intent, such as the permission screen; null means none matched.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; )
            if (WebViewAeps.class.getName().equals(i.getComponent().getClassName()))
                return i;
        return null;
    }

    @Test
    public void theHomeTileOpensTheAepsPage() throws Exception {
        logIn("9876543210");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.ll_Aeps);
        Intent page = started(home);
        WebViewAeps aeps = Robolectric.buildActivity(WebViewAeps.class, page).setup().get();
        assertEquals("Aeps", aeps.getTitle().toString());
        assertEquals("https://service.example/pages/aeps",
                shadowOf((WebView) aeps.findViewById(R.id.id_aeps_PromotionWebView)).getLastLoadedUrl());
    }

    @Test
    public void backLeavesALinkedPageAndTheResumedPageRunsAgain() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewAeps.class).putExtra("url", "https://service.example/pages/aeps");
        ActivityController<WebViewAeps> page = Robolectric.buildActivity(WebViewAeps.class, start).setup();
        WebView web = page.get().findViewById(R.id.id_aeps_PromotionWebView);
        String link = "https://service.example/pages/aeps/help";
        // Does what a real WebView does: unless the client claims the link, the link loads inside
        // the same view, which leaves the start page in history.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link))
            web.loadUrl(link);
        // Back must go back in history, returning to the start URL, rather than finish the
        // activity.
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://service.example/pages/aeps", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.get().isFinishing());
        // Pausing and then resuming the activity is expected to resume the WebView as well.
        page.pause().resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
    }

    @Test
    public void anAccountWithoutAepsIsTurnedAway() throws Exception {
        logIn("9876543210");
        // Written after logIn and committed synchronously, so MainActivity, built next, already
        // reads the account as lacking AEPS.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("aeps", "N").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.ll_Aeps);
        assertEquals("Please contact the customer care!!!", ShadowToast.getTextOfLatestToast());
        // The helper drains everything that was started, so null here means no AEPS intent was
        // started at all.
        assertNull(started(home));
    }
}
