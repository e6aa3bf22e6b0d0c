/*
 * Finds the progress bar inside the empty-wish-list header view and stores it in the holder's
 * field, failing when the id is absent, and clears the field on unbind.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class WishListFragment$EmptyWishListHeaderHolder$$ViewBinder<T extends WishListFragment.EmptyWishListHeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
  }
}
