/*
 * Checks how incoming push data messages turn into notifications, and which screen a tap on each
 * one opens. deliver hands a data map straight to a newly set up MyFirebaseMessagingService. It
 * then searches the notification manager's shadow for the notification with the given title. tap
 * fires that notification's content intent and takes the activity it started. The type field picks
 * the screen, orderId travels along as an extra, and an unknown or missing type ends at Login.
 */
package com.melnezo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.melnezo.AppTest;
import com.melnezo.register.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTest {

    /**
     * Shared by all helpers and tests; its shadow lists every notification posted so far and can
     * count them.
     */
    private static final NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    /** Delivers a data message (a null field is left out) and returns the notification it shows, found by its title. */
    private static Notification deliver(String type, String orderId, String title) {
        Map<String, String> data = new HashMap<>();
        // Leaving a key out instead of storing null lets a test send a message that has no type at
        // all.
        if (type != null)
            data.put("type", type);
        if (orderId != null)
            data.put("orderId", orderId);
        data.put("title", title);
        data.put("body", "Tap to see " + orderId);
        // Calls onMessageReceived directly with the data map, without going through any real
        // delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("melnezo", data));
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            ShadowNotification shown = shadowOf(n);
            // Matches by title because several notifications can be showing at once; if two had
            // the same title, the first one listed would be returned.
            if (title.equals(shown.getContentTitle())) {
                assertEquals("Tap to see " + orderId, shown.getContentText());
                return n;
            }
        }
        // Reached when no posted notification has this title, for example when the service showed
        // nothing for the message.
        throw new AssertionError("not shown: " + title);
    }

    /** The screen a tap on the notification opens. */
    private static Intent tap(Notification n) throws Exception {
        // Sending the PendingIntent starts its activity under Robolectric. getNextStartedActivity
        // then takes that intent off the started queue, so each tap reads only its own intent.
        n.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushMessagesOpenTheirScreens() throws Exception {
        // The OD1 notification is posted first, so OD2 below is read back only if the second
        // notification keeps its own extra rather than the first one's.
        deliver("Food", "OD1", "Order placed");
        Intent order = tap(deliver("Food", "OD2", "Order on its way"));
        assertEquals("com.melnezo.Wallet_Services.OrderHistoryDetailsBYOrderID", order.getComponent().getClassName());
        assertEquals("OD2", order.getStringExtra("orderId"));
        // Types WalletHistory and balancerequest open the statement and balance request screens;
        // only the class name is checked for these.
        assertEquals("com.melnezo.Wallet_Services.Statement", tap(deliver("WalletHistory", "TX9", "Wallet credited")).getComponent().getClassName());
        assertEquals("com.melnezo.Wallet_Services.BalanceRequest", tap(deliver("balancerequest", "BR3", "Request approved")).getComponent().getClassName());
    }

    @Test
    public void eachMessageKeepsItsOwnNotification() throws Exception {
        Notification placed = deliver("Food", "OD1", "Order placed");
        Notification onItsWay = deliver("Food", "OD2", "Order on its way");
        // Two different messages must leave two notifications, not one that was replaced by the
        // other.
        assertEquals(2, shadowOf(nm).size());
        assertEquals("OD1", tap(placed).getStringExtra("orderId"));
        assertEquals("OD2", tap(onItsWay).getStringExtra("orderId"));
    }

    @Test
    public void messagesOfOtherKindsOpenTheApp() throws Exception {
        // An unrecognised type such as Offer, and a message with no type key at all, both open
        // Login.
        assertEquals(Login.class.getName(), tap(deliver("Offer", "OF1", "Festive offer")).getComponent().getClassName());
        assertEquals(Login.class.getName(), tap(deliver(null, "OF2", "Welcome")).getComponent().getClassName());
    }
}
