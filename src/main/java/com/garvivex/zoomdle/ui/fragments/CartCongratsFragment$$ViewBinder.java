/*
 * Binds CartCongratsFragment's user name, order picker text and background image, all of them
 * required. It also attaches a debounced click listener to the return button that calls
 * onContinueShoppingClicked. unbind nulls the three fields, and since the button has no field,
 * nothing is cleared for it.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class CartCongratsFragment$$ViewBinder<T extends CartCongratsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.cart_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.cart_order_picker_string, "field 'mOrderPicker'");
    target.mOrderPicker = finder.castView(view, R.id.cart_order_picker_string, "field 'mOrderPicker'");
    view = finder.findRequiredView(source, R.id.cart_congrats_background, "field 'mBackgroundImage'");
    target.mBackgroundImage = finder.castView(view, R.id.cart_congrats_background, "field 'mBackgroundImage'");
    // The button is required even though no field holds it; the description names the callback
    // method for the error raised if it is missing.
    view = finder.findRequiredView(source, R.id.cart_validation_return_button, "method 'onContinueShoppingClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinueShoppingClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUserName = null;
    target.mOrderPicker = null;
    target.mBackgroundImage = null;
  }
}
