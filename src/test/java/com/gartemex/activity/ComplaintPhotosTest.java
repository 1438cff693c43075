/*
 * Robolectric tests of complaint photos: showing a complaint's detail, a staff member resolving it
 * with a gallery photo, a resident creating one with a camera photo, and editing or deleting
 * photos through ImageEditActivity. Each test starts a fresh backend, signs a user in, then drives
 * the screens by clicking views and picking items in the latest dialog. It answers camera, gallery
 * and crop requests through the activity shadows and checks what reached Backend.data and
 * Backend.images. MediaProvider, registered under the "media" authority in one test only, backs
 * media rows with cache files.
 */
package com.gartemex.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gartemex.R;
import com.gartemex.TestSupport;
import com.gartemex.backend.Backend;
import com.gartemex.model.ImageModel;
import com.gartemex.utility.ImageType;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Because setUp restarts the backend from its data file, counts such as the four stored complaints
 * before a save hold in every test, whatever earlier tests saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintPhotosTest {

    /**
     * Set in setUp; used to build intents, to reach the shadowed content resolver and to read
     * activities started through the application.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, since the server's port is published through a
        // system property that requests read.
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    /** The host lacks the media store: rows keep a _data path; streams go through the resolver's registry. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Maps a row id, the last path segment of the row's Uri, to the cache file holding its
         * bytes; query and delete both rely on it.
         */
        Map<String, File> rows = new HashMap<>();
        /**
         * Row id for the next insert: the first insert gets 100, the next 101.
         */
        int next = 100;

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Reports one updated row without changing anything.
         */
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }

        public Uri insert(Uri uri, ContentValues values) {
            Uri row = Uri.withAppendedPath(uri, String.valueOf(next++));
            File file = new File(getContext().getCacheDir(), "media" + row.getLastPathSegment() + ".jpg");
            rows.put(row.getLastPathSegment(), file);
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Each supplier opens a new stream per call, so a row can be written and then read
            // back without reusing a closed stream.
            resolver.registerOutputStreamSupplier(row, open(() -> new FileOutputStream(file)));
            resolver.registerInputStreamSupplier(row, open(() -> new FileInputStream(file)));
            return row;
        }

        /**
         * Adapts a stream constructor that throws checked exceptions, such as
         * FileNotFoundException, to a Supplier by rethrowing them unchecked.
         */
        static <T> Supplier<T> open(Callable<T> stream) {
            return () -> { try { return stream.call(); } catch (Exception e) { throw new RuntimeException(e); } };
        }

        /**
         * Projection, selection and order are ignored: the one row holds the file path in the
         * _data column; only ids issued by insert can be answered.
         */
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{rows.get(uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        public int delete(Uri uri, String where, String[] args) {
            // Matches on args[0] as a file path and drops the entry only when the file is really
            // deleted; the && keeps other rows' files from being deleted. Returns 1 if any row
            // went.
            return rows.values().removeIf(file -> file.getPath().equals(args[0]) && file.delete()) ? 1 : 0;
        }
    }

    /**
     * Clicks an item in the latest dialog's list, passing the position as both position and id;
     * the latest dialog must be a list AlertDialog.
     */
    private static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /**
     * Advances the main looper's clock so posted UI work runs; unlike TestSupport.waitFor it does
     * not wait for backend answers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Item 0 of the photo chooser asks the camera and item 1 the gallery, as the action checks in
     * the tests show; returns the intent sent for result.
     */
    private Intent askPhoto(Activity activity, int item) {
        activity.findViewById(R.id.addPhotoButton).performClick();
        pick(item);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void addCameraPhoto(Activity activity) {
        Intent request = askPhoto(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The 8x6 bitmap comes back under the "data" extra; idle lets the screen add it to its
        // image list.
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
    }

    /**
     * Signs in resident 4 and waits until the three categories have arrived from the backend.
     */
    private ActivityController<CreateComplaintActivity> openCreate() throws Exception {
        TestSupport.signIn("4", "R");
        ActivityController<CreateComplaintActivity> controller = Robolectric.buildActivity(CreateComplaintActivity.class).setup();
        TestSupport.waitFor(() -> controller.get().categoryList.size() == 3);
        return controller;
    }

    /**
     * The caller signs in first; complaintIssue becomes non-null once the backend's answer for
     * complaint 2 is applied.
     */
    private ComplaintDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(app, ComplaintDetailActivity.class).putExtra("complaintId", "2");
        ComplaintDetailActivity activity = Robolectric.buildActivity(ComplaintDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.complaintIssue != null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> complaints() {
        // Returns the backend's live list, so reads see saves made by the activities.
        return (List<Map<String, Object>>) Backend.data.get("complaints");
    }

    @Test
    public void detailByIdShowsComplaintWithoutResolveForOthers() throws Exception {
        TestSupport.signIn("4", "R");
        ComplaintDetailActivity activity = openDetail();
        TextView[] shown = {activity.ticketText, activity.categoryText, activity.dateText, activity.statusText, activity.descriptionText};
        // Fields are compared in the order ticket, category, date, status, description.
        assertEquals("[TKT-0002, Plumbing, 05-Dec-2024, Open, No water pressure in the bathroom]",
                Arrays.stream(shown).map(TextView::getText).collect(Collectors.toList()).toString());
        // User 4 is a resident, so the resolve section stays hidden.
        assertEquals(View.GONE, activity.resolveLayout.getVisibility());
    }

    @Test
    public void assignedStaffResolvesWithPhoto() throws Exception {
        // Signed in as staff user 3, the resolve section is shown for complaint 2.
        TestSupport.signIn("3", "T");
        ComplaintDetailActivity activity = openDetail();
        assertEquals(View.VISIBLE, activity.resolveLayout.getVisibility());
        Intent request = askPhoto(activity, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Uri picked = Uri.parse("content://gallery/photo/1");
        byte[] bytes = "gallery photo".getBytes();
        // The activity reads the picked photo through the resolver, so these bytes are what it
        // uploads.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        idle();

        activity.findViewById(R.id.resolveButton).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Complaint resolved successfully", ShadowToast.getTextOfLatestToast());
        // The backend stores the upload as IMG1.jpg, byte for byte.
        assertArrayEquals(bytes, Backend.images.get("IMG1.jpg"));

        // Opening the detail again fetches it afresh, now with the resolved status and the image
        // as a URL path.
        ComplaintDetailActivity again = openDetail();
        assertEquals("Resolved", again.statusText.getText().toString());
        assertTrue(again.complaintIssue.resolvedImages.toString().endsWith("/Images/IMG1.jpg]"));
        assertEquals(View.GONE, again.resolveLayout.getVisibility());
        // Lets the resolved image list lay out so its first holder exists.
        idle();
        again.resolvedImageRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageType.IMAGE_URL, view.getIntExtra("imageType", 0));
        assertEquals(again.complaintIssue.resolvedImages, view.getStringArrayListExtra("imageList"));
    }

    /**
     * Each failed save shows its own toast and stores nothing: the count stays at four until both
     * category and description are set.
     */
    @Test
    public void createNeedsCategoryAndDescriptionThenSavesWithPhoto() throws Exception {
        CreateComplaintActivity activity = openCreate().get();
        View save = activity.findViewById(R.id.saveButton);
        save.performClick();
        assertEquals("Please Select Category !!!", ShadowToast.getTextOfLatestToast());
        activity.categoryText.performClick();
        // Item 2 of the category dialog is Housekeeping.
        pick(2);
        assertEquals("Housekeeping", activity.categoryText.getText().toString());
        save.performClick();
        assertEquals("Please Enter Description !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(4, complaints().size());

        activity.descriptionEditText.setText("Lobby not swept");
        addCameraPhoto(activity);
        activity.imageRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        // A local photo opens the viewer with IMAGE_URI and its Uri string, while a stored one
        // uses IMAGE_URL.
        assertEquals(ImageType.IMAGE_URI, view.getIntExtra("imageType", 0));
        assertEquals(Collections.singletonList(activity.imageList.get(0).getUri().toString()), view.getStringArrayListExtra("imageList"));

        // The photo's file is read before saving so the uploaded bytes can be compared with it
        // afterwards.
        byte[] photo = Files.readAllBytes(new File(activity.imageList.get(0).getUri().getPath()).toPath());
        save.performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Complaint saved successfully", ShadowToast.getTextOfLatestToast());
        // Index 4 is the fifth complaint, the one just saved.
        Map<String, Object> saved = complaints().get(4);
        // Housekeeping is category 3, held by the backend as a Long, and the upload's name goes
        // into Images.
        assertEquals(Arrays.asList(3L, "Lobby not swept", "Open", Collections.singletonList("IMG1.jpg")),
                Arrays.asList(saved.get("CategoryId"), saved.get("Description"), saved.get("Status"), saved.get("Images")));
        assertArrayEquals(photo, Backend.images.get("IMG1.jpg"));
    }

    /**
     * Opens a photo row's menu and picks an item: 0 edits the photo, 1 deletes it.
     */
    private static void photoMenu(CreateComplaintActivity create, int position, int item) {
        create.imageRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.menuLayout).performClick();
        pick(item);
    }

    /**
     * The edit screen gets the row position as a string extra; one rotation is applied so the
     * photo has been changed.
     */
    private ImageEditActivity edit(CreateComplaintActivity create, int position) {
        photoMenu(create, position, 0);
        Intent intent = shadowOf(create).getNextStartedActivity();
        assertEquals(String.valueOf(position), intent.getStringExtra("imgPos"));
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        edit.rotateTextView.performClick();
        idle();
        return edit;
    }

    @Test
    public void editedPhotoReturnsToItsPlaceAndBackDiscardsIt() throws Exception {
        // Registers MediaProvider under the "media" authority so the edit screen can insert and
        // later find and delete its temporary image.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ActivityController<CreateComplaintActivity> controller = openCreate();
        CreateComplaintActivity create = controller.get();
        addCameraPhoto(create);
        addCameraPhoto(create);
        Uri first = create.imageList.get(0).getUri();

        // Editing the second photo checks that the result replaces only its own position.
        ImageEditActivity edit = edit(create, 1);
        edit.cropTextView.performClick();
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // An OK crop result with an empty intent is enough to carry on to saving the edit.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(edit).clickMenuItem(R.id.action_edit);
        Intent done = shadowOf(edit).getNextStartedActivity();
        assertEquals(CreateComplaintActivity.class.getName(), done.getComponent().getClassName());
        // Delivers the edit result to the same create screen instance rather than building a new
        // one.
        controller.newIntent(done);
        assertTrue(new File(done.getStringExtra("editedImage")).exists());
        assertEquals(done.getStringExtra("editedImage"), create.imageList.get(1).getUri().getPath());
        assertEquals(first, create.imageList.get(0).getUri());

        ImageEditActivity back = edit(create, 0);
        // The temporary image's path is found through MediaProvider's query.
        File temp = new File(ImageEditActivity.getRealPathFromUri(back, back.tempImageUri));
        assertTrue(temp.exists());
        // Cleared so the later null check sees only what the back action starts.
        shadowOf(app).clearNextStartedActivities();
        // Going back deletes the temporary file, finishes the edit screen without returning
        // anything, and leaves the first photo untouched.
        shadowOf(back).clickMenuItem(android.R.id.home);
        assertFalse(temp.exists());
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
        assertEquals(first, create.imageList.get(0).getUri());

        ImageModel edited = create.imageList.get(1);
        // Deleting the photo at position 0 leaves only the edited one.
        photoMenu(create, 0, 1);
        assertEquals(Collections.singletonList(edited), create.imageList);

        // A photo that can't be read leaves crop nothing to start.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The image location is given as a string under imageEdit; the file does not exist.
        ImageEditActivity unreadable = Robolectric.buildActivity(ImageEditActivity.class, new Intent(app, ImageEditActivity.class)
                .putExtra("imageEdit", "file:///missing.jpg").putExtra("whichActivity", "CreateComplaintActivity")).setup().get();
        unreadable.cropTextView.performClick();
        assertNull(shadowOf(unreadable).getNextStartedActivityForResult());
    }
}
