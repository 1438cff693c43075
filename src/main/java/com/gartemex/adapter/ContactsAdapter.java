/*
 * Shows a list of contacts in a RecyclerView, one row per entry with name, profession and mobile
 * number in a light font. RecyclerView asks for rows through onCreateViewHolder and fills them in
 * onBindViewHolder from the list passed to the constructor. A tap on a row's call icon starts a
 * phone call to that entry's number through the activity held by the adapter.
 */
package com.gartemex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartemex.R;
import com.gartemex.model.Contacts;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.Utils;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> {

    /**
     * Held by reference and read directly by getItemCount and every bind, so changes the caller
     * makes to the list show once the adapter is notified.
     */
    private List<Contacts> contactsList;

    private Activity mContext;

    public ContactsAdapter(List<Contacts> contactsList, Activity mContext) {
        this.contactsList = contactsList;
        this.mContext = mContext;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, profession, mobileNo;
        ImageView call_icon;

        public MyViewHolder(View view) {
            super(view);

            // The font is fetched through the application-wide context, so building a holder does
            // not depend on the activity passed to the adapter.
            Typeface roboto_light = Utils.getCustomFont(Application.mContext, FontType.ROBOTO_LIGHT);

            name = (TextView) view.findViewById(R.id.contacts_title_text);
            profession = (TextView) view.findViewById(R.id.contacts_profession_text);
            mobileNo = (TextView) view.findViewById(R.id.contacts_number_text);
            call_icon = (ImageView) view.findViewById(R.id.call_icon);

            name.setTypeface(roboto_light);
            profession.setTypeface(roboto_light);
            mobileNo.setTypeface(roboto_light);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contacts_recycler_view_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Contacts contacts = contactsList.get(position);
        holder.name.setText(contacts.getTitle());
        holder.profession.setText(contacts.getProfession());
        holder.mobileNo.setText(contacts.getMobileNo());
        holder.call_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //-------------redirecting to call-------------//
                Intent intent = new Intent(Intent.ACTION_CALL);
                // Uses the position captured when the row was bound, so the number comes from the
                // item shown at bind time; ACTION_CALL dials straight away and needs the
                // CALL_PHONE permission to have been granted.
                intent.setData(Uri.parse("tel:" + contactsList.get(position).getMobileNo()));
                mContext.startActivity(intent);
            }
        });
        holder.call_icon.setTag(position);
    }

    @Override
    public int getItemCount() {
        return contactsList.size();
    }
}
