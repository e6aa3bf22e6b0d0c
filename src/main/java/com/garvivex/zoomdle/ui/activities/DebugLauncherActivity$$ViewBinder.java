/*
 * Wires click handling for the debug launcher screen. bind looks up six required views in source
 * and fails with the quoted method name if one is missing. It gives each view a debouncing
 * listener that passes the clicked view to the matching handler on target. unbind has nothing to
 * release because no view references are stored on target.
 */
package com.garvivex.zoomdle.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

/**
 * The binder is generic on T, so it serves DebugLauncherActivity and any subclass of it;
 * ButterKnife.bind(this) in the activity's onCreate is what runs bind.
 */
public class DebugLauncherActivity$$ViewBinder<T extends DebugLauncherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.debug_show_interstitial, "method 'onShowInterstitialClicked'");
    // DebouncingOnClickListener ignores further clicks until its re-enable has been posted to the
    // main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowInterstitialClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.debug_show_gif, "method 'onShowGifClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowGifClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.debug_create_table_TOTO, "method 'onCreateTableClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateTableClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.debug_show_table_TOTO, "method 'onShowTableClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowTableClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.debug_add_row_in_TOTO, "method 'onAddRowClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddRowClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.debug_drop_table_TOTO, "method 'onDropTableClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDropTableClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
