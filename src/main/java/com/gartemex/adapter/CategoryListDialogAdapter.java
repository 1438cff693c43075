/*
 * Backs a dialog list of categories. Each row shows the category name in a light font plus a badge
 * holding the name's first letter, tinted with the category's own colour, and inflated row views
 * are reused through a tag-stored holder.
 */
package com.gartemex.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartemex.R;
import com.gartemex.model.CategoryList;
import com.gartemex.utility.Application;
import com.gartemex.utility.FontType;
import com.gartemex.utility.Utils;

import java.util.List;

public class CategoryListDialogAdapter extends BaseAdapter {
    /**
     * Overwritten in the constructor with the light font from Application.mContext.
     */
    Typeface roboto_light=null;
    private List<CategoryList> categoryList;
    public CategoryListDialogAdapter(List<CategoryList> categoryList)
    {
        this.categoryList=categoryList;
        roboto_light=Utils.getCustomFont(Application.mContext,FontType.ROBOTO_LIGHT);
    }

    public class MyViewHolder
    {
        public TextView category_type_icon_text;
        public TextView category_name;
    }

    @Override
    public int getCount() {
      return categoryList.size();
    }

    /**
     * Returns the position rather than the category, and every id is 0, so selection handling must
     * look up categoryList by position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if(view==null)
        {
            LayoutInflater inflater=LayoutInflater.from(parent.getContext());
            view=inflater.inflate(R.layout.cat_list_dialog_list_row,parent,false);
            myViewHolder=new MyViewHolder();
            myViewHolder.category_type_icon_text=(TextView)view.findViewById(R.id.cat_list_dialog_cat_type_icon_txt);
            myViewHolder.category_name=(TextView)view.findViewById(R.id.cat_list_dialog_cat_type_txt);
            myViewHolder.category_name.setTypeface(roboto_light);
            view.setTag(myViewHolder);
        }
        else
        {
            myViewHolder=(MyViewHolder)view.getTag();
        }

        // Requires a non-empty category name; substring(0,1) on "" throws
        // StringIndexOutOfBoundsException.
        myViewHolder.category_type_icon_text.setText(categoryList.get(position).getCategoryName().substring(0,1));
        myViewHolder.category_name.setText(categoryList.get(position).getCategoryName());
        // mutate() gives this badge its own drawable state, so tinting it does not recolour other
        // rows that share the same background resource.
        GradientDrawable drawable = (GradientDrawable) myViewHolder.category_type_icon_text.getBackground().mutate();
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else.
        drawable.setColor(Color.parseColor(categoryList.get(position).getColor()));
        return view;
    }
}
