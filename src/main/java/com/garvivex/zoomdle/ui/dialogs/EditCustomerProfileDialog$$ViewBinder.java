/*
 * Binds the edit-profile dialog's views and click handlers onto the dialog instance, and clears
 * those references again on unbind. bind first lets the parent binder set up the shared views. It
 * then looks up each id with findRequiredView, casts the view to the type of the target field, and
 * attaches a debounced click listener to four of the views that forwards to a dialog method.
 * unbind clears the eleven fields it set, after the parent clears its own. The submit button has
 * no field, so it only gets a listener and needs nothing cleared.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class EditCustomerProfileDialog$$ViewBinder<T extends com.garvivex.zoomdle.ui.dialogs.EditCustomerProfileDialog> extends com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent's bindings run first, so the fields shared through ZoomdleDialogParent are set
    // before this subclass touches the same source.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error if the id is absent from the source, and the
    // description string names the field in that error; castView then converts the View to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.profile_firstname_input_layout, "field 'mFirstnameInputLayout'");
    target.mFirstnameInputLayout = finder.castView(view, R.id.profile_firstname_input_layout, "field 'mFirstnameInputLayout'");
    view = finder.findRequiredView(source, R.id.profile_lastname_input_layout, "field 'mLastnameInputLayout'");
    target.mLastnameInputLayout = finder.castView(view, R.id.profile_lastname_input_layout, "field 'mLastnameInputLayout'");
    view = finder.findRequiredView(source, R.id.profile_email_input_layout, "field 'mEmailInputLayout'");
    target.mEmailInputLayout = finder.castView(view, R.id.profile_email_input_layout, "field 'mEmailInputLayout'");
    view = finder.findRequiredView(source, R.id.edit_profile_dialog_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.edit_profile_dialog_icon, "field 'mIcon'");
    // This view is both a field and a click target, so its description names both, while the cast
    // below names only the field.
    view = finder.findRequiredView(source, R.id.profile_user_image, "field 'mProfileUserImage' and method 'onChangePhotoClicked'");
    target.mProfileUserImage = finder.castView(view, R.id.profile_user_image, "field 'mProfileUserImage'");
    // The debouncing listener drops rapid repeat clicks, so a double tap on the avatar opens the
    // image picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangePhotoClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressForUserImage'");
    target.mProgressForUserImage = finder.castView(view, R.id.progress_bar, "field 'mProgressForUserImage'");
    view = finder.findRequiredView(source, R.id.profile_firstname, "field 'mProfileFirstname'");
    target.mProfileFirstname = finder.castView(view, R.id.profile_firstname, "field 'mProfileFirstname'");
    view = finder.findRequiredView(source, R.id.profile_lastname, "field 'mProfileLastname'");
    target.mProfileLastname = finder.castView(view, R.id.profile_lastname, "field 'mProfileLastname'");
    view = finder.findRequiredView(source, R.id.profile_email, "field 'mProfileEmail'");
    target.mProfileEmail = finder.castView(view, R.id.profile_email, "field 'mProfileEmail'");
    // Both the birth date and its hint get their own listeners, so a tap on either one reaches the
    // dialog.
    view = finder.findRequiredView(source, R.id.profile_birth_date, "field 'mProfileBirthDate' and method 'onProfileBirthDateClicked'");
    target.mProfileBirthDate = finder.castView(view, R.id.profile_birth_date, "field 'mProfileBirthDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onProfileBirthDateClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.profile_birth_date_hint, "field 'mProfileBirthDateHint' and method 'onProfileBirthDateHintClicked'");
    target.mProfileBirthDateHint = finder.castView(view, R.id.profile_birth_date_hint, "field 'mProfileBirthDateHint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onProfileBirthDateHintClicked(p0);
      }
    });
    // The submit button is looked up only to attach its listener; no field keeps it, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.edit_customer_profile_dialog_btn, "method 'onEditProfileClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEditProfileClicked(p0);
      }
    });
  }

  /**
   * Each field set in bind is reset to null so the dialog keeps no references to views from a
   * torn-down layout; the listeners stay on those views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mFirstnameInputLayout = null;
    target.mLastnameInputLayout = null;
    target.mEmailInputLayout = null;
    target.mIcon = null;
    target.mProfileUserImage = null;
    target.mProgressForUserImage = null;
    target.mProfileFirstname = null;
    target.mProfileLastname = null;
    target.mProfileEmail = null;
    target.mProfileBirthDate = null;
    target.mProfileBirthDateHint = null;
  }
}
