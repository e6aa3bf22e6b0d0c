/*
 * Looks up the address form's views in a layout, stores them into the fragment's fields, and
 * clears those fields again later. bind fetches each view by id through the Finder, then casts it
 * to the type of the field that receives it. unbind sets the same sixteen fields to null. bind
 * must run before the fragment reads any of these fields, and after unbind they stay null until
 * bind runs again.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

/**
 * T is bounded by the fragment class, so this binder can assign the fragment's non-private fields
 * directly, and any subclass of the fragment is bound by the same code.
 */
public class AddAddressFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.AddAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; only the cast result is kept on the target.
    View view;
    // Each pair of lines first looks the id up in source, where a missing id makes
    // findRequiredView throw with the quoted field description in its message. It then casts the
    // found view to the type of the field it is stored in.
    view = finder.findRequiredView(source, R.id.delivery_waves_warning, "field 'mProfileWavesWarning'");
    target.mProfileWavesWarning = finder.castView(view, R.id.delivery_waves_warning, "field 'mProfileWavesWarning'");
    view = finder.findRequiredView(source, R.id.delivery_myplace_warning, "field 'mProfileMyPlaceWarning'");
    target.mProfileMyPlaceWarning = finder.castView(view, R.id.delivery_myplace_warning, "field 'mProfileMyPlaceWarning'");
    view = finder.findRequiredView(source, R.id.profile_delivery_lastname, "field 'mProfileDeliveryLastname'");
    target.mProfileDeliveryLastname = finder.castView(view, R.id.profile_delivery_lastname, "field 'mProfileDeliveryLastname'");
    view = finder.findRequiredView(source, R.id.profile_delivery_firstname, "field 'mProfileDeliveryFirstname'");
    target.mProfileDeliveryFirstname = finder.castView(view, R.id.profile_delivery_firstname, "field 'mProfileDeliveryFirstname'");
    view = finder.findRequiredView(source, R.id.profile_delivery_addr1, "field 'mProfileDeliveryAddr1'");
    target.mProfileDeliveryAddr1 = finder.castView(view, R.id.profile_delivery_addr1, "field 'mProfileDeliveryAddr1'");
    view = finder.findRequiredView(source, R.id.profile_delivery_addr2, "field 'mProfileDeliveryAddr2'");
    target.mProfileDeliveryAddr2 = finder.castView(view, R.id.profile_delivery_addr2, "field 'mProfileDeliveryAddr2'");
    view = finder.findRequiredView(source, R.id.profile_delivery_city, "field 'mProfileDeliveryCity'");
    target.mProfileDeliveryCity = finder.castView(view, R.id.profile_delivery_city, "field 'mProfileDeliveryCity'");
    view = finder.findRequiredView(source, R.id.profile_delivery_postalcode, "field 'mProfileDeliveryPostalCode'");
    target.mProfileDeliveryPostalCode = finder.castView(view, R.id.profile_delivery_postalcode, "field 'mProfileDeliveryPostalCode'");
    view = finder.findRequiredView(source, R.id.profile_delivery_phone, "field 'mProfileDeliveryPhone'");
    target.mProfileDeliveryPhone = finder.castView(view, R.id.profile_delivery_phone, "field 'mProfileDeliveryPhone'");
    // The country picker is stored like the text fields; no selection listener is attached to it
    // here.
    view = finder.findRequiredView(source, R.id.add_address_country_spinner, "field 'mCountrySpinner'");
    target.mCountrySpinner = finder.castView(view, R.id.add_address_country_spinner, "field 'mCountrySpinner'");
    // The six wrapper layouts are bound after the fields they surround, but the order carries no
    // meaning because no lookup depends on another.
    view = finder.findRequiredView(source, R.id.profile_delivery_firstname_text_input_layout, "field 'mProfileDeliveryFirstnameTextInputLayout'");
    target.mProfileDeliveryFirstnameTextInputLayout = finder.castView(view, R.id.profile_delivery_firstname_text_input_layout, "field 'mProfileDeliveryFirstnameTextInputLayout'");
    view = finder.findRequiredView(source, R.id.profile_delivery_lastname_text_input_layout, "field 'mProfileDeliveryLastnameTextInputLayout'");
    target.mProfileDeliveryLastnameTextInputLayout = finder.castView(view, R.id.profile_delivery_lastname_text_input_layout, "field 'mProfileDeliveryLastnameTextInputLayout'");
    view = finder.findRequiredView(source, R.id.profile_delivery_addr1_text_input_layout, "field 'mProfileDeliveryAddr1TextInputLayout'");
    target.mProfileDeliveryAddr1TextInputLayout = finder.castView(view, R.id.profile_delivery_addr1_text_input_layout, "field 'mProfileDeliveryAddr1TextInputLayout'");
    view = finder.findRequiredView(source, R.id.profile_delivery_postalcode_text_input_layout, "field 'mProfileDeliveryPostalcodeTextInputLayout'");
    target.mProfileDeliveryPostalcodeTextInputLayout = finder.castView(view, R.id.profile_delivery_postalcode_text_input_layout, "field 'mProfileDeliveryPostalcodeTextInputLayout'");
    view = finder.findRequiredView(source, R.id.profile_delivery_city_text_input_layout, "field 'mProfileDeliveryCityTextInputLayout'");
    target.mProfileDeliveryCityTextInputLayout = finder.castView(view, R.id.profile_delivery_city_text_input_layout, "field 'mProfileDeliveryCityTextInputLayout'");
    view = finder.findRequiredView(source, R.id.profile_delivery_phone_text_input_layout, "field 'mProfileDeliveryPhoneTextInputLayout'");
    target.mProfileDeliveryPhoneTextInputLayout = finder.castView(view, R.id.profile_delivery_phone_text_input_layout, "field 'mProfileDeliveryPhoneTextInputLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to the old view tree, so those
    // views can be freed when the fragment's view is destroyed while the fragment object lives on.
    // Any of these fields read after this point is null until bind runs again.
    target.mProfileWavesWarning = null;
    target.mProfileMyPlaceWarning = null;
    target.mProfileDeliveryLastname = null;
    target.mProfileDeliveryFirstname = null;
    target.mProfileDeliveryAddr1 = null;
    target.mProfileDeliveryAddr2 = null;
    target. mProfileDeliveryCity = null;
    target.mProfileDeliveryPostalCode = null;
    target.mProfileDeliveryPhone = null;
    target.mCountrySpinner = null;
    target.mProfileDeliveryFirstnameTextInputLayout = null;
    target.mProfileDeliveryLastnameTextInputLayout = null;
    target.mProfileDeliveryAddr1TextInputLayout = null;
    target.mProfileDeliveryPostalcodeTextInputLayout = null;
    target.mProfileDeliveryCityTextInputLayout = null;
    target.mProfileDeliveryPhoneTextInputLayout = null;
  }
}
