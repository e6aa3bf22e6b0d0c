/*
 * Wires a category tile's image view and progress bar into BlockHomeFourthAdapter.MagazineHolder
 * by resource id. Both lookups are required. unbind clears both fields.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

/**
 * Both views must exist in whichever layout the adapter inflates, or bind fails.
 */
public class BlockHomeFourthAdapter$MagazineHolder$$ViewBinder<T extends BlockHomeFourthAdapter.MagazineHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_small_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.item_small_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.item_small_image_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.item_small_image_progress_bar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mProgressBar = null;
  }
}
