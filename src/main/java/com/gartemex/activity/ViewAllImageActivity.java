/*
 * Shows the images passed in the Intent as swipeable pages and keeps a current-of-total label in
 * step with the pager. The image list, the image type (URL by default) and the start position (0
 * by default) come from the extras that Utils.showImages sets, and the adapter gets the list and
 * the type.
 */
package com.gartemex.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.gartemex.R;
import com.gartemex.adapter.ViewAllPagerAdapter;
import com.gartemex.utility.ImageType;

import java.util.ArrayList;

public class ViewAllImageActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;
    TextView pagerCountText;
    ViewAllPagerAdapter adapter;
    ArrayList<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_image);
        initToolBar();
        imageList = getIntent().getStringArrayListExtra("imageList");
        int imageType = getIntent().getIntExtra("imageType", ImageType.IMAGE_URL);
        int position = getIntent().getIntExtra("position", 0);
        pagerCountText = (TextView) findViewById(R.id.pagerCountText);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new ViewAllPagerAdapter(this, imageList, imageType);
        viewPager.setAdapter(adapter);
        // The page listener is added after this jump, so the jump doesn't call it; the explicit
        // updatePagerCount below sets the first label.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePagerCount(position);
            }
        });
        updatePagerCount(position);
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photos");
    }

    /**
     * The adapter calls this for every page it builds, neighbours too, so the count shows the
     * page the pager is on rather than the position given.
     */
    public void updatePagerCount(int position) {
        // Example: on the third of five images getCurrentItem returns 2, so the label reads 3 / 5.
        pagerCountText.setText((viewPager.getCurrentItem() + 1) + " / " + imageList.size());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Back Button
            case android.R.id.home:
                // The toolbar's Up arrow closes the viewer the same way the Back key does.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
