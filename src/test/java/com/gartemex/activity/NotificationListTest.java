/*
 * Covers notification storage and the NotificationList screen. DB_Handler returns rows newest
 * first and counts unread rows for the signed-in user only. Opening the list marks the rows read,
 * shows relative times and starts a complaint detail only for some rows. A swipe removes one row
 * and the clear-all menu removes every row. Each test signs in, writes rows through DB_Handler,
 * and then inspects the database, the RecyclerView or the started intents.
 */
package com.gartemex.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.DB.DB_Handler;
import com.gartemex.R;
import com.gartemex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    Application app = RuntimeEnvironment.getApplication();

    private NotificationList open() {
        NotificationList activity = Robolectric.buildActivity(NotificationList.class).setup().get();
        // Idling lets the posted list work finish, so the rows exist before callers read them.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private String text(RecyclerView list, int row, int id) {
        // getChildAt works on the laid-out child views, so row is a position among the rows on
        // screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void dbKeepsRowsAndUnreadCountPerUser() {
        DB_Handler db = new DB_Handler(app);
        TestSupport.signIn("5", "R");
        // This row belongs to user "5". It must not show up in user "4"'s list or count, and user
        // "4" marking rows read must not clear it.
        db.addNotificationdata("For 5", "Cat", "0", "T-1", "", "1");
        TestSupport.signIn("4", "R");
        db.addNotificationdata("First", "Cat", "0", "T-1", "", "1");
        db.addNotificationdata("Second", "Cat", "0", "T-1", "", "1");
        // The newest row comes first: "Second" was added last, so it sits at index 0.
        assertEquals("Second", db.getNotificationList().get(0).getMessage());
        assertEquals(2, db.getNotificationList().size());
        assertEquals("2", db.getUnReadNotificationQty());
        db.updateNotificationReadFlag();
        assertEquals("0", db.getUnReadNotificationQty());
        TestSupport.signIn("5", "R");
        // Only user "4"'s rows were marked read, so user "5" still has 1 unread.
        assertEquals("1", db.getUnReadNotificationQty());
    }

    @Test
    public void newestFirstWithTimeAgoMarkedReadAndDetailOpensForPageNotZero() {
        TestSupport.signIn("4", "R");
        DB_Handler db = new DB_Handler(app);
        db.addNotificationdata("Old message", "Plumbing", "0", "TKT-1", "", "1");
        db.addNotificationdata("New message", "Plumbing", "1", "TKT-2", "T", "2");
        ContentValues threeHoursAgo = new ContentValues();
        // Rewrites the "Old message" date to three hours before now, in the "MMM dd yyyy hh:mm aa"
        // pattern, so the list should label that row "3 hours ago".
        threeHoursAgo.put(DB_Handler.COLUMN_DATE, new SimpleDateFormat("MMM dd yyyy hh:mm aa").format(new Date(System.currentTimeMillis() - 3 * 3600000L)));
        db.getWritableDatabase().update(DB_Handler.TABLE_NOTIFICATION, threeHoursAgo, DB_Handler.COLUMN_MESSAGE + "=?", new String[]{"Old message"});

        NotificationList activity = open();
        RecyclerView list = activity.findViewById(R.id.notificationRecyclerView);
        assertEquals("New message", text(list, 0, R.id.notification_text));
        assertEquals("3 hours ago", text(list, 1, R.id.notification_days_go_text));
        // Opening the list marks every row read, which takes the unread count from 2 down to 0.
        assertEquals("0", db.getUnReadNotificationQty());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ComplaintDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is "New message", whose third argument is "1". Its last argument "2" becomes the
        // complaintId extra.
        assertEquals("2", detail.getStringExtra("complaintId"));
        list.getChildAt(1).performClick();
        // Row 1 has "0" as its third argument, so clicking it starts nothing. The earlier intent
        // was already taken, so the queue is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void swipeDeletesOneAndMenuClearsAll() {
        TestSupport.signIn("4", "R");
        DB_Handler db = new DB_Handler(app);
        // Rows come back newest first, so they display as Three, Two, One, and the row at index 1
        // is "Two".
        for (String message : new String[]{"One", "Two", "Three"}) {
            db.addNotificationdata(message, "Cat", "0", "T", "", "1");
        }
        NotificationList activity = open();
        RecyclerView list = activity.findViewById(R.id.notificationRecyclerView);

        View row = list.getChildAt(1);
        // Every touch event is aimed at the vertical middle of row 1.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The finger goes down at x=5 and then moves right in 20-pixel steps. For a list 320
        // pixels wide that gives moves at x=25, 45, … 305, followed by a lift at x=320.
        for (int x = 25; x < list.getWidth(); x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + list.getWidth(), MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // The idle runs two seconds of main-looper time so the delayed swipe handling, which ends
        // in the delete, can finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, db.getNotificationList().size());
        // "Two" is gone, which leaves Three and One, so "One" is now at index 1.
        assertEquals("One", db.getNotificationList().get(1).getMessage());
        assertEquals(2, list.getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.action_clear_all);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, db.getNotificationList().size());
        // Clear-all must empty both the database and the rows on screen.
        assertEquals(0, list.getChildCount());
    }
}
