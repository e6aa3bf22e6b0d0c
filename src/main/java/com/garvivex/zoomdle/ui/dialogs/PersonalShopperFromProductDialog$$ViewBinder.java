/*
 * Connects a PersonalShopperFromProductDialog to views in its layout. bind lets the parent binder
 * attach its views first, then stores the icon ImageView and routes debounced taps on three
 * buttons to the dialog's matching handlers. unbind clears the icon after the parent's cleanup.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PersonalShopperFromProductDialog$$ViewBinder<T extends PersonalShopperFromProductDialog> extends ZoomdleDialogParent$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.personal_shopper_icon, "field 'mPersonalShopperIcon'");
    target.mPersonalShopperIcon = finder.castView(view, R.id.personal_shopper_icon, "field 'mPersonalShopperIcon'");
    view = finder.findRequiredView(source, R.id.personal_shopper_second_contact_edit, "method 'onClickEdit'");
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run onClickEdit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_second_contact_complete, "method 'onCompleteClothesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCompleteClothesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_second_contact_find, "method 'onFindLookLikedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFindLookLikedClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Only the field is cleared here; the listeners set in bind are not removed.
    target.mPersonalShopperIcon = null;
  }
}
