/*
 * Checks the home screen after user "4" is signed in through TestSupport. setUp builds a fresh
 * HomeActivity for each test. One test clicks every tile and checks which screen starts. The other
 * checks that the unread badge counts only the signed-in user's notification rows, both when a
 * refresh broadcast arrives and after a pause and resume.
 */
package com.gartemex.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gartemex.DB.DB_Handler;
import com.gartemex.R;
import com.gartemex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    Application app;
    ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The user must be signed in before the activity is built, because the badge is read
        // during setup.
        TestSupport.signIn("4", "R");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void eachTileOpensItsScreen() {
        // The two arrays are parallel: index i pairs a tile with the screen it must open, so their
        // order has to match.
        int[] tiles = {R.id.complaintsTile, R.id.contactsTile, R.id.aboutSocietyTile, R.id.messageBroadcastTile, R.id.notificationsTile};
        Class<?>[] screens = {ComplaintCategoryActivity.class, ContactsActivity.class, AboutSocietyActivity.class,
                MessageBroadCastActivity.class, NotificationList.class};
        for (int i = 0; i < tiles.length; i++) {
            controller.get().findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unreadCountFollowsTheSignedInUsersRows() {
        TextView count = controller.get().findViewById(R.id.notificationCountText);
        assertEquals("0", count.getText().toString());
        // The row is stored under user "4". The sign-in switch that follows stores the next row
        // under user "5", and signing back in as "4" leaves that row out of the count.
        new DB_Handler(app).addNotificationdata("Assigned", "Complaint", "1", "T-1", "3", "1");
        TestSupport.signIn("5", "R");
        new DB_Handler(app).addNotificationdata("Other flat", "Complaint", "2", "T-2", "3", "2");
        TestSupport.signIn("4", "R");
        app.sendBroadcast(new Intent("notification_count_update"));
        // The broadcast is only delivered when the main looper runs, so the badge would still read
        // "0" without this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", count.getText().toString());
        controller.pause();
        new DB_Handler(app).addNotificationdata("Resolved", "Complaint", "1", "T-1", "3", "1");
        // No broadcast is sent here, so the change from "1" to "2" shows that resuming recounts
        // the unread rows.
        controller.resume();
        assertEquals("2", count.getText().toString());
    }
}
