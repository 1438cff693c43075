package com.gartemex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.activity.ComplaintDetailActivity;
import com.gartemex.model.NotificationData;
import com.gartemex.utility.FontType;
import com.gartemex.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A single listener, this adapter, serves every row. The row's position tag tells it which
 * notification was clicked.
 */
public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<NotificationData> notificationList;
    private Activity context;


    public NotificationListAdapter(Activity context, ArrayList<NotificationData> notificationList) {

        this.notificationList = notificationList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_row, parent, false);

        v.setOnClickListener(this);
        return new ViewHolder(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView notification_title,category_title,message_txt,days_go_txt,assignTo_title,assignTo_value;
        public ImageView arrow_icon;

        public ViewHolder(View v) {

            super(v);
            notification_title = (TextView) v.findViewById(R.id.notification_title_text);
            category_title = (TextView) v.findViewById(R.id.category_title_text);
            message_txt = (TextView) v.findViewById(R.id.notification_text);
            days_go_txt = (TextView)v.findViewById(R.id.notification_days_go_text);
            assignTo_title = (TextView) v.findViewById(R.id.assignToTitle);
            assignTo_value = (TextView)v.findViewById(R.id.assignToValue);
            arrow_icon = (ImageView) v.findViewById(R.id.notification_arrow_icon);

            Typeface roboto_light_typeface = Utils.getCustomFont(context,FontType.ROBOTO_LIGHT);
            message_txt.setTypeface(roboto_light_typeface);
            notification_title.setTypeface(roboto_light_typeface);
            category_title.setTypeface(roboto_light_typeface);

            assignTo_title.setTypeface(roboto_light_typeface);
            assignTo_value.setTypeface(roboto_light_typeface);

        }


        @Override
        public void onClick(final View v) {

        }
    }

    @Override
    public void onBindViewHolder(NotificationListAdapter.ViewHolder holder, int position) {
        holder.message_txt.setText(notificationList.get(position).getMessage());
        String pagecheck = notificationList.get(position).getPage();
        String assignTo = notificationList.get(position).getAssignTo();

        holder.notification_title.setText(notificationList.get(position).getTicketNo());

        holder.category_title.setText(notificationList.get(position).getNotification_title());
        holder.assignTo_value.setText(assignTo);

        // A push without AssignedTo stores null, shown like "". INVISIBLE keeps the space the two
        // views take, where GONE would collapse it.
        if(assignTo == null || assignTo.equalsIgnoreCase("")){
            holder.assignTo_title.setVisibility(View.INVISIBLE);
            holder.assignTo_value.setVisibility(View.INVISIBLE);
        } else {
            // recycled rows may have been hidden before
            holder.assignTo_title.setVisibility(View.VISIBLE);
            holder.assignTo_value.setVisibility(View.VISIBLE);
        }

        // Only "0" and "1" set the arrow. Any other value, or none, leaves whatever visibility a
        // recycled row already had.
        if("0".equalsIgnoreCase(pagecheck)){
            holder.arrow_icon.setVisibility(View.GONE);
        } else if("1".equalsIgnoreCase(pagecheck)) {
            holder.arrow_icon.setVisibility(View.VISIBLE);
        }

        // The pattern is a 12-hour time with an AM/PM marker and an abbreviated month name, parsed
        // in the device's default locale. On a parse failure the relative-time text is cleared, so a
        // recycled row shows no other row's time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy hh:mm aa");
        try {
            Date date = dateFormat.parse(notificationList.get(position).getDate());
            holder.days_go_txt.setText(Utils.getTimeAgo(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.days_go_txt.setText("");
        }
        // onClick reads this back. removeItem's range refresh keeps it current after a removal.
        holder.itemView.setTag(position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public void removeItem(int position) {
        notificationList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one must rebind so their position tags shift down. Removing
        // position 2 of 5 moves the old items 3 and 4 to tags 2 and 3.
        notifyItemRangeChanged(position, notificationList.size());
    }

    @Override
    public void onClick(final View v) {

        int position = (int) v.getTag();

        String page = notificationList.get(position).getPage();
        String complaintId = notificationList.get(position).getComplaintId();

        // Every page value other than "0" opens the detail screen, not only "1". A push without a
        // page has none to open.
        if (page != null && !page.equalsIgnoreCase("0")) {
            Intent intent = new Intent(context, ComplaintDetailActivity.class);
            intent.putExtra("from", "NotificationList");
            intent.putExtra("complaintId", complaintId);
            context.startActivity(intent);
        }

    }
}
