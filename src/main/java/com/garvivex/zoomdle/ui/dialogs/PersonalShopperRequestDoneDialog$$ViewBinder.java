/*
 * Binds the confirmation layout's icon to mIcon and its OK button to onClickOk, on top of what the
 * parent binder binds. unbind clears mIcon after the parent's unbind.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PersonalShopperRequestDoneDialog$$ViewBinder<T extends PersonalShopperRequestDoneDialog> extends ZoomdleDialogParent$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.ps_request_done_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.ps_request_done_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.ps_request_done_ok_button, "method 'onClickOk'");
    // Quick repeated taps are collapsed into one call to onClickOk.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickOk();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mIcon = null;
  }
}
