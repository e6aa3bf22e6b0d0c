/*
 * Fills the shipping address holder's fields by looking up ids with a _shipping suffix in source,
 * plus one icon. Its field names mirror those of the billing holder, so both can be filled in the
 * same way while reading different views. A missing id or mismatched type stops bind at that
 * lookup. No listeners are attached.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class CartPaymentFragment$AddressViewHolderShipping$$ViewBinder<T extends CartPaymentFragment.AddressViewHolderShipping> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_gender_first_last_name_shipping, "field 'addressGenderFirstLastName'");
    target.addressGenderFirstLastName = finder.castView(view, R.id.address_gender_first_last_name_shipping, "field 'addressGenderFirstLastName'");
    view = finder.findRequiredView(source, R.id.address_street_1_shipping, "field 'addressStreet1'");
    target.addressStreet1 = finder.castView(view, R.id.address_street_1_shipping, "field 'addressStreet1'");
    view = finder.findRequiredView(source, R.id.address_street_2_shipping, "field 'addressStreet2'");
    target.addressStreet2 = finder.castView(view, R.id.address_street_2_shipping, "field 'addressStreet2'");
    view = finder.findRequiredView(source, R.id.address_postal_code_shipping, "field 'postalCode'");
    target.postalCode = finder.castView(view, R.id.address_postal_code_shipping, "field 'postalCode'");
    view = finder.findRequiredView(source, R.id.address_city_shipping, "field 'city'");
    target.city = finder.castView(view, R.id.address_city_shipping, "field 'city'");
    view = finder.findRequiredView(source, R.id.address_country_shipping, "field 'country'");
    target.country = finder.castView(view, R.id.address_country_shipping, "field 'country'");
    // The icon id has no _shipping suffix, unlike the six address ids above. It is the one field
    // this holder has beyond the billing holder's set.
    view = finder.findRequiredView(source, R.id.cart_payment_shipping_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.cart_payment_shipping_icon, "field 'icon'");
  }

  /**
   * Nulls all seven fields, including icon, which the billing binder has no counterpart for.
   */
  @Override public void unbind(T target) {
    target.addressGenderFirstLastName = null;
    target.addressStreet1 = null;
    target.addressStreet2 = null;
    target.postalCode = null;
    target.city = null;
    target.country = null;
    target.icon = null;
  }
}
