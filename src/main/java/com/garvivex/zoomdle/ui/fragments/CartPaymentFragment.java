/*
 * Runs the checkout payment screen, which shows the addresses, the cart totals and discount, a
 * coupon field and the selected card, and lets the user pay by card or through PayPal. Both pay
 * paths check isLocked and the terms checkbox, then ask the server for an order. The card path
 * then runs the card payment task, the PayPal path opens the PayPal payment activity, and both end
 * with a callSetPaymentData report. Results return as bus events to the @Subscribe methods, which
 * receive them only between onStart and onStop, so each step continues in a subscriber. Cart sync
 * events are debounced through a Handler before processSynch updates the totals and
 * orderTotalCost.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ui.AddCouponUIEvent;
import com.garvivex.zoomdle.event.ui.RemoveCouponUIEvent;
import com.garvivex.zoomdle.event.ui.SynchCartProductUIEvent;
import com.garvivex.zoomdle.event.ws.CancelOrderEvent;
import com.garvivex.zoomdle.event.ws.PayPalEvent;
import com.garvivex.zoomdle.event.ws.PaymentRealizedOnTierEvent;
import com.garvivex.zoomdle.event.ws.SetPaymentDataEvent;
import com.garvivex.zoomdle.event.ws.ToOrderEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.handler.AddressesHandler;
import com.garvivex.zoomdle.handler.CardHandler;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.handler.WSPay;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.model.PaymentCardModel;
import com.garvivex.zoomdle.task.OgonePaymentTask;
import com.garvivex.zoomdle.ui.dialogs.AddCardDialog;
import com.garvivex.zoomdle.ui.dialogs.AlertDialogFragment;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleChoiceDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent;
import com.garvivex.zoomdle.ui.dialogs.ZoomdlePaymentCardListDialog;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.CountryUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.utils.card.CardType;
import com.garvivex.zoomdle.utils.card.ValidateCreditCard;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.PaymentRealizeBean;
import com.garvivex.zoomdle.ws.bean.ToOrderBeanV3;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Relies on helpers and state this class does not declare, such as showLoader, hideLoader,
 * manageEventError, showMessageForUser and the mShouldIRetryWS flag, which processSynch and
 * onAddCouponUIEvent share.
 */
public class CartPaymentFragment extends ZoomdleFragment {

    /**
     * Reset to false each time the view is created; when true, processPayment adds a
     * "has_been_edited" entry to the order data sent with the card payment.
     */
    public boolean hasBeenEdited;

    /**
     * Records whether the coupon area shows an accepted coupon; as an instance field it outlives
     * the view, so onCreateView uses it to restore the check, delete and discount views when the
     * view is recreated.
     */
    private boolean isViewShowingValidCoupon = false;

    /**
     * Fragment tag for the error dialog shown both when order creation fails and when a cart sync
     * still fails after its retry.
     */
    public static final String DIALOG_SYNCH_AMOUNT_ERROR = "dialog_synch_amount_error";

    /**
     * Starting orderTotalCost at -1 makes isLocked ignore both pay taps until a successful sync
     * sets a positive total.
     */
    public static CartPaymentFragment newInstance(Bundle args) {
        CartPaymentFragment fragment = new CartPaymentFragment();
        fragment.orderTotalCost = -1;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    @Bind(R.id.cart_payment_amount_icon)
    ImageView mCartAmountIcon;

    @Bind(R.id.cart_payment_delivery_mode_icon)
    ImageView mDeliveryIcon;

    @Bind(R.id.cart_payment_coupon_icon)
    ImageView mCartPaymentCouponIcon;

    @Bind(R.id.cart_payment_cvg_icon)
    ImageView mCartPaymentCvgIcon;

    @Bind(R.id.cart_payment_coupon_input)
    EditText mCouponEditText;

    @Bind(R.id.text_cgv)
    TextView mClickableCVG;

    @Bind(R.id.or_pay)
    View mOrPaypal;

    @Bind(R.id.cart_payment_total_articles)
    TextView mCartTotalArticle;

    @Bind(R.id.cart_payment_delivery_price)
    TextView mCartDeliveryPrice;

    @Bind(R.id.cart_payment_shipping_method)
    TextView mDeliveryMethod;

    @Bind(R.id.cart_payment_delivery_mode)
    TextView mTotalDeliveryMethod;

    @Bind(R.id.cart_payment_full_total)
    TextView mCartFullTotal;

    @Bind(R.id.cart_payement_discount_layout)
    ViewGroup mDiscountLayout;

    @Bind(R.id.cart_payment_coupon_validate)
    TextView mValidateCoupon;

    @Bind(R.id.cart_payment_coupon_check)
    ImageView mCouponCheckView;

    @Bind(R.id.cart_payment_coupon_delete)
    ImageView mDeleteCoupon;

    @Bind(R.id.cart_pay_by_card)
    TextView mCartSubmit;

    @Bind(R.id.pay_with_paypal)
    ViewGroup mPaypalSubmit;

    @Bind(R.id.cart_payment_current_card)
    ViewGroup mCurrentCardLayout;

    @Bind(R.id.cart_payment_no_card)
    ViewGroup mNoCardLayout;

    @Bind(R.id.cart_payment_card_type_icon)
    ImageView mCardImageView;

    @Bind(R.id.cart_payment_card_holder)
    TextView mCardHolderName;

    @Bind(R.id.cart_payment_card_number)
    TextView mCardNumberTextView;

    @Bind(R.id.cart_payment_card_expr)
    TextView mCardExpirDateTextView;

    @Bind(R.id.cart_payment_edit_card)
    ImageView mEditCardIcon;

    @Bind(R.id.cart_payment_delete_card)
    ImageView mDeletCardIcon;

    @Bind(R.id.cart_payment_discount)
    TextView mDiscountTextView;

    @Bind(R.id.cart_payment_add_card_text)
    TextView mCartPaymentAddCardText;

    @Bind(R.id.paypal_pay)
    TextView paypalPayTextView;

    @Bind(R.id.paypal_pal)
    TextView paypalPalTextView;

    @Bind(R.id.cart_payment_shipping_address)
    ViewGroup mShippingAddressLayout;

    @Bind(R.id.cart_payment_billing_address)
    ViewGroup mBillingAddressLayout;

    /**
     * Holders wrap the two address layouts so their inner views can be bound by ButterKnife
     * separately from the fragment's own fields.
     */
    private AddressViewHolderShipping mShippingAddressHolder;

    private AddressViewHolderBilling mBillingAddressHolder;

    /**
     * Binds the shipping subviews found inside the layout passed in and tints its icon with the
     * primary colour; the billing holder binds the same kinds of views without an icon.
     */
    public class AddressViewHolderShipping {

        @Bind(R.id.address_street_1_shipping)
        TextView addressStreet1;
        @Bind(R.id.address_street_2_shipping)
        TextView addressStreet2;
        @Bind(R.id.address_gender_first_last_name_shipping)
        TextView addressGenderFirstLastName;
        @Bind(R.id.address_postal_code_shipping)
        TextView postalCode;
        @Bind(R.id.address_city_shipping)
        TextView city;
        @Bind(R.id.address_country_shipping)
        TextView country;
        @Bind(R.id.cart_payment_shipping_icon)
        ImageView icon;

        public AddressViewHolderShipping(View source) {
            ButterKnife.bind(this, source);
            UIUtils.applyPrimaryTint(icon);
        }
    }

    public class AddressViewHolderBilling {

        @Bind(R.id.address_street_1_billing)
        TextView addressStreet1;
        @Bind(R.id.address_street_2_billing)
        TextView addressStreet2;
        @Bind(R.id.address_gender_first_last_name_billing)
        TextView addressGenderFirstLastName;
        @Bind(R.id.address_postal_code_billing)
        TextView postalCode;
        @Bind(R.id.address_city_billing)
        TextView city;
        @Bind(R.id.address_country_billing)
        TextView country;

        public AddressViewHolderBilling(View source) {
            ButterKnife.bind(this, source);
        }
    }

    /**
     * Besides being set here on a valid coupon, it supplies the tracking label when the coupon is
     * removed and is then cleared in onRemoveCouponUIEvent.
     */
    private String validCouponName; // member updated to the validated coupon name

    /**
     * Total to pay as last set by processSynch; isLocked treats zero or less as not payable, and
     * the value becomes the card order total and the PayPal amount.
     */
    private float orderTotalCost;
    /**
     * Mirrors the terms checkbox; every unlock path requires it to be true.
     */
    private boolean mIsCGVAccepted;
    /**
     * Set by lockBuyBtn and cleared by unlockBuyBtn; isLocked reads it so pay taps are ignored
     * while it is set.
     */
    private boolean isSubmitLocked;
    /**
     * True from a pay tap until the flow ends in an error, a cancel or a payment data result; it
     * blocks unlocking and is the value manageBack returns.
     */
    private boolean mIsProcessingPayment;
    /**
     * Server order id for the payment under way, set before the card task runs or before PayPal
     * opens and read when their results come back.
     */
    private String mCurrentOrderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_order));
        View view = inflater.inflate(R.layout.fragment_cart_payement_v3, container, false);
        ButterKnife.bind(this, view);

        // The holders must be built after ButterKnife.bind, since they take the already bound
        // layout views.
        mShippingAddressHolder = new AddressViewHolderShipping(mShippingAddressLayout);
        mBillingAddressHolder = new AddressViewHolderBilling(mBillingAddressLayout);

        // Let UI in the correct state
        if (!isViewShowingValidCoupon) {
            mCouponCheckView.setVisibility(View.GONE);
            mDeleteCoupon.setVisibility(View.GONE);
            mValidateCoupon.setVisibility(View.VISIBLE);
            mDiscountLayout.setVisibility(View.INVISIBLE);
        } else {
            mCouponCheckView.setVisibility(View.VISIBLE);
            mDeleteCoupon.setVisibility(View.VISIBLE);
            mValidateCoupon.setVisibility(View.GONE);
            mDiscountLayout.setVisibility(View.VISIBLE);
        }

        // Apply watcher
        mCouponEditText.addTextChangedListener(mCouponWatcher);

        // Default shipping method
        mDeliveryMethod.setText(R.string.shipping_method_colissimo);

        mTotalDeliveryMethod.setText(" (" + getResources().getString(R.string.shipping_method_colissimo) + ")");

        UIUtils.applyPrimaryTint(mCouponCheckView);
        UIUtils.applyPrimaryTint(mDeliveryIcon);
        UIUtils.applyPrimaryTint(mCartAmountIcon);
        UIUtils.applyPrimaryTint(mEditCardIcon);
        UIUtils.applyPrimaryTint(mCartPaymentCouponIcon);
        UIUtils.applyPrimaryTint(mCartPaymentCvgIcon);

        // PayPal availability
        if (IS_PAYPAL_ENABLED) {
            mPaypalSubmit.setVisibility(View.VISIBLE);
            mOrPaypal.setVisibility(View.VISIBLE);
        } else {
            mPaypalSubmit.setVisibility(View.GONE);
            mOrPaypal.setVisibility(View.GONE);
        }

        // Buttons start locked; onResume unlocks them only when the terms are already accepted and
        // no payment is running.
        lockBuyBtn();

        hasBeenEdited = false;

        // Adds the underline flag to each link's existing paint flags rather than replacing them.
        mClickableCVG.setPaintFlags(mClickableCVG.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mValidateCoupon.setPaintFlags(mValidateCoupon.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mCartPaymentAddCardText
                .setPaintFlags(mCartPaymentAddCardText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        showAddresses();

        return view;
    }

    /**
     * Fills both address cards from the address handler's current shipping and billing models. The
     * name line is gender, first name and last name joined by spaces, or first and last name alone
     * when the gender text is empty.
     */
    private void showAddresses() {

        Context ctx = mShippingAddressHolder.addressStreet1.getContext();
        String genderNameText;

        AddressModel shippingAddressModel = AddressesHandler.getInstance(getActivity())
                .getmCurrentShippingAddress();
        AddressModel billingAddressModel = AddressesHandler.getInstance(getActivity())
                .getmCurrentBillingAddress();

        // Shipping

        if (shippingAddressModel.getGender().length() > 0) {
            genderNameText = shippingAddressModel.getGender() + " "
                    + shippingAddressModel.getFirstName()
                    + " " + shippingAddressModel.getLastName();
        } else {
            genderNameText = shippingAddressModel.getFirstName()
                    + " " + shippingAddressModel.getLastName();
        }
        mShippingAddressHolder.addressGenderFirstLastName.setText(genderNameText);

        mShippingAddressHolder.addressStreet1.setText(shippingAddressModel.getStreet1());
        // The second street line is shown only when longer than one character, so a one-character
        // value hides it the same as an empty one.
        if (shippingAddressModel.getStreet2().length() > 1) {
            mShippingAddressHolder.addressStreet2.setText(shippingAddressModel.getStreet2());
            mShippingAddressHolder.addressStreet2.setVisibility(View.VISIBLE);
        } else {
            mShippingAddressHolder.addressStreet2.setVisibility(View.GONE);
        }
        mShippingAddressHolder.postalCode.setText(shippingAddressModel.getPostalCode());
        mShippingAddressHolder.city.setText(shippingAddressModel.getCity());
        mShippingAddressHolder.country.setText(CountryUtils.getInstance(ctx).getCountryTextFromId(
                shippingAddressModel.getCountry()));

        mShippingAddressLayout.setVisibility(View.VISIBLE);

        // Billing
        if (billingAddressModel != null && billingAddressModel != shippingAddressModel) {

            mBillingAddressLayout.setVisibility(View.VISIBLE);

            // A null gender falls to the name-only form here as well as an empty one.
            if (billingAddressModel.getGender() != null && billingAddressModel.getGender().length() > 0) {
                genderNameText = billingAddressModel.getGender() + " "
                        + billingAddressModel.getFirstName()
                        + " " + billingAddressModel.getLastName();
            } else {
                genderNameText = billingAddressModel.getFirstName()
                        + " " + billingAddressModel.getLastName();
            }
            mBillingAddressHolder.addressGenderFirstLastName.setText(genderNameText);

            mBillingAddressHolder.addressStreet1.setText(billingAddressModel.getStreet1());
            if (billingAddressModel.getStreet2().length() > 1) {
                mBillingAddressHolder.addressStreet2.setText(billingAddressModel.getStreet2());
                mBillingAddressHolder.addressStreet2.setVisibility(View.VISIBLE);
            } else {
                mBillingAddressHolder.addressStreet2.setVisibility(View.GONE);
            }
            mBillingAddressHolder.postalCode.setText(billingAddressModel.getPostalCode());
            mBillingAddressHolder.city.setText(billingAddressModel.getCity());
            mBillingAddressHolder.country.setText(CountryUtils.getInstance(ctx)
                    .getCountryTextFromId(billingAddressModel.getCountry()));

        } else {
            mBillingAddressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Starts the PayPal service with the app configuration once the activity exists; onDestroy
     * stops it, so the service runs for the fragment's lifetime.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = new Intent(getActivity(), PayPalService.class);

        // The same extra key and configuration are put on the payment activity intent in
        // onPayPalEvent.
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", ZoomdleApplication.PAYPAL_CONFIG);

        getActivity().startService(intent);
    }

    @Override
    public void onDestroy() {
        getActivity().stopService(new Intent(getActivity(), PayPalService.class));
        super.onDestroy();
    }

    /**
     * Because registration lasts from onStart to onStop, bus events posted while the fragment is
     * stopped are not delivered to its subscribers.
     */
    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**
     * Returns true while a payment is in progress; the base fragment's back handling reads this
     * value.
     */
    @Override
    public boolean manageBack() {
        return mIsProcessingPayment;
    }

    /**
     * A user who is not logged in is sent to authentication; otherwise the loader is shown, a cart
     * amount sync is requested whose result arrives as SynchCartProductUIEvent, the buttons are
     * unlocked when allowed and the card area is redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!UserHandler.getInstance(getActivity()).isLogged()) {
            onUserNonAuthentificate("DeliveryFragment");
        } else {
            Context ctx = getActivity();

            UATracker.getInstance(ctx).trackEcommerceActionCheckout(3, getString(R.string.ua_screen_order));

            showLoader();
            // Then synch card amount
            ShoppingCartHandler.getInstance(ctx).synchCartAmount();
            // And card view
            if (mIsCGVAccepted && !mIsProcessingPayment) {
                unlockBuyBtn();
            }

            setCardView(ctx);
        }
    }

    /**
     * Card payment needs an unlocked screen and a selected card; it locks the buttons, marks the
     * payment in progress and asks the server for an order tagged WSPay.KindOfPayment.OGONE, which
     * onToOrderEvent uses to continue into processPayment.
     */
    @OnClick(R.id.cart_pay_by_card)
    public void onCartSubmitClicked(final View v) {

        // The keyboard is hidden before the checks, so even a tap that does nothing dismisses it.
        hideKeyboard(v);

        String customerId = UserHandler.getInstance(getActivity()).getCustomerId();
        PaymentCardModel cardModel = CardHandler.getInstance(v.getContext()).getSelectedCard(customerId);

        if (!isLocked() && cardModel != null) {
            UATracker.getInstance(v.getContext()).trackEvent(
                    getString(R.string.ua_event_order_card_clicked));

            showLoader();
            lockByProcessingPayment();
            WsCallManager
                    .getInstance()
                    .callToOrder(v.getContext(), ShoppingCartHandler.getInstance(v.getContext()).getCartId(), WSPay.KindOfPayment.OGONE);
        }
    }

    /**
     * Builds the card payment data from the selected card and orderTotalCost and hands it to
     * OgonePaymentTask for the order; the task's outcome is handled in
     * onPaymentRealizedOnTierEvent.
     */
    private void processPayment(String orderId) {
        Context ctx = getActivity();

        // All necessary parameters
        ContentValues cvOrderPayment = new ContentValues();

        String customerId = UserHandler.getInstance(getActivity()).getCustomerId();
        PaymentCardModel cardModel = CardHandler.getInstance(ctx).getSelectedCard(customerId);

        // With no card selected, the loader is hidden and a choice dialog offers adding a card or
        // paying with PayPal; the processing lock is released right after the dialog is shown,
        // which lets the PayPal choice pass isLocked when the terms are accepted and the total is
        // positive.
        if (cardModel == null) {
            hideLoader();
            ZoomdleChoiceDialog dialog = ZoomdleChoiceDialog.newInstance(new Bundle(),
                    getString(R.string.choice_paypal_or_add_cart));
            dialog.setFirstButtonText(getString(R.string.add_card_btn));
            dialog.setSecondButtonText(getString(R.string.paypal_name));
            dialog.setZoomdleChoiceListener(new ZoomdleChoiceDialog.ZoomdleChoiceListener() {
                @Override
                public void onUserFirstChoice(int token) {
                    addPaymentCard(null);
                }

                @Override
                public void onUserSecondChoice(int token) {
                    onPayWithPaypalClicked(mPaypalSubmit);
                }
            });
            dialog.show(getFragmentManager(), "payment_choice");
            unlockByProcessingPayment();
            return;
        } else {

            cvOrderPayment.put("card_number", cardModel.getCardNumber());
            cvOrderPayment.put("card_holder", cardModel.getCardHolderName());

            // The expiry is month and year joined by a slash, exactly as the card model returns
            // them.
            String exprDate = cardModel.getCardExprMonth() + "/" + cardModel.getCardExprYear();

            cvOrderPayment.put("card_expiration_date", exprDate);
            cvOrderPayment.put("card_cvc", cardModel.getCardCrypto());

            cvOrderPayment.put("order_total", orderTotalCost);

            if (hasBeenEdited) {
                cvOrderPayment.put("has_been_edited", "has_been_edited");
            }

            // Process payment
            mCurrentOrderId = orderId;
            OgonePaymentTask ogonePaymentTask = new OgonePaymentTask(getActivity(), orderId);
            ogonePaymentTask.setOrderData(cvOrderPayment);
            ogonePaymentTask.execute();
        }
    }

    /**
     * Continues once the server has created an order. On error the lock is released and a retry
     * dialog shown; otherwise the input tag, the kind of payment passed to callToOrder, picks the
     * path: PAYPAL wraps the order id in a PayPalEvent and calls onPayPalEvent directly, OGONE
     * runs processPayment, and any other tag does nothing further here.
     */
    @Subscribe
    public void onToOrderEvent(ToOrderEvent event) {
        if (event.isError()) {
            hideLoader();
            unlockByProcessingPayment();
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(new Bundle(),
                    getString(R.string.server_error_please_retry));
            dialog.show(getFragmentManager(), DIALOG_SYNCH_AMOUNT_ERROR);
        } else {
            ToOrderBeanV3 bean = event.getMessage();
            Object inputTag = event.getInputTag();
            if (inputTag != null && inputTag instanceof WSPay.KindOfPayment) {
                // For enum constants, compareTo returning 0 means the same constant.
                if (((WSPay.KindOfPayment) inputTag).compareTo(WSPay.KindOfPayment.PAYPAL) == 0) {
                    PayPalEvent paypalEvent = new PayPalEvent();
                    paypalEvent.setMessage(bean.data.order_id);
                    onPayPalEvent(paypalEvent);
                } else if (((WSPay.KindOfPayment) inputTag).compareTo(WSPay.KindOfPayment.OGONE) == 0) {
                    processPayment(bean.data.order_id);
                }
            }
        }
    }

    /**
     * Clears the in-progress flag but unlocks only when the terms are accepted, so a failed
     * payment with the box unchecked stays locked.
     */
    private void unlockByProcessingPayment() {
        mIsProcessingPayment = false;
        if (mIsCGVAccepted) {
            unlockBuyBtn();
        }
    }

    /**
     * Locks the buttons first, then marks the payment as running.
     */
    private void lockByProcessingPayment() {
        lockBuyBtn();
        mIsProcessingPayment = true;
    }

    /**
     * Picks the fraction digits from a float's text form: two when the fraction is non-zero, none
     * when it starts with "00". For "4.5" the fraction "5" gives two digits, so 4.5 prints as
     * "4.50"; "12.05" prints as "12.05". A fraction of exactly "0", as in "5.0", leaves the digit
     * settings as they were, so the output follows the pattern or the previous call on the same
     * format object.
     */
    private void configureDecimalFormat(DecimalFormat decimalFormat, String productPrice) {

        boolean hasDecimal = productPrice.contains(".");

        if (hasDecimal) {
            // productPrice text field contains a decimal point. You can use
            // split to get the digits behind the decimal point
            String[] split = productPrice.split("\\."); // Need to use
            // backslash
            // before the
            // dot.


            if (split.length > 0) {
                // The text after the first dot, e.g. "5" for "4.5".
                String decimal = split[1];
                if (decimal.length() >= 2) { // at least two decimal digits
                    if (!decimal.startsWith("00")) // is not ".00"
                    {
                        decimalFormat.setMinimumFractionDigits(2);
                        decimalFormat.setMaximumFractionDigits(2);
                    } else {
                        decimalFormat.setMinimumFractionDigits(0);
                        decimalFormat.setMaximumFractionDigits(0);
                    }
                } else if (decimal.length() == 1) // decimal point and one
                // digit.
                {
                    if (!decimal.startsWith("0")) // is not ".0"
                    {
                        decimalFormat.setMinimumFractionDigits(2);
                        decimalFormat.setMaximumFractionDigits(2);
                    }
                } else // no leading decimals, no need to format
                {
                    // An empty fraction sets zero fraction digits.
                    decimalFormat.setMinimumFractionDigits(0);
                    decimalFormat.setMaximumFractionDigits(0);
                }
            }
        } else { // no decimal point, string is like "1" or "2" or "3", no need
            // to format
            decimalFormat.setMinimumFractionDigits(0);
            decimalFormat.setMaximumFractionDigits(0);
        }
    }

    /**
     * Handles the card task result. On error it first asks the server to cancel the saved order;
     * in every case it then reports payment data, with status 1 only when there is no error, the
     * bean exists and its status is non-zero, e.g. bean status 2 gives 1 and 0 gives 0.
     */
    @Subscribe
    public void onPaymentRealizedOnTierEvent(PaymentRealizedOnTierEvent event) {
        // Let the server cancel the failed order

        String orderId = mCurrentOrderId;
        if (event.isError()) {
            WsCallManager.getInstance().callCancelOrderV3(getActivity(),
                    UserHandler.getInstance(getActivity()).getCustomerId(), orderId);
        }

        PaymentRealizeBean bean = event.getMessage();

        // Defaults used when the event carries no bean.
        String paymentId = "noId";
        String errorMessage = "";
        String methodPayment = "ogone";

        int status = (event.isError() || bean == null || bean.status == 0) ? 0 : 1;
        if (bean != null) {
            // The bean's order id replaces the saved one for the payment data call; the cancel
            // above has already used the saved id.
            orderId = bean.orderId;
            paymentId = bean.paymentId;
            errorMessage = bean.ncErrorPlus;
            if (bean.kindOfPayment == WSPay.KindOfPayment.OGONE) {
                methodPayment = "ogone";
            } else if (bean.kindOfPayment == WSPay.KindOfPayment.PAYPAL) {
                methodPayment = "paypal";
            }
        }

        String customerId = UserHandler.getInstance(getActivity()).getCustomerId();

        PaymentCardModel cardModel = CardHandler.getInstance(getActivity()).getSelectedCard(
                customerId);
        // Only a masked form of the selected card number goes into the payment data.
        String hiddenCN = Utils.buildHiddenCardNumber(cardModel.getCardNumber());

        // Call set payment data
        WsCallManager.getInstance().callSetPaymentData(getActivity(),
                methodPayment, status, errorMessage, paymentId, orderId, hiddenCN);
    }

    /**
     * Ends a card payment that was cancelled: the loader and lock are released, and a successful
     * cancel is tracked as a failed order and shown to the user as a refused payment.
     */
    @Subscribe
    public void onCancelOrderEvent(CancelOrderEvent event) {
        hideLoader();
        unlockByProcessingPayment();
        if (event.isError()) {
            manageEventError(event);
        } else {
            UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon",
                    getString(R.string.ua_event_order_status_fail));

            showMessageForUser(getString(R.string.error_payment_refused));
        }
    }

    @Subscribe
    public void onSetPaymentDataEvent(SetPaymentDataEvent event) {
        // This event is the end

        hideLoader();
        // The loader and lock are released before anything else, so the screen is usable again
        // whatever the outcome. Only an input tag that is a PaymentRealizeBean is acted on: status
        // 1 tracks success, erases the last credit card and opens the confirmation screen for its
        // order id, and any other status shows the refused message.
        unlockByProcessingPayment();
        if (event.isError()) {
            manageEventError(event);
        } else {
            Object obj = event.getInputTag();
            if (obj instanceof PaymentRealizeBean) {
                PaymentRealizeBean bean = (PaymentRealizeBean) obj;
                if (bean.status == 1) {

                    UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon",
                            getString(R.string.ua_event_order_status_success));

                    String uaPaymentLabel;
                    // Any method other than "paypal", null included, is tracked with the card
                    // success label.
                    if ("paypal".equals(bean.method)) {
                        uaPaymentLabel = getString(R.string.ua_event_order_status_success_paypal);
                    } else {
                        uaPaymentLabel = getString(R.string.ua_event_order_status_success_card);
                    }
                    UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Status",
                            uaPaymentLabel);
                    UATracker.getInstance(getActivity()).trackEcommerceActionCheckoutOption(3, getString(R.string.ua_screen_cart),
                            bean.method);
                    CardHandler.getInstance(getActivity()).eraseLastCreditCard();
                    gotoValidatePayment(bean.orderId);

                } else {
                    showMessageForUser(getString(R.string.error_payment_refused));
                    UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon",
                            getString(R.string.ua_event_order_status_fail));

                }
            }
        }
    }

    // Go to the cart validate payment screen
    private void gotoValidatePayment(String orderId) {
        Bundle extras = new Bundle();
        // The order id reaches the confirmation screen under this extras key.
        extras.putString("com.smartsystem.garvivex.Constant.order_data_order_id", orderId);
        GotoUtils.goToCartCongratz(getActivity(), extras);
    }

    /**
     * Sets the PayPal label to its enabled colours and enables PayPal, but enables the card button
     * only when a card is selected; isSubmitLocked is cleared either way, so isLocked then depends
     * on the total alone.
     */
    private void unlockBuyBtn() {
        paypalPayTextView.setTextColor(getResources().getColor(
                R.color.paypal_pay_enable_v3));
        paypalPalTextView.setTextColor(getResources().getColor(
                R.color.paypal_pal_enable_v3));

        String customerId = UserHandler.getInstance(getActivity()).getCustomerId();
        PaymentCardModel cardModel = CardHandler.getInstance(getActivity()).getSelectedCard(
                customerId);
        if (cardModel != null) {
            mCartSubmit.setEnabled(true);
        }

        if (IS_PAYPAL_ENABLED) {
            mPaypalSubmit.setEnabled(true);
        }
        isSubmitLocked = false;
    }

    /**
     * Disables both pay buttons and switches the PayPal label to its disabled colours.
     */
    private void lockBuyBtn() {
        paypalPayTextView.setTextColor(getResources().getColor(
                R.color.paypal_pay_disable_v3));
        paypalPalTextView.setTextColor(getResources().getColor(
                R.color.paypal_pal_disable_v3));
        mCartSubmit.setEnabled(false);
        if (IS_PAYPAL_ENABLED) {
            mPaypalSubmit.setEnabled(false);
        }
        isSubmitLocked = true;
    }

    /**
     * Locked while the buttons are locked or the total is not positive, e.g. the initial -1 before
     * the first successful sync.
     */
    private boolean isLocked() {
        return isSubmitLocked || orderTotalCost <= 0;
    }

    @OnClick(R.id.cart_payment_add_card_text)
    public void addPaymentCard(View v) {
        // The payment choice dialog calls this with a null view, so the context then falls back to
        // the activity.
        Context ctx = v != null ? v.getContext() : getActivity();
        UATracker.getInstance(ctx).trackEvent(
                getString(R.string.ua_event_order_add_card));

        // Go to add card page
        Bundle extras = new Bundle();
        String nextFragment = "PaymentFragment";
        extras.putString("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT", nextFragment);

        AddCardDialog addCardDialog = AddCardDialog.newInstance(new Bundle());
        // Closing the add card dialog redraws the card area through
        // onDismissZoomdleDialogListener.
        addCardDialog.setOnDismissZoomdleDialogV3(onDismissZoomdleDialogListener);
        addCardDialog.show(getFragmentManager(), "add_card_dialog");
    }

    /**
     * Redraws the card area after the add card dialog closes, so a newly added card shows and can
     * enable the card button.
     */
    ZoomdleDialogParent.OnDismissZoomdleDialogListener onDismissZoomdleDialogListener = new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
        @Override
        public void onDismiss(Context context) {
            setCardView(context);
        }
    };

    @OnCheckedChanged(R.id.cart_cgv)
    public void onCGVChanged(CompoundButton v, boolean isChecked) {
        // Unchecking always locks; checking unlocks only when no payment is running, so ticking
        // the box mid-payment leaves the buttons locked until the flow ends.
        mIsCGVAccepted = isChecked;
        if (!mIsCGVAccepted) {
            lockBuyBtn();
        } else if (!mIsProcessingPayment && mIsCGVAccepted) {
            unlockBuyBtn();
        }
    }

    @OnClick(R.id.text_cgv)
    public void onCVGClicked(View v) {
        Bundle extras = new Bundle();
        // The fixed value in the extras selects which support detail the screen opens.
        extras.putString("com.smartsystem.garvivex.Constant.support_detail", "2");
        GotoUtils.goToSupportDetail(getActivity(), extras);
    }

    /**
     * Same gate as the card path except that no card is needed; the order is requested with the
     * PAYPAL tag and onToOrderEvent then passes its id to onPayPalEvent.
     */
    @OnClick(R.id.pay_with_paypal)
    public void onPayWithPaypalClicked(View v) {
        if (!isLocked()) {
            UATracker.getInstance(v.getContext()).trackEvent(
                    getString(R.string.ua_event_order_paypal_clicked));

            showLoader();
            lockByProcessingPayment();
            WsCallManager
                    .getInstance()
                    .callToOrder(v.getContext(), ShoppingCartHandler.getInstance(v.getContext())
                            .getCartId(), WSPay.KindOfPayment.PAYPAL);
        }
    }

    // Coupon code field
    // ---

    // Listen the input method validation
    @OnEditorAction(R.id.cart_payment_coupon_input)
    public boolean onCouponAction(TextView tv, int actionId, KeyEvent keyEvent) {
        // Only the Done action submits, and only a non-empty code; the method returns true for
        // every action id, so the editor action is always consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String s = "";
            if (tv.getText() != null) {
                s = tv.getText().toString();
            }
            if (s.length() > 0) {
                showLoader();
                ShoppingCartHandler.getInstance(getActivity()).addCouponCode(s);
                hideKeyboard(tv);
            }
        }
        return true;
    }

    @OnClick(R.id.cart_payment_coupon_validate)
    public void onCouponValidateBtnClicked(TextView tv) {
        // Submits the field text like the Done action, then clears focus and hides the soft
        // keyboard; an empty field is only tracked.
        UATracker.getInstance(tv.getContext()).trackEvent(
                getString(R.string.ua_event_order_coupon_add_clicked));

        // Listen the button validate
        String s = "";
        if (mCouponEditText.getText() != null) {
            s = mCouponEditText.getText().toString();
        }
        if (s.length() > 0) {
            showLoader();
            ShoppingCartHandler.getInstance(getActivity()).addCouponCode(s);

            mCouponEditText.clearFocus();
            InputMethodManager imm = (InputMethodManager) mCouponEditText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCouponEditText.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.cart_payment_coupon_delete)
    public void onClickCouponDeleteBtn(View tv) {
        UATracker.getInstance(tv.getContext()).trackEvent(
                getString(R.string.ua_event_order_coupon_remove_clicked));

        // Listen the button delete
        String s = "";
        if (mCouponEditText.getText() != null) {
            s = mCouponEditText.getText().toString();
        }
        if (s.length() > 0) {
            showLoader();
            ShoppingCartHandler.getInstance(getActivity()).removeCouponCode();
        }
    }

    // Add watcher to the edit coupon view
    private TextWatcher mCouponWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Nothing to do
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Nothing to do
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field by hand removes an active coupon: whenever an edit leaves it
            // empty, removal is requested if the handler still has a coupon code.
            if (s.length() == 0) {
                if (ShoppingCartHandler.getInstance(getActivity()).getCouponCode() != null) {
                    showLoader();
                    ShoppingCartHandler.getInstance(getActivity()).removeCouponCode();
                }
            }
        }
    };

    @Subscribe
    public void onAddCouponUIEvent(AddCouponUIEvent event) {
        // Set so the next failed sync is retried once in processSynch.
        mShouldIRetryWS = true;
        hideLoader();
        if (event.isError()) {
            // An invalid coupon marks the field, and if an accepted coupon was showing, a new sync
            // brings the totals and coupon view back to it.
            if (event.getErrorType() == ZoomdleEvent.ErrorType.COUPON_NOT_VALID) {
                UIUtils.showError(mCouponEditText);
                UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon",
                        getString(R.string.ua_event_order_coupon_not_valid));

                if (isViewShowingValidCoupon) {
                    //We have to make another call to synchCartAmount so we'll restore the valid coupon
                    ShoppingCartHandler.getInstance(getActivity()).synchCartAmount();
                }
            }
            manageEventError(event);
        } else {
            // Success is confirmed by a non-empty coupon code from the handler, which is stored
            // and shown with check and delete while a sync refreshes totals; an empty code is
            // treated as malformed data.
            String couponResponse = ShoppingCartHandler.getInstance(getActivity()).getCouponCode();
            if (couponResponse != null && couponResponse.length() > 0) {
                validCouponName = couponResponse;
                UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon",
                        String.format(getString(R.string.ua_event_order_coupon_valid), validCouponName));

                showLoader();
                ShoppingCartHandler.getInstance(getActivity()).synchCartAmount();
                mCouponCheckView.setVisibility(View.VISIBLE);
                mDeleteCoupon.setVisibility(View.VISIBLE);
                mValidateCoupon.setVisibility(View.GONE);
            } else {
                Toast.makeText(getActivity(), getString(R.string.error_data_malformed),
                        Toast.LENGTH_LONG).show();
                UIUtils.showError(mCouponEditText);
                mCouponCheckView.setVisibility(View.GONE);
                mDeleteCoupon.setVisibility(View.GONE);
                mValidateCoupon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onRemoveCouponUIEvent(RemoveCouponUIEvent event) {
        hideLoader();
        if (event.isError()) {
            manageEventError(event);
        } else {
            // On success the coupon area returns to its entry state and a sync refreshes totals.
            // Setting the text to empty also fires mCouponWatcher, which asks for another removal
            // only if the handler still reports a coupon code.
            UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon",
                    String.format(getString(R.string.ua_event_order_coupon_removed), validCouponName));
            // Reinitialize content
            validCouponName = null;
            showLoader();
            mCouponCheckView.setVisibility(View.GONE);
            mDeleteCoupon.setVisibility(View.GONE);
            mValidateCoupon.setVisibility(View.VISIBLE);
            mCouponEditText.setText("");
            ShoppingCartHandler.getInstance(getActivity()).synchCartAmount();
        }
    }

    /**
     * Message id for the delayed sync; pending sync messages are removed by this id.
     */
    private static final int SYNCH_MESSAGE = 1;

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so
     * processSynch runs on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SYNCH_MESSAGE) {
                SynchCartProductUIEvent event = (SynchCartProductUIEvent) msg.obj;
                processSynch(event);
            }
        }
    };

    /**
     * True until the first successful sync, which then fills the coupon field with a coupon
     * already on the cart.
     */
    private boolean trueAtStart = true;

    @Subscribe
    public void onSynchCartProductUIEvent(SynchCartProductUIEvent event) {
        // Delay the message and drop any pending one, so that only the
        // latest event within 100 ms is processed.
        Message synchMessage = new Message();
        synchMessage.what = SYNCH_MESSAGE;
        synchMessage.obj = event;

        messageHandler.removeMessages(SYNCH_MESSAGE);
        // Example: events at 0 ms and 40 ms; the first message is removed when the second arrives,
        // and only the second is processed, at about 140 ms.
        messageHandler.sendMessageDelayed(synchMessage, 100);
    }


    /**
     * On failure it retries the sync once when mShouldIRetryWS is set, clearing the flag,
     * otherwise it shows the error dialog; showing can throw IllegalStateException once the state
     * is saved, and that case is caught.
     */
    private void processSynch(SynchCartProductUIEvent event) {
        hideLoader();
        if (event.isError()) {
            if (mShouldIRetryWS) {
                mShouldIRetryWS = false;
                ShoppingCartHandler.getInstance(getActivity()).synchCartAmount();
            } else {
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(new Bundle(),
                        getString(R.string.server_error_please_retry));
                try {
                    dialog.show(getFragmentManager(),
                            DIALOG_SYNCH_AMOUNT_ERROR);
                } catch (IllegalStateException e) {
                    e.getMessage();
                }
            }
        } else {
            // Using decimal format
            float shippingFee = ShoppingCartHandler.getInstance(getActivity()).getShippingFees();


            // One format object serves all four amounts and is reconfigured before each use.
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            configureDecimalFormat(decimalFormat, Float.toString(shippingFee));

            // With a fee of 0.0 the text "0.0" has a "0" fraction, so the pattern's settings apply
            // on this first use and the fee formats as "0", which shows the free label instead of
            // a price.
            if (decimalFormat.format(shippingFee).equals("0")) {
                mCartDeliveryPrice.setText(getActivity().getString(R.string.shipping_free));
            } else {
                mCartDeliveryPrice.setText(decimalFormat
                        .format(shippingFee) + " €");
            }

            float totalArticles = ShoppingCartHandler.getInstance(getActivity()).getCartAuthenticProductsTotal();
            configureDecimalFormat(decimalFormat, Float.toString(totalArticles));
            mCartTotalArticle.setText(decimalFormat
                    .format(totalArticles) + " €");

            // The authentic total is compared with the special price total; any difference, or a
            // non-empty coupon code, counts as a discount.
            float totalArticlesWithSpecialPrice = ShoppingCartHandler.getInstance(getActivity()).getCartProductsTotal();
            float newPrice = ShoppingCartHandler.getInstance(getActivity()).getTotalPrice();
            // oldPrice is shipping plus undiscounted articles, so totalDiscount is negative when
            // the total is lower, e.g. shipping 5, articles 30 and total 29 give -6.
            float oldPrice = shippingFee + totalArticles;
            // Discount amount
            float totalDiscount = newPrice - oldPrice;

            String couponCode = ShoppingCartHandler.getInstance(getActivity()).getCouponCode();

            if ((couponCode != null && couponCode.length() > 0)
                    || totalArticles != totalArticlesWithSpecialPrice) {

                mDiscountLayout.setVisibility(View.VISIBLE);


                // On the first sync this block runs whatever the flag says, so a coupon already on
                // the cart is put in the field and shown as accepted.
                if (!isViewShowingValidCoupon || trueAtStart) {

                    if (trueAtStart && couponCode != null && couponCode.length() > 0) {
                        mCouponEditText.setText(couponCode);

                        mCouponCheckView.setVisibility(View.VISIBLE);
                        mDeleteCoupon.setVisibility(View.VISIBLE);
                        mValidateCoupon.setVisibility(View.GONE);
                    }


                    isViewShowingValidCoupon = true;
                }

            } else {
                // No coupon and no price difference: the discount row is hidden and the coupon
                // controls go back to entry state.
                mCouponCheckView.setVisibility(View.GONE);
                mDeleteCoupon.setVisibility(View.GONE);
                mValidateCoupon.setVisibility(View.VISIBLE);
                isViewShowingValidCoupon = false;
                mDiscountLayout.setVisibility(View.GONE);

            }

            // Set full total
            orderTotalCost = newPrice;
            // This value is what isLocked, processPayment and the PayPal amount read.
            configureDecimalFormat(decimalFormat, Float.toString(orderTotalCost));
            mCartFullTotal.setText(decimalFormat.format(orderTotalCost) + " €");
            // set discount
            configureDecimalFormat(decimalFormat, Float.toString(totalDiscount));
            mDiscountTextView.setText(decimalFormat.format(totalDiscount) + " €");
            // Cleared only after a successful sync, so failed syncs leave the first-sync prefill
            // pending.
            trueAtStart = false;
        }
    }

    /**
     * With this true, the PayPal button and its separator are shown and enabled together with the
     * card button.
     */
    private static final boolean IS_PAYPAL_ENABLED = true;
    /**
     * Compared with the proof of payment state in onActivityResult.
     */
    private static final String PAYPAL_STATE_APPROVED = "approved";

    /**
     * Reached from onToOrderEvent by a direct call as well as from the bus. The amount is
     * orderTotalCost rounded half-up to cents through BigDecimal, e.g. 29.9f, held as
     * 29.899999618..., becomes 29.90; the payment is in euros with authorize intent and a label
     * ending in the order id, and its result comes back in onActivityResult.
     */
    @Subscribe
    public void onPayPalEvent(PayPalEvent event) {
        if (event.isError()) {
            manageEventError(event);
            hideLoader();
        } else {
            // Ask paypal
            mCurrentOrderId = event.getMessage();

            PayPalPayment payment = new PayPalPayment(new BigDecimal(orderTotalCost).setScale(2, BigDecimal.ROUND_HALF_UP),
                    "EUR", getString(R.string.paypal_payment_label) + " " + mCurrentOrderId,
                    PayPalPayment.PAYMENT_INTENT_AUTHORIZE);

            Intent intent = new Intent(getActivity(), PaymentActivity.class);

            intent.putExtra("com.paypal.android.sdk.paypalConfiguration", ZoomdleApplication.PAYPAL_CONFIG);
            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

            startActivityForResult(intent, 0);
        }
    }

    /**
     * Turns the PayPal activity result into a payment data call: an approved proof sends status 1
     * with its payment id; a non-approved proof, a cancel or invalid extras send status 0 with the
     * refusal text and the no-id string in the payment id position. An OK result without a
     * confirmation, or any other result code, sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean stopHere = false;
        if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm =
                    data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                ProofOfPayment proof = confirm.getProofOfPayment();
                if (PAYPAL_STATE_APPROVED.equals(proof.getState())) {
                    WsCallManager.getInstance().callSetPaymentData(getActivity(),
                            "paypal", 1, "", proof.getPaymentId(), mCurrentOrderId, null);
                } else {
                    stopHere = true;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showMessageForUser(getString(R.string.paypal_payment_user_canceled));
            stopHere = true;
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            showMessageForUser(getString(R.string.paypal_payment_invalid));
            stopHere = true;
        }
        if (stopHere) {
            WsCallManager.getInstance().callSetPaymentData(getActivity(), "paypal", 0,
                    getString(R.string.error_refused_by_paypal),
                    getString(R.string.error_paypal_no_id), mCurrentOrderId, null);
        }
    }

    @OnClick(R.id.cart_payment_edit_card)
    public void onCardEditClicked() {

        //Ensure the usage of only stored cards
        CardHandler.getInstance(getActivity()).eraseLastCreditCard();

        // The card area is redrawn whenever the card list dialog closes, whatever was chosen.
        ZoomdlePaymentCardListDialog dialog = ZoomdlePaymentCardListDialog.newInstance(new Bundle());
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setCardView(getActivity());
            }
        });
        dialog.show(getFragmentManager(), "dialog_cards_list");

    }

    /**
     * Erases the last credit card and redraws, which may switch the area to the no card layout.
     */
    @OnClick(R.id.cart_payment_delete_card)
    public void onClickEraseCardModel() {
        CardHandler.getInstance(getActivity()).eraseLastCreditCard();
        setCardView(getActivity());
    }

    /**
     * Shows the selected card with holder name, masked number, expiry and type image, or the no
     * card layout when none is selected. A card held in memory gets only the delete icon and a
     * stored card only the edit icon; when the terms are accepted, the card button is enabled
     * here.
     */
    private void setCardView(Context ctx) {
        String customerId = UserHandler.getInstance(getActivity()).getCustomerId();

        PaymentCardModel cardModel = CardHandler.getInstance(ctx).getSelectedCard(
                customerId);
        if (cardModel != null) {
            mNoCardLayout.setVisibility(View.GONE);
            mCurrentCardLayout.setVisibility(View.VISIBLE);
            mCardHolderName.setText(cardModel.getCardHolderName());

            mCardNumberTextView.setText(Utils.buildHiddenCardNumber(cardModel.getCardNumber()));
            mCardExpirDateTextView.setText(cardModel.getCardExprMonth() + "/"
                    + cardModel.getCardExprYear());

            // Set image of the card
            mCardImageView.setImageResource(CardType.getCardImage(ValidateCreditCard
                    .getCardType(cardModel.getCardNumber())));

            // A card kept in memory can only be deleted, not edited
            if (CardHandler.getInstance(ctx).isUseMemoryCard()) {
                mEditCardIcon.setVisibility(View.GONE);
                UIUtils.applyPrimaryTint(mDeletCardIcon);
                mDeletCardIcon.setVisibility(View.VISIBLE);
            } else {
                mEditCardIcon.setVisibility(View.VISIBLE);
                mDeletCardIcon.setVisibility(View.GONE);
            }

            if (mIsCGVAccepted) {
                mCartSubmit.setEnabled(true);
            }
        } else {
            mNoCardLayout.setVisibility(View.VISIBLE);
            mCurrentCardLayout.setVisibility(View.GONE);
        }
    }

}
