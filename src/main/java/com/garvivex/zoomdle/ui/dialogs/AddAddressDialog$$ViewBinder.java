/*
 * Connects AddAddressDialog's view fields and its submit handler to the inflated layout through
 * ButterKnife, extending the parent dialog's binder so the parent's own views are handled first.
 * bind looks up each required view by resource id, casts it into the matching field and wires the
 * finish button to onClickSubmit; unbind clears the same fields. bind has to run before the dialog
 * reads any of these fields, and they are null again once unbind has run.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class AddAddressDialog$$ViewBinder<T extends AddAddressDialog> extends ZoomdleDialogParent$$ViewBinder<T>
{
    /**
     * Each required view is searched for in source, which the finder resolves, and the quoted
     * description names the field or method in ButterKnife's error if the id is absent from the
     * layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // Binding the parent's fields first means the shared dialog views are set before this
        // subclass's own lookups, matching the order unbind uses.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails rather than returning null when the id is missing, so after bind
        // every field below is non-null; castView then converts the view to the field's declared
        // type, such as ImageView, EditText, Spinner or TextInputLayout.
        view = finder.findRequiredView(source, R.id.dialog_add_address_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.dialog_add_address_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.add_address_lastname, "field 'mLastname'");
        target.mLastname = finder.castView(view, R.id.add_address_lastname, "field 'mLastname'");
        view = finder.findRequiredView(source, R.id.add_address_firstname, "field 'mFirstname'");
        target.mFirstname = finder.castView(view, R.id.add_address_firstname, "field 'mFirstname'");
        view = finder.findRequiredView(source, R.id.add_address_street, "field 'mStreet'");
        target.mStreet = finder.castView(view, R.id.add_address_street, "field 'mStreet'");
        view = finder.findRequiredView(source, R.id.add_address_street_complement, "field 'mStreetComplement'");
        target.mStreetComplement = finder.castView(view, R.id.add_address_street_complement, "field 'mStreetComplement'");
        view = finder.findRequiredView(source, R.id.add_address_postal, "field 'mPostal'");
        target.mPostal = finder.castView(view, R.id.add_address_postal, "field 'mPostal'");
        view = finder.findRequiredView(source, R.id.add_address_city, "field 'mCity'");
        target.mCity = finder.castView(view, R.id.add_address_city, "field 'mCity'");
        view = finder.findRequiredView(source, R.id.add_address_phone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.add_address_phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.add_address_country_spinner, "field 'mCountrySpinner'");
        target.mCountrySpinner = finder.castView(view, R.id.add_address_country_spinner, "field 'mCountrySpinner'");
        view = finder.findRequiredView(source, R.id.add_address_lastname_input_layout, "field 'mLastnameTextInput'");
        target.mLastnameTextInput = finder.castView(view, R.id.add_address_lastname_input_layout, "field 'mLastnameTextInput'");
        view = finder.findRequiredView(source, R.id.add_address_firstname_input_layout, "field 'mFirstnameTextInput'");
        target.mFirstnameTextInput = finder.castView(view, R.id.add_address_firstname_input_layout, "field 'mFirstnameTextInput'");
        view = finder.findRequiredView(source, R.id.add_address_street_input_layout, "field 'mStreetTextInput'");
        target.mStreetTextInput = finder.castView(view, R.id.add_address_street_input_layout, "field 'mStreetTextInput'");
        view = finder.findRequiredView(source, R.id.add_address_postal_input_layout, "field 'mPostalTextInput'");
        target.mPostalTextInput = finder.castView(view, R.id.add_address_postal_input_layout, "field 'mPostalTextInput'");
        view = finder.findRequiredView(source, R.id.add_address_city_input_layout, "field 'mCityTextInput'");
        target.mCityTextInput = finder.castView(view, R.id.add_address_city_input_layout, "field 'mCityTextInput'");
        view = finder.findRequiredView(source, R.id.add_address_phone_input_layout, "field 'mPhoneTextInput'");
        target.mPhoneTextInput = finder.castView(view, R.id.add_address_phone_input_layout, "field 'mPhoneTextInput'");
        // The finish button has no field; it only gets a click listener that forwards to
        // onClickSubmit with the clicked view.
        view = finder.findRequiredView(source, R.id.dialog_add_address_finish, "method 'onClickSubmit'");
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a quick double tap sends one submit instead of two create or update
        // calls.
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override public void doClick(
                            View p0)
                    {
                        target.onClickSubmit(p0);
                    }
                });
    }

    /**
     * Releases the views in the same parent-then-subclass order as bind, so the dialog no longer
     * holds references to the destroyed layout.
     */
    @Override
    public void unbind(T target)
    {
        super.unbind(target);

        target.mIcon = null;
        target.mLastname = null;
        target.mFirstname = null;
        target.mStreet = null;
        target.mStreetComplement = null;
        target.mPostal = null;
        target.mCity = null;
        target.mPhone = null;
        target.mCountrySpinner = null;
        target.mLastnameTextInput = null;
        target.mFirstnameTextInput = null;
        target.mStreetTextInput = null;
        target.mPostalTextInput = null;
        target.mCityTextInput = null;
        target.mPhoneTextInput = null;
    }
}
