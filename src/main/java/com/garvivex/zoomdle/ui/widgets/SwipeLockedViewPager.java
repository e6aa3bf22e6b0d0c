/*
 * Lets swiping between pages be switched off with setPagingEnabled, while setCurrentItem still
 * works. When paging is disabled, both touch methods return false without calling ViewPager, so
 * the pager never starts a drag.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe between pages can be locked (the pages stay reachable by code).
 */
public class SwipeLockedViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public SwipeLockedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }
}
