/*
 * Binds a ZoomdlePaymentCardListDialog to its layout. bind stores the cards ListView in
 * cartPaymentCardsListView and sends clicks on payment_card_list_back to onClickInfoCVVBack.
 * unbind clears only the list field, because the click wiring sets no field.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class ZoomdlePaymentCardListDialog$$ViewBinder<T extends com.garvivex.zoomdle.ui.dialogs.ZoomdlePaymentCardListDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_payment_cards_list, "field 'cartPaymentCardsListView'");
    target.cartPaymentCardsListView = finder.castView(view, R.id.cart_payment_cards_list, "field 'cartPaymentCardsListView'");
    // Both views are required, so a missing id makes bind fail before the click handler is
    // attached.
    view = finder.findRequiredView(source, R.id.payment_card_list_back, "method 'onClickInfoCVVBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickInfoCVVBack(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.cartPaymentCardsListView = null;
  }
}
