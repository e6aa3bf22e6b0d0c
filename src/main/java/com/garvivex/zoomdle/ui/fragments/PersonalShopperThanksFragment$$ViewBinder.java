/*
 * Wires the thanks button to onContactPSClicked through a debouncing click listener that filters
 * rapid repeated taps; no view is stored in a field.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PersonalShopperThanksFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.PersonalShopperThanksFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_shopper_thanks_button, "method 'onContactPSClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onContactPSClicked(v);
      }
    });
  }

  /**
   * With no bound fields there is nothing to reset here.
   */
  @Override public void unbind(T target) {
  }
}
