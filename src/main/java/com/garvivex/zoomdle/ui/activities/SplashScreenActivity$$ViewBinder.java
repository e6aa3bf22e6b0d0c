/*
 * Binds the splash activity's views: bind looks up the required splash_layout view in the source,
 * casts it and stores it in the target's mSplashRootView field, and unbind sets that field back to
 * null.
 */
package com.garvivex.zoomdle.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class SplashScreenActivity$$ViewBinder<T extends com.garvivex.zoomdle.ui.activities.SplashScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_layout, "field 'mSplashRootView'");
    target.mSplashRootView = finder.castView(view, R.id.splash_layout, "field 'mSplashRootView'");
  }

  @Override public void unbind(T target) {
    target.mSplashRootView = null;
  }
}
