/*
 * Lists property type names for a dialog, one row per PropertyType. Recycled rows are reused
 * through a holder kept in each row's tag. Only the name text is bound, using the
 * user_type_dialog_list_row layout with its radio button view.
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
import com.gartemex.model.PropertyType;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.Utils;

import java.util.List;

public class PropertyTypeDialogAdapter extends BaseAdapter {

    private List<PropertyType> propertyTypeList;
    /**
     * Loaded once in the constructor from the application context and applied to each newly
     * inflated row.
     */
    Typeface roboto_light = null;

    public PropertyTypeDialogAdapter(List<PropertyType> propertyTypeList) {
        this.propertyTypeList = propertyTypeList;
        roboto_light = Utils.getCustomFont(Application.mContext,FontType.ROBOTO_LIGHT);
    }

    @Override
    public int getCount() {
        return propertyTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PropertyType, so callers of getItem get an index
        // into their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        // A new row is inflated, and its views are looked up and given the font once. A recycled
        // row gets its holder back from the tag, so the font is not set again.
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

        myViewHolder.user_type_name.setText(propertyTypeList.get(position).getPropertyName());

        return convertView;
    }
    public class MyViewHolder {

        public TextView user_type_name;
        public RadioButton radioButton;

    }
}
