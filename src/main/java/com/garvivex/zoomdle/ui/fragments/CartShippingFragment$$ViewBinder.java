/*
 * Connects a CartShippingFragment to its inflated layout. bind looks up each required view by id
 * in source, casts it to the field's type and stores it on target. It then attaches listeners that
 * forward switch changes to onCouponChanged and debounced add-address clicks to
 * onAddAddressClicked. unbind clears the same nine view fields, so the target no longer holds the
 * views, while the listeners stay attached to the views themselves.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class CartShippingFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.CartShippingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent from source, and
   * castView fails when the view is not of the field's type, so every id below must exist in the
   * layout with a matching widget type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delivery_waves_warning, "field 'mProfileWavesWarning'");
    target.mProfileWavesWarning = (TextView) finder.castView(view, R.id.delivery_waves_warning, "field 'mProfileWavesWarning'");
    view = finder.findRequiredView(source, R.id.delivery_myplace_warning, "field 'mProfileMyPlaceWarning'");
    target.mProfileMyPlaceWarning = (TextView) finder.castView(view, R.id.delivery_myplace_warning, "field 'mProfileMyPlaceWarning'");
    view = finder.findRequiredView(source, R.id.billing_address_list, "field 'mBillingRecyclerView'");
    target.mBillingRecyclerView = (RecyclerView) finder.castView(view, R.id.billing_address_list, "field 'mBillingRecyclerView'");
    view = finder.findRequiredView(source, R.id.shipping_address_list, "field 'mShippingRecyclerView'");
    target.mShippingRecyclerView = (RecyclerView) finder.castView(view, R.id.shipping_address_list, "field 'mShippingRecyclerView'");
    view = finder.findRequiredView(source, R.id.address_billing_choice_title, "field 'mChoiceBillingText'");
    target.mChoiceBillingText = (TextView) finder.castView(view, R.id.address_billing_choice_title, "field 'mChoiceBillingText'");
    view = finder.findRequiredView(source, R.id.cart_shipping_root_to_disallow_touch, "field 'mRootToDisallowTouch'");
    target.mRootToDisallowTouch = (ViewGroup) finder.castView(view, R.id.cart_shipping_root_to_disallow_touch, "field 'mRootToDisallowTouch'");
    view = finder.findRequiredView(source, R.id.cart_shipping_scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.cart_shipping_scroll_view, "field 'mScrollView'");
    // The description names both the field and the method because this single view fills the field
    // and also carries the listener; the cast to CompoundButton works because SwitchCompat extends
    // it.
    view = finder.findRequiredView(source, R.id.cart_same_address, "field 'mSwitchSameAddress' and method 'onCouponChanged'");
    target.mSwitchSameAddress = (SwitchCompat) finder.castView(view, R.id.cart_same_address, "field 'mSwitchSameAddress'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Called on every checked change, including ones made from code, with the switch and its
          // new state.
          target.onCouponChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.delivery_same_parent_id, "field 'mSameAddressParent'");
    target.mSameAddressParent = (ViewGroup) finder.castView(view, R.id.delivery_same_parent_id, "field 'mSameAddressParent'");
    view = finder.findRequiredView(source, R.id.add_address_btn, "method 'onAddAddressClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onAddAddressClicked(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared; the add-address button has no field, so nothing of it is
   * released here.
   */
  @Override public void unbind(T target) {
    target.mProfileWavesWarning = null;
    target.mProfileMyPlaceWarning = null;
    target.mBillingRecyclerView = null;
    target.mShippingRecyclerView = null;
    target.mChoiceBillingText = null;
    target.mRootToDisallowTouch = null;
    target.mScrollView = null;
    target.mSwitchSameAddress = null;
    target.mSameAddressParent = null;
  }
}
