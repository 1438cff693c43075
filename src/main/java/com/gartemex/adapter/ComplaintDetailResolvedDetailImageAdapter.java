/*
 * Shows locally picked images, addressed by Uri, in a RecyclerView as fixed-size square tiles
 * through polypicker's ImageInternalFetcher. Tapping a tile reports its ImageModel to an optional
 * listener with ImageType.IMAGE_URI, and tapping its menu area calls back into the owning
 * ComplaintDetailActivity with the tile's position. The tile model travels through the item view's
 * tag set in onBindViewHolder.
 */
package com.gartemex.adapter;

import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.activity.ComplaintDetailActivity;
import com.gartemex.model.ImageModel;
import com.gartemex.utility.ImageType;
import com.gartemex.utility.Utils;

import java.util.ArrayList;

import nl.changer.polypicker.utils.ImageInternalFetcher;

public class ComplaintDetailResolvedDetailImageAdapter extends RecyclerView.Adapter<ComplaintDetailResolvedDetailImageAdapter.ViewHolder> implements View.OnClickListener {

    ArrayList<ImageModel> imageDataList;
    /**
     * The adapter is bound to this specific activity because both the menu click and the fetcher
     * need it.
     */
    ComplaintDetailActivity context;

    /**
     * Assigned in onCreateViewHolder, which RecyclerView always calls before the first bind, so
     * onBindViewHolder never sees it null. A new fetcher replaces the old one each time a holder
     * is created.
     */
    ImageInternalFetcher imageFetcher = null;

    static public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView menuText;
        public LinearLayout menuLayout;

        /**
         * Applies the same square sizing as the URL image adapter: 140 dp on tablets, 100 dp
         * otherwise, converted with the screen density. Unlike that adapter, the menu area is left
         * visible here.
         */
        public ViewHolder(View view, ComplaintDetailActivity context) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.media_image);
            menuText = (TextView) view.findViewById(R.id.menuButton);
            menuLayout = (LinearLayout) view.findViewById(R.id.menuLayout);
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

    public ComplaintDetailResolvedDetailImageAdapter(ArrayList<ImageModel> imageList, ComplaintDetailActivity context) {
        this.imageDataList = imageList;
        this.context = context;
    }

    /**
     * Optional; tile taps are ignored while no listener is set.
     */
    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    @Override
    public ComplaintDetailResolvedDetailImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adpter_image_upload, parent, false);
        final ComplaintDetailResolvedDetailImageAdapter.ViewHolder myViewHolder = new ComplaintDetailResolvedDetailImageAdapter.ViewHolder(view, context);

        // One adapter-level listener serves every tile, and it identifies the tapped image through
        // the view tag.
        view.setOnClickListener(this);

        imageFetcher = new ImageInternalFetcher(context, 500);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return imageDataList.size();
    }

    @Override
    public void onBindViewHolder(final ComplaintDetailResolvedDetailImageAdapter.ViewHolder holder, int position) {
        ImageModel model = imageDataList.get(position);
        // Loads from the model's Uri rather than a URL, so the model must carry a Uri.
        imageFetcher.loadImage(model.getUri(), holder.imageView);

        // A fresh listener is set on each bind, and it reads getAdapterPosition at tap time so it
        // reports the tile's current position even after items have moved.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.selectImage(holder.getAdapterPosition());
            }
        });

        holder.itemView.setTag(model);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // Posting runs the listener after the current click dispatch finishes on the main
            // thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (ImageModel) v.getTag(), ImageType.IMAGE_URI);
                }
            });
        }
    }
}
