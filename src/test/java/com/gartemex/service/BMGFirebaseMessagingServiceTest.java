/*
 * Robolectric tests of how BMGFirebaseMessagingService handles an incoming push, with the
 * service's onMessageReceived called directly and no Firebase connection. The receive helper sends
 * a complaint push and checks the part every case shares: one row stored through DB_Handler and a
 * "notification_count_update" broadcast. It then returns the posted notifications, so each test
 * decides how many it expects. The tests vary the sign-in state and the push fields, and the last
 * test follows a push without a page into the NotificationList screen.
 */
package com.gartemex.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.DB.DB_Handler;
import com.gartemex.R;
import com.gartemex.TestSupport;
import com.gartemex.activity.NotificationList;
import com.gartemex.model.NotificationData;
import com.gartemex.utility.PreferenceManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BMGFirebaseMessagingServiceTest {

    /**
     * The same application backs the service, DB_Handler and the shadows, so the assertions see
     * what the service wrote.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * The exactly-one-row check holds only while the notification table starts empty, so receive
     * can run once per test.
     */
    private List<Notification> receive() {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Complaint assigned");
        bundle.putString("contentTitle", "Plumbing");
        bundle.putString("page", "1");
        bundle.putString("ticketText", "TKT-2");
        bundle.putString("AssignedTo", "T");
        bundle.putString("ComplaintID", "2");
        // create() runs the service's onCreate before the message is delivered, and the Bundle
        // entries become the message's data map.
        Robolectric.buildService(BMGFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        ArrayList<NotificationData> rows = new DB_Handler(app).getNotificationList();
        assertEquals(1, rows.size());
        assertEquals("Complaint assigned", rows.get(0).getMessage());
        assertEquals("2", rows.get(0).getComplaintId());
        // Scans every broadcast the app sent, so other broadcasts are ignored and only one with
        // this action is required.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "notification_count_update".equals(i.getAction())));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void registeredUserGetsRowNotificationAndCountUpdate() {
        TestSupport.signIn("4", "R");
        List<Notification> posted = receive();
        assertEquals(1, posted.size());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks that the channel named by the posted notification exists on the manager, not just
        // that a notification was posted.
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
        // The saved intent inside the notification's PendingIntent shows where tapping it leads.
        assertEquals(NotificationList.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void unregisteredUserGetsRowButNoNotification() {
        // signIn returns the preferences, and the flag is cleared after signing in so that signIn
        // cannot overwrite it.
        TestSupport.signIn("4", "R").setBooleanData(PreferenceManager.IS_REGISTERED, false);
        // receive still asserts the stored row and the broadcast, so only posting is suppressed.
        assertEquals(0, receive().size());
    }

    @Test
    public void pushWithoutPageIsShownStoredAndListed() {
        TestSupport.signIn("4", "R");
        // Only "message" is set: there is no page, title or complaint id.
        Bundle bundle = new Bundle();
        bundle.putString("message", "Water off at noon");
        Robolectric.buildService(BMGFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        NotificationList activity = Robolectric.buildActivity(NotificationList.class).setup().get();
        // Runs pending main-looper work so the list has bound its rows; otherwise getChildAt(0)
        // could be null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) activity.findViewById(R.id.notificationRecyclerView)).getChildAt(0);
        assertEquals("Water off at noon", ((TextView) row.findViewById(R.id.notification_text)).getText().toString());
        row.performClick();
        // A row from a push without a page opens nothing, so no activity start is recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
