/*
 * Connects a payment screen's layout to its CartPaymentFragment by looking up each view by
 * resource id and storing it in a field of the fragment. bind also attaches listeners that forward
 * clicks, editor actions and a switch's checked changes to the fragment's handler methods. unbind
 * clears only the fields afterwards. Through the ButterKnife.Finder, the same code works for any
 * kind of source the finder can search. bind must run before the fragment reads any of these
 * fields, and unbind must run before the fields are dropped.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

/**
 * The type parameter lets the same binder serve subclasses of CartPaymentFragment, because every
 * assignment goes through the target's fields and methods.
 */
public class CartPaymentFragment$$ViewBinder<T extends CartPaymentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the single local view for both the field assignment and the listener setup.
   * Each listener therefore has to be attached before view is reassigned to the next lookup. The
   * listeners capture the final finder and target, so they can call back into the fragment long
   * after bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, and
    // castView fails if the found view does not match the field's declared type. A layout that
    // lacks any one of these ids stops the whole bind at that step, leaving the later fields
    // unset.
    view = finder.findRequiredView(source, R.id.cart_payment_coupon_icon, "field 'mCartPaymentCouponIcon'");
    target.mCartPaymentCouponIcon = finder.castView(view, R.id.cart_payment_coupon_icon, "field 'mCartPaymentCouponIcon'");
    view = finder.findRequiredView(source, R.id.cart_payment_cvg_icon, "field 'mCartPaymentCvgIcon'");
    target.mCartPaymentCvgIcon = finder.castView(view, R.id.cart_payment_cvg_icon, "field 'mCartPaymentCvgIcon'");
    view = finder.findRequiredView(source, R.id.cart_payment_add_card_text, "field 'mCartPaymentAddCardText'");
    target.mCartPaymentAddCardText = finder.castView(view, R.id.cart_payment_add_card_text, "field 'mCartPaymentAddCardText'");
    view = finder.findRequiredView(source, R.id.cart_payment_total_articles, "field 'mCartTotalArticle'");
    target.mCartTotalArticle = finder.castView(view, R.id.cart_payment_total_articles, "field 'mCartTotalArticle'");
    view = finder.findRequiredView(source, R.id.cart_payment_delivery_price, "field 'mCartDeliveryPrice'");
    target.mCartDeliveryPrice = finder.castView(view, R.id.cart_payment_delivery_price, "field 'mCartDeliveryPrice'");
    view = finder.findRequiredView(source, R.id.cart_payment_delivery_mode, "field 'mTotalDeliveryMethod'");
    target.mTotalDeliveryMethod = finder.castView(view, R.id.cart_payment_delivery_mode, "field 'mTotalDeliveryMethod'");
    view = finder.findRequiredView(source, R.id.cart_payment_amount_icon, "field 'mCartAmountIcon'");
    target.mCartAmountIcon = finder.castView(view, R.id.cart_payment_amount_icon, "field 'mCartAmountIcon'");
    view = finder.findRequiredView(source, R.id.cart_payment_full_total, "field 'mCartFullTotal'");
    target.mCartFullTotal = finder.castView(view, R.id.cart_payment_full_total, "field 'mCartFullTotal'");
    view = finder.findRequiredView(source, R.id.cart_payement_discount_layout, "field 'mDiscountLayout'");
    target.mDiscountLayout = finder.castView(view, R.id.cart_payement_discount_layout, "field 'mDiscountLayout'");
    // The description names both the field and the handler, so a lookup failure here reports that
    // the click method would also go unbound.
    view = finder.findRequiredView(source, R.id.text_cgv, "field 'mClickableCVG' and method 'onCVGClicked'");
    target.mClickableCVG = finder.castView(view, R.id.text_cgv, "field 'mClickableCVG'");
    // DebouncingOnClickListener from ButterKnife filters rapid repeated clicks before doClick
    // runs. This keeps a double tap from calling the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCVGClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cart_payment_card_holder, "field 'mCardHolderName'");
    target.mCardHolderName = finder.castView(view, R.id.cart_payment_card_holder, "field 'mCardHolderName'");
    view = finder.findRequiredView(source, R.id.cart_payment_card_number, "field 'mCardNumberTextView'");
    target.mCardNumberTextView = finder.castView(view, R.id.cart_payment_card_number, "field 'mCardNumberTextView'");
    view = finder.findRequiredView(source, R.id.cart_payment_card_expr, "field 'mCardExpirDateTextView'");
    target.mCardExpirDateTextView = finder.castView(view, R.id.cart_payment_card_expr, "field 'mCardExpirDateTextView'");
    view = finder.findRequiredView(source, R.id.cart_payment_card_type_icon, "field 'mCardImageView'");
    target.mCardImageView = finder.castView(view, R.id.cart_payment_card_type_icon, "field 'mCardImageView'");
    view = finder.findRequiredView(source, R.id.cart_payment_edit_card, "field 'mEditCardIcon' and method 'onCardEditClicked'");
    target.mEditCardIcon = finder.castView(view, R.id.cart_payment_edit_card, "field 'mEditCardIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // onCardEditClicked takes no argument, so the clicked view p0 is dropped here. The same
          // happens for onClickEraseCardModel below.
          target.onCardEditClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.cart_payment_delete_card, "field 'mDeletCardIcon' and method 'onClickEraseCardModel'");
    target.mDeletCardIcon = finder.castView(view, R.id.cart_payment_delete_card, "field 'mDeletCardIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEraseCardModel();
        }
      });
    view = finder.findRequiredView(source, R.id.cart_payment_shipping_method, "field 'mDeliveryMethod'");
    target.mDeliveryMethod = finder.castView(view, R.id.cart_payment_shipping_method, "field 'mDeliveryMethod'");
    view = finder.findRequiredView(source, R.id.cart_payment_delivery_mode_icon, "field 'mDeliveryIcon'");
    target.mDeliveryIcon = finder.castView(view, R.id.cart_payment_delivery_mode_icon, "field 'mDeliveryIcon'");
    view = finder.findRequiredView(source, R.id.cart_pay_by_card, "field 'mCartSubmit' and method 'onCartSubmitClicked'");
    target.mCartSubmit = finder.castView(view, R.id.cart_pay_by_card, "field 'mCartSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCartSubmitClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_with_paypal, "field 'mPaypalSubmit' and method 'onPayWithPaypalClicked'");
    target.mPaypalSubmit = finder.castView(view, R.id.pay_with_paypal, "field 'mPaypalSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPayWithPaypalClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.or_pay, "field 'mOrPaypal'");
    // No castView is used because the field is assigned the plain View as found, so any widget
    // type under or_pay is accepted.
    target.mOrPaypal = view;
    view = finder.findRequiredView(source, R.id.cart_payment_discount, "field 'mDiscountTextView'");
    target.mDiscountTextView = finder.castView(view, R.id.cart_payment_discount, "field 'mDiscountTextView'");
    view = finder.findRequiredView(source, R.id.cart_payment_coupon_check, "field 'mCouponCheckView'");
    target.mCouponCheckView = finder.castView(view, R.id.cart_payment_coupon_check, "field 'mCouponCheckView'");
    view = finder.findRequiredView(source, R.id.cart_payment_coupon_delete, "field 'mDeleteCoupon' and method 'onClickCouponDeleteBtn'");
    target.mDeleteCoupon = finder.castView(view, R.id.cart_payment_coupon_delete, "field 'mDeleteCoupon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // castParam converts the listener's View argument to the type that
          // onClickCouponDeleteBtn declares for its first parameter. On a mismatch it reports the
          // names doClick and onClickCouponDeleteBtn and the argument positions.
          target.onClickCouponDeleteBtn(finder.<View>castParam(p0, "doClick", 0, "onClickCouponDeleteBtn", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.cart_payment_coupon_input, "field 'mCouponEditText' and method 'onCouponAction'");
    target.mCouponEditText = finder.castView(view, R.id.cart_payment_coupon_input, "field 'mCouponEditText'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // The boolean from onCouponAction goes straight back to TextView: true marks the editor
          // action (for example the keyboard's done key) as consumed, and false lets the default
          // handling run.
          return target.onCouponAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.cart_payment_coupon_validate, "field 'mValidateCoupon' and method 'onCouponValidateBtnClicked'");
    target.mValidateCoupon = finder.castView(view, R.id.cart_payment_coupon_validate, "field 'mValidateCoupon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // onCouponValidateBtnClicked expects a TextView, so the clicked view must itself be a
          // TextView or this cast fails when the button is clicked.
          target.onCouponValidateBtnClicked(finder.<TextView>castParam(p0, "doClick", 0, "onCouponValidateBtnClicked", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.cart_payment_shipping_address, "field 'mShippingAddressLayout'");
    target.mShippingAddressLayout = finder.castView(view, R.id.cart_payment_shipping_address, "field 'mShippingAddressLayout'");
    view = finder.findRequiredView(source, R.id.cart_payment_billing_address, "field 'mBillingAddressLayout'");
    target.mBillingAddressLayout = finder.castView(view, R.id.cart_payment_billing_address, "field 'mBillingAddressLayout'");
    view = finder.findRequiredView(source, R.id.cart_payment_no_card, "field 'mNoCardLayout' and method 'addPaymentCard'");
    target.mNoCardLayout = finder.castView(view, R.id.cart_payment_no_card, "field 'mNoCardLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addPaymentCard(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cart_payment_current_card, "field 'mCurrentCardLayout'");
    target.mCurrentCardLayout = finder.castView(view, R.id.cart_payment_current_card, "field 'mCurrentCardLayout'");
    view = finder.findRequiredView(source, R.id.paypal_pay, "field 'paypalPayTextView'");
    target.paypalPayTextView = finder.castView(view, R.id.paypal_pay, "field 'paypalPayTextView'");
    view = finder.findRequiredView(source, R.id.paypal_pal, "field 'paypalPalTextView'");
    target.paypalPalTextView = finder.castView(view, R.id.paypal_pal, "field 'paypalPalTextView'");
    // Only the listener is bound for the CGV switch, with no field. That is why unbind has no
    // entry for it. onCGVChanged receives the button and its new checked state.
    view = finder.findRequiredView(source, R.id.cart_payment_cgv_switch_btn, "method 'onCGVChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCGVChanged(p0, p1);
        }
      });
  }

  /**
   * Sets every field that bind assigned back to null so the fragment stops holding the views. The
   * listeners added in bind are not removed, so the views keep their references to target until
   * they are discarded.
   */
  @Override public void unbind(T target) {
    target.mCartPaymentCouponIcon = null;
    target.mCartPaymentCvgIcon = null;
    target.mCartPaymentAddCardText = null;
    target.mCartTotalArticle = null;
    target.mCartDeliveryPrice = null;
    target.mTotalDeliveryMethod = null;
    target.mCartAmountIcon = null;
    target.mCartFullTotal = null;
    target.mDiscountLayout = null;
    target.mClickableCVG = null;
    target.mCardHolderName = null;
    target.mCardNumberTextView = null;
    target.mCardExpirDateTextView = null;
    target.mCardImageView = null;
    target.mEditCardIcon = null;
    target.mDeletCardIcon = null;
    target.mDeliveryMethod = null;
    target.mDeliveryIcon = null;
    target.mCartSubmit = null;
    target.mPaypalSubmit = null;
    target.mOrPaypal = null;
    target.mDiscountTextView = null;
    target.mCouponCheckView = null;
    target.mDeleteCoupon = null;
    target.mCouponEditText = null;
    target.mValidateCoupon = null;
    target.mShippingAddressLayout = null;
    target.mBillingAddressLayout = null;
    target.mNoCardLayout = null;
    target.mCurrentCardLayout = null;
    target.paypalPayTextView = null;
    target.paypalPalTextView = null;
  }
}
