/*
 * Connects the home fragment's banner pager and indicator, the top-flash list with its progress
 * bar, and the magazine and brand lists to views in the inflated layout. Clears them all on
 * unbind.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class HomeFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if the layout lacks the id. Each cast
    // gives the field's declared type, such as the looping pager for the banner.
    view = finder.findRequiredView(source, R.id.home_view_pager, "field 'mHomeViewPager'");
    target.mHomeViewPager = finder.castView(view, R.id.home_view_pager, "field 'mHomeViewPager'");
    view = finder.findRequiredView(source, R.id.home_pager_indicator, "field 'mBannerIndicator'");
    target.mBannerIndicator = finder.castView(view, R.id.home_pager_indicator, "field 'mBannerIndicator'");
    // The second block's list and its spinner are bound separately; HomeFragment toggles the
    // spinner while top-flash products load.
    view = finder.findRequiredView(source, R.id.home_top_ten_flashs_recycler, "field 'mSecondBlockRecycler'");
    target.mSecondBlockRecycler = finder.castView(view, R.id.home_top_ten_flashs_recycler, "field 'mSecondBlockRecycler'");
    view = finder.findRequiredView(source, R.id.home_top_ten_flashs_progress_bar, "field 'mSecondBlockProgressBar'");
    target.mSecondBlockProgressBar = finder.castView(view, R.id.home_top_ten_flashs_progress_bar, "field 'mSecondBlockProgressBar'");
    // The magazine and brand lists are looked up by their own ids even though both use the same
    // item layout in the fragment.
    view = finder.findRequiredView(source, R.id.home_magazines_recycler, "field 'mThirdBlockRecycler'");
    target.mThirdBlockRecycler = finder.castView(view, R.id.home_magazines_recycler, "field 'mThirdBlockRecycler'");
    view = finder.findRequiredView(source, R.id.home_brands_recycler, "field 'mFourthBlockRecycler'");
    target.mFourthBlockRecycler = finder.castView(view, R.id.home_brands_recycler, "field 'mFourthBlockRecycler'");
  }

  /**
   * Drops every bound view reference so the destroyed view hierarchy is not held by the fragment.
   */
  @Override public void unbind(T target) {
    target.mHomeViewPager = null;
    target.mBannerIndicator = null;
    target.mSecondBlockRecycler = null;
    target.mSecondBlockProgressBar = null;
    target.mThirdBlockRecycler = null;
    target.mFourthBlockRecycler = null;
  }
}
