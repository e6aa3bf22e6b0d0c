/*
 * Attaches the close handler for a ZoomdleDialogParent subclass. If the layout contains the close
 * icon, a click on it calls onCloseClicked; if not, nothing is bound. unbind has nothing to clear
 * because bind sets no fields.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class ZoomdleDialogParent$$ViewBinder<T extends com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is optional, so layouts without a close icon bind without error.
    view = finder.findOptionalView(source, R.id.dialog_close_icon, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onCloseClicked(p0);
          }
        });
    }
  }

  @Override public void unbind(T target) {
  }
}
