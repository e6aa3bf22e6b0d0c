/*
 * Binds the brand grid and the back control of a PersonalShopperFourthBrandsFragment. bind stores
 * the grid in mBrandsGridView and sends grid item clicks to onBrandClicked and back clicks to
 * onClickBack. unbind clears only the grid field.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PersonalShopperFourthBrandsFragment$$ViewBinder<T extends PersonalShopperFourthBrandsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_shopper_brands_grid, "field 'mBrandsGridView' and method 'onBrandClicked'");
    target.mBrandsGridView = finder.castView(view, R.id.personal_shopper_brands_grid, "field 'mBrandsGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked row view and its position reach onBrandClicked; the parent view and
          // the row id are dropped.
          target.onBrandClicked(p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.personal_shopper_back, "method 'onClickBack'");
    // DebouncingOnClickListener drops repeated clicks that come before its re-enable is posted, so
    // a quick double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBrandsGridView = null;
  }
}
