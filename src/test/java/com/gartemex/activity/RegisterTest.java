/*
 * Tests mobile-number registration against the test backend started in setUp. submit types a
 * number and presses register. If the number has two flats, picking one from the dialog saves that
 * user and flat, marks the app registered and moves on to Home. An empty number or an unknown one
 * leaves the user on the screen with a toast, and nothing is saved.
 */
package com.gartemex.activity;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.gartemex.R;
import com.gartemex.TestSupport;
import com.gartemex.utility.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    Application app;
    RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before the activity is built and can send requests to it.
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void submit(String mobileNo) {
        ((EditText) activity.findViewById(R.id.mobileNoEditText)).setText(mobileNo);
        activity.findViewById(R.id.registerButton).performClick();
    }

    @Test
    public void numberWithTwoFlatsPicksOneAndOpensHome() throws Exception {
        submit("9000000004");
        // The lookup finishes asynchronously, so the test waits for the flat-picking AlertDialog
        // to appear.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView flats = ShadowDialog.getLatestDialog().findViewById(R.id.flatListView);
        assertEquals(2, flats.getAdapter().getCount());
        // Picking position 1, the second flat, stores user "5" with flat "B-502".
        flats.performItemClick(null, 1, 1);
        PreferenceManager pref = new PreferenceManager(app);
        assertEquals("5", pref.getStringData(PreferenceManager.USER_ID, null));
        assertEquals("B-502", pref.getStringData(PreferenceManager.FLAT_NO, null));
        assertTrue(pref.getBooleanData(PreferenceManager.IS_REGISTERED, false));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Registration moves on to Home and finishes this screen, so pressing back does not return
        // to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrUnknownNumberStaysWithMessage() throws Exception {
        submit("");
        // The empty number is rejected straight away, with no request, so the toast can be checked
        // without waiting.
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        submit("9999999999");
        // This toast arrives only after the backend answers, so the test waits for its exact text.
        TestSupport.waitFor(() -> "This mobile number is not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(new PreferenceManager(app).getBooleanData(PreferenceManager.IS_REGISTERED, false));
    }
}
