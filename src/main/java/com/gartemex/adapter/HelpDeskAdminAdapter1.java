/*
 * Feeds a sticky-header grid of complaints grouped into sections, with one inner list per section.
 * Each header takes the category and color of its section's first complaint. Item rows show date,
 * description, ticket and assignment. On unassigned rows, a checkbox click writes the selection
 * into the shared ComplaintIssue objects and passes the whole section to the owning
 * OpenIssuesFragment. Tapping a row opens ComplaintDetailActivity for result, with the complaint
 * that onBindItemViewHolder stored in the row's tag.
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

import com.gartemex.R;
import com.gartemex.activity.ComplaintDetailActivity;
import com.gartemex.fragment.OpenIssuesFragment;
import com.gartemex.model.ComplaintIssue;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.PreferenceManager;
import com.gartemex.utility.Utils;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HelpDeskAdminAdapter1 extends StickyHeaderGridAdapter {

    /**
     * The outer index is the section and the inner index is the position within it;
     * getSectionCount and getSectionItemCount read these sizes directly.
     */
    private List<List<ComplaintIssue>> complaintList;
    private Activity mContext;
    /**
     * The checkbox listener casts this to OpenIssuesFragment, so it must be that type.
     */
    private Fragment fragment;
    PreferenceManager pref;
    public HelpDeskAdminAdapter1(List<List<ComplaintIssue>> complaintList,Activity context, Fragment fragment) {
        this.complaintList = complaintList;
        mContext = context;
        pref = new PreferenceManager(mContext);
        this.fragment = fragment;
    }

    @Override
    public int getSectionCount() {
        return complaintList.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return complaintList.get(section).size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // inflate your layout and create ViewHolder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        // Hidden until onBindHeaderViewHolder finds the section non-empty.
        v.setVisibility(View.GONE);
        return new MyHeaderViewHolder(v);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // inflate your layout and create ViewHolder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_desk_admin_list_item_row, parent, false);
        return new HelpDeskAdminAdapter1.MyItemViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int section) {
        MyHeaderViewHolder myHolder = (MyHeaderViewHolder) holder;
        // bind your header view here

        if(complaintList.get(section).size()>0){
            // Only the section's first complaint is read for the header, both its category text
            // and its color string passed to Color.parseColor, e.g. "#2fab4d".
            myHolder.itemView.setVisibility(View.VISIBLE);
            myHolder.textView.setText(complaintList.get(section).get(0).getCategoryType());
            myHolder.itemView.setBackgroundColor(Color.parseColor(complaintList.get(section).get(0).getColor()));
        } else {
            myHolder.itemView.setVisibility(View.GONE);
        }
    }
    /**
     * Scratch flags kept on the adapter, not the holder. assinging_status is rewritten at the
     * start of each item bind before it is read. assigningViewOpenStatus turns true on the first
     * checked click and is not reset here.
     */
    boolean assinging_status,assigningViewOpenStatus;

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, final int section, final int position) {
        MyItemViewHolder myHolder = (MyItemViewHolder) holder;
        // bind your item view here
        ComplaintIssue complaintIssue = complaintList.get(section).get(position);
        myHolder.complaint_date.setText(complaintIssue.getComplaintDate());
        myHolder.description.setText(complaintIssue.getComplaintDescription());
        myHolder.ticket_no.setText(complaintIssue.getTicketNo());
        myHolder.assigned_date_text.setText("Assigned Date : " + complaintIssue.getAssignedDate());

        // Only the first eight characters are compared, ignoring case. A status such as "Assigned
        // to support" counts as assigned, and anything else takes the unassigned branch.
        String statusPrefix = complaintIssue.getAsignStatus().substring(0, 8);

        if (statusPrefix.equalsIgnoreCase("Assigned")) {
            myHolder.assigned_status.setTextColor(Color.parseColor("#2fab4d"));
            assinging_status = true;
        } else {
            myHolder.assigned_status.setTextColor(Application.mContext.getResources().getColor(R.color.colorText));
            assinging_status = false;
        }

        // Assigned rows show the status and date and hide the checkbox; unassigned rows do the
        // reverse. Both branches set all three views because holders are recycled between rows.
        if (!assinging_status) {
            myHolder.assign_chkbox_view.setVisibility(View.VISIBLE);
            myHolder.assigned_status.setVisibility(View.GONE);
            myHolder.assigned_date_text.setVisibility(View.GONE);
        } else {
            myHolder.assign_chkbox_view.setVisibility(View.GONE);
            myHolder.assigned_status.setVisibility(View.VISIBLE);
            myHolder.assigned_date_text.setVisibility(View.VISIBLE);
        }

        myHolder.assigned_status.setText(complaintIssue.getAsignStatus());
        myHolder.assign_chkbox.setChecked(complaintList.get(section).get(position).isSelected());

        // At bind time the tag and the list lookup in the listener point to the same complaint.
        // The listener captures section and position, so it is set again on every bind.
        myHolder.assign_chkbox.setTag(complaintList.get(section).get(position));
        myHolder.assign_chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                ((ComplaintIssue) cb.getTag()).setIsSelected(cb.isChecked());
                HelpDeskAdminAdapter1.this.complaintList.get(section).get(position).setIsSelected(cb.isChecked());

                // The fragment gets the whole section list after the flag is written, so it sees
                // the updated selection. This cast needs the section list to be an ArrayList.
                OpenIssuesFragment openIssuesFragment = (OpenIssuesFragment)fragment;
                openIssuesFragment.AssignLayoutDisplayingValidation((ArrayList) complaintList.get(section));

                if (cb.isChecked()) {
                    if (!assigningViewOpenStatus) {

                        assigningViewOpenStatus = true;
                    }
                }
            }
        });
        // The bound complaint, whatever its section. onClick reads it back to open it.
        myHolder.itemView.setTag(complaintIssue);
    }

    public class MyItemViewHolder extends ItemViewHolder implements View.OnClickListener {

        public TextView complaint_date,description,ticket_no,assigned_status,assign_chkbox_txt,category_type,assigned_date_text;
        public CheckBox assign_chkbox;
        public View assign_chkbox_view;
        /**
         * Fonts come from Application.mContext, not the row's context. The checkbox area's
         * visibility set below from the stored user type ("A" or "O" shows it) is overwritten on
         * every bind by onBindItemViewHolder, which picks it from the assignment status.
         */
        MyItemViewHolder(View itemView) {
            super(itemView);
            Typeface roboto_light_typeface = Utils.getCustomFont(Application.mContext,FontType.ROBOTO_LIGHT);
            Typeface roboto_thin_italic_typeface = Utils.getCustomFont(Application.mContext,FontType.ROBOTO_THIN_ITALIC);
            category_type = (TextView) itemView.findViewById(R.id.category_type_text);
            complaint_date = (TextView) itemView.findViewById(R.id.complaint_date_text);
            description = (TextView) itemView.findViewById(R.id.complaint_description_text);
            ticket_no = (TextView) itemView.findViewById(R.id.ticket_no_text);
            assigned_status = (TextView) itemView.findViewById(R.id.asigned_status_text);
            assign_chkbox = (CheckBox) itemView.findViewById(R.id.complaint_assign_chkbox);
            assign_chkbox_view = itemView.findViewById(R.id.assign_chkbox_layout);
            assign_chkbox_txt = (TextView) itemView.findViewById(R.id.assign_chkbox_txt);
            assigned_date_text = (TextView) itemView.findViewById(R.id.asigned_date_text);


            description.setTypeface(roboto_light_typeface);
            complaint_date.setTypeface(roboto_thin_italic_typeface);
            assigned_status.setTypeface(roboto_light_typeface);
            ticket_no.setTypeface(roboto_light_typeface);
            assign_chkbox_txt.setTypeface(roboto_light_typeface);
            assigned_date_text.setTypeface(roboto_light_typeface);

            if (pref.getStringData(PreferenceManager.USER_TYPE, null).equalsIgnoreCase("A")|| pref.getStringData(PreferenceManager.USER_TYPE, null).equalsIgnoreCase("O")) {
                assign_chkbox_view.setVisibility(View.VISIBLE);
            } else {
                assign_chkbox_view.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(final View v) {
            // The launching activity's onActivityResult receives request code 22 for this screen.
            // The extra holds the same ComplaintIssue the row was bound with, which must be
            // Serializable for this putExtra.
            Intent i = new Intent(mContext,ComplaintDetailActivity.class);
            // The tag is the complaint set in onBindItemViewHolder.
            i.putExtra("complaintIssueModel", (Serializable) v.getTag());
            i.putExtra("from","HelpDesk");
            mContext.startActivityForResult(i,22);
        }


    }

    /**
     * Looks up category_type_text inside view_header, the same id the item row uses.
     */
    public class MyHeaderViewHolder extends HeaderViewHolder {
        TextView textView;
        Typeface roboto_light_typeface;
        MyHeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.category_type_text);
            roboto_light_typeface = Utils.getCustomFont(Application.mContext,FontType.ROBOTO_LIGHT);
            textView.setTypeface(roboto_light_typeface);
        }


    }
}
