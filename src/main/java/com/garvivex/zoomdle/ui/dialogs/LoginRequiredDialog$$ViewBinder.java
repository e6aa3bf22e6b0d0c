/*
 * Connects the LoginRequiredDialog layout to the dialog. After the parent binder runs, it stores
 * the main text view in mMainTextView and sends debounced clicks on the connection view to
 * onConnectionClicked. The dialog's onBinded writes to mMainTextView, so it relies on this
 * binding. unbind clears the field after the parent unbinds.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class LoginRequiredDialog$$ViewBinder<T extends LoginRequiredDialog> extends ZoomdleDialogParent$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.dialog_personal_shopper_login_required_text, "field 'mMainTextView'");
    target.mMainTextView = finder.castView(view, R.id.dialog_personal_shopper_login_required_text, "field 'mMainTextView'");
    view = finder.findRequiredView(source, R.id.dialog_personal_shopper_login_required_connection, "method 'onConnectionClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onConnectionClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mMainTextView = null;
  }
}
