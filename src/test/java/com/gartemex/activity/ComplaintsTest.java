/*
 * Robolectric tests of complaint lists: the category grid and its counts, the location permission
 * gate in front of creating a complaint, the split into Open and Resolved tabs by user type,
 * assigning ticked complaints to staff or to oneself, and staff row recycling in
 * AssignToListDialogAdapter. Each test starts a fresh backend and signs a user in by id and type.
 * Rows are read from the RecyclerView inside each tab's fragment page; they stay null until the
 * backend answers and layout runs, so tests poll with TestSupport.waitFor. Some tests change
 * Backend.data directly to steer what the next fetch returns.
 */
package com.gartemex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.TestSupport;
import com.gartemex.adapter.AssignToListDialogAdapter;
import com.gartemex.adapter.HelpDeskAdapter;
import com.gartemex.adapter.HelpDeskAdminAdapter1;
import com.gartemex.backend.Backend;
import com.gartemex.model.ProfessionalPerson;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {

    /**
     * Set in setUp; used for intents, permissions, drawables and activities started through the
     * application.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        // Starts from the data file each time, so one test's assignments don't reach another.
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the list as the category screen does, for category 1; setup runs the activity through
     * resume, which starts the fetch.
     */
    private ActivityController<ComplaintListActivity> buildList(String userId, String userType) {
        TestSupport.signIn(userId, userType);
        return Robolectric.buildActivity(ComplaintListActivity.class, new Intent(app, ComplaintListActivity.class)
                .putExtra("categoryId", 1).putExtra("from", "ComplaintCategoryScreen")).setup();
    }

    private ComplaintListActivity startList(String userId, String userType) {
        return buildList(userId, userType).get();
    }

    /**
     * The tab's fragment view must already exist, else getView gives null here.
     */
    private RecyclerView tab(ComplaintListActivity activity, int position) {
        return activity.adapter.getItem(position).getView().findViewById(R.id.recycler_view);
    }

    // The laid-out row at that position of a tab, else null.
    private View row(ComplaintListActivity activity, int tab, int position) {
        // Null until the fragment has created its view.
        View page = activity.adapter.getItem(tab).getView();
        RecyclerView.ViewHolder holder = page == null ? null
                : ((RecyclerView) page.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position);
        // Null until the backend has answered and the row has been laid out.
        return holder == null ? null : holder.itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> complaint(int index) {
        return ((List<Map<String, Object>>) Backend.data.get("complaints")).get(index);
    }

    /**
     * Replies to the last permission request with its own code and permissions but a single result
     * entry.
     */
    private void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void categoriesShowCountsAndATileOpensItsList() throws Exception {
        TestSupport.signIn("4", "R");
        ComplaintCategoryActivity activity = Robolectric.buildActivity(ComplaintCategoryActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The third tile appears once all three categories and their counts have arrived.
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Plumbing", text(tile, R.id.complaint_category_title_textView));
        // Plumbing has two open complaints and one closed.
        assertEquals("Open : 2", text(tile, R.id.complaint_category_open_count_textView));
        assertEquals("Close : 1", text(tile, R.id.complaint_category_close_count_textView));
        tile.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ComplaintListActivity.class.getName(), next.getComponent().getClassName());
        // The first tile opens the list for category 1.
        assertEquals(1, next.getIntExtra("categoryId", 0));
    }

    @Test
    public void fabOpensCreateComplaintOnlyWithLocationGranted() {
        TestSupport.signIn("4", "R");
        ComplaintCategoryActivity denied = Robolectric.buildActivity(ComplaintCategoryActivity.class).setup().get();
        // With location refused, the floating button only shows a toast.
        answer(denied, PackageManager.PERMISSION_DENIED);
        denied.findViewById(R.id.fab).performClick();
        assertEquals("You need location access to create complaint", ShadowToast.getTextOfLatestToast());

        // Fine granted earlier: only coarse is asked.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ComplaintCategoryActivity granted = Robolectric.buildActivity(ComplaintCategoryActivity.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
        answer(granted, PackageManager.PERMISSION_GRANTED);
        // Cleared so the check reads only what the button starts.
        shadowOf(app).clearNextStartedActivities();
        granted.findViewById(R.id.fab).performClick();
        assertEquals(CreateComplaintActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listSplitsIntoOpenAndResolvedForAdminAndResident() throws Exception {
        ComplaintListActivity admin = startList("1", "A");
        // Waits until the admin's third open row and second resolved row are laid out.
        TestSupport.waitFor(() -> row(admin, 0, 2) != null && row(admin, 1, 1) != null);
        TabLayout tabs = admin.findViewById(R.id.tabs);
        assertEquals("Open", tabs.getTabAt(0).getText());
        assertEquals("Resolved", tabs.getTabAt(1).getText());
        // Admins get HelpDeskAdminAdapter1 and residents HelpDeskAdapter.
        assertTrue(tab(admin, 0).getAdapter() instanceof HelpDeskAdminAdapter1);
        assertEquals("Plumbing", text(row(admin, 0, 0), R.id.category_type_text));
        assertEquals("TKT-0002", text(row(admin, 0, 1), R.id.ticket_no_text));
        assertEquals("TKT-0001", text(row(admin, 0, 2), R.id.ticket_no_text));
        assertEquals("TKT-0003", text(row(admin, 1, 1), R.id.ticket_no_text));

        // A resident sees only this flat's complaints; a row opens the detail, back from it the list is fetched again.
        ComplaintListActivity resident = startList("4", "R");
        TestSupport.waitFor(() -> row(resident, 0, 0) != null && row(resident, 1, 0) != null);
        assertTrue(tab(resident, 0).getAdapter() instanceof HelpDeskAdapter);
        assertEquals(1, tab(resident, 0).getAdapter().getItemCount());
        assertEquals("TKT-0001", text(row(resident, 0, 0), R.id.ticket_no_text));
        assertEquals("TKT-0003", text(row(resident, 1, 0), R.id.ticket_no_text));
        row(resident, 0, 0).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(resident).getNextStartedActivityForResult();
        assertEquals(ComplaintDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The detail is started for result with request code 22.
        assertEquals(22, detail.requestCode);
        // Resolving complaint 0 in the backend data before the result arrives makes the refetch
        // move it to the Resolved tab: two resolved, none open.
        complaint(0).put("Status", "Resolved");
        shadowOf(resident).receiveResult(detail.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> tab(resident, 1).getAdapter().getItemCount() == 2 && tab(resident, 0).getAdapter().getItemCount() == 0);
    }

    @Test
    public void adminCancelsTicksThenAssignsAStaffMemberThroughThePrompt() throws Exception {
        ComplaintListActivity admin = startList("1", "A");
        TestSupport.waitFor(() -> row(admin, 0, 2) != null);
        View page = admin.adapter.getItem(0).getView();
        // Ticking a row shows the assign bar; cancelling hides it.
        row(admin, 0, 2).findViewById(R.id.complaint_assign_chkbox).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.complaint_assign_layout).getVisibility());
        page.findViewById(R.id.complaint_cancel_btn).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.complaint_assign_layout).getVisibility());
        // Waits because the tick is cleared on the row only after the list rebinds.
        TestSupport.waitFor(() -> row(admin, 0, 2) != null
                && !((CheckBox) row(admin, 0, 2).findViewById(R.id.complaint_assign_chkbox)).isChecked());
        // With nothing ticked, assigning only shows a toast.
        page.findViewById(R.id.complaint_assign_btn).performClick();
        assertEquals("Please select at least one Complaint to assign !!!", ShadowToast.getTextOfLatestToast());

        row(admin, 0, 2).findViewById(R.id.complaint_assign_chkbox).performClick();
        page.findViewById(R.id.complaint_assign_btn).performClick();
        // The loading dialog shown first is not an AlertDialog, so this waits for the staff prompt
        // itself.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The staff list is the first child of the prompt's custom frame; it holds one staff
        // member.
        ListView staff = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(1, staff.getCount());
        staff.performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> "Task assigned successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After the assignment the list is fetched again and the row names the staff member.
        TestSupport.waitFor(() -> row(admin, 0, 2) != null && text(row(admin, 0, 2), R.id.asigned_status_text).equals("Assigned to Ramesh Kumar"));
        // The assigned date is today in dd-MMM-yyyy form with English month names.
        assertEquals("Assigned Date : " + new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()),
                text(row(admin, 0, 2), R.id.asigned_date_text));
        assertEquals(View.GONE, page.findViewById(R.id.complaint_assign_layout).getVisibility());
    }

    @Test
    public void leavingBeforeTheStaffListArrivesShowsNoPrompt() throws Exception {
        ActivityController<ComplaintListActivity> controller = buildList("1", "A");
        ComplaintListActivity admin = controller.get();
        TestSupport.waitFor(() -> row(admin, 0, 2) != null);
        row(admin, 0, 2).findViewById(R.id.complaint_assign_chkbox).performClick();
        admin.adapter.getItem(0).getView().findViewById(R.id.complaint_assign_btn).performClick();
        // The loading dialog shown while the staff list is fetched.
        Dialog loader = ShadowDialog.getLatestDialog();
        // Destroying the screen before the staff list arrives must dismiss the loader and show no
        // prompt, so the latest dialog stays the loader.
        controller.pause().stop().destroy();
        TestSupport.waitFor(() -> !loader.isShowing());
        assertSame(loader, ShadowDialog.getLatestDialog());
    }

    @Test
    public void recycledStaffRowWithoutPhotoShowsThePlaceholder() {
        ProfessionalPerson withPhoto = new ProfessionalPerson();
        withPhoto.setImage("file:///staff.jpg");
        ProfessionalPerson withoutPhoto = new ProfessionalPerson();
        withoutPhoto.setImage("");
        AssignToListDialogAdapter adapter = new AssignToListDialogAdapter(Arrays.asList(withPhoto, withoutPhoto));
        ListView parent = new ListView(app);
        // Row 0 gets a photo, then the same view is reused for a person with an empty image.
        View row = adapter.getView(0, null, parent);
        ImageView photo = row.findViewById(R.id.prof_person_image);
        photo.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        adapter.getView(1, row, parent);
        // The placeholder must replace the bitmap left from the earlier binding; drawables are
        // compared by constant state.
        assertEquals(app.getDrawable(R.drawable.place_holder).getConstantState(), photo.getDrawable().getConstantState());
    }

    @Test
    public void ownerAssignsToSelfAndTheListRestarts() throws Exception {
        // User 2, type O, assigns ticked complaints to themself without a staff prompt.
        ComplaintListActivity owner = startList("2", "O");
        TestSupport.waitFor(() -> row(owner, 0, 2) != null);
        row(owner, 0, 2).findViewById(R.id.complaint_assign_chkbox).performClick();
        owner.adapter.getItem(0).getView().findViewById(R.id.complaint_assign_btn).performClick();
        TestSupport.waitFor(owner::isFinishing);
        // Complaint 0 is now assigned to user 2.
        assertEquals("2", String.valueOf(complaint(0).get("AssignedToId")));
        // The list restarts with from set to fragment and no categoryId.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals("fragment", restart.getStringExtra("from"));
        assertFalse(restart.hasExtra("categoryId"));
        // Building the restarted list shows the assignment by name.
        ComplaintListActivity again = Robolectric.buildActivity(ComplaintListActivity.class, restart).setup().get();
        TestSupport.waitFor(() -> row(again, 0, 2) != null && text(row(again, 0, 2), R.id.asigned_status_text).equals("Assigned to Priya Shah"));
    }
}
