/*
 * Connects the fragment's image carousel pager and its circle page indicator to the views in the
 * inflated layout. Clears both fields again on unbind.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.viewpagerindicator.CirclePageIndicator;

public class FullScreenFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.FullScreenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id.
    // castView casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.product_carousel, "field 'mProductViewPager'");
    target.mProductViewPager = finder.castView(view, R.id.product_carousel, "field 'mProductViewPager'");
    view = finder.findRequiredView(source, R.id.product_indicator, "field 'mProductIndicator'");
    target.mProductIndicator = finder.castView(view, R.id.product_indicator, "field 'mProductIndicator'");
  }

  /**
   * Nulling the fields lets the views be freed while the fragment object lives on.
   */
  @Override public void unbind(T target) {
    target.mProductViewPager = null;
    target.mProductIndicator = null;
  }
}
