/*
 * Shows complaint images from URLs in a RecyclerView as fixed-size square tiles, loading each with
 * Universal Image Loader and a placeholder. The adapter itself handles clicks on every tile: bind
 * stores the ImageModel as the item view's tag, and onClick reads it back and passes it on with
 * ImageType.IMAGE_URL. The per-tile menu layout is hidden, so tiles here only display and open
 * images.
 */
package com.gartemex.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.model.ImageModel;
import com.gartemex.utility.ImageType;
import com.gartemex.utility.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ComplaintDetailImageAdapter extends RecyclerView.Adapter<ComplaintDetailImageAdapter.ViewHolder> implements View.OnClickListener {

    ArrayList<ImageModel> imageDataList;
    ImageLoader imageLoader;
    Context context;

    /**
     * Sizes the image square in density-independent pixels, 140 dp on tablets and 100 dp
     * otherwise. At a density of 2.0, 100 dp becomes 200 px.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ProgressBar pb;
        public TextView menuText;
        public LinearLayout menuLayout;

        public ViewHolder(View view, Context context) {
            super(view);
            pb = (ProgressBar) view.findViewById(R.id.image_progressbar);
            imageView = (ImageView) view.findViewById(R.id.media_image);
            menuText = (TextView) view.findViewById(R.id.menuButton);
            menuLayout = (LinearLayout) view.findViewById(R.id.menuLayout);
            // The menu area from the shared upload layout is hidden for these read-only images.
            menuLayout.setVisibility(View.GONE);

            int imageWidth;
            int imageHeight;
            if (Utils.isTablet(context)) {
                imageWidth = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 140, context.getResources().getDisplayMetrics());
                imageHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 140, context.getResources().getDisplayMetrics());
            } else {
                imageWidth = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
                imageHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
            }
            imageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));

        }


    }

    public interface OnItemClickListener {
        public void onItemClick(View view, ImageModel model, int type);
    }

    public ComplaintDetailImageAdapter(ArrayList<ImageModel> imageList, Context context) {
        this.imageDataList = imageList;
        this.context = context;

        // Uses the library's shared ImageLoader instance, which must already be initialised before
        // displayImage is called.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Optional listener; while it is null, tile taps do nothing.
     */
    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    @Override
    public ComplaintDetailImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adpter_image_upload, parent, false);
        final ComplaintDetailImageAdapter.ViewHolder myViewHolder = new ComplaintDetailImageAdapter.ViewHolder(view, context);

        // One adapter instance listens for clicks on every tile, so the clicked model is recovered
        // from the view tag rather than from a holder field.
        view.setOnClickListener(this);

        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return imageDataList.size();
    }

    @Override
    public void onBindViewHolder(ComplaintDetailImageAdapter.ViewHolder holder, int position) {
        ImageModel model = imageDataList.get(position);
        DisplayImageOptions defaultOptions;
        // The options are rebuilt on each bind. They cache in memory and on disk, and resetting
        // the view before loading stops a recycled tile from briefly showing its previous image.
        // The placeholder covers empty URIs, failed loads and the loading state.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.place_holder))
                .showImageOnFail(context.getResources().getDrawable(R.drawable.place_holder))
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.place_holder))
                .build();


        imageLoader.displayImage(model.getImageUrl(), holder.imageView, defaultOptions);

        // Stored here so onClick can find the model for this tile; the tag is replaced on every
        // rebind, so it always matches the current position.
        holder.itemView.setTag(model);

    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // Posting defers the listener until the current click dispatch has returned on the
            // main thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (ImageModel) v.getTag(), ImageType.IMAGE_URL);
                }
            });
        }
    }
}
