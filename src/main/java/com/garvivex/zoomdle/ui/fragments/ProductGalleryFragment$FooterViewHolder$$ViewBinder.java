/*
 * Binds the footer holder's progress bar from its layout and clears it on unbind; the lookup is
 * required.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class ProductGalleryFragment$FooterViewHolder$$ViewBinder<T extends ProductGalleryFragment.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws an error naming mProgressbar.
    view = finder.findRequiredView(source, R.id.content_loader_progress, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.content_loader_progress, "field 'mProgressbar'");
  }

  @Override public void unbind(T target) {
    target.mProgressbar = null;
  }
}
