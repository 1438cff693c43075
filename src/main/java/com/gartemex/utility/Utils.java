/*
 * Static helpers shared by the activities. Most of them build dialogs or touch views and so belong
 * on the main thread, while getAppVersionFromMarket does network I/O on the calling thread. One
 * ProgressDialog is shared through loader, so each showLoader needs a later dismissLoader. The
 * photo helpers work on a caller's ImageModel list and its RecyclerView adapter:
 * showAddPhotoPrompt starts the camera or gallery, onActivityResult hands the result to
 * addResultImage, and showEditRemovePrompt removes an entry or opens ImageEditActivity, whose
 * result replaceEditedImage writes back. The list dialogs store their choice in Application fields
 * or start a SaveAssignTask request.
 */
package com.gartemex.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.activity.ImageEditActivity;
import com.gartemex.activity.ViewAllImageActivity;
import com.gartemex.adapter.AssignToListDialogAdapter;
import com.gartemex.adapter.PropertyTypeDialogAdapter;
import com.gartemex.adapter.UserTypeDialogAdapter;
import com.gartemex.fragment.OpenIssuesFragment;
import com.gartemex.model.ImageModel;
import com.gartemex.model.ProfessionalPerson;
import com.gartemex.model.PropertyType;
import com.gartemex.model.UserType;
import com.gartemex.net.ResponseListener;
import com.gartemex.net.ServerRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Durations in milliseconds for getTimeAgo; DAY works out to 86 400 000.
     */
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * Request codes that showAddPhotoPrompt passes to startActivityForResult and that
     * addResultImage checks.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int SELECT_FILE = 1;
    /**
     * The single dialog shown by showLoader; it is null whenever no loader is open.
     */
    private static ProgressDialog loader;

    /**
     * Maps a FontType constant to a system font family and style rather than loading a font file;
     * any value not listed gives regular sans-serif.
     */
    public static Typeface getCustomFont(Context context, int fontType) {
        switch (fontType) {
            case FontType.ROBOTO_LIGHT:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case FontType.ROBOTO_THIN_ITALIC:
                return Typeface.create("sans-serif-thin", Typeface.ITALIC);
            case FontType.ROBOTO_THIN:
                return Typeface.create("sans-serif-thin", Typeface.NORMAL);
            case FontType.ROBOTO_MEDIUM:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case FontType.ROBOTO_CONDENSED:
                return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
            case FontType.ROBOTO_BOLD:
                return Typeface.create("sans-serif", Typeface.BOLD);
            default:
                return Typeface.create("sans-serif", Typeface.NORMAL);
        }
    }

    /**
     * Slide-ups show the view, SLIDE_DOWN_GONE hides it; the others animate it in place.
     */
    public static void setAnimation(Context context, View view, int animationType) {
        Animation animation;
        switch (animationType) {
            case AnimationType.SLIDE_UP:
            case AnimationType.SLIDE_UP_FAST:
                // Starts one view height below its place and moves up into it; SLIDE_UP takes 600
                // ms and SLIDE_UP_FAST 250 ms.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(animationType == AnimationType.SLIDE_UP ? 600 : 250);
                view.setVisibility(View.VISIBLE);
                break;
            case AnimationType.SLIDE_RIGHT_TO_LEFT:
                // Starts one view width to the right and moves left into place over 400 ms.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(400);
                break;
            case AnimationType.SHAKE:
                // Moves 12 pixels right and back, and CycleInterpolator(4) repeats the swing four
                // times within 500 ms.
                animation = new TranslateAnimation(0, 12, 0, 0);
                animation.setInterpolator(new CycleInterpolator(4));
                animation.setDuration(500);
                break;
            case AnimationType.PULSE:
                // Grows to 110 percent around the centre and shrinks back, repeating until the
                // animation is cleared.
                animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(700);
                break;
            case AnimationType.SLIDE_DOWN:
                // Starts one view height above its place and drops into it over 400 ms.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(400);
                view.setVisibility(View.VISIBLE);
                break;
            default:
                // Any type not matched above lands here and moves the view down by its own height
                // over 250 ms.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                animation.setDuration(250);
                view.setVisibility(View.GONE);
                break;
        }
        view.startAnimation(animation);
    }

    /**
     * True only when an active network exists and reports connected; no active network gives
     * false. It says nothing about whether the server itself answers.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showInternetNotConnectedPrompt(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Closes any loader still open, so at most one shows. setCancelable(false) means Back can't
     * close it, so a dismissLoader must follow on every path.
     */
    public static void showLoader(Context context) {
        dismissLoader();
        loader = new ProgressDialog(context);
        loader.setMessage("Please wait...");
        loader.setCancelable(false);
        loader.show();
    }

    /**
     * Only clears the field when no loader is open, so a second call has no effect.
     */
    public static void dismissLoader() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        loader = null;
    }

    /**
     * inSampleSize shrinks each side by that factor: 4 on a 4000 by 3000 photo decodes about 1000
     * by 750, a sixteenth of the pixels. BitmapFactory returns null when the file can't be
     * decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean isTablet(Context context) {
        // The size values rise from small to xlarge, so both large and xlarge screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reads the version that the store page shows, or null when the page can't be read.
     */
    public static String getAppVersionFromMarket(String url) {
        // Blocks the calling thread for up to 10 seconds to connect and 10 seconds to read. The
        // URL goes through ServerRequest.resolve like the backend calls.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerRequest.resolve(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Takes the first run of digits and dots after the softwareVersion item property, with
            // spaces around it allowed; no match returns null.
            Matcher matcher = Pattern.compile("itemprop=\"softwareVersion\">\\s*([0-9.]+)\\s*<").matcher(ServerRequest.read(connection));
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // Returns this package's versionName string and throws when the package info can't be
        // found.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static void showAppUpgradeDialog(final Activity activity, String message, boolean isMandatory) {
        // With isMandatory true the dialog can't be dismissed by Back or an outside tap and offers
        // only Update, so the user can only leave for the store. Update opens this package's store
        // page and finishes the activity.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(!isMandatory)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        activity.finish();
                    }
                })
                .show();
    }

    public static String getTimeAgo(long time) {
        // A time in the future gives a negative diff and so reads "just now".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "just now";
        } else if (diff < 2 * MINUTE) {
            return "a minute ago";
        } else if (diff < HOUR) {
            // Integer division truncates: 150 000 ms is 2.5 minutes and reads "2 minutes ago", and
            // hours and days round down the same way.
            return diff / MINUTE + " minutes ago";
        } else if (diff < 2 * HOUR) {
            return "an hour ago";
        } else if (diff < DAY) {
            return diff / HOUR + " hours ago";
        } else if (diff < 2 * DAY) {
            return "yesterday";
        }
        return diff / DAY + " days ago";
    }

    /**
     * Lets the user pick a user type ("user") or a property type ("property"); the pick is kept in
     * Application and shown in textView. A user type shows the property type row.
     */
    public static void showTypeListPrompt(Activity activity, final ArrayList<UserType> userTypeList, final ArrayList<PropertyType> propertyTypeList,
                                          final TextView textView, final View propertyTypeLayout, String type, String title) {
        // Any type other than "user", in any letter case, shows the property types.
        final boolean isUserType = type.equalsIgnoreCase("user");
        ListView listView = new ListView(activity);
        if (isUserType) {
            listView.setAdapter(new UserTypeDialogAdapter(userTypeList));
        } else {
            listView.setAdapter(new PropertyTypeDialogAdapter(propertyTypeList));
        }
        // Created before the click listener so that the listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(listView).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isUserType) {
                    // position indexes the list the adapter was built from, so the id and the name
                    // always come from the tapped row.
                    Application.selectedUserTypeId = userTypeList.get(position).getId();
                    textView.setText(userTypeList.get(position).getName());
                    propertyTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    Application.selectedPropertyTypeId = propertyTypeList.get(position).getId();
                    textView.setText(propertyTypeList.get(position).getPropertyName());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lets an admin pick the staff member for the ticked complaints; the activity, a
     * ResponseListener, gets the SaveAssignTask answer.
     */
    public static void showAssignToPrompt(final Activity activity, final ArrayList<ProfessionalPerson> assignToList,
                                          final ArrayList<Integer> complaintIdList, final String userId) {
        ListView listView = new ListView(activity);
        listView.setAdapter(new AssignToListDialogAdapter(assignToList));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Assign To").setView(listView)
                .setNegativeButton("Cancel", null).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes and the loader opens before the request, so the activity's
                // onResponse must dismiss the loader. The cast throws ClassCastException if the
                // activity isn't a ResponseListener.
                dialog.dismiss();
                showLoader(activity);
                ServerRequest.postRequest(Config.BASE_URL + "SaveAssignTask",
                        OpenIssuesFragment.getSaveAssignTaskJson(assignToList.get(position).getId(), complaintIdList, userId),
                        (ResponseListener) activity, ResponseListener.REQUEST_SAVE_ASSIGN_TASK);
            }
        });
        dialog.show();
    }

    /**
     * Lets the user take a photo or pick one from the gallery; the activity gets it in
     * onActivityResult (REQUEST_CAMERA or SELECT_FILE) and passes it to addResultImage.
     */
    public static void showAddPhotoPrompt(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Add Photo")
                .setItems(new String[]{"Take Photo", "Choose from Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index: 0 for Take Photo and 1 for Choose from
                        // Gallery.
                        if (which == 0) {
                            // With no output file given, the camera returns only a small bitmap in
                            // the data extra, and addResultImage reads that extra.
                            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, SELECT_FILE);
                        }
                    }
                })
                .show();
    }

    /**
     * Keeps the taken or picked photo as a file in the cache folder and adds its file Uri to the list.
     */
    public static void addResultImage(Context context, int requestCode, Intent data, ArrayList<ImageModel> imageList,
                                      RecyclerView.Adapter<?> adapter) {
        // Returns for any other request code, so an activity can pass every result through here.
        if (requestCode != REQUEST_CAMERA && requestCode != SELECT_FILE) {
            return;
        }
        try {
            // Each photo gets a new, uniquely named file in the app cache, so earlier photos are
            // never overwritten.
            File file = File.createTempFile("IMG_", ".jpg", context.getCacheDir());
            OutputStream out = new FileOutputStream(file);
            // Camera results are re-encoded as JPEG at quality 100 from the bitmap extra; gallery
            // results are copied byte for byte from the content stream.
            if (requestCode == REQUEST_CAMERA) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                InputStream in = context.getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            out.close();
            ImageModel model = new ImageModel();
            model.setUri(Uri.fromFile(file));
            imageList.add(model);
            // The new entry is last, so the adapter is told of an insert at size minus one; for
            // example, the fourth photo is inserted at 3.
            adapter.notifyItemInserted(imageList.size() - 1);
        } catch (Exception e) {
            // A null data Intent or a failed read lands here: the trace is printed and the list
            // stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Edit opens ImageEditActivity for the photo at position (it comes back through the activity's
     * onNewIntent, see replaceEditedImage); Remove drops it.
     */
    public static void showEditRemovePrompt(final Activity activity, final ArrayList<ImageModel> imageList,
                                            final RecyclerView.Adapter<?> adapter, final int position) {
        new AlertDialog.Builder(activity)
                .setTitle("Photo")
                .setItems(new String[]{"Edit", "Remove"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(activity, ImageEditActivity.class);
                            // The extras carry the photo's Uri and its position as strings,
                            // together with the caller's simple class name.
                            intent.putExtra("imageEdit", imageList.get(position).getUri().toString());
                            intent.putExtra("imgPos", String.valueOf(position));
                            intent.putExtra("whichActivity", activity.getClass().getSimpleName());
                            activity.startActivity(intent);
                        } else {
                            // position was fixed when the dialog opened; later entries shift down
                            // by one, and the adapter is told of that single removal.
                            imageList.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                    }
                })
                .show();
    }

    /**
     * Puts the photo that ImageEditActivity returned in place of the one at its position.
     */
    public static void replaceEditedImage(Intent intent, ArrayList<ImageModel> imageList, RecyclerView.Adapter<?> adapter) {
        // The literal comes first, so a missing edited extra reads as false instead of throwing.
        if ("true".equals(intent.getStringExtra("edited"))) {
            // The position comes back as a string and must still index the same list; the edited
            // file path becomes a file Uri.
            int position = Integer.parseInt(intent.getStringExtra("eImgPosition"));
            imageList.get(position).setUri(Uri.fromFile(new File(intent.getStringExtra("editedImage"))));
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Opens the photo viewer on the image at position; imageType is ImageType.IMAGE_URL or IMAGE_URI.
     */
    public static void showImages(Activity activity, ArrayList<String> imageList, int imageType, int position) {
        // ViewAllImageActivity reads these three keys, and position picks the page its pager opens
        // on.
        Intent intent = new Intent(activity, ViewAllImageActivity.class);
        intent.putExtra("imageList", imageList);
        intent.putExtra("imageType", imageType);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
