package com.melnezo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.melnezo.bannerImage.CustomVolleyRequest;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.stub.StandInServer;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the stand-in server runs once per JVM and is reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        server.reset();
        // Robolectric's default networks have no type name; the app counts only a connected WIFI or MOBILE one.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager cm = shadowOf(manager);
        cm.clearAllNetworks();
        cm.addNetwork(ShadowNetwork.newInstance(1), wifi);
        cm.setActiveNetworkInfo(wifi);
        for (NetworkInfo ni : manager.getAllNetworkInfo())
            if (ni.getTypeName() == null)
                ReflectionHelpers.setField(ni, "mTypeName", "MOBILE");
        // Robolectric starts no content provider of the manifest; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The image loader lives for the process; a load still in flight when the last test's looper was reset never ends.
        ReflectionHelpers.setStaticField(CustomVolleyRequest.class, "customVolleyRequest", null);
    }

    /** A reply still in flight when a test ends would land in the next test's looper; it is cancelled instead. */
    @After
    public void cancelRequests() {
        Mysingleton requests = ReflectionHelpers.getStaticField(Mysingleton.class, "mInstance");
        RequestQueue queue = requests == null ? null : ReflectionHelpers.getField(requests, "requestQueue");
        if (queue != null)
            queue.cancelAll(request -> true);
    }

    /** Stores in "myPrefs" what SignIn stores for the seed account with this agent id or mobile number. */
    protected static void logIn(String account) throws Exception {
        JSONObject a = StandInServer.start().account(account);
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                .putString("agentonlyid", a.getString("agent-id")).putString("agent_id_u", a.getString("agent-id"))
                .putString("agent_id", "&agent_id=" + a.getString("agent-id"))
                .putString("agent_id_full", a.getString("agent-initial") + a.getString("agent-id"))
                .putString("txn-key", a.getString("txn_key")).putString("balance", a.getString("balance"))
                .putString("agentName", a.getString("agentName")).putString("aeps", a.getString("aeps")).commit();
    }

    /** Runs the main looper until the condition holds, as the server's replies land there. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent waitForStarted(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
