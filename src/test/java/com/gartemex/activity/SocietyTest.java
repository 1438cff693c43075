/*
 * Tests the society screens against the test backend: the contacts list and its call icon, the
 * static society details, and the message-broadcast form. The form keeps its current choices in
 * the static fields Application.selectedUserTypeId and selectedPropertyTypeId. setUp resets these
 * before each test because static values survive from one activity to the next. pick clicks an
 * entry in the latest list dialog, and broadcasts reads back what the backend recorded.
 */
package com.gartemex.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.TestSupport;
import com.gartemex.backend.Backend;
import com.gartemex.utility.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocietyTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.signIn("1", "A");
        // In the broadcast form, 0 means no user type is chosen and -1 means no property type is
        // chosen. A successful send restores both values.
        Application.selectedUserTypeId = 0;
        Application.selectedPropertyTypeId = -1;
    }

    @Test
    public void contactsFromBackendAndCallIconDials() throws Exception {
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.contactsRecyclerView);
        // The contacts come from the backend asynchronously, so the test waits until all three
        // rows are laid out.
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        View row = list.getChildAt(1);
        assertEquals("Society Office", ((TextView) row.findViewById(R.id.contacts_title_text)).getText().toString());
        row.findViewById(R.id.call_icon).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number in the tel: URI comes from the "Society Office" contact at row 1.
        assertEquals("tel:9000000102", call.getDataString());
    }

    @Test
    public void societyDetailsShowTitleUpArrowAndTexts() {
        AboutSocietyActivity activity = Robolectric.buildActivity(AboutSocietyActivity.class).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Society Details", bar.getTitle());
        // This checks only the DISPLAY_HOME_AS_UP bit, so any other display options can be set or
        // not.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Each pair is a view id and the string resource whose text that view must show.
        int[][] texts = {{R.id.society_name_text, R.string.society_name}, {R.id.society_registration_text, R.string.society_registration},
                {R.id.about_society_value_text, R.string.about_society_value}, {R.id.society_address_value_text, R.string.society_address_value}};
        for (int[] text : texts) {
            assertEquals(activity.getString(text[1]), ((TextView) activity.findViewById(text[0])).getText().toString());
        }
    }

    @Test
    public void broadcastToChosenTypesReachesTheirUsersAndResetsForm() throws Exception {
        MessageBroadCastActivity activity = Robolectric.buildActivity(MessageBroadCastActivity.class).setup().get();
        // Sending needs the backend's four user types and two property types, so the test waits
        // until both lists are loaded.
        TestSupport.waitFor(() -> activity.userTypeList.size() == 4 && activity.propertyTypeList.size() == 2);
        activity.typeText.performClick();
        pick(3);
        assertEquals("Resident", activity.typeText.getText().toString());
        // Choosing "Resident" reveals the property-type picker.
        assertEquals(View.VISIBLE, activity.propertyTypeLayout.getVisibility());
        activity.propertyTypeText.performClick();
        pick(1);
        assertEquals("Tower B", activity.propertyTypeText.getText().toString());
        activity.msgBroadcastEditText.setText("Water cut on Sunday");
        activity.performSendClick(null);
        // Once the send succeeds the form is reset and the property-type row is hidden again, so
        // that is used as the sign the reply has been handled.
        TestSupport.waitFor(() -> activity.propertyTypeLayout.getVisibility() == View.GONE);
        Map<String, Object> sent = broadcasts().get(0);
        assertEquals("Water cut on Sunday", sent.get("Message"));
        // Only one backend user matches Resident in Tower B, so UserIds is the single id 5, which
        // agrees with the "1 user(s)" toast.
        assertEquals(Arrays.asList(5L), sent.get("UserIds"));
        assertEquals("Message sent to 1 user(s)", ShadowToast.getTextOfLatestToast());
        assertEquals("Select User Type", activity.typeText.getText().toString());
        assertEquals("", activity.msgBroadcastEditText.getText().toString());
        assertEquals(0, Application.selectedUserTypeId);
        assertEquals(-1, Application.selectedPropertyTypeId);
    }

    @Test
    public void noUserTypeOrNoMessageSendsNothing() throws Exception {
        MessageBroadCastActivity activity = Robolectric.buildActivity(MessageBroadCastActivity.class).setup().get();
        EditText message = activity.msgBroadcastEditText;
        message.setText("Hello");
        // The user type is still 0 from setUp, so the type check fails first even though there is
        // a message.
        activity.performSendClick(null);
        assertEquals("Please Select User Type !!!", ShadowToast.getTextOfLatestToast());
        // The static field is set directly so the user-type check passes and the empty message is
        // the one that fails.
        Application.selectedUserTypeId = 4;
        message.setText("");
        activity.performSendClick(null);
        assertEquals("Please Enter Message !!!", ShadowToast.getTextOfLatestToast());
        // Waiting for the property types means the activity's loading requests are done before the
        // test checks that no broadcast was recorded.
        TestSupport.waitFor(() -> activity.propertyTypeList.size() == 2);
        assertTrue(broadcasts().isEmpty());
    }

    private static void pick(int position) {
        // androidx.appcompat.R.id.custom is the AlertDialog frame that holds a custom view. The
        // picker's ListView is its first child.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        ListView listView = (ListView) custom.getChildAt(0);
        // Position and id are both set to the index, and a real row view is built from the
        // adapter, so the activity's item listener receives the same arguments a tap would give.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> broadcasts() {
        // Backend.data holds untyped values, so the list recorded under "broadcasts" is cast to
        // its element type here.
        return (List<Map<String, Object>>) Backend.data.get("broadcasts");
    }
}
