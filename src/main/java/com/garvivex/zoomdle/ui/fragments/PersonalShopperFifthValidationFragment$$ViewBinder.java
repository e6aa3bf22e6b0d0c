/*
 * Connects a PersonalShopperFifthValidationFragment to its inflated layout. bind finds each
 * required view in the source by id, casts it into the matching public field on the target, and
 * attaches click and focus listeners that forward to the target's handler methods. unbind clears
 * those fields again. bind must run after the layout exists and before any field is read.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class PersonalShopperFifthValidationFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.PersonalShopperFifthValidationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error quoting the description string when the id is
   * absent, so a layout missing any of these eight field ids or two button ids cannot be bound at
   * all; castView then checks the view against the declared field type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_lastname, "field 'mProfileLastname'");
    target.mProfileLastname = finder.castView(view, R.id.profile_lastname, "field 'mProfileLastname'");
    view = finder.findRequiredView(source, R.id.profile_firstname, "field 'mProfileFirstname'");
    target.mProfileFirstname = finder.castView(view, R.id.profile_firstname, "field 'mProfileFirstname'");
    // The birth-date view feeds a field and two handlers, so one lookup serves the cast and both
    // listeners, and its description names all three so a failure message shows everything that
    // depends on this id.
    view = finder.findRequiredView(source, R.id.profile_birth_date, "field 'mProfileBirthDate', method 'onBirthDateClicked', and method 'onBirthDateFocusChanged'");
    target.mProfileBirthDate = finder.castView(view, R.id.profile_birth_date, "field 'mProfileBirthDate'");
    // DebouncingOnClickListener lets only the first of rapid repeated clicks reach doClick, so a
    // quick double tap reaches the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBirthDateClicked(p0);
      }
    });
    // The focus flag is passed through unchanged; the target decides whether gaining or losing
    // focus matters.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.onBirthDateFocusChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.profile_phone_number, "field 'mProfilePhoneNumber'");
    target.mProfilePhoneNumber = finder.castView(view, R.id.profile_phone_number, "field 'mProfilePhoneNumber'");
    view = finder.findRequiredView(source, R.id.profile_lastname_input_layout, "field 'mProfileLastnameTextInput'");
    target.mProfileLastnameTextInput = finder.castView(view, R.id.profile_lastname_input_layout, "field 'mProfileLastnameTextInput'");
    view = finder.findRequiredView(source, R.id.profile_firstname_input_layout, "field 'mProfileFirstnameTextInput'");
    target.mProfileFirstnameTextInput = finder.castView(view, R.id.profile_firstname_input_layout, "field 'mProfileFirstnameTextInput'");
    view = finder.findRequiredView(source, R.id.profile_phone_number_input_layout, "field 'mProfilePhoneNumberTextInput'");
    target.mProfilePhoneNumberTextInput = finder.castView(view, R.id.profile_phone_number_input_layout, "field 'mProfilePhoneNumberTextInput'");
    // The wrapper layout around the birth date gets the same pairing of field, click handler and
    // focus handler as the birth-date view itself.
    view = finder.findRequiredView(source, R.id.profile_birthdate_root, "field 'mProfileBirthdateRoot', method 'onBirthDateRootClicked', and method 'onBirthDateRootFocusChanged'");
    target.mProfileBirthdateRoot = finder.castView(view, R.id.profile_birthdate_root, "field 'mProfileBirthdateRoot'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBirthDateRootClicked(p0);
      }
    });
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        android.view.View p0,
        boolean p1
      ) {
        target.onBirthDateRootFocusChanged(p0, p1);
      }
    });
    // The validate and back buttons are looked up only to attach click handlers and are never
    // stored in fields.
    view = finder.findRequiredView(source, R.id.personal_shopper_validate_final, "method 'onFinalValidationClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFinalValidationClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_back, "method 'onBackClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackClicked(p0);
      }
    });
  }

  /**
   * Only the eight stored view fields are nulled; the listeners set in bind stay attached to their
   * views and still reference the target.
   */
  @Override public void unbind(T target) {
    target.mProfileLastname = null;
    target.mProfileFirstname = null;
    target.mProfileBirthDate = null;
    target.mProfilePhoneNumber = null;
    target.mProfileLastnameTextInput = null;
    target.mProfileFirstnameTextInput = null;
    target.mProfilePhoneNumberTextInput = null;
    target.mProfileBirthdateRoot = null;
  }
}
