package com.garvivex.zoomdle.ui.helper;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives the adapter positions of the first and last visible items of a RecyclerView, whatever its layout manager,
 * from the children laid out on screen (used to load the next page when the end of the list comes into view).
 */
public class RecyclerViewPositionHelper {

    private final RecyclerView mRecyclerView;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * Returns the number of items of the adapter.
     */
    public int getItemCount() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        return findVisibleItemPosition(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisibleItemPosition(true, true);
    }

    public int findLastVisibleItemPosition() {
        return findVisibleItemPosition(false, false);
    }

    /**
     * Returns the adapter position of the first (or last) child that is on screen (completely if asked),
     * or RecyclerView.NO_POSITION if there is none.
     */
    private int findVisibleItemPosition(boolean fromStart, boolean completelyVisible) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        OrientationHelper helper = layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(fromStart ? i : childCount - 1 - i);
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            boolean visible = completelyVisible
                    ? childStart >= start && childEnd <= end
                    : childStart < end && childEnd > start;
            if (visible) {
                return mRecyclerView.getChildAdapterPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
