/*
 * Backs a ViewPager of full-screen images, one page per string in imageArrayList. instantiateItem
 * inflates each page fresh, fills it from a file or through ImageLoader, adds it to the container
 * and reports it to the hosting ViewAllImageActivity. destroyItem removes the page again.
 */
package com.gartemex.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.gartemex.R;
import com.gartemex.activity.ViewAllImageActivity;
import com.gartemex.utility.ImageType;
import com.gartemex.utility.TouchImageView;
import com.gartemex.utility.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Swipeable image pages. imageType picks the source: IMAGE_URI decodes a local file from the URI's
 * path, IMAGE_URL hands the string to ImageLoader, and any other value leaves the image empty.
 */
public class ViewAllPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<String> imageArrayList;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    int imageType;

    public ViewAllPagerAdapter(Context context, ArrayList<String> imageArrayList, int imageType) {

        this.mContext = context;
        this.imageArrayList = imageArrayList;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageType = imageType;

        imageLoader = ImageLoader.getInstance();
        // Memory and disc caching are both on. The view is cleared before each load so a page
        // never shows a stale bitmap, and the placeholder covers loading, failure and an empty
        // URI.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.place_holder))
                .showImageOnFail(mContext.getResources().getDrawable(R.drawable.place_holder))
                .showImageOnLoading(mContext.getResources().getDrawable(R.drawable.place_holder)).build();
    }

    @Override
    public int getCount() {
        return imageArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root itself, so the layout root must be a RelativeLayout
        // for this cast and the one in destroyItem.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.adpter_viewall_pager, container, false);
        TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);
        ProgressBar progressBar =  (ProgressBar) itemView.findViewById(R.id.image_progressbar);
        String imagePath = imageArrayList.get(position);
        // Any exception while decoding or starting the load is printed, and the page is still
        // added; on the URI path this leaves the image empty.
        try {
            if(imageType==ImageType.IMAGE_URI){
                imageView.setImageBitmap(Utils.decodeSampledBitmapFromFile(Uri.parse(imagePath).getPath(), 2));
            } else if(imageType==ImageType.IMAGE_URL){
                imageLoader.displayImage(imagePath, imageView, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(itemView);
        ((ViewAllImageActivity)mContext).updatePagerCount(position);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

}
