/*
 * Shows the images picked for a new complaint as thumbnails sized for phone or tablet. Thumbnails
 * load through an ImageInternalFetcher that is created whenever holders are made. Binding tags
 * each row with its ImageModel, so the one shared row click handler can hand that model to the
 * registered listener on a later turn of the message loop. Tapping a row's menu area instead calls
 * back into the owning CreateComplaintActivity with the row's current position.
 */
package com.gartemex.adapter;

import android.net.Uri;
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
import com.gartemex.activity.CreateComplaintActivity;
import com.gartemex.model.ImageModel;
import com.gartemex.utility.Utils;

import java.util.ArrayList;

import nl.changer.polypicker.utils.ImageInternalFetcher;

public class CreateComplaintImageAdapter extends RecyclerView.Adapter<CreateComplaintImageAdapter.ViewHolder>
        implements View.OnClickListener {


    /**
     * Optional; while it is null, onClick ignores row clicks.
     */
    OnItemClickListener itemClickListener;
    ArrayList<ImageModel> imageDataList;
    CreateComplaintActivity context;
    ImageInternalFetcher imageFetcher = null;

    /**
     * Creates the adapter for the complaint images.
     *
     * @param context
     */
    public CreateComplaintImageAdapter(final ArrayList<ImageModel> imageDataList, CreateComplaintActivity context) {
        this.imageDataList = imageDataList;
        this.context = context;
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adpter_image_upload, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, context);
        view.setOnClickListener(this);

        // Each new holder replaces the fetcher, so binds use the most recent one; binding relies
        // on a holder having been created first, which RecyclerView does before any bind.
        imageFetcher = new ImageInternalFetcher(context, 500);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return imageDataList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final ImageModel imageData = imageDataList.get(position);


        Uri uri = imageData.getUri();
        imageFetcher.loadImage(uri, holder.imageView);

        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it follows
                // any moves made since the row was bound.
                context.selectImage(holder.getAdapterPosition());
            }
        });


        // onClick reads this tag back and casts it to ImageModel, so the tag has to stay an
        // ImageModel.
        holder.itemView.setTag(imageData);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // Posting defers the callback to the message queue of the thread that created the
            // Handler, so the click returns before the listener runs.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (ImageModel) v.getTag());
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView menuText;
        public LinearLayout menuLayout;

        public ViewHolder(final View view, CreateComplaintActivity activity) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.media_image);
            menuText = (TextView) view.findViewById(R.id.menuButton);
            menuLayout = view.findViewById(R.id.menuLayout);
            // larger images for tablets
            int imageWidth;
            int imageHeight;

            // The size in pixels comes from screen density: at 2.0, 140dp gives 280 by 280 pixels
            // on tablets and 100dp gives 200 by 200 elsewhere, with the float result truncated by
            // the cast.
            if (Utils.isTablet(activity)) {
                imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, activity.getResources().getDisplayMetrics());
                imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, activity.getResources().getDisplayMetrics());
            } else {
                imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics());
                imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics());
            }

            imageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, ImageModel imageModel);
    }


}
