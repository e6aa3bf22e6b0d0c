// Stand-in for ViewPagerIndicator's CirclePageIndicator (the served build has no setMaxCircle): one dot per page of a
// ViewPager, the current page's dot filled; setMaxCircle caps the number of dots (the tablet carousel shows several
// images per page).
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

    private final float mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mMaxCircle = Integer.MAX_VALUE;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius (3 dp), stroke and grey are fixed here, while the library's CirclePageIndicator
        // reads radius and colours from its style attributes.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(mRadius / 3);
        mPaint.setColor(0xff808080);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        // The library's setViewPager throws IllegalStateException for a pager without an adapter;
        // this stub accepts it and draws nothing.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        invalidate();
    }

    public void setMaxCircle(int maxCircle) {
        mMaxCircle = maxCircle;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * mRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = Math.min(mViewPager.getAdapter().getCount(), mMaxCircle);
        int current = Math.min(mViewPager.getCurrentItem(), count - 1);
        float spacing = 3 * mRadius;
        float x = (getWidth() - (count - 1) * spacing) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * spacing, y, mRadius, mPaint);
        }
    }
}
