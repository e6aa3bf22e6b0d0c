/*
 * Connects the views of the change-password layout to the dialog's fields and its submit button to
 * onChangePasswordClicked, after the parent binder has done its own binding. bind looks up each id
 * in the source view, casts the view to the field's type and stores it on the target. unbind
 * clears the same seven fields, so the dialog keeps no views once its layout is gone. Both methods
 * call the parent first, so the parent's fields are handled in the same pass.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class ChangeCustomerPasswordDialog$$ViewBinder<T extends ChangeCustomerPasswordDialog> extends ZoomdleDialogParent$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so every id
    // used here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.change_password_dialog_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.change_password_dialog_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.change_password_old_input_layout, "field 'mOldPasswordInputLayout'");
    target.mOldPasswordInputLayout = finder.castView(view, R.id.change_password_old_input_layout, "field 'mOldPasswordInputLayout'");
    view = finder.findRequiredView(source, R.id.change_password_new_input_layout, "field 'mNewPasswordInputLayout'");
    target.mNewPasswordInputLayout = finder.castView(view, R.id.change_password_new_input_layout, "field 'mNewPasswordInputLayout'");
    view = finder.findRequiredView(source, R.id.change_password_confirm_input_layout, "field 'mConfirmPasswordInputLayout'");
    target.mConfirmPasswordInputLayout = finder.castView(view, R.id.change_password_confirm_input_layout, "field 'mConfirmPasswordInputLayout'");
    view = finder.findRequiredView(source, R.id.change_password_old, "field 'mOldPassword'");
    target.mOldPassword = finder.castView(view, R.id.change_password_old, "field 'mOldPassword'");
    view = finder.findRequiredView(source, R.id.change_password_new, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, R.id.change_password_new, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.change_password_confirm, "field 'mConfirmPassword'");
    target.mConfirmPassword = finder.castView(view, R.id.change_password_confirm, "field 'mConfirmPassword'");
    view = finder.findRequiredView(source, R.id.change_password_dialog_btn, "method 'onChangePasswordClicked'");
    // DebouncingOnClickListener ignores taps that follow one another before the main thread runs
    // again, so a quick double tap reaches onChangePasswordClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangePasswordClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set on the button stays on that view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mIcon = null;
    target.mOldPasswordInputLayout = null;
    target.mNewPasswordInputLayout = null;
    target.mConfirmPasswordInputLayout = null;
    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;
  }
}
