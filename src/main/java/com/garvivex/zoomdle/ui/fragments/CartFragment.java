/*
 * Shows the shopping cart held by ShoppingCartHandler and, when the cart is empty, a grid of
 * suggested products fetched through WsCallManager. Work is asynchronous: refresh asks the handler
 * to sync and the web service to fetch, and the results come back as bus events that the
 * @Subscribe methods handle while the fragment is between onStart and onStop. updateCart rebuilds
 * the list and totals from the handler's state or switches to the empty view. Adapter button
 * callbacks change quantities through the handler. A loader shown before each request is hidden by
 * a later event handler or when the delete dialog closes.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.RemoveProductFromCartUIEvent;
import com.garvivex.zoomdle.event.ui.SynchCartProductUIEvent;
import com.garvivex.zoomdle.event.ui.UpdateProductInCartUIEvent;
import com.garvivex.zoomdle.event.ws.GetCategoryProductEvent;
import com.garvivex.zoomdle.event.ws.RemoveProductFromCartEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.model.ProductModel;
import com.garvivex.zoomdle.ui.adapters.CartAdapter;
import com.garvivex.zoomdle.ui.adapters.ProductListAdapter;
import com.garvivex.zoomdle.ui.dialogs.ConfirmDeleteProductDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent;
import com.garvivex.zoomdle.ui.wrapper.GalleryProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.ProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.TabletTopFlashGalleryProductItemWrapper;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;
import com.garvivex.zoomdle.ws.data.GalleryData;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.text.DecimalFormat;

public class CartFragment extends ZoomdleFragment implements CartAdapter.CartAdapterListener {

    /**
     * Tag sent with each product request, so onGetCategoryProductEvent can tell its own responses
     * from those of other screens.
     */
    private static final String CALLER_ID = "CartFragment";
    /**
     * Set when the view is created and cleared on the first onResume, so a full refresh runs once
     * per new view and not on every resume.
     */
    private boolean mForceRefresh;
    private CartAdapter mCartAdapter;

    @Bind(R.id.cart_list)
    ListView mCartList;

    @Bind(R.id.cart_subtotal_sum)
    TextView mCartSubTotalSum;

    @Bind(R.id.cart_total)
    TextView mCartTotalSum;

    @Bind(R.id.cart_subtotal_discount_sum)
    TextView mCartSubTotalDiscountSum;

    @Bind(R.id.cart_payement_discount_layout)
    ViewGroup mDiscountLayoutInFooter;

    @Bind(R.id.cart_subtotal_root)
    ViewGroup mCartSubTotalRoot;

    @Bind(R.id.cart_nb_of_product_text)
    TextView mCartQtySummary;

    @Bind(R.id.fragment_cart_filled_cart_block)
    RelativeLayout mFilledCartBlock;

    @Bind(R.id.empty_grid)
    GridViewWithHeaderAndFooter mTopFlashGrid;

    /**
     * Nullable because this id and top_flash_grid_root exist only in some layout variants;
     * elsewhere binding leaves the fields null, and every use below checks for null first.
     */
    @Nullable
    @Bind(R.id.cart_tablet_empty_layout)
    ViewGroup mTabletEmptyLayout;

    @Nullable
    @Bind(R.id.top_flash_grid_root)
    ViewGroup mTabletTopFlashRootView;

    @Bind(R.id.top_flash_empty_grid_spinner)
    ProgressBar mTopFlashSpinner;

    /**
     * Backs the suggested-products grid; it is filled only in onGetCategoryProductEvent.
     */
    private ProductListAdapter mEmptyListAdapter;

    public static CartFragment newInstance(Bundle b) {
        CartFragment f = new CartFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_cart));

        View view = inflater.inflate(R.layout.fragment_cart_v3, container, false);
        ButterKnife.bind(this, view);

        mCartAdapter = new CartAdapter(getActivity(), this);
        mCartList.setAdapter(mCartAdapter);


        final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id are ignored. The item is looked up by using the row id,
                // not the position, as an index into the parent's adapter.
                if (id > -1) {
                    String productId;
                    ProductItemWrapper<ProductListModel> item = (ProductItemWrapper<ProductListModel>) parent.getAdapter().getItem((int) id);
                    if (item != null) {
                        productId = item.getItemId();
                        Bundle extras = new Bundle();
                        // The same product id goes under both extras keys before the product
                        // screen opens.
                        extras.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", productId);
                        extras.putString("com.garvivex.zoomdle.Constant.EXTRA_SMART_ID", productId);
                        GotoUtils.goToProduct(getActivity(), extras);
                    }
                }

            }
        };

        // On phones the empty-cart header is added before setAdapter below, because the grid
        // refuses header views once an adapter is set. Tablets take their column count from
        // resources instead.
        if (!UIUtils.isTablet(getActivity())) {
            View headerEmptyList = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_empty_cart_header_v3, container, false);
            UIUtils.applyPrimaryTint((ImageView) headerEmptyList.findViewById(R.id.empty_wishlist_header_heart));
            mTopFlashGrid.addHeaderView(headerEmptyList);
        } else {
            mTopFlashGrid.setNumColumns(getResources().getInteger(R.integer.top_flash_cart_column));
        }

        // INVISIBLE hides the suggestion area but keeps its space until products arrive in
        // onGetCategoryProductEvent.
        if (mTabletTopFlashRootView != null) {
            mTabletTopFlashRootView.setVisibility(View.INVISIBLE);
        }

        // products shown when the cart is empty
        mEmptyListAdapter = new ProductListAdapter();
        mTopFlashGrid.setAdapter(mEmptyListAdapter);
        mTopFlashGrid.setOnItemClickListener(onItemClickListener);

        mForceRefresh = true;

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bus subscriptions are live only from here until onStop, so every @Subscribe method below
        // runs only while the fragment is started.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records checkout step 1 on every resume, even when no refresh follows.
        UATracker.getInstance(getActivity()).trackEcommerceActionCheckout(1, getString(R.string.ua_screen_cart));
        if (mForceRefresh) {
            refresh();
        }
        mForceRefresh = false;
    }

    /**
     * Starts both async loads. The cart result arrives as SynchCartProductUIEvent and goes to
     * updateCart, which hides the loader. On tablets the suggestions are requested here at once;
     * on phones they are requested only after updateCart finds the cart empty.
     */
    public void refresh() {
        showLoader();
        // hide filled cart block while call to synch is in progress
        mFilledCartBlock.setVisibility(View.GONE);
        ShoppingCartHandler.getInstance(getActivity()).synchCartProducts();

        // get top flash products for empty cart
        if (UIUtils.isTablet(getActivity()))
            WsCallManager.getInstance().callGetCategoryProductsV2(getActivity(), CALLER_ID, "939", 0, 9);
    }

    @Subscribe
    public void onSynchCartProductUIEvent(SynchCartProductUIEvent event) {
        updateCart(event);
    }

    @Subscribe
    public void onRemoveProductFromCartUIEvent(RemoveProductFromCartUIEvent event) {
        hideLoader();
        if (event.isError())
            manageEventError(event);
    }

    /**
     * Rebuilds the list from the handler's current products, not from the event's contents. On
     * error the rebuild is skipped, but the loader is still hidden at the end.
     */
    private void updateCart(ZoomdleEvent event) {
        if (event.isError()) {
            manageEventError(event);
        } else {
            // With auto-notify off, clear and addAll do not each redraw the list; the single
            // notifyDataSetChanged after addAll redraws it once.
            mCartAdapter.setNotifyOnChange(false);
            mCartAdapter.clear();
            // A count above zero shows the filled block and hides the empty-cart views for the
            // device type. A count of zero goes to showEmptyCartView.
            if (ShoppingCartHandler.getInstance(getActivity()).getNumberOfProducts() > 0) {
                mFilledCartBlock.setVisibility(View.VISIBLE);
                if (!UIUtils.isTablet(getActivity())) {
                    mTopFlashGrid.setVisibility(View.GONE);
                    mTopFlashSpinner.setVisibility(View.GONE);
                } else {
                    if(mTabletEmptyLayout != null)
                        mTabletEmptyLayout.setVisibility(View.GONE);
                }

                mCartAdapter.addAll(ShoppingCartHandler.getInstance(getActivity()).getProductsInCart().values());

                mCartAdapter.notifyDataSetChanged();
                updateTotalPrice();
            } else {
                showEmptyCartView();

            }
            reloadCartNotificationCount();
        }
        hideLoader();
    }

    /**
     * Phones show the grid with its spinner and request the suggestions now; the spinner is hidden
     * again in onGetCategoryProductEvent. Tablets only reveal the empty layout, because refresh
     * already requested the products.
     */
    private void showEmptyCartView() {
        if (!UIUtils.isTablet(getActivity())) {
            mTopFlashGrid.setVisibility(View.VISIBLE);
            mTopFlashSpinner.setVisibility(View.VISIBLE);
            WsCallManager.getInstance().callGetCategoryProductsV2(getActivity(), CALLER_ID, "939", 0, 0);
        } else {
            if(mTabletEmptyLayout != null)
                mTabletEmptyLayout.setVisibility(View.VISIBLE);
        }
        mFilledCartBlock.setVisibility(View.GONE);
    }

    @Subscribe
    public void onGetCategoryProductEvent(GetCategoryProductEvent event) {


        // Only responses tagged with CALLER_ID update this screen. hideLoader at the end runs for
        // every event received.
        if (event.getCallerId().equals(CALLER_ID)) {
            if (event.isError()) {
                manageEventError(event);
                mTopFlashSpinner.setVisibility(View.GONE);
            } else {
                GetCategoryProductBeanV2 bean = event.getMessage();
                // The adapter is cleared first, so a repeated refresh replaces the suggestions
                // instead of adding to them. Each product is marked as created from the cart and
                // wrapped in the tablet or phone item class.
                mEmptyListAdapter.clear();
                if (bean.data.products != null && bean.data.products.length > 0) {
                    if (UIUtils.isTablet(getActivity())) {
                        // Update top flash
                        for (GalleryData.Product product : bean.data.products) {
                            ProductListModel plm = product.getProductListModel();
                            plm.setCreatedFrom(ProductListModel.CreatedFrom.CART);
                            mEmptyListAdapter.addProduct(plm, TabletTopFlashGalleryProductItemWrapper.class, null);

                        }
                    } else {
                        //Update top flash
                        for (GalleryData.Product product : bean.data.products) {
                            ProductListModel plm = product.getProductListModel();
                            plm.setCreatedFrom(ProductListModel.CreatedFrom.CART);
                            mEmptyListAdapter.addProduct(plm, GalleryProductItemWrapper.class, null);

                        }
                    }

                    // The root view exists only in some layouts; where it is absent, only the
                    // spinner is hidden.
                    if (mTabletTopFlashRootView != null && mTopFlashSpinner != null) {

                        mTopFlashSpinner.setVisibility(View.GONE);
                        mTabletTopFlashRootView.setVisibility(View.VISIBLE);

                    }else if (mTopFlashSpinner != null){
                        mTopFlashSpinner.setVisibility(View.GONE);
                    }


                } else {
                    // With no products the grid stays cleared and only the spinner is hidden.
                    mTopFlashSpinner.setVisibility(View.GONE);
                }
            }

        }
        hideLoader();
    }

    /**
     * Fills the quantity label and prices from ShoppingCartHandler. The subtotal shows the
     * authentic total. When the cart total differs from it, a discount row and the discounted
     * total are shown too.
     */
    private void updateTotalPrice() {

        int qty = ShoppingCartHandler.getInstance(getActivity()).getNumberOfProducts();
        Resources res = getResources();
        // qty is passed twice: once to choose the plural form and once as the format argument.
        String quantityString = res.getQuantityString(R.plurals.product, qty, qty);

        mCartQtySummary.setText(quantityString);

        // The pattern allows at most two fraction digits. Before each value is formatted, the
        // pattern is passed to UIUtils.configureDecimalFormat along with that value's string.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        float originalTotal = ShoppingCartHandler.getInstance(getActivity()).getCartAuthenticProductsTotal();
        float total = ShoppingCartHandler.getInstance(getActivity()).getCartProductsTotal();

        String originalTotalString = Float.toString(originalTotal);
        UIUtils.configureDecimalFormat(decimalFormat, originalTotalString);
        mCartSubTotalSum.setText(decimalFormat.format((originalTotal)) + " " + res.getString(R.string.cart_checkout_currency));

        // The comparison is exact, so any difference in the floats shows the discount row.
        // Example: an originalTotal of 50.0 and a total of 42.5 give a discount of 42.5 - 50.0 =
        // -7.5, so the discount is shown as a negative amount.
        if (total != originalTotal) {
            final float discount = total - originalTotal;
            String totalDiscountString = Float.toString(discount);

            UIUtils.configureDecimalFormat(decimalFormat, totalDiscountString);
            mCartSubTotalDiscountSum.setText(decimalFormat.format((discount)) + " " + getResources().getString(R.string.cart_checkout_currency));
            UIUtils.configureDecimalFormat(decimalFormat, Float.toString(total));
            mCartTotalSum.setText(decimalFormat.format((total)) + " " + getResources().getString(R.string.cart_checkout_currency));
            mDiscountLayoutInFooter.setVisibility(View.VISIBLE);
            mCartSubTotalSum.setVisibility(View.VISIBLE);
            mCartSubTotalRoot.setVisibility(View.VISIBLE);

        } else {
            // Without a discount, phones hide the subtotal row while tablets keep it. The total
            // then shows originalTotal using the format last configured for that value.
            if (!UIUtils.isTablet(getActivity())) {
                mCartSubTotalRoot.setVisibility(View.GONE);
                mCartSubTotalSum.setVisibility(View.GONE);
            }

            mDiscountLayoutInFooter.setVisibility(View.GONE);
            mCartTotalSum.setVisibility(View.VISIBLE);
            mCartTotalSum.setText(decimalFormat.format((originalTotal)) + " " + getResources().getString(R.string.cart_checkout_currency));
        }

    }

    /**
     * The loader stays visible while the confirmation dialog is open. It is hidden when the dialog
     * is dismissed or when a CancelDialogEvent arrives.
     */
    @Override
    public void onCartAdapterDeleteButtonClicked(int position) {
        showLoader();
        ProductModel productModel = mCartAdapter.getItem(position);
        final String name = productModel.getProductName();
        final String parentId = productModel.getParentId();
        final String productId = productModel.getProductId();
        callConfirmDeleteProductDialog(productId, name, parentId);
    }

    @Override
    public void onCartAdapterIncreaseButtonClicked(int position) {
        showLoader();
        ProductModel productModel = mCartAdapter.getItem(position);

        UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_cart_product_increase),productModel.getSkuid()));

        // Adds one unit through the handler; the list itself is not changed here.
        ShoppingCartHandler.getInstance(getActivity()).addProductToCart(productModel.getProductId(), 1);
    }

    @Override
    public void onCartAdapterDecreaseButtonClicked(int position) {
        showLoader();
        final ProductModel productModel = mCartAdapter.getItem(position);

        UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_cart_product_decrease),productModel.getSkuid()));

        String productId = productModel.getProductId();
        String productName = productModel.getProductName();
        // The current quantity comes from the handler's map, not from the adapter. A quantity of 1
        // asks for confirmation to delete instead of setting it to 0; otherwise it drops by one,
        // so 3 becomes 2.
        int qty = ShoppingCartHandler.getInstance(getActivity()).getProductsQuantityInMap().get(productId);

        if (qty == 1) {
            final String parentId = productModel.getParentId();
            callConfirmDeleteProductDialog(productId, productName, parentId);
        } else {
            ShoppingCartHandler.getInstance(getActivity()).updateProductInCart(productModel.getProductId(), qty - 1);
        }
    }

    /**
     * Passes the product id, name and parent id to the dialog under bundle keys. The dismiss
     * listener hides the loader shown by the delete and decrease handlers.
     */
    private void callConfirmDeleteProductDialog(String productId, String productName, String parentProductId) {
        Bundle b = new Bundle();
        b.putString("com.smartsystem.garvivex.Constant.ADDITIONAL_ID", productId);
        b.putString("com.zoomdle.Constant.product_name", productName);
        b.putString("com.zoomdle.Constant.parent_product_id", parentProductId);
        ConfirmDeleteProductDialog dialog = ConfirmDeleteProductDialog.newInstance(b);
        dialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
            @Override
            public void onDismiss(Context context) {
                hideLoader();
            }
        });

        dialog.show(getFragmentManager(), "dialog_question_delete_cart_product");
    }

    @Subscribe
    public void onCancelDialogEvent(ZoomdleDialogParent.CancelDialogEvent event) {
        hideLoader(true);
    }

    /**
     * After a successful removal, refresh re-syncs the cart and shows the loader again, so the
     * list and totals are rebuilt from the handler's state.
     */
    @Subscribe
    public void onRemoveProductFromCart(RemoveProductFromCartEvent event) {

        if (event.isError()) {
            manageEventError(event);
        } else {
            refresh();
            //reload cart count notification
            reloadCartNotificationCount();
        }

    }

    @Subscribe
    public void onUpdateProductInCartUIEvent(UpdateProductInCartUIEvent event) {
        if (event.isError())
            manageEventError(event);
    }

    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    @OnClick(R.id.cart_continue_buy)
    public void onClickCartContinueBuy(View v) {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_cart_continue));
        GotoUtils.goToContinueShopping(getActivity());
    }

    @OnClick(R.id.cart_pay_by_card)
    public void onClickSubmit(View v) {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_cart_validate));

        // Adds the title and the address-sync flag to the fragment's own arguments bundle, which
        // is then passed on to the next screen. Users who are not logged in go through
        // onUserNonAuthentificate with the name of the screen to reach: payment on tablets,
        // delivery on phones.
        Bundle b = getArguments();
        b.putString("com.smartsystem.garvivex.Constant.EXTRA_HEADER_TITLE", getString(R.string.cart_delivery_title));
        b.putBoolean("com.zoomdle.Constant.synch_address", true);

        if (!UserHandler.getInstance(getActivity()).isLogged()) {
            if (UIUtils.isTablet(getActivity())) {
                onUserNonAuthentificate("CartPaymentFragmentV3");
            } else {
                onUserNonAuthentificate("DeliveryFragment");
            }
        } else {
            if (UIUtils.isTablet(getActivity())) {
                GotoUtils.goToCartPaymentTablet(getActivity(), b);
            } else {
                GotoUtils.goToDelivery(getActivity(), b);
            }
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.cart_fragment_v3_title);
    }

    @Override
    protected int getActionBarCustomResource() {
        return R.layout.actionbar_phone_cart_v3;
    }
}
