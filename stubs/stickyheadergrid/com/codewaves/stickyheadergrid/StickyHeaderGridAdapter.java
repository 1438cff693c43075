// A small working replacement for the stickyheadergrid library's StickyHeaderGridAdapter, written from its callers.
package com.codewaves.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sections flattened into one adapter list: each section is its header followed by its items.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getSectionItemCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionAndOffset(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stub always passes type 0 to onCreateHeaderViewHolder and onCreateItemViewHolder,
        // unlike the library, which passes the type returned by its overridable
        // getSectionHeaderViewType and getSectionItemViewType methods.
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, 0);
        }
        return onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] sectionAndOffset = getSectionAndOffset(position);
        if (sectionAndOffset[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, sectionAndOffset[0]);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, sectionAndOffset[0], sectionAndOffset[1]);
        }
    }

    // {section, offset in the section}; offset -1 is the section's header.
    private int[] getSectionAndOffset(int position) {
        int section = 0;
        int remaining = position;
        while (remaining > getSectionItemCount(section)) {
            remaining -= 1 + getSectionItemCount(section);
            section++;
        }
        return new int[]{section, remaining - 1};
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
