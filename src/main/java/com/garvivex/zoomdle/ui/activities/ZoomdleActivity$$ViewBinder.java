/*
 * Wires a ZoomdleActivity's views into its fields and releases them again. bind looks up each
 * required view by id in the source and casts the typed ones to their field types. It also adds a
 * debounced click handler that forwards to onCartClicked. unbind nulls the same five fields.
 */
package com.garvivex.zoomdle.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class ZoomdleActivity$$ViewBinder<T extends com.garvivex.zoomdle.ui.activities.ZoomdleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description names the field in the error raised when this id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.smooth_progress_bar, "field 'mSmoothProgress'");
    target.mSmoothProgress = view;
    view = finder.findRequiredView(source, R.id.search_overlay, "field 'mSearchBlurOverlay'");
    target.mSearchBlurOverlay = view;
    view = finder.findRequiredView(source, R.id.search_intercept_layout, "field 'mSearchIntercept'");
    target.mSearchIntercept = finder.castView(view, R.id.search_intercept_layout, "field 'mSearchIntercept'");
    view = finder.findRequiredView(source, R.id.floating_action_button, "field 'mFloatingActionButton'");
    target.mFloatingActionButton = finder.castView(view, R.id.floating_action_button, "field 'mFloatingActionButton'");
    view = finder.findRequiredView(source, R.id.zoomdle_activity_coordinator_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.zoomdle_activity_coordinator_layout, "field 'mCoordinatorLayout'");
    // The cart view is optional. When action_bar_cart is absent, no listener is set and binding
    // still succeeds.
    view = finder.findOptionalView(source, R.id.action_bar_cart, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCartClicked(p0);
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.mSmoothProgress = null;
    target.mSearchBlurOverlay = null;
    target.mSearchIntercept = null;
    target.mFloatingActionButton = null;
    target.mCoordinatorLayout = null;
  }
}
