/*
 * Binds a top category row's single image view into TopCategoryViewHolder's field by its id, and
 * clears that field on unbind.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class ShopCategoryAdapter$TopCategoryViewHolder$$ViewBinder<T extends ShopCategoryAdapter.TopCategoryViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The id must exist in the row view, or binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_category_image, "field 'mCategoryImage'");
    target.mCategoryImage = finder.castView(view, R.id.shop_category_image, "field 'mCategoryImage'");
  }

  @Override public void unbind(T target) {
    target.mCategoryImage = null;
  }
}
