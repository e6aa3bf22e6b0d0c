/*
 * Maps adapter positions onto three kinds of row: at most one header at position 0, the subclass's
 * basic items, and at most one footer right after them. Header and footer get view types reserved
 * at the bottom of the int range, and every basic position is shifted down by the header count
 * before it reaches the subclass, so subclasses always count basic items from zero.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter made of an optional header item, the basic items and an optional footer item.
 * Subclasses give the basic items (positions counted from the first basic item) and say whether the
 * header and the footer are used.
 */
public abstract class HeaderFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two lowest int values; a subclass's basic item types must avoid them, or a basic row
     * would be built and bound as a header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            onBindHeaderView(holder, position);
        } else if (viewType == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            // With a header, adapter position 3 reaches the subclass as basic position 2.
            onBindBasicItemView(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        // E.g. header used, 5 basic items, footer used: 1 + 5 + 1 = 7 rows.
        return getHeaderCount() + getBasicItemCount() + (useFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header count is 0 or 1, so only position 0 can be the header.
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        } else if (position - getHeaderCount() == getBasicItemCount()) {
            return TYPE_FOOTER;
        }
        return getBasicItemType(position - getHeaderCount());
    }

    /**
     * One when the subclass uses a header, otherwise zero.
     */
    private int getHeaderCount() {
        return useHeader() ? 1 : 0;
    }

    public abstract boolean useHeader();

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    public abstract boolean useFooter();

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    public abstract int getBasicItemCount();

    public abstract int getBasicItemType(int position);
}
