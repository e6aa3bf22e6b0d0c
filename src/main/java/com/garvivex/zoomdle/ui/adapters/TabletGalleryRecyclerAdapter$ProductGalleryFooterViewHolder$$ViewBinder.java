/*
 * Fills the loading footer holder's single progressBar field from the view with id
 * content_loader_progress. It clears that field again on unbind. The lookup is required, so a
 * footer layout without that id fails at bind.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class TabletGalleryRecyclerAdapter$ProductGalleryFooterViewHolder$$ViewBinder<T extends TabletGalleryRecyclerAdapter.ProductGalleryFooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_loader_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.content_loader_progress, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
  }
}
