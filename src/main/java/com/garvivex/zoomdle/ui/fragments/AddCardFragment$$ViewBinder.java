/*
 * Finds the card form's four text fields by id and stores them on the fragment, and wires the scan
 * button and the CVV help icon to the fragment's handlers. unbind clears only the four fields and
 * leaves both click listeners on their views.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class AddCardFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.AddCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_payement_card_owner, "field 'mCardHolderName'");
    target.mCardHolderName = finder.castView(view, R.id.cart_payement_card_owner, "field 'mCardHolderName'");
    view = finder.findRequiredView(source, R.id.cart_payement_card_number, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.cart_payement_card_number, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.cart_payement_expiry_date, "field 'mExpiryDate'");
    target.mExpiryDate = finder.castView(view, R.id.cart_payement_expiry_date, "field 'mExpiryDate'");
    view = finder.findRequiredView(source, R.id.cart_payement_cvv, "field 'mCardCVV'");
    target.mCardCVV = finder.castView(view, R.id.cart_payement_cvv, "field 'mCardCVV'");
    // The scan button's listener extends DebouncingOnClickListener, which ignores a further tap
    // that arrives before the previous one has been handled, and passes the tapped view on to
    // onScanCard.
    view = finder.findRequiredView(source, R.id.scan_payment_card, "method 'onScanCard'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onScanCard(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cart_payement_help_cvv_icon, "method 'onClickHelpCVV'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The help handler takes no arguments, so the clicked view is dropped.
          target.onClickHelpCVV();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mCardHolderName = null;
    target.mCardNumber = null;
    target.mExpiryDate = null;
    target.mCardCVV = null;
  }
}
