/*
 * Lets the user rotate or square-crop one image and return the edited file to the screen that
 * opened it. The image path, its position and the caller's name arrive as intent extras;
 * currentBitmap holds the working image and tempImageUri the MediaStore copy of it. Each rotate or
 * crop deletes the previous MediaStore copy before inserting a new one, and the crop works on that
 * copy in place, after which onActivityResult reloads it. The edit menu action passes the copy's
 * file path back to the caller, while back navigation deletes the copy.
 */
package com.gartemex.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gartemex.R;
import com.gartemex.utility.Utils;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageEditActivity extends AppCompatActivity {

    ImageView editImageView;
    Toolbar toolbar;
    /**
     * Set to 90 on every rotation, so each tap turns the current bitmap a further quarter turn
     * clockwise rather than to an absolute angle.
     */
    private int rotation;
    TextView rotateTextView, cropTextView;
    Bitmap currentBitmap;
    /**
     * posImage and whichScreen are filled by getIntentData; posImage is echoed back unchanged and
     * whichScreen selects the activity to return to.
     */
    String posImage;
    String whichScreen;
    Handler handler;
    /**
     * Null until the first rotate or crop; once set it names a MediaStore row that is deleted
     * before being replaced and on back navigation.
     */
    Uri tempImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        initToolBar();
        editImageView = (ImageView) findViewById(R.id.editImageView);
        cropTextView = (TextView) findViewById(R.id.cropTextView);
        rotateTextView = (TextView) findViewById(R.id.rotateTextView);
        handler = new Handler();
        // getIntentData also fills posImage and whichScreen, which the edit menu action reads
        // later.
        final String imgUrl = getIntentData();
        final Uri uri = Uri.parse(imgUrl);
        try {
            // Only the path part of the parsed extra is decoded, so the extra must be a file path
            // or a file URI; if decoding throws, currentBitmap stays null and both rotate and crop
            // do nothing.
            currentBitmap = Utils.decodeSampledBitmapFromFile(uri.getPath(), 1);
            editImageView.setImageBitmap(currentBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rotateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performRotation();
            }
        });
        cropTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performCrop();
            }
        });
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");
    }

    public String getIntentData() {
        Intent editImgIntent = getIntent();
        String imageEdit = editImgIntent.getStringExtra("imageEdit");
        posImage = editImgIntent.getStringExtra("imgPos");
        whichScreen = editImgIntent.getStringExtra("whichActivity");
        return imageEdit;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.editmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                onBackPressed();
                return true;
            case R.id.action_edit:
                // With no rotate or crop done there is nothing to return, so the edit action
                // behaves like back.
                if (tempImageUri != null) {
                    // The caller's name from the intent is matched without regard to case to pick
                    // the activity that receives the result.
                    if (whichScreen.equalsIgnoreCase("ComplaintDetailActivity")) {
                        intent = new Intent(this, ComplaintDetailActivity.class);
                    } else if (whichScreen.equalsIgnoreCase("CreateComplaintActivity")) {
                        intent = new Intent(this, CreateComplaintActivity.class);
                    }
                    // REORDER_TO_FRONT brings an existing instance of the target activity forward
                    // instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // The MediaStore copy is passed on as a plain file path and is not deleted
                    // here, because the receiving screen needs the file.
                    String filePath = getRealPathFromUri(ImageEditActivity.this, tempImageUri);
                    intent.putExtra("editedImage", filePath);
                    intent.putExtra("eImgPosition", posImage);
                    intent.putExtra("edited", "true");
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back deletes the MediaStore row whose file path matches the temporary copy,
        // discarding the edits; the source image passed in is not touched.
        if (tempImageUri != null) {
            System.out.println("delete uri Path" + tempImageUri);
            String path = getRealPathFromUri(ImageEditActivity.this, tempImageUri);
            this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path});
        }
        super.onBackPressed();
    }

    public void performRotation() {
        if (currentBitmap != null) {
            // The rotation runs as a task posted to the main-thread handler, after the current
            // click handling returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Matrix mat = new Matrix();
                    rotation = 90;
                    mat.postRotate(rotation);
                    // Rotating by 90 degrees swaps the dimensions, e.g. an 800x600 bitmap becomes
                    // 600x800; the true flag asks for filtering while transforming.
                    currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(),
                            mat, true);
                    editImageView.setImageBitmap(currentBitmap);
                    if (tempImageUri != null) {
                        // The previous copy is removed before a new one is inserted, so older
                        // rotations do not pile up in the gallery.
                        ImageEditActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{ImageEditActivity.getRealPathFromUri(ImageEditActivity.this, tempImageUri)});
                    }
                    // The rotated bitmap is saved at once, so a later crop or the edit action
                    // works on the rotated pixels.
                    tempImageUri = getImageUri(ImageEditActivity.this, currentBitmap);
                }
            });
        }
    }

    public void performCrop() {
        if (currentBitmap == null) {
            return;
        }
        if (tempImageUri != null) {
            this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{getRealPathFromUri(ImageEditActivity.this, tempImageUri)});
        }
        // A fresh copy of the current bitmap is inserted so the crop starts from any rotation
        // already applied.
        tempImageUri = getImageUri(ImageEditActivity.this, currentBitmap);
        System.out.println("New uri Path" + tempImageUri);
        // Source and destination are the same URI, so the cropped result overwrites the copy;
        // asSquare fixes a 1:1 frame and the outcome arrives in onActivityResult as
        // Crop.REQUEST_CROP.
        Crop.of(tempImageUri, tempImageUri).asSquare().start(ImageEditActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A cancelled crop leaves currentBitmap unchanged while tempImageUri still points to the
        // uncropped copy made in performCrop.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // Reopening the same URI reads back the pixels the crop wrote; try-with-resources
            // closes the stream even when decoding fails.
            try (InputStream in = getContentResolver().openInputStream(tempImageUri)) {
                currentBitmap = BitmapFactory.decodeStream(in);
                editImageView.setImageBitmap(currentBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Let the gallery pick up the cropped image
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(getRealPathFromUri(ImageEditActivity.this, tempImageUri)))));
        }
    }

    /**
     * Saves the bitmap as a new MediaStore image titled "Title" with no description and returns
     * the content URI string that insertImage gives back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Resolves a MediaStore content URI to its file path through the DATA column, reading the
     * first row of the query; the finally block closes the cursor even after the return.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
