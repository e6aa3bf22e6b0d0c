/*
 * Connects an InterstitialHandler to its inflated layout. bind finds the main image, the close
 * group and the close button by id, casts each view and stores it in the matching field, and sends
 * clicks on the close group to onCloseInterstitialClicked. unbind clears the three fields.
 */
package com.garvivex.zoomdle.handler;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class InterstitialHandler$$ViewBinder<T extends com.garvivex.zoomdle.handler.InterstitialHandler> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interstitial_main_image, "field 'mInterstitialImageView'");
    target.mInterstitialImageView = finder.castView(view, R.id.interstitial_main_image, "field 'mInterstitialImageView'");
    view = finder.findRequiredView(source, R.id.interstitial_close_group, "field 'mInterstitialCloseGroup' and method 'onCloseInterstitialClicked'");
    target.mInterstitialCloseGroup = finder.castView(view, R.id.interstitial_close_group, "field 'mInterstitialCloseGroup'");
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself, so
    // a quick double tap on the close group runs the close handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseInterstitialClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.interstitial_close_btn, "field 'mInterstitialCloseBtn'");
    target.mInterstitialCloseBtn = finder.castView(view, R.id.interstitial_close_btn, "field 'mInterstitialCloseBtn'");
  }

  /**
   * After this runs the three fields are null and must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mInterstitialImageView = null;
    target.mInterstitialCloseGroup = null;
    target.mInterstitialCloseBtn = null;
  }
}
