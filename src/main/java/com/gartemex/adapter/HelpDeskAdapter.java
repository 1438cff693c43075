/*
 * Lists complaint issues on the help desk screen. Each row shows category, date, description and
 * ticket number, and shows the status and assigned date only for assigned issues. Holders choose
 * their fonts, and whether the assign checkbox area is shown, from the stored user type. Binding
 * fills the text, colors the status and tints the category background with the issue's own color.
 * Binding also stores the row position as the item view's tag, and a tap reads it back to open
 * ComplaintDetailActivity for that issue with request code 22.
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
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.activity.ComplaintDetailActivity;
import com.gartemex.model.ComplaintIssue;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.PreferenceManager;
import com.gartemex.utility.Utils;

import java.util.List;

public class HelpDeskAdapter extends RecyclerView.Adapter<HelpDeskAdapter.MyViewHolder> {

    private List<ComplaintIssue> complaintList;

    private Activity mContext;
    PreferenceManager pref;
    /**
     * Holds only the result for the row being bound; each bind sets it before reading it, so no
     * value carries over between rows.
     */
    boolean assinging_status;

    public HelpDeskAdapter(List<ComplaintIssue> complaintList, Activity mContext) {
        this.complaintList = complaintList;
        this.mContext = mContext;
        // Created once per adapter and read by every holder constructor to get the user type.
        pref = new PreferenceManager(mContext);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView category_type, complaint_date, description, ticket_no,assigned_status,assigned_date_text;
        public CheckBox assign_chkbox;
        public View assign_chkbox_view;
        public TextView assign_chkbox_txt;

        public MyViewHolder(View view) {
            super(view);

            Typeface roboto_light = Utils.getCustomFont(Application.mContext, FontType.ROBOTO_LIGHT);
            Typeface roboto_thin_italic = Utils.getCustomFont(Application.mContext, FontType.ROBOTO_THIN_ITALIC);
            Typeface roboto_medium = Utils.getCustomFont(Application.mContext, FontType.ROBOTO_MEDIUM);
            Typeface roboto_condensed = Utils.getCustomFont(Application.mContext, FontType.ROBOTO_CONDENSED);

            category_type = (TextView) view.findViewById(R.id.category_type_text);
            complaint_date = (TextView) view.findViewById(R.id.complaint_date_text);
            description = (TextView) view.findViewById(R.id.complaint_description_text);
            ticket_no = (TextView) view.findViewById(R.id.ticket_no_text);
            assigned_status = (TextView) view.findViewById(R.id.asigned_status_text);
            assign_chkbox = (CheckBox) view.findViewById(R.id.complaint_assign_chkbox);
            assign_chkbox_view=view.findViewById(R.id.assign_chkbox_layout);
            assign_chkbox_txt=(TextView) view.findViewById(R.id.assign_chkbox_txt);
            assigned_date_text=(TextView) view.findViewById(R.id.asigned_date_text);


            description.setTypeface(roboto_light);
            category_type.setTypeface(roboto_light);
            complaint_date.setTypeface(roboto_thin_italic);
            assigned_status.setTypeface(roboto_medium);
            ticket_no.setTypeface(roboto_condensed);
            assign_chkbox_txt.setTypeface(roboto_light);
            // These later calls win over the earlier ones, so assigned_status and ticket_no end up
            // light rather than medium or condensed.
            description.setTypeface(roboto_light);
            complaint_date.setTypeface(roboto_thin_italic);
            assigned_status.setTypeface(roboto_light);
            ticket_no.setTypeface(roboto_light);
            assign_chkbox_txt.setTypeface(roboto_light);
            assigned_date_text.setTypeface(roboto_light);

            // The match ignores case: user types "A" and "O" show the assign checkbox area and any
            // other stored value hides it. This is decided once per holder and binding never
            // changes it.
            if (pref.getStringData(PreferenceManager.USER_TYPE, null).equalsIgnoreCase("A") ||
                    pref.getStringData(PreferenceManager.USER_TYPE, null).equalsIgnoreCase("O")) {
                assign_chkbox_view.setVisibility(View.VISIBLE);

            } else {
                assign_chkbox_view.setVisibility(View.GONE);

            }


            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent complaintDetail = new Intent(mContext, ComplaintDetailActivity.class);
            // The tag is the Integer position set in onBindViewHolder. Passing the issue as an
            // extra requires ComplaintIssue to be Serializable or Parcelable.
            complaintDetail.putExtra("complaintIssueModel", complaintList.get((int) v.getTag()));
            complaintDetail.putExtra("from","HelpDesk");
            // Request code 22 is the value the activity's onActivityResult receives when the
            // detail screen finishes.
            mContext.startActivityForResult(complaintDetail, 22);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.help_desk_list_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ComplaintIssue complaintIssue = complaintList.get(position);

        holder.category_type.setText(complaintIssue.getCategoryType());
        holder.complaint_date.setText(complaintIssue.getComplaintDate());
        holder.description.setText(complaintIssue.getComplaintDescription());
        holder.ticket_no.setText(complaintIssue.getTicketNo());
        // The label is built even for unassigned issues; in that case the view is hidden further
        // down.
        holder.assigned_date_text.setText("Assigned Date : " + complaintIssue.getAssignedDate());

        // Compares the first 8 characters of the status with "Assigned", ignoring case: "ASSIGNED"
        // and "Assigned to team" match, while "Unassigned" does not, and neither does the shorter
        // "Assign".
        if (complaintIssue.getAsignStatus().regionMatches(true, 0, "Assigned", 0, 8)) {
            holder.assigned_status.setTextColor(Color.parseColor("#2fab4d"));
            assinging_status=true;

        } else{
            holder.assigned_status.setTextColor(Application.mContext.getResources().getColor(R.color.colorText));
            assinging_status=false;
        }
        // Visibility is set in both branches because holders are recycled, and a view hidden for
        // one issue would otherwise stay hidden for the next.
        if(!assinging_status){
            holder.assigned_status.setVisibility(View.GONE);
            holder.assigned_date_text.setVisibility(View.GONE);
        }else{
            holder.assigned_status.setVisibility(View.VISIBLE);
            holder.assigned_date_text.setVisibility(View.VISIBLE);

        }

        holder.assigned_status.setText(complaintIssue.getAsignStatus());
        // colored background shape
        GradientDrawable bgShape = (GradientDrawable) holder.category_type.getBackground().mutate();
        // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on text
        // it cannot parse.
        bgShape.setColor(Color.parseColor(complaintIssue.getColor()));
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return complaintList.size();
    }
}
