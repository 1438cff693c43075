/*
 * Handles Firebase Cloud Messaging. For a message with a data payload, it blocks for about 1.5
 * seconds in three logged steps, then posts a system notification that opens NotificationList if
 * the user is registered. It then stores the payload fields in the local database and broadcasts
 * the action notification_count_update. Messages with an empty data map are ignored. Token
 * refreshes are only logged. On Android O and above the notification channel is created just
 * before each post.
 */
package com.gartemex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.gartemex.DB.DB_Handler;
import com.gartemex.R;
import com.gartemex.activity.NotificationList;
import com.gartemex.utility.Application;
import com.gartemex.utility.PreferenceManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class BMGFirebaseMessagingService extends FirebaseMessagingService {

    static final String TAG = "BmgFCMService";
    /**
     * Set only in onNewToken or lazily in sendNotification, so it can be null when a message
     * arrives first.
     */
    PreferenceManager pref;
    private NotificationManager mNotificationManager;
    static RemoteViews remoteViews;
    /**
     * The builder and the channel created on O and above must use this same id, or the
     * notification is not shown on those versions.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "admin_channel";
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        pref = new PreferenceManager(Application.mContext);
        Log.d(TAG, "FcmToken: "+token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Notification-only messages, which carry no data payload, skip all handling here.
        if (remoteMessage.getData().size() > 0) {
            // Immediate work
            int workTime = 3;
            // Three 500 ms sleeps block this callback for about 1.5 seconds before the
            // notification is posted; an interrupt only ends the current sleep early.
            for (int i = 0; i < workTime; i++) {
                Log.i(TAG, "Working... " + (i + 1)
                        + "/5 @ " + SystemClock.elapsedRealtime());
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
            Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
            // Concatenating with "" turns a missing key into the text "null" rather than a null
            // reference, so sendNotification never receives null.
            sendNotification(""+remoteMessage.getData().get("message"),""+remoteMessage.getData().get("page"));
            Log.i(TAG, "Received: " + remoteMessage.getData().toString());
            // Database and broadcast errors are swallowed, so the notification already posted
            // stands even if storing the row fails.
            try {
                DB_Handler bmgDb = new DB_Handler(BMGFirebaseMessagingService.this);
                // Raw map values are passed here, so absent keys arrive as null, unlike the call
                // above.
                bmgDb.addNotificationdata(remoteMessage.getData().get("message"),
                        remoteMessage.getData().get("contentTitle") ,
                        remoteMessage.getData().get("page") ,
                        remoteMessage.getData().get("ticketText"),
                        remoteMessage.getData().get("AssignedTo"),
                        remoteMessage.getData().get("ComplaintID")
                );
                // The broadcast is sent only if adding the row did not throw.
                updateNotificationCount(BMGFirebaseMessagingService.this);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    // Creates a notification showing the received message body
    private void sendNotification(String body,String page) {
        Log.d(TAG, "Preparing to send notification...: " + body);

        mNotificationManager = (NotificationManager) BMGFirebaseMessagingService.this.getSystemService(Context.NOTIFICATION_SERVICE);
        String tenantTicketId =null;
        int complaintId;
        if ((page!=null) && !(page.equalsIgnoreCase("")))
        {
            tenantTicketId = page;
            try {
                complaintId  = Integer.parseInt(tenantTicketId);
            } catch (NumberFormatException e) {
            }
        }
        // pref is assigned only in onNewToken, so a service instance that never saw a token
        // creates it here.
        if (pref == null) {
            pref = new PreferenceManager(Application.mContext);
        }
        // Nothing is posted unless IS_REGISTERED is true, and the flag reads as false when it was
        // never saved.
        if(pref.getBooleanData(PreferenceManager.IS_REGISTERED, false))
        {
            Intent openNotificationIntent = new Intent(this, NotificationList.class);
            // If NotificationList is already in the task, activities above it are cleared and that
            // instance receives the intent instead of a new one being created.
            openNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with an identical intent yields the same PendingIntent for every
            // notification; the intent carries no extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openNotificationIntent, 0);

            // The large icon cast works only when app_icon resolves to a BitmapDrawable; any other
            // drawable type throws ClassCastException here.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setLargeIcon(((BitmapDrawable) this.getResources().getDrawable(R.mipmap.app_icon)).getBitmap())
                    .setContentTitle(Application.mContext.getResources().getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContentText(body)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

            mBuilder.setContentIntent(contentIntent);

            // The notification is removed when the user taps it.
            mBuilder.setAutoCancel(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating an existing channel id again does not add a second channel, so this can
                // run on every message.
                mNotificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
            // The id is the current time in milliseconds truncated to int, so each message
            // normally gets its own notification instead of replacing the last one; two posts in
            // the same millisecond would share an id.
            mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
            Log.d(TAG, "Notification sent successfully.");
        }
    }

    /**
     * Sends an implicit broadcast with action notification_count_update and no extras; receivers
     * must register for that exact action string.
     */
    static  void updateNotificationCount(Context context)
    {
        Intent intent = new Intent("notification_count_update");
        context.sendBroadcast(intent);
    }
}
