/*
 * Lists a user's flats for a dialog, one row per UserInfo, showing the society name and a flat
 * label. Recycled rows keep their looked-up views in a holder stored as the view tag.
 */
package com.gartemex.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartemex.R;
import com.gartemex.model.UserInfo;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.Utils;

import java.util.List;

public class UserFlatListDialogAdapter extends BaseAdapter {

    private List<UserInfo> userInfoList;
    /**
     * Shared by every row; set once in the constructor.
     */
    Typeface roboto_light = null;

    public UserFlatListDialogAdapter(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
        roboto_light = Utils.getCustomFont(Application.mContext,FontType.ROBOTO_LIGHT);
    }

    @Override
    public int getCount() {
        return userInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position rather than the UserInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        // Views are found and given the font only when a row is first inflated; later calls reuse
        // the holder from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_flat_list_row, parent, false);
            myViewHolder = new MyViewHolder();

            myViewHolder.society_name_text = (TextView) convertView.findViewById(R.id.society_name_text_dialog);
            myViewHolder.flat_info_text = (TextView) convertView.findViewById(R.id.flat_info_text_dialog);

            myViewHolder.society_name_text.setTypeface(roboto_light);
            myViewHolder.flat_info_text.setTypeface(roboto_light);

            convertView.setTag(myViewHolder);

        } else {

            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        myViewHolder.society_name_text.setText(userInfoList.get(position).getSocietyName());
        String buildingName = userInfoList.get(position).getBuildingName();
        // An empty building name gives a plot label, so flat 12 shows "Plot No.- 12". Otherwise
        // building, floor and flat are joined with slashes, e.g. "B/Floor No.-3/Flat No.- 12".
        // Both branches set the text, so no recycled label is left behind.
        if(buildingName.equalsIgnoreCase("")){
            myViewHolder.flat_info_text.setText("Plot No.- "+userInfoList.get(position).getFlatNo());
        } else {
            myViewHolder.flat_info_text.setText(buildingName + "/Floor No.-" + userInfoList.get(position).getFloor() + "/Flat No.- " + userInfoList.get(position).getFlatNo());
        }
        return convertView;
    }
    public class MyViewHolder {

        public TextView society_name_text;
        public TextView flat_info_text;

    }
}
