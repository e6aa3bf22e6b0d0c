/*
 * Fills ProductGalleryMagazineTopHolder's image and spinner fields from the same two ids that the
 * event cell binder uses. One layout structure can therefore serve both kinds of cell. Both
 * lookups are required, so a missing id makes bind fail and names the field. unbind clears both
 * references.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class TabletGalleryRecyclerAdapter$ProductGalleryMagazineTopHolder$$ViewBinder<T extends TabletGalleryRecyclerAdapter.ProductGalleryMagazineTopHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_small_image, "field 'magazineImage'");
    target.magazineImage = finder.castView(view, R.id.item_small_image, "field 'magazineImage'");
    view = finder.findRequiredView(source, R.id.item_small_image_progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.item_small_image_progress_bar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.magazineImage = null;
    target.progressBar = null;
  }
}
