/*
 * Backs a ListView-style dialog of ProfessionalPerson rows, showing each name in a light font and
 * loading the person's image with Picasso or falling back to a placeholder. Rows reuse their
 * inflated views through a tag-stored holder.
 */
package com.gartemex.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.R;
import com.gartemex.model.ProfessionalPerson;
import com.gartemex.utility.Application;
import com.gartemex.utility.CircleImageView;
import com.gartemex.utility.FontType;
import com.gartemex.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AssignToListDialogAdapter extends BaseAdapter {

    /**
     * Loaded once in the constructor from Application.mContext and shared by every row.
     */
    Typeface roboto_light;
    private List<ProfessionalPerson> professionalPersonList;
    public class MyViewHolder
    {
        public TextView professional_name;
        public CircleImageView professional_image;
        public ImageView selectedIcon;
    }

    @Override
    public int getCount() {
        return professionalPersonList.size();
    }

    /**
     * Returns the position itself rather than the person, and getItemId returns 0 for every row,
     * so callers must index professionalPersonList with the position they receive.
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
            view=inflater.inflate(R.layout.prof_person_list_row,parent,false);
            myViewHolder=new MyViewHolder();
            myViewHolder.professional_name=(TextView)view.findViewById(R.id.prof_persion_list_dialog_name_txt);
            myViewHolder.professional_image=(CircleImageView)view.findViewById(R.id.prof_person_image);
            myViewHolder.selectedIcon =(ImageView)view.findViewById(R.id.prof_person_selected_icon);
            // The selection icon is hidden only when a row is first inflated; recycled rows keep
            // whatever visibility was last set on them.
            myViewHolder.selectedIcon.setVisibility(View.GONE);
            myViewHolder.professional_name.setTypeface(roboto_light);
            view.setTag(myViewHolder);
        }
        else
        {
            myViewHolder=(MyViewHolder)view.getTag();
        }
        myViewHolder.professional_name.setText(professionalPersonList.get(position).getPersonName());

        // Treats both null and "" as no image.
        if(professionalPersonList.get(position).getImage()!=null && !professionalPersonList.get(position).getImage().equalsIgnoreCase(""))
        {

            Picasso.with(Application.mContext).load(professionalPersonList.get(position).getImage()).into(myViewHolder.professional_image);
        }
        else
        {
            // Cancelling first stops a load still pending from this recycled row's previous person
            // from replacing the placeholder later.
            Picasso.with(Application.mContext).cancelRequest(myViewHolder.professional_image);
            myViewHolder.professional_image.setImageResource(R.drawable.place_holder);
        }
        return view;
    }

    public AssignToListDialogAdapter(List<ProfessionalPerson> professionalPersonList)
    {
        this.professionalPersonList=professionalPersonList;
        roboto_light= Utils.getCustomFont(Application.mContext,FontType.ROBOTO_LIGHT);
    }
}
