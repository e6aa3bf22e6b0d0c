package com.garvivex.zoomdle.ui.widgets;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical layout manager for a list that sits inside a scroll view: the list takes the height
 * of its items (wrap_content, which LinearLayoutManager measures since support 23.2) and leaves
 * the scrolling to the scroll view around it.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        recyclerView.setNestedScrollingEnabled(false);
    }
}
