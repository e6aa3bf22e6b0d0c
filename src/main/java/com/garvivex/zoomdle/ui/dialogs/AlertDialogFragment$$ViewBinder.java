/*
 * Binds AlertDialogFragment's text view and OK button by id, sends debounced OK clicks to
 * onOkClicked, and clears both fields on unbind; each lookup throws if its view is missing.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class AlertDialogFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.dialogs.AlertDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notif_text_main, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.notif_text_main, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.ok_button, "field 'mOkBtn' and method 'onOkClicked'");
    target.mOkBtn = finder.castView(view, R.id.ok_button, "field 'mOkBtn'");
    // The same view fills mOkBtn and carries the click listener, which unbind leaves in place.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mOkBtn = null;
  }
}
