/*
 * Fills the product card holder's eight view fields from an inflated item layout and nulls them
 * all again on unbind. Only the product name, image and spinner are required. Price, brand,
 * context menu and delete views are optional lookups, so different product layouts may leave them
 * out and the fields simply stay null. The holder's configure method relies on that, because it
 * checks brand, context menu and delete image for null before it uses them.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class TabletGalleryRecyclerAdapter$ProductGalleryViewHolder$$ViewBinder<T extends TabletGalleryRecyclerAdapter.ProductGalleryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookups pass no description, because a missing view is not an error here.
    view = finder.findOptionalView(source, R.id.item_original_price, null);
    target.mOriginalPriceView = finder.castView(view, R.id.item_original_price, "field 'mOriginalPriceView'");
    view = finder.findOptionalView(source, R.id.item_final_price, null);
    target.mFinalPriceView = finder.castView(view, R.id.item_final_price, "field 'mFinalPriceView'");
    view = finder.findRequiredView(source, R.id.item_productname, "field 'mProductNameView'");
    target.mProductNameView = finder.castView(view, R.id.item_productname, "field 'mProductNameView'");
    view = finder.findOptionalView(source, R.id.item_brandname, null);
    target.mProductBrandView = finder.castView(view, R.id.item_brandname, "field 'mProductBrandView'");
    view = finder.findRequiredView(source, R.id.item_small_image, "field 'mSmallImage'");
    target.mSmallImage = finder.castView(view, R.id.item_small_image, "field 'mSmallImage'");
    view = finder.findRequiredView(source, R.id.item_small_image_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.item_small_image_progress_bar, "field 'mProgressBar'");
    // These two fields are plain View, so they are assigned without a cast.
    view = finder.findOptionalView(source, R.id.item_context_menu, null);
    target.mContextMenu = view;
    view = finder.findOptionalView(source, R.id.item_delete_image, null);
    target.mDeleteImage = view;
  }

  @Override public void unbind(T target) {
    target.mOriginalPriceView = null;
    target.mFinalPriceView = null;
    target.mProductNameView = null;
    target.mProductBrandView = null;
    target.mSmallImage = null;
    target.mProgressBar = null;
    target.mContextMenu = null;
    target.mDeleteImage = null;
  }
}
