/*
 * Tests that ViewAllImageActivity pages through local images and keeps its "current / total"
 * counter on the page being shown. Three small PNG files are written to the cache directory and
 * passed in as file URIs with the IMAGE_URI type, starting at position 0. The test then moves the
 * pager and checks the counter after each move.
 */
package com.gartemex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gartemex.R;
import com.gartemex.utility.ImageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewAllImageActivityTest {

    @Test
    public void localPhotosShowCountOfCurrentPage() throws Exception {
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // An 8×8 bitmap is compressed to a real PNG, so each URI points to an image file
                // that can be decoded.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(Uri.fromFile(file).toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAllImageActivity.class)
                .putExtra("imageList", images).putExtra("imageType", ImageType.IMAGE_URI).putExtra("position", 0);
        ViewAllImageActivity activity = Robolectric.buildActivity(ViewAllImageActivity.class, intent).setup().get();
        // The idle lets the pager create its pages before the counter and the image are read.
        shadowOf(getMainLooper()).idle();
        TextView count = activity.findViewById(R.id.pagerCountText);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // the neighbour page is built too, yet the count stays on the first
        assertEquals("1 / 3", count.getText().toString());
        // A non-null drawable shows that the first file URI was loaded into the page's ImageView.
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.imageView)).getDrawable());
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        // The counter shows a 1-based page number, so item 1 displays as "2 / 3".
        assertEquals("2 / 3", count.getText().toString());
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("3 / 3", count.getText().toString());
    }
}
