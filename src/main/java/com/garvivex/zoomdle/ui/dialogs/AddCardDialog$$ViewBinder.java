/*
 * Connects AddCardDialog's views after its parent class's binding. It looks up the icon and four
 * card input fields by id and casts them into the dialog's fields. Clicks on the finish and scan
 * buttons go to onClickFinish and onClickScan. bind must run before any of those fields is read,
 * and unbind clears them again.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class AddCardDialog$$ViewBinder<T extends com.garvivex.zoomdle.ui.dialogs.AddCardDialog> extends com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent's views are bound first; each lookup below throws if its id is missing from the
    // layout, naming the field in the message.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.dialog_add_card_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.dialog_add_card_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.dialog_add_card_owner, "field 'mCardOwner'");
    target.mCardOwner = finder.castView(view, R.id.dialog_add_card_owner, "field 'mCardOwner'");
    view = finder.findRequiredView(source, R.id.dialog_add_card_number, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.dialog_add_card_number, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.dialog_add_card_expiry, "field 'mExpiryDate'");
    target.mExpiryDate = finder.castView(view, R.id.dialog_add_card_expiry, "field 'mExpiryDate'");
    view = finder.findRequiredView(source, R.id.dialog_add_card_cvv, "field 'mCVV'");
    target.mCVV = finder.castView(view, R.id.dialog_add_card_cvv, "field 'mCVV'");
    view = finder.findRequiredView(source, R.id.dialog_add_card_finish, "method 'onClickFinish'");
    // The debouncing listener drops further clicks until its posted reset runs, so a quick double
    // tap on finish calls onClickFinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_add_card_scan, "method 'onClickScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickScan();
      }
    });
  }

  @Override public void unbind(T target) {
    // Listeners set in bind stay on the views; only the field references are cleared.
    super.unbind(target);
    target.mIcon = null;
    target.mCardOwner = null;
    target.mCardNumber = null;
    target.mExpiryDate = null;
    target.mCVV = null;
  }
}
