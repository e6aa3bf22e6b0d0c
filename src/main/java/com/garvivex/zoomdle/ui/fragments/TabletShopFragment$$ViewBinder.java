/*
 * Generated ButterKnife binder that fills TabletShopFragment's grid field from the required
 * shop_grid view, failing if the layout lacks it.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class TabletShopFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.TabletShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_grid, "field 'mCategoryGridLayout'");
    target.mCategoryGridLayout = finder.castView(view, R.id.shop_grid, "field 'mCategoryGridLayout'");
  }

  @Override
  public void unbind(T target) {
    // Unbind only clears the field reference; the grid view itself is left unchanged.
    target.mCategoryGridLayout = null;
  }
}
