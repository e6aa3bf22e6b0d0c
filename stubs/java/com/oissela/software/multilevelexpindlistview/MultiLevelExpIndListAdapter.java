// Stand-in for the MultiLevelExpIndListView library (no registry serves it): a RecyclerView adapter over a list of
// items where a group, collapsed at first, shows its children below it when toggled and hides all its descendants
// when toggled again. Subclasses make and bind the views.
package com.oissela.software.multilevelexpindlistview;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiLevelExpIndListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** An item of the list; isGroup() is true while the item is a collapsed group. */
    public interface ExpIndData {
        List<? extends ExpIndData> getChildren();

        boolean isGroup();

        void setIsGroup(boolean value);

        /** Number of items the collapsed group hides. */
        void setGroupSize(int groupSize);

        int getIndentation();

        boolean isChildrenOf(ExpIndData expandedGroup);
    }

    private final List<ExpIndData> mData = new ArrayList<>();

    public void addAll(List<? extends ExpIndData> items) {
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /** Registers a group as collapsed, hiding these children. */
    public void addGroup(ExpIndData group, List<? extends ExpIndData> children) {
        group.setIsGroup(true);
        group.setGroupSize(children.size());
    }

    public ExpIndData getItemAt(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Expands the collapsed group at this position, or collapses the expanded one.
     *
     * @return the group's position
     */
    public int toggleGroup(int position) {
        ExpIndData group = mData.get(position);
        if (group.isGroup()) {
            List<ExpIndData> shown = new ArrayList<>();
            addShownChildren(group, shown);
            mData.addAll(position + 1, shown);
            group.setIsGroup(false);
            notifyItemRangeInserted(position + 1, shown.size());
        } else {
            int end = position + 1;
            while (end < mData.size() && mData.get(end) != null && mData.get(end).isChildrenOf(group)) {
                end++;
            }
            mData.subList(position + 1, end).clear();
            group.setIsGroup(true);
            group.setGroupSize(end - position - 1);
            notifyItemRangeRemoved(position + 1, end - position - 1);
        }
        return position;
    }

    /** The children of an item, each followed by its own shown children when it is an expanded group. */
    private void addShownChildren(ExpIndData item, List<ExpIndData> shown) {
        for (ExpIndData child : item.getChildren()) {
            shown.add(child);
            if (!child.isGroup()) {
                addShownChildren(child, shown);
            }
        }
    }
}
