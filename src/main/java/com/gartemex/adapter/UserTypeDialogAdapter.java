/*
 * Lists user type names for a selection dialog, one row per UserType. Rows are reused through a
 * holder kept in the view tag, and only the name is bound.
 */
package com.gartemex.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartemex.R;
import com.gartemex.model.UserType;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.Utils;

import java.util.List;

public class UserTypeDialogAdapter extends BaseAdapter {

    private List<UserType> userTypeList;
    Typeface roboto_light = null;

    public UserTypeDialogAdapter(List<UserType> userTypeList) {
        this.userTypeList = userTypeList;
        roboto_light = Utils.getCustomFont(Application.mContext,FontType.ROBOTO_LIGHT);
    }

    @Override
    public int getCount() {
        return userTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position in place of the UserType, so callers index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        // Only a newly inflated row looks up its views and sets the font. A recycled row takes the
        // holder from its tag and only gets new text.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_type_dialog_list_row, parent, false);
            myViewHolder = new MyViewHolder();

            myViewHolder.user_type_name = (TextView) convertView.findViewById(R.id.user_type_name);
            myViewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);

            myViewHolder.user_type_name.setTypeface(roboto_light);

            convertView.setTag(myViewHolder);

        } else {

            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        myViewHolder.user_type_name.setText(userTypeList.get(position).getName());

        return convertView;
    }
    /**
     * Holds the row's views so getView avoids repeated findViewById calls. The radio button
     * reference is kept here, but getView does not use it.
     */
    public class MyViewHolder {

        public TextView user_type_name;
        public RadioButton radioButton;

    }
}
