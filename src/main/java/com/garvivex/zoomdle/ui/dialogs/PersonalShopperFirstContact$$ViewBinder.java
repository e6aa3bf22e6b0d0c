/*
 * Binds the first-contact dialog after the parent binder. It fills the header icon field and
 * attaches a debounced listener to the create button, and that listener passes the tapped view to
 * the dialog's handler. unbind clears the icon field.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PersonalShopperFirstContact$$ViewBinder<T extends PersonalShopperFirstContact> extends ZoomdleDialogParent$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.personal_shopper_icon, "field 'mPersonalShopperIcon'");
    target.mPersonalShopperIcon = finder.castView(view, R.id.personal_shopper_icon, "field 'mPersonalShopperIcon'");
    view = finder.findRequiredView(source, R.id.personal_shopper_first_contact_create, "method 'onClickCreateProfil'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Unlike the edit-profile handlers, this handler takes the clicked view as its argument.
        target.onClickCreateProfil(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mPersonalShopperIcon = null;
  }
}
