/*
 * Wraps every requested page index into the adapter's range before handing it to ViewPager, so
 * going past either end lands on the other end.
 */
package com.garvivex.zoomdle.ui.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A view pager whose pages loop: the page after the last one is the first one.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toLoopPosition(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toLoopPosition(item), smoothScroll);
    }

    private int toLoopPosition(int item) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // Adding count before the second modulo keeps negative indexes in range: with 5 pages, -1
        // gives 4 and 7 gives 2. With no adapter or no pages, the index passes through unchanged.
        return count == 0 ? item : (item % count + count) % count;
    }
}
