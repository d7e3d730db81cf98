package com.melnezo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.melnezo.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTest {

    /** Delivers a data message and returns the notification it shows. */
    private static Notification deliver(String type, String orderId, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("orderId", orderId);
        data.put("title", title);
        data.put("body", "Tap to see " + orderId);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("melnezo", data));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(0);
        ShadowNotification shown = shadowOf(n);
        assertEquals(title, shown.getContentTitle());
        assertEquals("Tap to see " + orderId, shown.getContentText());
        return n;
    }

    /** The screen a tap on the notification opens. */
    private static Intent tap(Notification n) throws Exception {
        n.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushMessagesOpenTheirScreens() throws Exception {
        deliver("Food", "OD1", "Order placed");
        Intent order = tap(deliver("Food", "OD2", "Order on its way"));
        assertEquals("com.melnezo.Wallet_Services.OrderHistoryDetailsBYOrderID", order.getComponent().getClassName());
        assertEquals("OD2", order.getStringExtra("orderId"));
        assertEquals("com.melnezo.Wallet_Services.Statement", tap(deliver("WalletHistory", "TX9", "Wallet credited")).getComponent().getClassName());
        assertEquals("com.melnezo.Wallet_Services.BalanceRequest", tap(deliver("balancerequest", "BR3", "Request approved")).getComponent().getClassName());
    }
}
