/*
 * Fills the billing address holder's six text fields by looking up ids with a _billing suffix in
 * source. Each lookup and cast fails at once if the id is missing or the widget type does not
 * match the field. unbind then clears the same six fields. No listeners are attached.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

/**
 * Bound per holder instance, so each holder only needs its own source that contains these billing
 * ids.
 */
public class CartPaymentFragment$AddressViewHolderBilling$$ViewBinder<T extends CartPaymentFragment.AddressViewHolderBilling> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_gender_first_last_name_billing, "field 'addressGenderFirstLastName'");
    target.addressGenderFirstLastName = finder.castView(view, R.id.address_gender_first_last_name_billing, "field 'addressGenderFirstLastName'");
    view = finder.findRequiredView(source, R.id.address_street_1_billing, "field 'addressStreet1'");
    target.addressStreet1 = finder.castView(view, R.id.address_street_1_billing, "field 'addressStreet1'");
    view = finder.findRequiredView(source, R.id.address_street_2_billing, "field 'addressStreet2'");
    target.addressStreet2 = finder.castView(view, R.id.address_street_2_billing, "field 'addressStreet2'");
    view = finder.findRequiredView(source, R.id.address_postal_code_billing, "field 'postalCode'");
    target.postalCode = finder.castView(view, R.id.address_postal_code_billing, "field 'postalCode'");
    view = finder.findRequiredView(source, R.id.address_city_billing, "field 'city'");
    target.city = finder.castView(view, R.id.address_city_billing, "field 'city'");
    view = finder.findRequiredView(source, R.id.address_country_billing, "field 'country'");
    target.country = finder.castView(view, R.id.address_country_billing, "field 'country'");
  }

  /**
   * Clears the same six fields that bind set, so the holder no longer references the views.
   */
  @Override public void unbind(T target) {
    target.addressGenderFirstLastName = null;
    target.addressStreet1 = null;
    target.addressStreet2 = null;
    target.postalCode = null;
    target.city = null;
    target.country = null;
  }
}
