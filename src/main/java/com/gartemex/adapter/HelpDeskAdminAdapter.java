/*
 * Lists complaint issues under a single sticky header and lets the user tick unassigned issues
 * with a checkbox. Binding shows the checkbox only for issues whose status is not assigned, and
 * restores each checkbox from the issue's selected flag. A click on a checkbox updates that flag
 * and passes the whole list to the owning OpenIssuesFragment so it can refresh its assign layout.
 * Tapping a row opens ComplaintDetailActivity for that issue using the position stored as the
 * row's tag. The header shows the category and color of the first issue in the list.
 */
package com.gartemex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.activity.ComplaintDetailActivity;
import com.gartemex.fragment.OpenIssuesFragment;
import com.gartemex.model.ComplaintIssue;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.PreferenceManager;
import com.gartemex.utility.Utils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpDeskAdminAdapter extends RecyclerView.Adapter<HelpDeskAdminAdapter.MyViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private List<ComplaintIssue> complaintList;

    private Activity mContext;
    PreferenceManager pref;
    boolean assinging_status;
    /**
     * Must be an OpenIssuesFragment, because the checkbox listener casts it to that type.
     */
    private Fragment fragment;
    boolean assigningViewOpenStatus;

    public HelpDeskAdminAdapter(List<ComplaintIssue> complaintList, Activity mContext, Fragment fragment) {
        this.complaintList = complaintList;
        this.mContext = mContext;
        pref = new PreferenceManager(mContext);
        this.fragment = fragment;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView category_type, complaint_date, description, ticket_no, assigned_status, assigned_date_text;
        public CheckBox assign_chkbox;
        public View assign_chkbox_view;
        public TextView assign_chkbox_txt;

        public MyViewHolder(View view) {
            super(view);

            Typeface roboto_light = Utils.getCustomFont(Application.mContext, FontType.ROBOTO_LIGHT);
            Typeface roboto_thin_italic = Utils.getCustomFont(Application.mContext, FontType.ROBOTO_THIN_ITALIC);

            category_type = (TextView) view.findViewById(R.id.category_type_text);
            complaint_date = (TextView) view.findViewById(R.id.complaint_date_text);
            description = (TextView) view.findViewById(R.id.complaint_description_text);
            ticket_no = (TextView) view.findViewById(R.id.ticket_no_text);
            assigned_status = (TextView) view.findViewById(R.id.asigned_status_text);
            assign_chkbox = (CheckBox) view.findViewById(R.id.complaint_assign_chkbox);
            assign_chkbox_view = view.findViewById(R.id.assign_chkbox_layout);
            assign_chkbox_txt = (TextView) view.findViewById(R.id.assign_chkbox_txt);
            assigned_date_text = (TextView) view.findViewById(R.id.asigned_date_text);


            description.setTypeface(roboto_light);
            complaint_date.setTypeface(roboto_thin_italic);
            assigned_status.setTypeface(roboto_light);
            ticket_no.setTypeface(roboto_light);
            assign_chkbox_txt.setTypeface(roboto_light);
            assigned_date_text.setTypeface(roboto_light);


            // This sets the first visibility of the checkbox area from the user type, but every
            // bind sets it again from the assignment status, so once a row is bound its status
            // decides.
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
            // Reads the Integer position that onBindViewHolder stored on the item view, and sends
            // the issue with request code 22 and the same "from" value as the help desk list.
            complaintDetail.putExtra("complaintIssueModel", complaintList.get((int) v.getTag()));
            complaintDetail.putExtra("from", "HelpDesk");
            mContext.startActivityForResult(complaintDetail, 22);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.help_desk_admin_list_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ComplaintIssue complaintIssue = complaintList.get(position);

        holder.complaint_date.setText(complaintIssue.getComplaintDate());
        holder.description.setText(complaintIssue.getComplaintDescription());
        holder.ticket_no.setText(complaintIssue.getTicketNo());
        holder.assigned_date_text.setText("Assigned Date : " + complaintIssue.getAssignedDate());

        // The same case-insensitive 8-character prefix test as the help desk list: "assigned"
        // matches and "Unassigned" does not.
        if (complaintIssue.getAsignStatus().regionMatches(true, 0, "Assigned", 0, 8)) {
            holder.assigned_status.setTextColor(Color.parseColor("#2fab4d"));
            assinging_status = true;

        } else {
            holder.assigned_status.setTextColor(Application.mContext.getResources().getColor(R.color.colorText));
            assinging_status = false;
        }
        // An unassigned issue shows the checkbox so it can be picked, while an assigned one shows
        // its status and date instead.
        if (!assinging_status) {
            holder.assign_chkbox_view.setVisibility(View.VISIBLE);
            holder.assigned_status.setVisibility(View.GONE);
            holder.assigned_date_text.setVisibility(View.GONE);
        } else {
            holder.assign_chkbox_view.setVisibility(View.GONE);
            holder.assigned_status.setVisibility(View.VISIBLE);
            holder.assigned_date_text.setVisibility(View.VISIBLE);

        }

        holder.assigned_status.setText(complaintIssue.getAsignStatus());

        // setting value of check box with respect to selection in each adapter item

        holder.assign_chkbox.setChecked(complaintList.get(position).isSelected());
        // The tag is the issue object itself. The checked state set just above is restored from
        // the issue's flag, so a recycled checkbox does not keep the previous issue's tick, and
        // setChecked does not fire the click listener.
        holder.assign_chkbox.setTag(complaintList.get(position));
        holder.assign_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox assignCheckBox = (CheckBox) v;


                ((ComplaintIssue) assignCheckBox.getTag()).setIsSelected(assignCheckBox.isChecked());
                // Sets the flag on the item at the bind-time position; if the list has not changed
                // since binding, this is the same object as the tag.
                complaintList.get(position).setIsSelected(assignCheckBox.isChecked());

                // let the fragment update the assign layout for the current selection
                ((OpenIssuesFragment) fragment).AssignLayoutDisplayingValidation((ArrayList<ComplaintIssue>) complaintList);


                if (assignCheckBox.isChecked()) {
                    if (!assigningViewOpenStatus) {
                        assigningViewOpenStatus = true;
                    }

                }
            }
        });


        // Row clicks use this Integer tag to find their issue.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return complaintList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_header, parent, false);
        // An empty anonymous subclass is enough because the header needs no extra view references.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        //Header Layout
        Typeface roboto_light = Utils.getCustomFont(Application.mContext, FontType.ROBOTO_LIGHT);
        TextView headerTextView = (TextView) viewholder.itemView.findViewById(R.id.category_type_text);


        // Every header shows the first issue's category and color, which fits getHeaderId giving
        // all rows the same header.
        headerTextView.setText(complaintList.get(0).getCategoryType());
        headerTextView.setTypeface(roboto_light);
        // The color text must be one Color.parseColor can read, such as "#RRGGBB".
        viewholder.itemView.setBackgroundColor(Color.parseColor(complaintList.get(0).getColor()));
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the same id for every position groups all rows under one header, so a single
        // header stays pinned at the top.
        return 0;
    }


}
