/*
 * Connects the views of one address row to the fields of an AddressViewHolder and releases them
 * again. bind looks up each view by its id in the inflated row and stores it in the matching
 * holder field, and unbind clears the same fields. Five views must exist in every row layout. The
 * other six are looked up as optional, so a row inflated from a layout that lacks them leaves
 * those fields null.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class AddressModelAdapter$AddressViewHolder$$ViewBinder<T extends AddressModelAdapter.AddressViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: the description string names the field in the error raised when the id is
    // missing from the row layout.
    view = finder.findRequiredView(source, R.id.address_gender_first_last_name, "field 'addressGenderFirstLastName'");
    target.addressGenderFirstLastName = finder.castView(view, R.id.address_gender_first_last_name, "field 'addressGenderFirstLastName'");
    view = finder.findRequiredView(source, R.id.address_street_1, "field 'addressStreet1'");
    target.addressStreet1 = finder.castView(view, R.id.address_street_1, "field 'addressStreet1'");
    view = finder.findRequiredView(source, R.id.address_street_2, "field 'addressStreet2'");
    target.addressStreet2 = finder.castView(view, R.id.address_street_2, "field 'addressStreet2'");
    view = finder.findRequiredView(source, R.id.address_city_postal_code, "field 'cityAndPostalCode'");
    target.cityAndPostalCode = finder.castView(view, R.id.address_city_postal_code, "field 'cityAndPostalCode'");
    // Optional lookup: when the layout has no such id the field ends up null. This is why the
    // adapter null-checks country, checkImage, cardView, cellRoot and the edit and delete images
    // before using them.
    view = finder.findOptionalView(source, R.id.address_country, null);
    target.country = finder.castView(view, R.id.address_country, "field 'country'");
    view = finder.findRequiredView(source, R.id.address_item_start, "field 'locationImage'");
    target.locationImage = finder.castView(view, R.id.address_item_start, "field 'locationImage'");
    view = finder.findOptionalView(source, R.id.address_item_check, null);
    target.checkImage = finder.castView(view, R.id.address_item_check, "field 'checkImage'");
    view = finder.findOptionalView(source, R.id.card_view, null);
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    view = finder.findOptionalView(source, R.id.address_root_view, null);
    target.cellRoot = finder.castView(view, R.id.address_root_view, "field 'cellRoot'");
    view = finder.findOptionalView(source, R.id.address_item_edit_image, null);
    target.editAddressImage = finder.castView(view, R.id.address_item_edit_image, "field 'editAddressImage'");
    view = finder.findOptionalView(source, R.id.address_item_delete_image, null);
    target.deleteAddressImage = finder.castView(view, R.id.address_item_delete_image, "field 'deleteAddressImage'");
  }

  /**
   * Drops every view reference the holder keeps so the row hierarchy can be released, and the
   * holder is unusable until it is bound again.
   */
  @Override public void unbind(T target) {
    target.addressGenderFirstLastName = null;
    target.addressStreet1 = null;
    target.addressStreet2 = null;
    target.cityAndPostalCode = null;
    target.country = null;
    target.locationImage = null;
    target.checkImage = null;
    target.cardView = null;
    target.cellRoot = null;
    target.editAddressImage = null;
    target.deleteAddressImage = null;
  }
}
