/*
 * Displays complaint categories in a RecyclerView, each row showing its name, open and closed
 * counts, and a colour-tinted first-letter badge. Tapping a row starts ComplaintListActivity for
 * that category using the Activity passed to the constructor. Rows read complaintCategoryList by
 * adapter position, so the list must stay in step with what the adapter has been told.
 */
package com.gartemex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.activity.ComplaintListActivity;
import com.gartemex.model.ComplaintCategory;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.Utils;

import java.util.List;

public class ComplaintCategoryAdapter extends RecyclerView.Adapter<ComplaintCategoryAdapter.MyViewHolder> {

    private List<ComplaintCategory> complaintCategoryList;
    /**
     * Used both as the Intent's context and to start the activity when a row is tapped.
     */
    private Activity mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView category_type;
        public TextView category_open_count;
        public TextView category_close_count;
        public TextView icon;

        /**
         * Each holder loads the light font separately and registers itself as the click listener
         * for the whole row view.
         */
        public MyViewHolder(View view) {
            super(view);
            Typeface custom_font = Utils.getCustomFont(Application.mContext,FontType.ROBOTO_LIGHT);
            category_type = (TextView) view.findViewById(R.id.complaint_category_title_textView);
            category_open_count = (TextView) view.findViewById(R.id.complaint_category_open_count_textView);
            category_close_count= (TextView) view.findViewById(R.id.complaint_category_close_count_textView);
            icon = (TextView) view.findViewById(R.id.complaint_category_thumb_drawable_txt);
            category_type.setTypeface(custom_font);
            category_open_count.setTypeface(custom_font);
            category_close_count.setTypeface(custom_font);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent=new Intent(mContext, ComplaintListActivity.class);
            intent.putExtra("categoryId",complaintCategoryList.get(getAdapterPosition()).category_id);
            intent.putExtra("from","ComplaintCategoryScreen");
            mContext.startActivity(intent);
        }
    }
    public ComplaintCategoryAdapter(List<ComplaintCategory> complaintCategoryList, Activity mContext)
    {
        this.complaintCategoryList=complaintCategoryList;
        this.mContext=mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complaint_category_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ComplaintCategory complaintCategory= complaintCategoryList.get(position);
        holder.category_type.setText(complaintCategory.getCategory_name());
        // Each count is prefixed with its label, so a category with 3 open complaints shows "Open
        // : 3".
        holder.category_open_count.setText("Open : "+complaintCategory.getOpen_count());
        holder.category_close_count.setText("Close : "+complaintCategory.getClose_count());

        // The category name must be non-empty for the first-letter badge, and getColor must return
        // a string that Color.parseColor accepts.
        holder.icon.setText(complaintCategory.getCategory_name().substring(0,1));
        // mutate() keeps the tint local to this row's badge instead of every view that shares the
        // background drawable.
        GradientDrawable drawable = (GradientDrawable) holder.icon.getBackground().mutate();
        drawable.setColor(Color.parseColor(complaintCategory.getColor()));
    }

    @Override
    public int getItemCount() {
        return complaintCategoryList.size();
    }
}
