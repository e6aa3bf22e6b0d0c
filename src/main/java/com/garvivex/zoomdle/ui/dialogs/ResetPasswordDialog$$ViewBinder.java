/*
 * Connects the reset-password layout's icon, email input layout and email field to the dialog, and
 * its submit button to onResetPasswordClicked, after the parent binder's own binding. unbind calls
 * the parent first, then clears the three fields.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class ResetPasswordDialog$$ViewBinder<T extends ResetPasswordDialog> extends ZoomdleDialogParent$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.reset_password_dialog_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.reset_password_dialog_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.reset_password_email_input_layout, "field 'mEmailInputLayout'");
    target.mEmailInputLayout = finder.castView(view, R.id.reset_password_email_input_layout, "field 'mEmailInputLayout'");
    // findRequiredView fails with an error naming mEmail when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.reset_password_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.reset_password_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.reset_password_dialog_btn, "method 'onResetPasswordClicked'");
    // Taps that follow one another before the main thread runs again reach onResetPasswordClicked
    // only once, so a double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onResetPasswordClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listener on the button stays on that view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mIcon = null;
    target.mEmailInputLayout = null;
    target.mEmail = null;
  }
}
