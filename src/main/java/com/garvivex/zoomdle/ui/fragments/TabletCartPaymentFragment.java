/*
 * Runs a tablet checkout screen. It shows the cart lines and totals, lets the user pick shipping
 * and billing addresses, a saved card and a coupon, then places and pays the order by card or
 * PayPal. Most actions send a request through a handler or WsCallManager, and the answer comes
 * back as an Otto event caught by a @Subscribe method; these are registered only between onStart
 * and onStop. A refresh chains customer association, address association, shipping fee calculation
 * and cart sync, ending in updateTotalPrice, which sets orderTotalCost. Payment chains
 * callToOrder, then PayPal's PaymentActivity or OgonePaymentTask, then callSetPaymentData, whose
 * event leads to the confirmation screen. The flags isCGVAccepted, isProcessingPayment and
 * isSubmitLocked, together with orderTotalCost, decide whether the pay buttons work.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.event.ui.AddCouponUIEvent;
import com.garvivex.zoomdle.event.ui.ListCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.RemoveCouponUIEvent;
import com.garvivex.zoomdle.event.ui.RemoveProductFromCartUIEvent;
import com.garvivex.zoomdle.event.ui.SynchCartProductUIEvent;
import com.garvivex.zoomdle.event.ui.UpdateProductInCartUIEvent;
import com.garvivex.zoomdle.event.ws.AssociateAddressToCartEvent;
import com.garvivex.zoomdle.event.ws.AssociateCustomerToCartEvent;
import com.garvivex.zoomdle.event.ws.CalculateShippingFeeEvent;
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
import com.garvivex.zoomdle.model.ProductModel;
import com.garvivex.zoomdle.task.OgonePaymentTask;
import com.garvivex.zoomdle.ui.adapters.AddressModelAdapter;
import com.garvivex.zoomdle.ui.adapters.CartAdapter;
import com.garvivex.zoomdle.ui.adapters.PaymentCardCursorAdapter;
import com.garvivex.zoomdle.ui.dialogs.AddAddressDialog;
import com.garvivex.zoomdle.ui.dialogs.AddCardDialog;
import com.garvivex.zoomdle.ui.dialogs.AlertDialogFragment;
import com.garvivex.zoomdle.ui.dialogs.ConfirmDeleteProductDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleChoiceDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.PaymentRealizeBean;
import com.garvivex.zoomdle.ws.bean.ToOrderBeanV3;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Payment process steps:
 * 1- On arrive this fragment
 * 2- On click on Pay with card/paypal button
 * 3- API calls 1- To order
 * 4- Depending on which button selected, callOgone or call PayPal(also do to order)
 * 5- Ogone or PayPal task is executed
 * 6- PaymentRealizedOnTierEvent receiver catch the event calls WsCall 'setPaymentData' to send the data
 * to the server, which is itself received by the event SetPaymentDataEvent
 **/
public class TabletCartPaymentFragment extends ZoomdleFragment implements CartAdapter.CartAdapterListener {
    /**
     * Read in onCreateView to show or hide the PayPal button and its "or" separator; being true,
     * both are shown.
     */
    private static final boolean IS_PAYPAL_ENABLED = true;
    /**
     * onActivityResult compares this to the PayPal proof state; any other state is reported to the
     * server as a failed PayPal payment.
     */
    private static final String PAYPAL_STATE_APPROVED = "approved";
    /**
     * Fragment manager tag of the retry dialog shown when creating the order fails.
     */
    public static final String DIALOG_SYNCH_AMOUNT_ERROR = "dialog_synch_amount_error";
    /**
     * Reset to false in onCreateView; when true, processPayment adds a "has_been_edited" entry to
     * the card data handed to the payment task.
     */
    public boolean hasBeenEdited;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_list)
    ListView mCartList;
    // --- calculation section
    @SuppressWarnings("unused")
    @Bind(R.id.cart_nb_of_product_text)
    TextView mCartQtySummary;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_subtotal_sum)
    TextView mCartSubTotalSum;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_subtotal_discount_sum)
    TextView mCartSubTotalDiscountSum;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_total_order)
    TextView mCartTotalSum;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_payment_delivery_price)
    TextView mCartDeliveryPrice;
    /**
     * Discount row: VISIBLE when a coupon or special prices apply, INVISIBLE otherwise so the
     * surrounding layout keeps its space.
     */
    @SuppressWarnings("unused")
    @Bind(R.id.discount_promo_root)
    ViewGroup mDiscountLayout;
    // ---- address section
    @SuppressWarnings("unused")
    @Bind(R.id.card_payment_address_block)
    public CardView mShippingAddressBlockRootView;
    /**
     * Billing block: pushed off the right edge on the first layout, then slid in and out by the
     * cart_same_address switch.
     */
    @SuppressWarnings("unused")
    @Bind(R.id.card_payment_address_block_switch_billing)
    CardView mBillingAddressBlockRootView;
    /**
     * Card holding the switch; the shipping block and this card move up together when the switch
     * is checked.
     */
    @SuppressWarnings("unused")
    @Bind(R.id.card_payment_address_block_switch)
    CardView mSwitchSameAddressCardView;
    @SuppressWarnings("unused")
    @Bind(R.id.shipping_address_list)
    ListView mShippingAddressList;
    @SuppressWarnings("unused")
    @Bind(R.id.card_list_view)
    ListView mCardList;
    @SuppressWarnings("unused")
    @Bind(R.id.billing_address_list)
    ListView mBillingAddressList;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_payment_tablet_card_block_root_card_view)
    CardView mCardBlockRootView;
    @SuppressWarnings("unused")
    @Bind(R.id.add_address_btn)
    TextView mAddAddressBtn;
    @SuppressWarnings("unused")
    @Bind(R.id.or_pay)
    View mOrPaypal;
    @SuppressWarnings("unused")
    @Bind(R.id.pay_with_paypal)
    ViewGroup mPaypalSubmit;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_payment_tablet_cvg_icon)
    ImageView mCvgIcon;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_payment_coupon_check)
    ImageView mCouponCheckView;
    @SuppressWarnings("unused")
    @Bind(R.id.add_card_btn)
    TextView mAddCardBtn;
    /**
     * Checked means the billing block is slid in and its selection is stored as the current
     * billing address in mClickedAddressListener.
     */
    @SuppressWarnings("unused")
    @Bind(R.id.cart_same_address)
    SwitchCompat mSwitchSameAddress;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_payment_coupon_delete)
    ImageView mCouponDeleteView;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_payment_coupon_validate)
    TextView mValidateCoupon;
    /**
     * Whether the coupon row shows its applied state (check and delete icons, no validate link);
     * onCreateView uses it to restore the row when the view is recreated.
     */
    private boolean mIsViewShowingValidCoupon = false;
    /**
     * Total to pay, taken from the cart handler in updateTotalPrice. It is -1 from newInstance
     * until the first sync, so isLocked and isConditionToBuyValidated treat the cart as not
     * payable; it is also the amount sent to PayPal and to the card task.
     */
    private float orderTotalCost;
    /**
     * Set in onCreateView so that the first onResume after a new view runs refresh; onResume
     * clears it, so later resumes of the same view skip the refresh.
     */
    private boolean mForceRefresh;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_payment_coupon_input)
    EditText mCouponEditText;
    @SuppressWarnings("unused")
    @Bind(R.id.text_cgv)
    TextView mClickableCVG;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_payment_coupon_icon)
    ImageView mCouponIcon;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_payment_amount_icon)
    ImageView mCartAmountIcon;
    @SuppressWarnings("unused")
    @Bind(R.id.cart_pay_by_card)
    TextView mCartSubmit;
    /**
     * Mirrors the terms checkbox; without it the buy buttons stay locked.
     */
    private boolean isCGVAccepted;
    /**
     * True from a PayPal click until the payment data answer or a failure; manageBack returns it.
     */
    private boolean isProcessingPayment;
    /**
     * Tracks whether lockBuyBtn or unlockBuyBtn ran last; isLocked checks it so click handlers
     * also refuse while locked.
     */
    private boolean isSubmitLocked;
    /**
     * Set in onCreateView so the one-shot layout listener in onResume hides the billing block only
     * once per view.
     */
    private boolean mDoStartAnimation;
    /**
     * True until the first updateTotalPrice pass, which copies an already applied coupon into the
     * input field.
     */
    private boolean trueAtStart = true;
    private CartAdapter mCartAdapter;
    private AddressModelAdapter mShippingAddressAdapter;
    private AddressModelAdapter mBillingAddressAdapter;
    private PaymentCardCursorAdapter mCardAdapter;
    /**
     * Set by the pressed pay button before submitForm, passed to callToOrder, and read back in
     * onToOrderEvent to choose the payment path.
     */
    private WSPay.KindOfPayment mKindOfPayment;
    /**
     * Order id from the PayPal path, kept for onActivityResult and as the fallback id in
     * onPaymentRealizedOnTierEvent.
     */
    private String mCurrentOrderId;

    //---------------------Listeners--------------------------------------------------------------------------------------------------------------
    private TextWatcher mCouponWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field while the cart still has a coupon removes it on the server;
            // RemoveCouponUIEvent then hides the loader and resyncs the amount.
            if (s.length() == 0 && ShoppingCartHandler.getInstance(getActivity()).getCouponCode() != null) {
                showLoader();
                ShoppingCartHandler.getInstance(getActivity()).removeCouponCode();
            }
        }
    };
    /**
     * Shared by both address lists, so a click in either one sends the current selection of both
     * lists to the cart.
     */
    private AddressModelAdapter.OnClickedAddressListener mClickedAddressListener = new AddressModelAdapter.OnClickedAddressListener() {
        @Override
        public void onClickedAddress(int position) {
            showLoader();
            // 0 when the switch is checked, that is when the billing list is slid in; only then is
            // the billing selection stored as the current billing address.
            int billingFlag = mSwitchSameAddress.isChecked() ? 0 : 1;
            AddressModel shippingAddress = mShippingAddressAdapter.getSelectedAddressModel();
            // The chosen shipping address is marked default and stored in AddressesHandler, where
            // onAssociateCustomerToCartEvent picks it up on the next refresh.
            shippingAddress.setIsDefaultShipping(true);
            AddressesHandler.getInstance(getActivity()).setmCurrentShippingAddress(shippingAddress);
            if (billingFlag == 0) {
                AddressModel billingAddress = mBillingAddressAdapter.getSelectedAddressModel();
                AddressesHandler.getInstance(getActivity()).setmCurrentBillingAddress(billingAddress);
            }
            // Both adapter selections are sent whatever the switch says; the resulting
            // AssociateAddressToCartEvent continues to shipping fees and cart sync.
            ShoppingCartHandler.getInstance(getActivity()).associateAddressToCart(mShippingAddressAdapter.getSelectedAddressModel(), mBillingAddressAdapter.getSelectedAddressModel());
        }
    };

//-------------------Create----------------------------------------------------------------------------------------------------------------------------------------

    public TabletCartPaymentFragment() {
    }

    /**
     * Factory that sets orderTotalCost to -1, so payment stays locked until updateTotalPrice
     * stores a real total.
     */
    public static TabletCartPaymentFragment newInstance(Bundle fragmentArgs) {
        TabletCartPaymentFragment fragment = new TabletCartPaymentFragment();
        fragment.setArguments(fragmentArgs);
        fragment.orderTotalCost = -1f;
        return fragment;
    }

    /**
     * The constant IS_PAYPAL_ENABLED makes one branch below dead, hence the suppression.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tablet_cart_payment, container, false);
        // Must run before any bound view is used below, or those fields are still null.
        ButterKnife.bind(this, view);

        // Lets the first global layout after onResume move the billing block off screen.
        mDoStartAnimation = true;
        mCartAdapter = new CartAdapter(getActivity(), this);
        mCartList.setAdapter(mCartAdapter);

        mShippingAddressAdapter = new AddressModelAdapter(getActivity(), true);
        mShippingAddressAdapter.setLayoutId(R.layout.address_item_no_card_v3);
        mShippingAddressList.setAdapter(mShippingAddressAdapter);
        mShippingAddressAdapter.setOnClickedAddressListener(mClickedAddressListener);

        mBillingAddressAdapter = new AddressModelAdapter(getActivity(), true);
        mBillingAddressAdapter.setLayoutId(R.layout.address_item_no_card_v3);
        mBillingAddressList.setAdapter(mBillingAddressAdapter);
        mBillingAddressAdapter.setOnClickedAddressListener(mClickedAddressListener);

        // Starts with no cursor; refresh and the add-card dialog swap in the user's saved cards.
        mCardAdapter = new PaymentCardCursorAdapter(getActivity(), null, getFragmentManager(), R.layout.card_item_choice_v3);
        // A tap makes the tapped card the default, using the row id from the adapter's cursor.
        mCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PaymentCardCursorAdapter adapter = (PaymentCardCursorAdapter) parent.getAdapter();
                adapter.selectDefaultCard(view.getContext(), id);
            }
        });

        mCardList.setAdapter(mCardAdapter);
        // Restores the coupon row from the last known state; on first creation the flag is false,
        // so the validate link shows and the discount row is invisible.
        if (!this.mIsViewShowingValidCoupon) {
            this.mCouponCheckView.setVisibility(View.GONE);
            this.mCouponDeleteView.setVisibility(View.GONE);
            this.mValidateCoupon.setVisibility(View.VISIBLE);
            this.mDiscountLayout.setVisibility(View.INVISIBLE);
        } else {
            this.mCouponCheckView.setVisibility(View.VISIBLE);
            this.mCouponDeleteView.setVisibility(View.VISIBLE);
            this.mValidateCoupon.setVisibility(View.GONE);
            this.mDiscountLayout.setVisibility(View.VISIBLE);
        }
        // Added after the initial state is set, so later edits, including setText in
        // updateTotalPrice, reach the watcher.
        mCouponEditText.addTextChangedListener(mCouponWatcher);

        if (IS_PAYPAL_ENABLED) {
            mPaypalSubmit.setVisibility(View.VISIBLE);
            mOrPaypal.setVisibility(View.VISIBLE);
        } else {
            mPaypalSubmit.setVisibility(View.GONE);
            mOrPaypal.setVisibility(View.GONE);
        }

        UIUtils.applyPrimaryTint(mCouponCheckView);
        UIUtils.applyPrimaryTint(mCouponIcon);
        UIUtils.applyPrimaryTint(mCartAmountIcon);
        UIUtils.applyPrimaryTint(mCvgIcon);


        // The underline flag is ORed into the current paint flags so that existing flags are kept.
        mClickableCVG.setPaintFlags(mClickableCVG.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mValidateCoupon.setPaintFlags(mValidateCoupon.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mAddAddressBtn.setPaintFlags(mAddAddressBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mAddCardBtn.setPaintFlags(mAddCardBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Cleared on each new view, so only later edits in this view's lifetime mark the card
        // data.
        hasBeenEdited = false;

        mForceRefresh = true;
        // Panning instead of resizing keeps the layout from shrinking when the keyboard opens for
        // the coupon field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports checkout step 3 to analytics on every resume.
        UATracker.getInstance(getActivity()).trackEcommerceActionCheckout(3, getString(R.string.ua_screen_order));
        // Runs the full refresh chain only once per created view.
        if (mForceRefresh) {
            refresh();
        }
        mForceRefresh = false;
        ViewGroup.LayoutParams layoutParamsShip = mShippingAddressBlockRootView.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsBill = mShippingAddressBlockRootView.getLayoutParams();
        if (mShippingAddressAdapter.getCount() <= 0) {
            // With no addresses the blocks shrink to a third of the standard height and their
            // lists are hidden; for example, a 300 px dimension gives a 100 px block.
            layoutParamsShip.height = (int) getResources().getDimension(R.dimen.card_payment_address_block) / 3;
            layoutParamsBill.height = (int) getResources().getDimension(R.dimen.card_payment_address_block) / 3;
            mShippingAddressList.setVisibility(View.GONE);
            mBillingAddressList.setVisibility(View.GONE);
        } else {
            layoutParamsShip.height = (int) getResources().getDimension(R.dimen.card_payment_address_block);
            layoutParamsBill.height = (int) getResources().getDimension(R.dimen.card_payment_address_block);
            mShippingAddressList.setVisibility(View.VISIBLE);
            mBillingAddressList.setVisibility(View.VISIBLE);
        }
        // Only the shipping block gets its layout params set here; the billing block is sized in
        // onListCustomerAddressUIEvent.
        mShippingAddressBlockRootView.setLayoutParams(layoutParamsShip);
        ViewGroup.LayoutParams layoutParams2 = mCardBlockRootView.getLayoutParams();
        if (mCardAdapter.getCount() <= 0) {
            // The card block follows the same rule: a third of the height with no saved card, full
            // height otherwise.
            layoutParams2.height = (int) getResources().getDimension(R.dimen.card_payment_address_block) / 3;
            mCardList.setVisibility(View.GONE);
        } else {
            layoutParams2.height = (int) getResources().getDimension(R.dimen.card_payment_address_block);
            mCardList.setVisibility(View.VISIBLE);
        }
        mCardBlockRootView.setLayoutParams(layoutParams2);
        // One-shot listener that removes itself, so it runs on the next layout pass only, once
        // widths are known.
        mCardBlockRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCardBlockRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mDoStartAnimation) {
                    // move the billing block out of the screen once it has been laid out
                    mDoStartAnimation = false;
                    // A zero-duration move to the right by the block's own width puts the billing
                    // block just past its right edge, hidden until the switch is checked.
                    mBillingAddressBlockRootView.animate().translationXBy(mBillingAddressBlockRootView.getWidth()).setDuration(0).start();
                }
            }
        });
    }

    /**
     * Starts the refresh chain. The customer association answer leads to address association,
     * shipping fees and cart sync, each step in its own event handler. The address lists, card
     * list and button lock are updated straight away.
     */
    public void refresh() {
        showLoader();
        // The literal arguments pass through to WsCallManager unchanged.
        WsCallManager.getInstance().callAssociateCustomerV3(getActivity(), ShoppingCartHandler.getInstance(getActivity()).getCartId(), UserHandler.getInstance(getActivity()).getCustomerId(), 6, 1, 1, "customer");
        List<AddressModel> addressModelList = AddressesHandler.getInstance(getActivity()).getAddressModelList();
        // With no addresses the billing and switch cards are hidden and the cart is synced here
        // directly, because the address association step is the one that otherwise leads to the
        // sync.
        if (addressModelList.isEmpty()) {
            mBillingAddressBlockRootView.setVisibility(View.GONE);
            mSwitchSameAddressCardView.setVisibility(View.GONE);
            ShoppingCartHandler.getInstance(getActivity()).synchCartProducts();
        } else {
            mBillingAddressBlockRootView.setVisibility(View.VISIBLE);
            mSwitchSameAddressCardView.setVisibility(View.VISIBLE);
            mShippingAddressAdapter.update(addressModelList);
            mBillingAddressAdapter.update(addressModelList);
        }
        String customerId = UserHandler.getInstance(getActivity()).getCustomerId();
        // Saved cards come from the local database for the current customer id.
        Cursor cursor = ZoomdleDatabase.getInstance(getActivity()).getCardsOfUser(customerId);
        mCardAdapter.swapCursor(cursor);
        // On the first refresh orderTotalCost is still -1, so this locks. The buttons are later
        // unlocked by onCGVChanged or unlockByProcessingPayment, not by the sync.
        if (isConditionToBuyValidated()) {
            unlockBuyBtn();
        } else {
            lockBuyBtn();
        }
    }

    /**
     * Creates the order on the server; onToOrderEvent reads the payment kind back from the event's
     * input tag to continue with PayPal or card.
     */
    private void submitForm() {
        showLoader();
        WsCallManager.getInstance().callToOrder(getActivity(), ShoppingCartHandler.getInstance(getActivity()).getCartId(), mKindOfPayment);
    }

//-------------------- EVENTS RECEIVERS ------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Subscribe
    public void onAssociateAddressToCartEvent(AssociateAddressToCartEvent event) {
        // An error stops the chain and hides the loader; success asks for shipping fees for the
        // cart.
        if (event.isError()) {
            hideLoader();
            manageEventError(event);
        } else {
            WsCallManager.getInstance().callCalculateShippingFees(getActivity(), ShoppingCartHandler.getInstance(getActivity()).getCartId());
        }
    }

    @Subscribe
    public void onCalculateShippingFeeEvent(CalculateShippingFeeEvent event) {
        // Success syncs the cart products; onSynchCartProductUIEvent then redraws totals and hides
        // the loader.
        if (event.isError()) {
            hideLoader();
            manageEventError(event);
        } else {
            ShoppingCartHandler.getInstance(getActivity()).synchCartProducts();
        }
    }

    @Subscribe
    public void onToOrderEvent(ToOrderEvent event) {
        // A failed order creation releases the payment lock and offers a retry. Showing the dialog
        // is wrapped so that an exception from the fragment manager is only logged.
        if (event.isError()) {
            hideLoader();
            unlockByProcessingPayment();
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(new Bundle(), getString(R.string.server_error_please_retry));
            try {
                dialog.show(getFragmentManager(), DIALOG_SYNCH_AMOUNT_ERROR);
            } catch (Exception e) {
                Log.e("Tablet payment", e.getMessage());
            }
        } else {
            ToOrderBeanV3 bean = event.getMessage();
            Object inputTag = event.getInputTag();
            // PAYPAL wraps the new order id in a PayPalEvent and calls onPayPalEvent directly
            // rather than through the bus; OGONE goes to processPayment; any other tag does
            // nothing more here.
            if (inputTag != null && inputTag instanceof WSPay.KindOfPayment) {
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
     * Checked: the shipping block and the switch slide up to the switch card's top plus 5 dp. For
     * example, a switch at y 400 px with 5 dp = 10 px moves both by -390 px. When the switch
     * finishes, the billing block is placed under it and slides in from the right. Unchecked
     * reverses this.
     */
    @OnCheckedChanged(R.id.cart_same_address)
    public void onAddressCheckChanged(CompoundButton buttonView, boolean isChecked) {
        final float fiveDp = getResources().getDimension(R.dimen.five_dp);
        if (isChecked) {


            mShippingAddressBlockRootView.animate().translationY(-mSwitchSameAddressCardView.getY() + fiveDp).start();
            mSwitchSameAddressCardView.animate().translationY(-mSwitchSameAddressCardView.getY() + fiveDp).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // These steps sit in the switch's end action, so they use the switch height
                    // and position after it has moved. The block is dropped below the switch by
                    // its height plus 10 dp, jumped right past its width, then slid back to X 0
                    // over 500 ms.
                    mBillingAddressBlockRootView.animate().translationY(mSwitchSameAddressCardView.getHeight() + 2 * fiveDp).setDuration(0).start();
                    mBillingAddressBlockRootView.animate().translationX(mBillingAddressBlockRootView.getWidth() + fiveDp).setDuration(0).start();
                    mBillingAddressBlockRootView.animate().translationX(0).withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            // Made visible only when the slide starts, so the block does not flash
                            // at its old place.
                            mBillingAddressBlockRootView.setVisibility(View.VISIBLE);
                        }
                    }).setDuration(500).start();
                }
            }).start();

        } else {
            // Both the shipping block and the switch return to their laid-out Y.
            mShippingAddressBlockRootView.animate().translationY(0).start();

            mSwitchSameAddressCardView.animate().translationY(0).withStartAction(new Runnable() {
                @Override
                public void run() {
                    // When the switch starts moving back, the billing block is pushed right past
                    // its width, hidden, and its X is reset while it is invisible.
                    mBillingAddressBlockRootView.animate().translationX(mBillingAddressBlockRootView.getWidth() + fiveDp).start();
                    mBillingAddressBlockRootView.setVisibility(View.INVISIBLE);
                    mBillingAddressBlockRootView.animate().translationX(0).start();
                }
            }).start();
            // The billing block's Y is reset at once so the next check starts from the laid-out
            // position.
            mBillingAddressBlockRootView.animate().translationY(0).setDuration(0).start();
        }
    }

    /**
     * Rebuilds the cart list from ShoppingCartHandler. An empty cart leaves the screen through
     * back navigation. The loader is hidden in every case, success or error.
     */
    @Subscribe
    public void onSynchCartProductUIEvent(SynchCartProductUIEvent event) {

        if (event.isError()) {
            manageEventError(event);//todo inform users there is an error here
        } else // when the product list may be empty
        {
            // Notifications are turned off during clear and addAll so the list redraws once, on
            // notifyDataSetChanged.
            mCartAdapter.setNotifyOnChange(false);
            mCartAdapter.clear();
            if (ShoppingCartHandler.getInstance(getActivity()).getNumberOfProducts() > 0) {
                mCartAdapter.addAll(ShoppingCartHandler.getInstance(getActivity()).getProductsInCart().values());
                mCartAdapter.notifyDataSetChanged();
                updateTotalPrice();
            } else {
                // With no products left there is nothing to pay, so the screen is left.
                getActivity().onBackPressed();
            }
            // Keeps the cart badge count in step with the synced cart.
            reloadCartNotificationCount();
        }
        hideLoader();
    }

    @Subscribe
    public void onRemoveProductFromCartUIEvent(RemoveProductFromCartUIEvent event) {
        // Only errors are handled; on success the cart sync events redraw the list.
        if (event.isError()) {
            manageEventError(event);//todo inform users there is an error here
        }
    }

    /**
     * Writes quantity, subtotal, shipping, discount and total from the cart handler. It also
     * decides the coupon row state and stores the total in orderTotalCost, which later gates and
     * feeds payment.
     */
    private void updateTotalPrice() {
        // the global price is displayed here
        int qty = ShoppingCartHandler.getInstance(getActivity()).getNumberOfProducts();
        Resources res = getResources();
        // The plural form depends on qty and the count is passed as the format argument, so 3
        // products select the plural text with 3 in it.
        String quantityString = res.getQuantityString(R.plurals.product, qty, qty);
        mCartQtySummary.setText(quantityString);

        // One format object is reused; before each amount it is reconfigured from that value's
        // Float.toString text and then used to format it.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        float originalTotal = ShoppingCartHandler.getInstance(getActivity()).getCartAuthenticProductsTotal();
        float originalTotalWithSpecialPrice = ShoppingCartHandler.getInstance(getActivity()).getCartProductsTotal();
        String originalTotalString = Float.toString(originalTotal);
        UIUtils.configureDecimalFormat(decimalFormat, originalTotalString);
        mCartSubTotalSum.setText(decimalFormat.format(originalTotal) + " " + res.getString(R.string.cart_checkout_currency));

        float shippingFee = ShoppingCartHandler.getInstance(getActivity()).getShippingFees();
        UIUtils.configureDecimalFormat(decimalFormat, Float.toString(shippingFee));
        // A fee whose formatted text is exactly "0" shows the free-shipping label instead of an
        // amount.
        if (decimalFormat.format(shippingFee).equals("0")) {
            mCartDeliveryPrice.setText(getActivity().getString(R.string.shipping_free));
        } else {

            mCartDeliveryPrice.setText(decimalFormat.format(shippingFee) + " \u20AC");
        }

        float newPrice = ShoppingCartHandler.getInstance(getActivity()).getTotalPrice();

        float totalDiscount = ShoppingCartHandler.getInstance(getActivity()).getTotalDiscount();
        String couponCode = ShoppingCartHandler.getInstance(getActivity()).getCouponCode();
        // The discount row shows when a coupon is set or the special-price total differs from the
        // catalog total; for example 50.0 against 45.0 shows it even without a coupon.
        if ((couponCode != null && couponCode.length() > 0) || originalTotal != originalTotalWithSpecialPrice) {
            this.mDiscountLayout.setVisibility(View.VISIBLE);
            // On the first pass an applied coupon is copied into the field and shown as valid. The
            // text is not empty, so the coupon watcher does not remove it. Later passes only set
            // the flag.
            if (!this.mIsViewShowingValidCoupon || this.trueAtStart) {
                if (trueAtStart && couponCode != null && couponCode.length() > 0) {
                    mCouponEditText.setText(couponCode);
                    this.mCouponCheckView.setVisibility(View.VISIBLE);
                    this.mCouponDeleteView.setVisibility(View.VISIBLE);
                    this.mValidateCoupon.setVisibility(View.GONE);
                }
                this.mIsViewShowingValidCoupon = true;
            }
        } else {
            this.mCouponCheckView.setVisibility(View.GONE);
            this.mCouponDeleteView.setVisibility(View.GONE);
            this.mValidateCoupon.setVisibility(View.VISIBLE);
            this.mIsViewShowingValidCoupon = false;
            this.mDiscountLayout.setVisibility(View.INVISIBLE);
        }

        // This value is what PayPal and the card task charge, and isLocked compares it against 0.
        orderTotalCost = newPrice;
        UIUtils.configureDecimalFormat(decimalFormat, Float.toString(orderTotalCost));
        mCartTotalSum.setText(decimalFormat.format(orderTotalCost) + " \u20AC");

        UIUtils.configureDecimalFormat(decimalFormat, Float.toString(totalDiscount));
        mCartSubTotalDiscountSum.setText(decimalFormat.format(totalDiscount) + " \u20AC");
        // After this, the coupon field is no longer overwritten from the handler.
        this.trueAtStart = false;
    }

    /**
     * The loader shown here is hidden when the confirmation dialog closes.
     */
    @Override
    public void onCartAdapterDeleteButtonClicked(int position) {
        showLoader();
        ProductModel productModel = mCartAdapter.getItem(position);
        String name = productModel.getProductName();
        String productId = productModel.getProductId();
        callConfirmDeleteProductDialog(productId, name);
    }

    @Override
    public void onCartAdapterIncreaseButtonClicked(int position) {
        showLoader();
        ProductModel productModel = mCartAdapter.getItem(position);
        // The product's sku id is formatted into the analytics event text.
        UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_cart_product_increase), productModel.getSkuid()));

        // Adds one unit; the cart handler's events then trigger the list and total refresh.
        ShoppingCartHandler.getInstance(getActivity()).addProductToCart(productModel.getProductId(), 1); // we add only one at once

    }

    @Override
    public void onCartAdapterDecreaseButtonClicked(int position) {
        ProductModel productModel = mCartAdapter.getItem(position);
        UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_cart_product_decrease), productModel.getSkuid()));

        showLoader();
        // call cart decrease quantity
        String productId = productModel.getProductId();
        // The quantity comes from the handler's map and is unboxed. At 1, a decrease means
        // removal, so the user is asked to confirm; otherwise, for example, 3 becomes 2.
        int qty = ShoppingCartHandler.getInstance(getActivity()).getProductsQuantityInMap().get(productId);
        if (qty == 1) {
            callConfirmDeleteProductDialog(productId, productModel.getProductName());
        } else {
            ShoppingCartHandler.getInstance(getActivity()).updateProductInCart(productModel.getProductId(), qty - 1);
        }
    }


    /**
     * Passes product id and name to the delete confirmation dialog under the keys it reads; its
     * dismiss hides the loader that callers showed.
     */
    private void callConfirmDeleteProductDialog(String productId, String productName) {
        Bundle args = new Bundle();
        args.putString("com.smartsystem.garvivex.Constant.ADDITIONAL_ID", productId);
        args.putString("com.zoomdle.Constant.product_name", productName);
        ConfirmDeleteProductDialog confirmDeleteProductDialog = ConfirmDeleteProductDialog.newInstance(args);
        confirmDeleteProductDialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
            @Override
            public void onDismiss(Context context) {
                hideLoader();
            }
        });
        confirmDeleteProductDialog.show(getFragmentManager(), "dialog_question_delete_cart_product");
    }

    @Subscribe
    public void onUpdateProductInCartUIEvent(UpdateProductInCartUIEvent event) {
        if (event.isError()) {
            manageEventError(event);//todo inform users there is an error here
        }
    }

    @Subscribe
    public void onAssociateCustomerToCartEvent(AssociateCustomerToCartEvent event) {
        // Without a customer on the cart the screen cannot work, so it is left after the error is
        // shown.
        if (event.isError()) {
            hideLoader();
            manageEventError(event);
            getActivity().onBackPressed();
        } else {

            // Reuses the stored current shipping address. Billing falls back to shipping when none
            // is stored, and both go to the cart, which continues the chain.
            AddressModel shippingAddressModel = AddressesHandler.getInstance(getActivity()).getmCurrentShippingAddress();
            if (shippingAddressModel != null) {
                AddressModel billingAddressModel = AddressesHandler.getInstance(getActivity()).getmCurrentBillingAddress();
                if (billingAddressModel == null) {
                    billingAddressModel = shippingAddressModel;
                }
                ShoppingCartHandler.getInstance(getActivity()).associateAddressToCart(shippingAddressModel, billingAddressModel);
            } else {
                // With no shipping address the chain stops here, so the loader is hidden.
                hideLoader();
            }
        }
    }

    @OnClick(R.id.cart_pay_by_card)
    public void onClickSubmit(View v) {
        // Ignored while locked or while the total is not positive; OGONE makes onToOrderEvent run
        // processPayment.
        if (!this.isLocked()) {
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_cart_validate));
            mKindOfPayment = WSPay.KindOfPayment.OGONE;
            submitForm();
        }
    }

    @OnClick(R.id.add_address_btn)
    public void onAddCardClicked(View v) {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_order_add_address));

        // Opens the add-address dialog.
        AddAddressDialog.showDialog(getFragmentManager(), "dialog_add_address");
    }

    /**
     * Refills both address lists, shows or hides the billing and switch cards, and resizes the
     * blocks. The billing block size follows the shipping count because both lists hold the same
     * addresses.
     */
    @Subscribe
    public void onListCustomerAddressUIEvent(ListCustomerAddressUIEvent event) {
        hideLoader();
        if (event.isError()) {
            manageEventError(event);

        } else {
            List<AddressModel> addressModelList = AddressesHandler.getInstance(getActivity()).getAddressModelList();
            if (addressModelList.isEmpty()) {
                mBillingAddressBlockRootView.setVisibility(View.GONE);
                mSwitchSameAddressCardView.setVisibility(View.GONE);

            } else {
                mBillingAddressBlockRootView.setVisibility(View.VISIBLE);
                mSwitchSameAddressCardView.setVisibility(View.VISIBLE);
            }
            mBillingAddressAdapter.update(addressModelList);
            mShippingAddressAdapter.update(addressModelList);
            ViewGroup.LayoutParams layoutParams = mShippingAddressBlockRootView.getLayoutParams();
            if (mShippingAddressAdapter.getCount() <= 0) {
                layoutParams.height = (int) getResources().getDimension(R.dimen.card_payment_address_block) / 3;
                mShippingAddressList.setVisibility(View.GONE);
            } else {
                layoutParams.height = (int) getResources().getDimension(R.dimen.card_payment_address_block);
                mShippingAddressList.setVisibility(View.VISIBLE);
            }
            mShippingAddressBlockRootView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = mBillingAddressBlockRootView.getLayoutParams();
            if (mShippingAddressAdapter.getCount() <= 0) {
                layoutParams2.height = (int) getResources().getDimension(R.dimen.card_payment_address_block) / 3;
                mBillingAddressList.setVisibility(View.GONE);
            } else {
                layoutParams2.height = (int) getResources().getDimension(R.dimen.card_payment_address_block);
                mBillingAddressList.setVisibility(View.VISIBLE);
            }
            mBillingAddressBlockRootView.setLayoutParams(layoutParams2);
            // The loader was already hidden at the top, so this second call only repeats it.
            hideLoader();
        }
    }

    //------ Payment ----------------------------------------------------------------------------------------------------------------
    private void unlockByProcessingPayment() {
        // Clears the processing flag but re-enables buttons only if terms, total and state allow
        // it; it never locks.
        isProcessingPayment = false;
        if (isConditionToBuyValidated()) {
            unlockBuyBtn();
        }
    }

    private void lockByProcessingPayment() {
        // Buttons are disabled first; with the flag set, manageBack now reports true.
        this.lockBuyBtn();
        isProcessingPayment = true;
    }

    private void unlockBuyBtn() {
        mCartSubmit.setEnabled(true);
        mPaypalSubmit.setEnabled(true);
        isSubmitLocked = false;
    }

    private void lockBuyBtn() {
        mCartSubmit.setEnabled(false);
        mPaypalSubmit.setEnabled(false);
        isSubmitLocked = true;
    }

    private boolean isLocked() {
        // A total of 0 or less, including the initial -1, counts as locked even when buttons are
        // enabled.
        return isSubmitLocked || orderTotalCost <= 0f;
    }

    @Subscribe
    public void onPayPalEvent(PayPalEvent event) {
        if (event.isError()) {
            manageEventError(event);
            hideLoader();
        } else {
            mCurrentOrderId = event.getMessage();
            PayPalPayment payment = new PayPalPayment(new BigDecimal(orderTotalCost).setScale(2, BigDecimal.ROUND_HALF_UP), "EUR", getString(R.string.paypal_payment_label) + " " + mCurrentOrderId, PayPalPayment.PAYMENT_INTENT_AUTHORIZE);
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, ZoomdleApplication.PAYPAL_CONFIG);
            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * RESULT_OK with an approved proof sends status 1 with PayPal's payment id. A non-approved
     * state, a cancel or invalid extras send status 0 with error strings. RESULT_OK without a
     * confirmation, or any other result code, sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean otherIssues = false;
        if (resultCode == Activity.RESULT_OK) {
            // data is read only on RESULT_OK, where the PayPal SDK returns the confirmation extra.
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                ProofOfPayment proof = confirm.getProofOfPayment();
                if (PAYPAL_STATE_APPROVED.equals(proof.getState())) {
                    WsCallManager.getInstance().callSetPaymentData(getActivity(), "paypal", 1, "", proof.getPaymentId(), mCurrentOrderId, null);
                } else {
                    otherIssues = true;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showMessageForUser(getString(R.string.paypal_payment_user_canceled));
            otherIssues = true;
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            showMessageForUser(getString(R.string.paypal_payment_invalid));
            otherIssues = true;
        }
        if (otherIssues) {
            WsCallManager.getInstance().callSetPaymentData(getActivity(), "paypal", 0, getString(R.string.error_refused_by_paypal), getString(R.string.error_paypal_no_id), mCurrentOrderId, null);
        }
    }

    @Subscribe
    public void onPaymentRealizedOnTierEvent(PaymentRealizedOnTierEvent event) {
        // Status is 1 only when the event has no error, a bean exists and its status is non-zero.
        // Without a bean, the values fall back to the current order id, "noId", an empty message
        // and "ogone".
        PaymentRealizeBean bean = event.getMessage();
        String orderId = mCurrentOrderId;
        String paymentId = "noId";
        String errorMessage = "";
        String methodPayment = "ogone";
        int status = (event.isError() || bean == null || bean.status == 0) ? 0 : 1;
        if (bean != null) {
            orderId = bean.orderId;
            paymentId = bean.paymentId;
            errorMessage = bean.ncError;
            // Only OGONE and PAYPAL change the method name; other kinds keep the "ogone" default.
            if (bean.kindOfPayment == WSPay.KindOfPayment.OGONE) {
                methodPayment = "ogone";
            } else if (bean.kindOfPayment == WSPay.KindOfPayment.PAYPAL) {
                methodPayment = "paypal";
            }
        }
        WsCallManager.getInstance().callSetPaymentData(getActivity(), methodPayment, status, errorMessage, paymentId, orderId, null);

    }

    @Subscribe
    public void onSetPaymentDataEvent(SetPaymentDataEvent event) {
        // Ends the payment attempt whatever the outcome: loader hidden and lock released.
        hideLoader();
        unlockByProcessingPayment();
        if (event.isError()) {
            manageEventError(event);
        } else {
            Object obj = event.getInputTag();
            // The outcome is read from the input tag; a tag that is not a PaymentRealizeBean
            // leaves the screen as is.
            if (obj instanceof PaymentRealizeBean) {
                PaymentRealizeBean bean = (PaymentRealizeBean) obj;
                if (bean.status == 1) {
                    UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon", getString(R.string.ua_event_order_status_success));
                    String uaPaymentLabel;
                    if ("paypal".equals(bean.method)) {
                        uaPaymentLabel = getString(R.string.ua_event_order_status_success_paypal);
                    } else {
                        uaPaymentLabel = getString(R.string.ua_event_order_status_success_card);
                    }
                    UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Status", uaPaymentLabel);
                    // Checkout option is reported as step 3 with the method name.
                    UATracker.getInstance(getActivity()).trackEcommerceActionCheckoutOption(3, getString(R.string.ua_screen_cart), bean.method);

                    // The last card is erased before the confirmation screen opens.
                    CardHandler.getInstance(getActivity()).eraseLastCreditCard();
                    gotoValidatePayment(bean.orderId);
                } else {
                    // Any status other than 1 counts as refused and keeps the user here to retry.
                    showMessageForUser(getString(R.string.error_payment_refused));
                    UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon", getString(R.string.ua_event_order_status_fail));
                }
            }
        }
    }

    private void gotoValidatePayment(String orderId) {
        Bundle extras = new Bundle();
        // The confirmation screen receives the order id under this key.
        extras.putString("com.smartsystem.garvivex.Constant.order_data_order_id", orderId);
        GotoUtils.goToCartCongratz(getActivity(), extras);
    }


    /**
     * Pays an order by card. With no selected card the user may add a card or switch to PayPal,
     * and the lock is released at once. Otherwise the card fields and total go to
     * OgonePaymentTask.
     */
    private void processPayment(String orderId) {
        Context ctx = getActivity();
        ContentValues cvOrderPayment = new ContentValues();
        String customerId = UserHandler.getInstance(getActivity()).getCustomerId();
        PaymentCardModel cardModel = CardHandler.getInstance(ctx).getSelectedCard(customerId);
        if (cardModel == null) {
            hideLoader();
            ZoomdleChoiceDialog dialog = ZoomdleChoiceDialog.newInstance(new Bundle(), getString(R.string.choice_paypal_or_add_cart));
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
            // Released before the user chooses, so choosing PayPal is not refused by isLocked
            // because of payment processing.
            unlockByProcessingPayment();
        } else {
            cvOrderPayment.put("card_number", cardModel.getCardNumber());
            cvOrderPayment.put("card_holder", cardModel.getCardHolderName());
            // Joins month and year with a slash, for example month 7 and year 30 give "7/30".
            String exprDate = cardModel.getCardExprMonth() + "/" + cardModel.getCardExprYear();
            cvOrderPayment.put("card_expiration_date", exprDate);
            cvOrderPayment.put("card_cvc", cardModel.getCardCrypto());
            cvOrderPayment.put("order_total", orderTotalCost);
            if (hasBeenEdited) {
                cvOrderPayment.put("has_been_edited", "has_been_edited");
            }
            OgonePaymentTask ogonePaymentTask = new OgonePaymentTask(getActivity(), orderId);
            ogonePaymentTask.setOrderData(cvOrderPayment);
            // The task runs asynchronously; the loader stays up until the payment data answer.
            ogonePaymentTask.execute();
        }

    }

    @OnClick(R.id.pay_with_paypal)
    public void onPayWithPaypalClicked(View v) {
        // Locks before ordering, so a second tap or a card tap cannot start another payment; the
        // processing state holds until onSetPaymentDataEvent or a failure.
        if (!this.isLocked()) {
            UATracker.getInstance(v.getContext()).trackEvent(getString(R.string.ua_event_order_paypal_clicked));
            showLoader();
            lockByProcessingPayment();
            mKindOfPayment = WSPay.KindOfPayment.PAYPAL;
            submitForm();
        }
    }

    @OnClick(R.id.add_card_btn)
    public void addPaymentCard(View v) {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_order_add_card));
        Bundle b = new Bundle();
        b.putString("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT", "PaymentFragment");
        AddCardDialog addCardDialog = AddCardDialog.newInstance(new Bundle());
        addCardDialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
            @Override
            public void onDismiss(Context context) {
                // When the dialog closes, the card list is reloaded from UserHandler and, on
                // tablets, the card block is resized by the same one-third rule as in onResume.
                Cursor cursor = UserHandler.getInstance(context).getPaymentCardsCursor();
                mCardAdapter.swapCursor(cursor);
                if (UIUtils.isTablet(context)) {
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mCardBlockRootView.getLayoutParams();
                    if (mCardAdapter.getCount() <= 0) {
                        layoutParams2.height = (int) getResources().getDimension(R.dimen.card_payment_address_block) / 3;
                        mCardList.setVisibility(View.GONE);
                    } else {
                        layoutParams2.height = (int) getResources().getDimension(R.dimen.card_payment_address_block);
                        mCardList.setVisibility(View.VISIBLE);
                    }
                    mCardBlockRootView.setLayoutParams(layoutParams2);
                }
            }
        });
        addCardDialog.show(getFragmentManager(), "add_card_dialog");
    }

    @Override
    protected boolean hasFloatingButton() {
        // This screen shows no floating button.
        return false;
    }


    @Override
    protected String getActionBarTitle() {
        return getString(R.string.tablet_payment_fragment_title);
    }

    @Override
    public boolean manageBack() {
        // True while a payment is in progress.
        return isProcessingPayment;
    }


    @OnCheckedChanged(R.id.text_cgv_checkbox)
    public void onCGVChanged(CompoundButton buttonView, boolean isChecked) {
        this.isCGVAccepted = isChecked;
        if (!this.isCGVAccepted) {
            lockBuyBtn();
        } else if (isConditionToBuyValidated()) {
            unlockBuyBtn();
        }

    }

    private boolean isConditionToBuyValidated() {
        // All three must hold: no payment running, terms accepted and a positive total.
        return !isProcessingPayment && isCGVAccepted && orderTotalCost > 0f;
    }

    @OnClick(R.id.cart_payment_coupon_validate)
    public void onClickCouponValidateBtn(TextView view) {
        UATracker.getInstance(view.getContext()).trackEvent(getString(R.string.ua_event_order_coupon_add_clicked));
        String text = mCouponEditText.getText() != null ? mCouponEditText.getText().toString() : "";
        if (text.length() > 0) {
            showLoader();
            ShoppingCartHandler.getInstance(getActivity()).addCouponCode(text);
            hideKeyboard(mCouponEditText);
            mCouponEditText.clearFocus();
        }
    }

    @OnClick(R.id.cart_payment_coupon_delete)
    public void onClickCouponDeleteBtn(View view) {
        UATracker.getInstance(view.getContext()).trackEvent(getString(R.string.ua_event_order_coupon_remove_clicked));

        String text = mCouponEditText.getText() != null ? mCouponEditText.getText().toString() : "";
        if (text.length() > 0) {
            showLoader();
            ShoppingCartHandler.getInstance(getActivity()).removeCouponCode();
        }
    }

    /**
     * A COUPON_NOT_VALID error marks the field and, if a valid coupon was showing, resyncs the
     * amount. Other error types only hide the loader. Success with no coupon stored in the handler
     * shows a malformed-data toast and the validate link again.
     */
    @Subscribe
    public void onAddCouponUIEvent(AddCouponUIEvent event) {
        mShouldIRetryWS = true;
        hideLoader();
        if (event.isError()) {
            if (event.getErrorType() == ZoomdleEvent.ErrorType.COUPON_NOT_VALID) {
                manageEventError(event);
                UIUtils.showError(mCouponEditText);
                UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon", null);
                if (this.mIsViewShowingValidCoupon) {
                    ShoppingCartHandler.getInstance(getActivity()).synchCartAmount();
                }
            }
        } else {

            String couponResponse = ShoppingCartHandler.getInstance(getActivity()).getCouponCode();
            // if coupon is not valid, we inform users there is an error
            if (couponResponse != null && couponResponse.length() > 0)
            {
                UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon", null);
                mCouponCheckView.setVisibility(View.VISIBLE);
                mCouponDeleteView.setVisibility(View.VISIBLE);
                mValidateCoupon.setVisibility(View.GONE);

            } else {
                Toast.makeText(getActivity(), getString(R.string.error_data_malformed), Toast.LENGTH_LONG).show();
                UIUtils.showError(mCouponEditText);
                mCouponCheckView.setVisibility(View.GONE);
                mCouponDeleteView.setVisibility(View.GONE);
                mValidateCoupon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On success the row returns to its empty state and the cart amount is resynced. Clearing the
     * field here reaches the watcher, which removes again only if the handler still reports a
     * coupon.
     */
    @Subscribe
    public void onRemoveCouponUIEvent(RemoveCouponUIEvent event) {
        hideLoader();
        if (event.isError()) {
            manageEventError(event);
        } else {
            UATracker.getInstance(getActivity()).trackCustomEvent("M_Commerce", "Coupon", null);
            mCouponCheckView.setVisibility(View.GONE);
            mCouponDeleteView.setVisibility(View.GONE);
            mValidateCoupon.setVisibility(View.VISIBLE);
            mCouponEditText.setText("");
            ShoppingCartHandler.getInstance(getActivity()).synchCartAmount();
        }
    }

    @OnClick(R.id.text_cgv)
    public void onCVGClicked(View v) {
        Bundle extras = new Bundle();
        extras.putString("com.smartsystem.garvivex.Constant.support_detail", "2");
        GotoUtils.goToSupportDetail(getActivity(), extras);
    }

    @Override
    public void onStart() {
        // Registers this fragment on the bus so its @Subscribe methods receive answers from here
        // on.
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before the parent stop runs; events posted while stopped do not reach this
        // fragment.
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
