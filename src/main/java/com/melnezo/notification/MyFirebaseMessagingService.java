package com.melnezo.notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melnezo.R;
import com.melnezo.Wallet_Services.BalanceRequest;
import com.melnezo.Wallet_Services.OrderHistoryDetailsBYOrderID;
import com.melnezo.Wallet_Services.Statement;
import com.melnezo.register.Login;

import java.util.List;
import java.util.Map;

/**
 * Turns each incoming FCM data message into a notification. Tapping it opens an order, statement
 * or balance screen, chosen by the "type" field, or the start screen for any other type.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private Context mContext;
    private int noti_id = 0;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Stored here because sendNotification builds its intents with this context.
        mContext = getApplicationContext();

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        sendNotification(remoteMessage);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage FCM message body received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();

        Intent intent = null;

        // Recognised types are "Food", "WalletHistory" and "BalanceRequest", compared ignoring
        // case; any other type, or none, opens the app's start screen.
        String serverType = data.get("type");

        if("Food".equalsIgnoreCase(serverType)) {

            intent = new Intent(mContext, OrderHistoryDetailsBYOrderID.class);

        }  else if("WalletHistory".equalsIgnoreCase(serverType)) {

            intent = new Intent(mContext, Statement.class);


        }  else if("BalanceRequest".equalsIgnoreCase(serverType)) {

            intent = new Intent(mContext, BalanceRequest.class);


        }  else {

            intent = new Intent(mContext, Login.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every screen receives the same "orderId" extra.
        intent.putExtra("orderId",data.get("orderId"));

        Log.d("MyFirebaseMsgService","" + data.get("orderId"));

        // Each message gets the id after the last one saved, so it neither replaces an earlier notification nor
        // reuses its pending intent.
        noti_id = getSharedPreferences("myPrefs", MODE_PRIVATE).getInt("noti_id", 0) + 1;

        // noti_id serves as both the request code here and the notification id below.
        // FLAG_ONE_SHOT lets this pending intent be sent only once; FLAG_UPDATE_CURRENT gives it the newest orderId.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, noti_id /* Request code */, intent,
               PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_channel_id_01";
            NotificationChannel channel = new NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription("Channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Timings in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);

            mNotificationManager.createNotificationChannel(channel);

        }

        // This channel id must match the one created above. On O and later, a notification posted
        // to a channel that does not exist is not shown.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "my_channel_id_01")
                .setSmallIcon(R.drawable.launcher_icone)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        mNotificationManager.notify(noti_id, mBuilder.build());


        SharedPreferences prefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // Saves the id just used to "myPrefs" under "noti_id".
        editor.putInt("noti_id", noti_id);

        editor.commit();

    }

    /**
     * Checks only the first entry of the running processes and compares its name with this
     * package.
     */
    private boolean applicationInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager
                .getRunningAppProcesses();
        boolean isActivityFound = false;

        if (processes.get(0).processName
                .equalsIgnoreCase(getPackageName())) {
            isActivityFound = true;
        }

        return isActivityFound;
    }
}
