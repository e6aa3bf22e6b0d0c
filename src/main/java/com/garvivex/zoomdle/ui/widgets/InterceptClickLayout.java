/*
 * Swallows every touch meant for its children while interceptTouch is in effect, until
 * stopInterceptTouch is called. While the flag is set, onInterceptTouchEvent claims each gesture
 * and onTouchEvent consumes it, so no child receives it; otherwise both defer to FrameLayout.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layout that can keep every touch from its children (while a loader or an overlay is shown).
 */
public class InterceptClickLayout extends FrameLayout {

    private boolean mIsIntercepting;

    public InterceptClickLayout(Context context) {
        super(context);
    }

    public InterceptClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void interceptTouch() {
        mIsIntercepting = true;
    }

    public void stopInterceptTouch() {
        mIsIntercepting = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsIntercepting || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mIsIntercepting || super.onTouchEvent(event);
    }
}
