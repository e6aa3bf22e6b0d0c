/*
 * Connects a ProfileFragment to its inflated layout. bind looks up each required view by id,
 * stores nine of them into the fragment's package-visible fields and attaches click listeners that
 * forward to the fragment's handler methods. unbind nulls exactly those nine fields again. The
 * fragment calls ButterKnife.bind from onCreateView, so every id looked up here must exist in the
 * layout inflated there.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class ProfileFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method that need this view, so an id missing
    // from the layout fails with an error saying what could not be bound.
    view = finder.findRequiredView(source, R.id.profile_user_image, "field 'mProfileUserImage' and method 'onProfileImageClicked'");
    // castView converts the view to the field's declared type, an ImageView here; the same local
    // view then receives the listener, so it must not be reassigned before setOnClickListener.
    target.mProfileUserImage = finder.castView(view, R.id.profile_user_image, "field 'mProfileUserImage'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a double tap opens the image chooser only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onProfileImageClicked(p0
        );
      }
    });
    // The progress bar only gets a field and no listener; the fragment toggles its visibility
    // while a picked photo is decoded.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressForUserImage'");
    target.mProgressForUserImage = finder.castView(view, R.id.progress_bar, "field 'mProgressForUserImage'");
    view = finder.findRequiredView(source, R.id.profile_lastname, "field 'mProfileLastname'");
    target.mProfileLastname = finder.castView(view, R.id.profile_lastname, "field 'mProfileLastname'");
    view = finder.findRequiredView(source, R.id.profile_firstname, "field 'mProfileFirstname'");
    target.mProfileFirstname = finder.castView(view, R.id.profile_firstname, "field 'mProfileFirstname'");
    view = finder.findRequiredView(source, R.id.profile_email, "field 'mProfileEmail'");
    target.mProfileEmail = finder.castView(view, R.id.profile_email, "field 'mProfileEmail'");
    view = finder.findRequiredView(source, R.id.profile_birth_date_hint, "field 'mProfileBirthDateHint'");
    target.mProfileBirthDateHint = finder.castView(view, R.id.profile_birth_date_hint, "field 'mProfileBirthDateHint'");
    view = finder.findRequiredView(source, R.id.profile_birth_date, "field 'mProfileBirthDate' and method 'onProfileBirthDateClicked'");
    target.mProfileBirthDate = finder.castView(view, R.id.profile_birth_date, "field 'mProfileBirthDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onProfileBirthDateClicked(p0
        );
      }
    });
    // These text views are only coloured; the clickable cards are the separate
    // profile_fragment_card_* ids bound below.
    view = finder.findRequiredView(source, R.id.fragment_profile_woman_text, "field 'womanCard'");
    target.womanCard = finder.castView(view, R.id.fragment_profile_woman_text, "field 'womanCard'");
    view = finder.findRequiredView(source, R.id.fragment_profile_man_text, "field 'manCard'");
    target.manCard = finder.castView(view, R.id.fragment_profile_man_text, "field 'manCard'");
    // Bound only for its click, with no field; onClickWomanButton takes no argument, so p0 is
    // discarded.
    view = finder.findRequiredView(source, R.id.profile_fragment_card_woman, "method 'onClickWomanButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClickWomanButton();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_fragment_card_man, "method 'onClickManButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClickManButton();
      }
    });
    // The password row is never stored in a field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.profile_password, "method 'onChangePasswordClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onChangePasswordClicked(p0
        );
      }
    });
  }

  /**
   * Only the fields assigned in bind are cleared; views bound just for their listeners have no
   * field to reset.
   */
  @Override
  public void unbind(T target) {
    target.mProfileUserImage = null;
    target.mProgressForUserImage = null;
    target.mProfileLastname = null;
    target.mProfileFirstname = null;
    target.mProfileEmail = null;
    target.mProfileBirthDateHint = null;
    target.mProfileBirthDate = null;
    target.womanCard = null;
    target.manCard = null;
  }
}
