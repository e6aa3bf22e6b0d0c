/*
 * Looks up each view of the tablet cart payment screen by resource id, stores it in the matching
 * field of a TabletCartPaymentFragment, and attaches click and checked-change listeners that
 * forward events to the fragment's handler methods. bind must run once the fragment's view
 * hierarchy exists, because every lookup is required and fails when its id is absent. unbind
 * clears the same fields. The fragment and its layout share a contract: each field's declared type
 * must match the class of the view with that id, and each handler must accept the parameter
 * forwarded to it.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import com.garvivex.zoomdle.R;

/**
 * The bound on T lets the binder assign fields and call handlers directly on the fragment, so
 * those members cannot be private.
 */
public class TabletCartPaymentFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.TabletCartPaymentFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * The finder decides how views are searched inside source. Each field takes two steps.
     * findRequiredView throws, quoting the description string, when the id is missing. castView
     * then converts the view to the field's declared type. The description strings only appear in
     * those error messages, and the local view is reused as scratch for every lookup.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cart_list, "field 'mCartList'");
        target.mCartList = finder.castView(view, R.id.cart_list, "field 'mCartList'");
        view = finder.findRequiredView(source, R.id.cart_subtotal_sum, "field 'mCartSubTotalSum'");
        target.mCartSubTotalSum = finder.castView(view, R.id.cart_subtotal_sum, "field 'mCartSubTotalSum'");
        view = finder.findRequiredView(source, R.id.cart_total_order, "field 'mCartTotalSum'");
        target.mCartTotalSum = finder.castView(view, R.id.cart_total_order, "field 'mCartTotalSum'");
        view = finder.findRequiredView(source, R.id.cart_subtotal_discount_sum, "field 'mCartSubTotalDiscountSum'");
        target.mCartSubTotalDiscountSum = finder.castView(view, R.id.cart_subtotal_discount_sum, "field 'mCartSubTotalDiscountSum'");
        view = finder.findRequiredView(source, R.id.cart_nb_of_product_text, "field 'mCartQtySummary'");
        target.mCartQtySummary = finder.castView(view, R.id.cart_nb_of_product_text, "field 'mCartQtySummary'");
        view = finder.findRequiredView(source, R.id.cart_payment_amount_icon, "field 'mCartAmountIcon'");
        target.mCartAmountIcon = finder.castView(view, R.id.cart_payment_amount_icon, "field 'mCartAmountIcon'");
        view = finder.findRequiredView(source, R.id.shipping_address_list, "field 'mShippingAddressList'");
        target.mShippingAddressList = finder.castView(view, R.id.shipping_address_list, "field 'mShippingAddressList'");
        view = finder.findRequiredView(source, R.id.billing_address_list, "field 'mBillingAddressList'");
        target.mBillingAddressList = finder.castView(view, R.id.billing_address_list, "field 'mBillingAddressList'");
        view = finder.findRequiredView(source, R.id.card_payment_address_block_switch_billing, "field 'mBillingAddressBlockRootView'");
        target.mBillingAddressBlockRootView = finder.castView(view, R.id.card_payment_address_block_switch_billing, "field 'mBillingAddressBlockRootView'");
        view = finder.findRequiredView(source, R.id.card_payment_address_block, "field 'mShippingAddressBlockRootView'");
        target.mShippingAddressBlockRootView = finder.castView(view, R.id.card_payment_address_block, "field 'mShippingAddressBlockRootView'");
        view = finder.findRequiredView(source, R.id.card_payment_address_block_switch, "field 'mSwitchSameAddressCardView'");
        target.mSwitchSameAddressCardView = finder.castView(view, R.id.card_payment_address_block_switch, "field 'mSwitchSameAddressCardView'");
        // The description names both the field and the handler, so a missing view reports both
        // uses of it.
        view = finder.findRequiredView(source, R.id.cart_same_address, "field 'mSwitchSameAddress' and method 'onAddressCheckChanged'");
        // The listener set next applies a plain Java cast to CompoundButton, separate from
        // castView, so this view must be a CompoundButton or binding fails with a
        // ClassCastException.
        target.mSwitchSameAddress = finder.castView(view, R.id.cart_same_address, "field 'mSwitchSameAddress'");
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
          new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(
              android.widget.CompoundButton p0,
              boolean p1
            ) {
              // p0 is the button and p1 its new checked state. Android also fires this listener
              // when code calls setChecked and the state changes, so the handler runs for
              // programmatic changes as well as taps.
              target.onAddressCheckChanged(p0,p1);
            }
          });
        view = finder.findRequiredView(source, R.id.card_list_view, "field 'mCardList'");
        target.mCardList = finder.castView(view, R.id.card_list_view, "field 'mCardList'");
        view = finder.findRequiredView(source, R.id.cart_payment_coupon_delete, "field 'mCouponDeleteView' and method 'onClickCouponDeleteBtn'");
        target.mCouponDeleteView = finder.castView(view, R.id.cart_payment_coupon_delete, "field 'mCouponDeleteView'");
        // DebouncingOnClickListener drops any click that arrives before the next frame, across all
        // debounced listeners. For example, a fast double tap on the delete icon calls
        // onClickCouponDeleteBtn once.
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              // castParam casts the clicked view to the handler's parameter type. Here that type
              // is View, so the cast cannot fail.
              target.onClickCouponDeleteBtn(
                finder.<android.view.View>castParam(p0, "doClick", 0, "onClickCouponDeleteBtn", 0)
              );
            }
          });
        view = finder.findRequiredView(source, R.id.cart_payment_coupon_check, "field 'mCouponCheckView'");
        target.mCouponCheckView = finder.castView(view, R.id.cart_payment_coupon_check, "field 'mCouponCheckView'");
        view = finder.findRequiredView(source, R.id.cart_payment_coupon_input, "field 'mCouponEditText'");
        target.mCouponEditText = finder.castView(view, R.id.cart_payment_coupon_input, "field 'mCouponEditText'");
        // The click on this view is forwarded to onClickCouponValidateBtn, whose parameter is a
        // TextView.
        view = finder.findRequiredView(source, R.id.cart_payment_coupon_validate, "field 'mValidateCoupon' and method 'onClickCouponValidateBtn'");
        target.mValidateCoupon = finder.castView(view, R.id.cart_payment_coupon_validate, "field 'mValidateCoupon'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              // castParam requires the clicked view to be a TextView (a Button qualifies).
              // Otherwise it throws, naming doClick and onClickCouponValidateBtn, with index 0 for
              // both sides.
              target.onClickCouponValidateBtn(
                finder.<android.widget.TextView>castParam(p0, "doClick", 0, "onClickCouponValidateBtn", 0)
              );
            }
          });
        view = finder.findRequiredView(source, R.id.cart_payment_coupon_icon, "field 'mCouponIcon'");
        target.mCouponIcon = finder.castView(view, R.id.cart_payment_coupon_icon, "field 'mCouponIcon'");
        view = finder.findRequiredView(source, R.id.discount_promo_root, "field 'mDiscountLayout'");
        target.mDiscountLayout = finder.castView(view, R.id.discount_promo_root, "field 'mDiscountLayout'");
        view = finder.findRequiredView(source, R.id.cart_payment_tablet_cvg_icon, "field 'mCvgIcon'");
        target.mCvgIcon = finder.castView(view, R.id.cart_payment_tablet_cvg_icon, "field 'mCvgIcon'");
        view = finder.findRequiredView(source, R.id.cart_payment_tablet_card_block_root_card_view, "field 'mCardBlockRootView'");
        target.mCardBlockRootView = finder.castView(view, R.id.cart_payment_tablet_card_block_root_card_view, "field 'mCardBlockRootView'");
        view = finder.findRequiredView(source, R.id.cart_payment_delivery_price, "field 'mCartDeliveryPrice'");
        target.mCartDeliveryPrice = finder.castView(view, R.id.cart_payment_delivery_price, "field 'mCartDeliveryPrice'");
        // This handler and the PayPal handler below both go through debounced listeners. A tap on
        // one and then the other within the same frame runs only the first handler.
        view = finder.findRequiredView(source, R.id.cart_pay_by_card, "field 'mCartSubmit' and method 'onClickSubmit'");
        target.mCartSubmit = finder.castView(view, R.id.cart_pay_by_card, "field 'mCartSubmit'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              // The handler takes a plain View, so p0 is passed on without castParam.
              target.onClickSubmit(
                p0
              );
            }
          });
        view = finder.findRequiredView(source, R.id.pay_with_paypal, "field 'mPaypalSubmit' and method 'onPayWithPaypalClicked'");
        target.mPaypalSubmit = finder.castView(view, R.id.pay_with_paypal, "field 'mPaypalSubmit'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onPayWithPaypalClicked(
                p0
              );
            }
          });
        view = finder.findRequiredView(source, R.id.or_pay, "field 'mOrPaypal'");
        // No castView step appears here, so the field receives the plain View returned by the
        // lookup.
        target.mOrPaypal = view;
        view = finder.findRequiredView(source, R.id.text_cgv, "field 'mClickableCVG' and method 'onCVGClicked'");
        target.mClickableCVG = finder.castView(view, R.id.text_cgv, "field 'mClickableCVG'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onCVGClicked(
                p0
              );
            }
          });
        view = finder.findRequiredView(source, R.id.add_address_btn, "field 'mAddAddressBtn' and method 'onAddCardClicked'");
        target.mAddAddressBtn = finder.castView(view, R.id.add_address_btn, "field 'mAddAddressBtn'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onAddCardClicked(
                p0
              );
            }
          });
        view = finder.findRequiredView(source, R.id.add_card_btn, "field 'mAddCardBtn' and method 'addPaymentCard'");
        target.mAddCardBtn = finder.castView(view, R.id.add_card_btn, "field 'mAddCardBtn'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.addPaymentCard(
                p0
              );
            }
          });
        // This view only gets a listener and no field, so unbind has nothing to clear for it. The
        // Java cast below is its only type check and throws a ClassCastException if the view is
        // not a CompoundButton.
        view = finder.findRequiredView(source, R.id.cart_payment_cgv_switch_btn, "method 'onCGVChanged'");
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
          new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(
              android.widget.CompoundButton p0,
              boolean p1
            ) {
              // Forwards the button and its new checked state to onCGVChanged on each change,
              // including changes made through setChecked.
              target.onCGVChanged(p0,p1);
            }
          });
    }

    /**
     * Sets to null every field that bind assigned, in the same order, so the fragment stops
     * referencing these views. Listeners attached in bind are not removed here and still capture
     * target. After unbind, any fragment code that reads these fields before the next bind will
     * find null.
     */
    @Override public void unbind(T target) {
      target.mCartList = null;
      target.mCartSubTotalSum = null;
      target.mCartTotalSum = null;
      target.mCartSubTotalDiscountSum = null;
      target.mCartQtySummary = null;
      target.mCartAmountIcon = null;
      target.mShippingAddressList = null;
      target.mBillingAddressList = null;
      target.mBillingAddressBlockRootView = null;
      target.mShippingAddressBlockRootView = null;
      target.mSwitchSameAddressCardView = null;
      target.mSwitchSameAddress = null;
      target.mCardList = null;
      target.mCouponDeleteView = null;
      target.mCouponCheckView = null;
      target.mCouponEditText = null;
      target.mValidateCoupon = null;
      target.mCouponIcon = null;
      target.mDiscountLayout = null;
      target.mCvgIcon = null;
      target.mCardBlockRootView = null;
      target.mCartDeliveryPrice = null;
      target.mCartSubmit = null;
      target.mPaypalSubmit = null;
      target.mOrPaypal = null;
      target.mClickableCVG = null;
      target.mAddAddressBtn = null;
      // mAddCardBtn is the last field assigned in bind. The switch bound afterwards has no field
      // to clear.
      target.mAddCardBtn = null;
    }
  }
