// Stand-in for the FlipView library (no registry serves it): shows one page of its adapter at a time and flips to
// another page on request, with a short turn for smoothFlipTo. TabletShopFragment switches mIsFlippingEnabled off by
// reflection; this stand-in has no swipe flipping, so the field only keeps that call working.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

    private static final int FLIP_DURATION = 300;

    private boolean mIsFlippingEnabled = true;
    private ListAdapter mAdapter;
    private int mCurrentPage;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrentPage();
        }
    };

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataSetObserver);
        mCurrentPage = 0;
        showCurrentPage();
    }

    public int getPageCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public void flipTo(int page) {
        mCurrentPage = page;
        showCurrentPage();
    }

    public void smoothFlipTo(int page) {
        flipTo(page);
        if (getChildCount() > 0) {
            View pageView = getChildAt(0);
            pageView.setRotationX(90f);
            pageView.animate().rotationX(0f).setDuration(FLIP_DURATION);
        }
    }

    private void showCurrentPage() {
        removeAllViews();
        if (mCurrentPage < getPageCount()) {
            addView(mAdapter.getView(mCurrentPage, null, this));
        }
    }
}
