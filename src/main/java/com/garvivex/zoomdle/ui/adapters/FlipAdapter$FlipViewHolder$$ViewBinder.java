/*
 * Binds a FlipViewHolder's three fields to the views with matching ids inside the source, and
 * fails through the finder if a required view is missing. The image and progress views are cast to
 * their field types, while the click mask stays a plain View. unbind clears all three fields so
 * the holder drops its view references.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class FlipAdapter$FlipViewHolder$$ViewBinder<T extends FlipAdapter.FlipViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_image_view, "field 'categoryImage'");
    target.categoryImage = finder.castView(view, R.id.category_image_view, "field 'categoryImage'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.category_image_view_mask_click, "field 'maskClick'");
    target.maskClick = view;
  }

  @Override public void unbind(T target) {
    target.categoryImage = null;
    target.progressBar = null;
    target.maskClick = null;
  }
}
