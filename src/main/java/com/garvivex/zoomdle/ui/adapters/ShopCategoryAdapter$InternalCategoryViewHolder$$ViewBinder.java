/*
 * Copies the three views of an internal category row into an InternalCategoryViewHolder's fields
 * on bind, by their ids, and clears them on unbind.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class ShopCategoryAdapter$InternalCategoryViewHolder$$ViewBinder<T extends ShopCategoryAdapter.InternalCategoryViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the row view; the views are cast to the ViewGroup, TextView and
   * ImageView field types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_subcategory, "field 'mChildrenLayout'");
    target.mChildrenLayout = finder.castView(view, R.id.shop_subcategory, "field 'mChildrenLayout'");
    view = finder.findRequiredView(source, R.id.category_item_title, "field 'mCategoryLabel'");
    target.mCategoryLabel = finder.castView(view, R.id.category_item_title, "field 'mCategoryLabel'");
    view = finder.findRequiredView(source, R.id.category_item_goto_image, "field 'mChevronRightImage'");
    target.mChevronRightImage = finder.castView(view, R.id.category_item_goto_image, "field 'mChevronRightImage'");
  }

  /**
   * Nulls the fields so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.mChildrenLayout = null;
    target.mCategoryLabel = null;
    target.mChevronRightImage = null;
  }
}
