/*
 * Runs the checkout step where a logged-in customer picks a shipping address and, optionally, a
 * separate billing address, then attaches them to the cart and moves on to payment. On every
 * resume it associates the customer with the cart and fills two address lists, either straight
 * from AddressesHandler or after a sync whose result arrives as a bus event. The floating check
 * button starts submission: the chosen addresses are sent to the cart, the association result
 * triggers a shipping fee calculation, and that result opens the payment screen. Bus handlers only
 * receive events between onStart and onStop, and the same-address switch state is kept for the
 * list layout.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ui.ListCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ws.AssociateAddressToCartEvent;
import com.garvivex.zoomdle.event.ws.AssociateCustomerToCartEvent;
import com.garvivex.zoomdle.event.ws.CalculateShippingFeeEvent;
import com.garvivex.zoomdle.handler.AddressesHandler;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.adapters.AddressModelRecyclerViewAdapter;
import com.garvivex.zoomdle.ui.dialogs.AddAddressDialog;
import com.garvivex.zoomdle.ui.widgets.WrapContentLinearLayoutManager;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.PreferencesUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Delivery address choice fragment.
 */
public class CartShippingFragment extends ZoomdleFragment {

    private static final String LOG_TAG = CartShippingFragment.class.getSimpleName();
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * Two adapters fed from the same handler list; for site profile users the shipping one may
     * show a site address moved to the top, while the billing one is not reordered here.
     */
    private AddressModelRecyclerViewAdapter mShippingAddressAdapter;
    private AddressModelRecyclerViewAdapter mBillingAddressAdapter;
    /**
     * Mirrors the same-address switch as last reported by onCouponChanged; updateListViewSize
     * reads it to decide whether the billing list is shown.
     */
    private boolean mIsSwitchChecked;
    /**
     * When true, onResume syncs addresses and the lists are filled from the resulting event
     * instead of from the cached list; set only by newInstance.
     */
    private boolean mDoAddressSynch = false; // default behaviour
    /**
     * Read from the arguments only when no address is available; true sends the user back instead
     * of opening the add-address dialog.
     */
    private boolean mStopRedirection = false;

    /**
     * Names from the last UserModel given to onConfigureAddressWithUserModel, copied into the site
     * address it builds.
     */
    private String firstNameProfile, lastNameProfile;
    /**
     * Site profile flags read from preferences in onCreateView; when either is set, the shipping
     * list puts the matching site address first and no add-address dialog opens automatically.
     */
    private boolean mProfileWavesCustomer, mProfileMyPlaceCustomer;

    @Bind(R.id.delivery_waves_warning)
    TextView mProfileWavesWarning;
    @Bind(R.id.delivery_myplace_warning)
    TextView mProfileMyPlaceWarning;

    @Bind(R.id.billing_address_list)
    RecyclerView mBillingRecyclerView;
    @Bind(R.id.shipping_address_list)
    RecyclerView mShippingRecyclerView;

    @Bind(R.id.address_billing_choice_title)
    TextView mChoiceBillingText;
    @Bind(R.id.cart_shipping_root_to_disallow_touch)
    ViewGroup mRootToDisallowTouch;
    @Bind(R.id.cart_shipping_scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.cart_same_address)
    SwitchCompat mSwitchSameAddress;
    @Bind(R.id.delivery_same_parent_id)
    ViewGroup mSameAddressParent;

    /**
     * The bundle must be non-null because containsKey is called on it; without the sync key
     * mDoAddressSynch stays false.
     */
    public static CartShippingFragment newInstance(Bundle bundle) {
        CartShippingFragment fragment = new CartShippingFragment();
        fragment.setArguments(bundle);
        if (bundle.containsKey("com.zoomdle.Constant.synch_address")) {
            fragment.mDoAddressSynch = bundle.getBoolean("com.zoomdle.Constant.synch_address");
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cart_shipping_v3, container, false);
        ButterKnife.bind(this, rootView);

        // Set up billing address adapter and List.
        mBillingAddressAdapter = new AddressModelRecyclerViewAdapter(getActivity(), true);
        // Each list gets a wrap-content layout manager, but updateListViewSize later sets their
        // heights explicitly.
        mBillingRecyclerView.setLayoutManager(
                new WrapContentLinearLayoutManager(mBillingRecyclerView));
        mBillingRecyclerView.setAdapter(mBillingAddressAdapter);

        // Set up shipping address adapter and List.
        mShippingAddressAdapter = new AddressModelRecyclerViewAdapter(getActivity(), true);
        mShippingRecyclerView.setLayoutManager(
                new WrapContentLinearLayoutManager(mShippingRecyclerView));
        mShippingRecyclerView.setAdapter(mShippingAddressAdapter);

        // For specific site profiles
        mProfileWavesCustomer =
                PreferencesUtils.getInstance(getActivity()).getPreferenceBoolean("wavesCustomers", false);
        mProfileMyPlaceCustomer =
                PreferencesUtils.getInstance(getActivity()).getPreferenceBoolean("myPlaceCustomers", false);

        // With both flags false neither warning's visibility is changed, so the layout defaults
        // apply; the waves flag wins when both are set.
        if (mProfileWavesCustomer) {
            mProfileWavesWarning.setVisibility(View.VISIBLE);
            mProfileMyPlaceWarning.setVisibility(View.GONE);
        } else if (mProfileMyPlaceCustomer) {
            mProfileWavesWarning.setVisibility(View.GONE);
            mProfileMyPlaceWarning.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the customer is associated with the cart again each time the
        // screen returns; a failure comes back through onAssociateCustomerToCartEvent.
        super.onResume();

        // Google Analytics - Enhanced Ecommerce
        UATracker.getInstance(getActivity()).trackEcommerceActionCheckout(2,
                getString(R.string.ua_screen_cart));

        // Assign Customer to Cart.
        WsCallManager.getInstance().callAssociateCustomerV3(getActivity(),
                ShoppingCartHandler.getInstance(getActivity()).getCartId(),
                UserHandler.getInstance(getActivity()).getCustomerId(), 6, 1, 1, "customer");

        // The sync path shows the loader and hands the subscription to the base class, and the
        // lists are filled later in onListCustomerAddressUIEvent. The other path gives both lists
        // the same cached list, without the site-address reordering.
        if (mDoAddressSynch) {
            showLoader();
            super.addSubscription(
                    AddressesHandler.getInstance(getActivity()).synchAddresses());
        } else {
            mShippingAddressAdapter.update(
                    AddressesHandler.getInstance(getActivity()).getAddressModelList());
            // But we also fill the billing List.
            mBillingAddressAdapter.update(
                    AddressesHandler.getInstance(getActivity()).getAddressModelList());
            updateListViewSize();
        }
    }

    /**
     * Provide a list of current customer addresses.
     */
    @Subscribe
    public void onListCustomerAddressUIEvent(ListCustomerAddressUIEvent event) {
        // The loader is hidden first for both outcomes; the second hideLoader on success repeats
        // it after the lists are laid out.
        hideLoader();
        if (event.isError()) {
            manageEventError(event);
        } else {
            List<AddressModel> addressModelList =
                    AddressesHandler.getInstance(getActivity()).getAddressModelList();
            mBillingAddressAdapter.update(addressModelList);

            // For site profile users the shipping list is only refreshed when a matching site
            // address with both names is found; otherwise it keeps its previous content while the
            // billing list is still refreshed.
            if (mProfileWavesCustomer || mProfileMyPlaceCustomer) {
                // Look for the site address that already has a first & last name,
                // it is then moved to the top of the shipping list.
                AddressModel addressModel = null;
                boolean isAddressSet = false;

                // The loop stops at the first matching address with non-empty first and last
                // names; a match lacking a name is remembered but not used, since isAddressSet
                // stays false.
                for (AddressModel tmpAddressModel : addressModelList) {
                    if ((mProfileWavesCustomer
                            && tmpAddressModel.getStreet2().equals("Lounge VIP - Centre commercial Waves"))
                            || (mProfileMyPlaceCustomer
                            && tmpAddressModel.getStreet1().equals("200 avenue de la Division"))) {
                        addressModel = tmpAddressModel;
                        if (addressModel.getFirstName() != null && addressModel.getFirstName().length() > 0
                                && addressModel.getLastName() != null && addressModel.getLastName().length() > 0) {
                            isAddressSet = true;
                            break;
                        }
                    }
                }

                if (isAddressSet) {
                    // Removing and re-inserting at index 0 moves the site address to the top of
                    // the handler's list before the shipping adapter gets it; for example [A, B,
                    // S] becomes [S, A, B].
                    addressModelList.remove(addressModel);
                    addressModelList.add(0, addressModel);
                    mShippingAddressAdapter.update(addressModelList);
                }
            } else {
                mShippingAddressAdapter.update(addressModelList);
            }

            hideLoader();
            updateListViewSize();
        }
    }

    /**
     * Update the view after list update.
     */
    private void updateListViewSize() {
        /* update the size of listview */
        if (mShippingAddressAdapter.getItemCount() > 0) {
            // Heights are estimated rather than measured: each item counts 82dp without a second
            // street line and 96dp with one, converted to pixels per item. For two items, one of
            // each, at density 2.0 the sum is 164 + 192 = 356px, and that height is given to both
            // lists.
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            AddressModel addressModelTmp;
            int address_layout_height = 0;

            // Sum the height of every item.
            for (int i = 0; i < mShippingAddressAdapter.getItemCount(); i++) {
                addressModelTmp = mShippingAddressAdapter.getDataAtPosition(i);
                if (addressModelTmp.getStreet2().length() == 0) {
                    address_layout_height += (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82, metrics);
                } else {
                    address_layout_height += (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, metrics);
                }
            }

            mBillingRecyclerView.getLayoutParams().height = address_layout_height;
            mShippingRecyclerView.getLayoutParams().height = address_layout_height;

            // The switch row appears once there is at least one address; billing list visibility
            // follows the last switch state.
            mSameAddressParent.setVisibility(View.VISIBLE);
            if (mIsSwitchChecked) {
                mBillingRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mBillingRecyclerView.setVisibility(View.GONE);
            }
            mShippingRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // No address available.
            mBillingRecyclerView.setVisibility(View.GONE);
            mShippingRecyclerView.setVisibility(View.GONE);

            // With no address the switch row is hidden too. Bundle.getBoolean returns false for an
            // absent key, so by default the add-address dialog opens, except for site profile
            // users, for whom nothing more happens here.
            mSameAddressParent.setVisibility(View.GONE);
            mStopRedirection = getArguments().getBoolean("com.zoomdle.Constant.stop_redirection");
            if (mStopRedirection) {
                getActivity().onBackPressed();
            } else {
                if (!mProfileWavesCustomer && !mProfileMyPlaceCustomer) {
                    AddAddressDialog.showDialog(
                            this.getFragmentManager(),
                            "dialog_add_address");
                }
            }
        }
    }


    /**
     * Provide a current firstname & lastname, create & check a Customer address if needed.
     */
    public void onConfigureAddressWithUserModel(UserModel userModel) {
        // Hides any loader still showing, then builds a site address from the profile names.
        hideLoader();

        lastNameProfile = userModel.getLastName();
        firstNameProfile = userModel.getFirstName();

        // First we add the site shop address.
        AddressModel addressModel = new AddressModel();
        addressModel.setGender("");
        addressModel.setLastName(lastNameProfile);
        addressModel.setFirstName(firstNameProfile);

        // Site address information only.
        String address1, address2, city;
        String postalCode;
        // mProfileMyPlaceCustomer selects the first set of site fields; every other case,
        // including neither flag set, gets the second set.
        if (mProfileMyPlaceCustomer) {
            address1 = "200 avenue de la Division";
            address2 = "-";
            city = "Sarcelles";
            postalCode = "95200";
        } else {
            address1 = "1 chemin de la Pie Grieche";
            address2 = "Lounge VIP - Centre commercial Waves";
            city = "Moulins-l\u00e8s-Metz";
            postalCode = "57160";
        }
        // Country and phone are the same fixed values for both site addresses.
        addressModel.setCountry("France");
        addressModel.setPhone("0000000000");

        addressModel.setStreet1(address1);
        addressModel.setStreet2(address2);
        addressModel.setCity(city);
        addressModel.setPostalCode(postalCode);

        // Only use the address directly when first & last name are known.
        if (lastNameProfile != null && firstNameProfile != null
                && lastNameProfile.length() > 0 && firstNameProfile.length() > 0) {
            // Directly add this address on the list then update.
            AddressesHandler.getInstance(getActivity()).getAddressModelList().add(addressModel);
            // The new address is appended to the handler list and passed to the billing adapter's
            // addAddressModel, then moved from the end to index 0 of the handler list, so the
            // shipping adapter receives it first.
            mBillingAddressAdapter.addAddressModel(addressModel);
            List<AddressModel> addressModelList = AddressesHandler.getInstance(getActivity()).getAddressModelList();

            addressModelList.remove(addressModel);
            addressModelList.add(0, addressModel);
            mShippingAddressAdapter.update(addressModelList);
            updateListViewSize();
        } else {
            // We set the address to modify.
            Bundle args = new Bundle();
            // Without both names the address is not stored; it goes prefilled to the add-address
            // dialog, along with a flag saying it comes from the cart delivery step.
            args.putString("com.smartsystem.garvivex.Constant.EXTRA_HEADER_TITLE", getString(R.string.delivery_head));
            args.putParcelable("com.zoomdle.Constant.address_model_parcelable", addressModel);
            args.putBoolean("com.zoomdle.Constant.from_cart_delivery", true);

            // Then we open address modification by default
            AddAddressDialog.showDialog(
                    this.getFragmentManager(), "dialog_add_address", args);
        }
    }

    @Override
    public void onStart() {
        // Registration follows super.onStart and unregistration precedes super.onStop, so the
        // @Subscribe handlers only run while the fragment is started and events posted outside
        // that window are not delivered to it.
        super.onStart();
        // Register Otto event bus.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        // Un-register Otto event bus.
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**
     * Launch address assignment.
     */
    private void submitForm() {
        if (DEBUG_MODE) {
            Log.i(LOG_TAG, "Submit Profile");
        }

        showLoader();

        if (!UserHandler.getInstance(getActivity()).isLogged()) {
            Log.e(LOG_TAG, "submitProfile: Current user is not set, abnormal behaviour.");
        } else {
            // isNewAddress is true when the switch is off, and then billing reuses the shipping
            // address. When the switch is on, the billing adapter's selection becomes the billing
            // address and is stored as the current one.
            boolean isNewAddress = !mSwitchSameAddress.isChecked();
            AddressModel selectedAddressModel = mShippingAddressAdapter.getSelectedAddressModel();
            // The selected shipping address is marked as default shipping and stored in
            // AddressesHandler before the cart call.
            selectedAddressModel.setIsDefaultShipping(true);
            AddressesHandler.getInstance(getActivity()).setmCurrentShippingAddress(selectedAddressModel);

            // Re-compute the billing address if should be changed.
            AddressModel billingAddressModel = selectedAddressModel;
            if (!isNewAddress) {
                billingAddressModel = mBillingAddressAdapter.getSelectedAddressModel();
                AddressesHandler.getInstance(getActivity()).setmCurrentBillingAddress(billingAddressModel);
            }

            // The outcome comes back as AssociateAddressToCartEvent, which continues the submit
            // chain.
            ShoppingCartHandler.getInstance(getActivity()).associateAddressToCart(
                    selectedAddressModel,
                    billingAddressModel);
        }
    }

    /**
     * Manage address format choice (same billing & shipping or not).
     */
    @OnCheckedChanged(R.id.cart_same_address)
    public void onCouponChanged(CompoundButton view, boolean isCheck) {
        // Only the billing list and its title are toggled; mIsSwitchChecked keeps the state so a
        // later updateListViewSize shows or hides the billing list the same way.
        if (isCheck) {
            mBillingRecyclerView.setVisibility(View.VISIBLE);
            mChoiceBillingText.setVisibility(View.VISIBLE);
            mIsSwitchChecked = true;
        } else {
            mBillingRecyclerView.setVisibility(View.GONE);
            mChoiceBillingText.setVisibility(View.GONE);
            mIsSwitchChecked = false;
        }
    }

    /**
     * Add address button action.
     */
    @OnClick(R.id.add_address_btn)
    public void onAddAddressClicked(View v) {
        // Google Analytics - Event button.
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_order_add_address));

        Bundle bundle = new Bundle();
        bundle.putString("com.smartsystem.garvivex.Constant.EXTRA_HEADER_TITLE", getString(R.string.delivery_head));
        AddAddressDialog.showDialog(
                this.getFragmentManager(), "dialog_add_address");
    }

    /**
     * Submit & valid button action.
     */
    public void onSubmitClicked(View view) {
        // Dismiss keyboard
        hideKeyboard(view);
        // The loader is hidden before the checks; submitForm shows it again when submission goes
        // ahead.
        hideLoader();

        // Redirect to the login fragment to sign-in or re-sign in
        if (UserHandler.getInstance(getActivity()).isLogged()) {
            // Check if at least an address exist.
            if (mShippingAddressAdapter.getItemCount() > 0) {
                // At least one address must exist before submitting, because submitForm reads the
                // selected address of the shipping adapter.
                submitForm();
            } else {
                showMessageForUser(getString(R.string.error_no_address), true);
            }
        } else {
            // Not logged in: the current arguments are nested under the next-bundle key and passed
            // to the login screen together with a next-fragment name.
            Bundle bundle = new Bundle();
            bundle.putBundle("com.smartsystem.garvivex.Constant.next_bundle", getArguments());
            bundle.putString("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT", "DeliveryFragment");
            Toast.makeText(getActivity(),
                    getString(R.string.please_re_log_in), Toast.LENGTH_SHORT).show();
            GotoUtils.goToUserLogin(getActivity(), bundle);
        }
    }

    /**
     * Calculate shipping fees after associate shipping & billing address to cart.
     */
    @Subscribe
    public void onCalculateShippingFeeEvent(CalculateShippingFeeEvent event) {
        // Last event of the submit chain: hideLoader(true) ends the loader shown by submitForm,
        // and on success the user goes to payment with an empty bundle.
        hideLoader(true);
        if (event.isError()) {
            manageEventError(event);
        } else {
            // Google Analytics (UA) - Enhanced Ecommerce - Step 2
            // - Announce the checkout step.
            // - Loads and sends the delivery proposal.
            UATracker.getInstance(getActivity()).trackEcommerceActionCheckoutOption(2,
                    getString(R.string.ua_screen_cart_delivery), "Standard");

            // Redirect to the following payment step.
            GotoUtils.goToPayment(getActivity(), new Bundle());
        }
    }

    /**
     * Error Catch to associate user to cart.
     */
    @Subscribe
    public void onAssociateCustomerToCartEvent(AssociateCustomerToCartEvent event) {
        // Only errors are handled here; a failed customer association reports the error and leaves
        // the screen through back navigation.
        if (event.isError()) {
            manageEventError(event);
            getActivity().onBackPressed();
        }
    }

    /**
     * Analyse association result to continue the process.
     */
    @Subscribe
    public void onAssociateAddressToCartEvent(AssociateAddressToCartEvent event) {
        // On success the loader stays visible while shipping fees are calculated for the cart, and
        // onCalculateShippingFeeEvent ends it.
        if (event.isError()) {
            // Stop the loader here, on success it goes on.
            hideLoader();
            manageEventError(event);
        } else {
            // Call service to calculate shipment costs.
            WsCallManager.getInstance().callCalculateShippingFees(
                    getActivity(),
                    ShoppingCartHandler.getInstance(getActivity()).getCartId());
        }
    }

    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener() {
        // The floating check button runs the same path as onSubmitClicked, with the clicked view
        // used to dismiss the keyboard.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked(v);
            }
        };
    }

    @Override
    protected int getFloatingButtonResourceImage() {
        return R.drawable.ic_check_white_24dp;  // Button with the V check.
    }

    @Override
    protected ColorStateList getFloatingButtonColor() {
        // The floating button colour is read from resources on every call.
        return getResources().getColorStateList(R.color.zoomdle_orange_buy_btn);
    }
}
