/*
 * Pages the complaint list between two fragments, open issues followed by resolved issues, with
 * titles taken from a caller-supplied list. The title list sets the page count while the fragment
 * list supplies the pages, so the title list must not hold more entries than there are fragments.
 */
package com.gartemex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gartemex.fragment.OpenIssuesFragment;
import com.gartemex.fragment.ResolvedIssuesFragment;

import java.util.ArrayList;
import java.util.List;

public class ComplaintListPagerAdapter extends FragmentPagerAdapter {

    private List<String> mListTitleTabs;
    private ArrayList<Fragment> fragments;

    public ComplaintListPagerAdapter(List<String> listTitleTabs, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.mListTitleTabs = listTitleTabs;

        try {
            fragments = new ArrayList<>();
            // Both fragments are created once, here, and the same instances are handed out for the
            // adapter's lifetime. Index 0 is the open-issues page and index 1 is the
            // resolved-issues page.
            fragments.add(OpenIssuesFragment.newInstance("", ""));
            fragments.add(ResolvedIssuesFragment.newInstance("", ""));

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives "" for any position; otherwise the position must be
        // within the list.
        if (mListTitleTabs != null) {
            if (!mListTitleTabs.isEmpty()) {
                return mListTitleTabs.get(position);
            }
        }
        return "";
    }

    /**
     * Only replaces the stored title; the caller must call notifyDataSetChanged for the tab text
     * to update.
     */
    public void setPageTitle(int position, String title)
    {
        mListTitleTabs.set(position,title);
    }

    @Override
    public int getCount() {
        // A null or empty title list yields zero pages, even though both fragments already exist.
        if (mListTitleTabs != null) {
            if (!mListTitleTabs.isEmpty())
                return mListTitleTabs.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager rebuild its pages on
        // notifyDataSetChanged, which lets titles changed through setPageTitle appear.
        return POSITION_NONE;
    }
}
