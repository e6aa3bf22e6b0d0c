/*
 * Wires the back control of a ZoomdleInfoDialogCVV. bind finds add_payment_info_cvv_back in the
 * source, failing if it is absent, and sends clicks on it to onClickInfoCVVBack. No fields are
 * set, so unbind has nothing to clear.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class ZoomdleInfoDialogCVV$$ViewBinder<T extends com.garvivex.zoomdle.ui.dialogs.ZoomdleInfoDialogCVV> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_payment_info_cvv_back, "method 'onClickInfoCVVBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickInfoCVVBack(p0);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
