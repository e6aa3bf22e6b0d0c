/*
 * Shows a post-order congratulations screen with the user's name, a randomly chosen order picker
 * name and a matching background. onCreateView reads the order id from the arguments and fills the
 * name-to-background map. onResume then picks the picker, sends purchase, checkout and per-product
 * origin analytics, clears the stored product origins and the cart, and fills in the texts. The
 * origin events read the cart, so they must run before the cart is flushed.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.handler.ProductOriginHandler;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.ProductModel;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CartCongratsFragment extends ZoomdleFragment {

    private static final String LOG_TAG = CartCongratsFragment.class.getSimpleName();
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * Maps an order picker name to the drawable shown behind it; onResume needs at least one entry
     * here.
     */
    private Map<String, Integer> mNameImageMap = new HashMap<>();
    private String mOrderId;

    @Bind(R.id.cart_user_name)
    TextView mUserName;

    @Bind(R.id.cart_order_picker_string)
    TextView mOrderPicker;

    @Bind(R.id.cart_congrats_background)
    ImageView mBackgroundImage;

    public CartCongratsFragment() {
    }

    /**
     * The arguments bundle is required, because onCreateView reads the order id from it without a
     * null check.
     */
    public static CartCongratsFragment newInstance(Bundle data) {
        CartCongratsFragment instance = new CartCongratsFragment();
        instance.setArguments(data);
        return instance;
    }

    @Override
    protected String getActionBarTitle() {
        return super.getActionBarTitle();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    @Override
    public boolean manageBack() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_cart_congratz));

        // Read the order ID if one was given, and prepare the order pickers
        mOrderId = getArguments().getString("com.smartsystem.garvivex.Constant.order_data_order_id");
        // This is put again on each view creation, but the same key keeps the map at one entry.
        mNameImageMap.put("Marion", R.drawable.congrats_marion_background);

        View rootView = inflater.inflate(R.layout.fragment_cart_congrats_v3, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Select a random order picker name and its background
        Random rand = new Random();
        // nextInt(size) gives an index in [0, size); with the single entry it is always 0, and an
        // empty map would throw.
        int randomIndexOrderPicker = rand.nextInt(mNameImageMap.size());
        int randomIndexOrderPickerSelector = 0;
        String orderPickerName = null;

        // Walks the key set counting positions and keeps the name whose position equals the random
        // index; with one key, position 0 matches and "Marion" is chosen.
        for (String pickerName : mNameImageMap.keySet()) {
            if (randomIndexOrderPicker == randomIndexOrderPickerSelector) {
                orderPickerName = pickerName;
            }
            randomIndexOrderPickerSelector++;
        }
        int culturalImageResId = mNameImageMap.get(orderPickerName);

        // Set sweet background
        mBackgroundImage.setImageResource(culturalImageResId);

        // Get user name
        UserModel userModel = UserHandler.getInstance(getActivity()).getUserModel();

        // UA Tracking
        UATracker.getInstance(getActivity()).trackEcommerceActionPurchase(mOrderId, getString(R.string.ua_screen_success));
        // Checkout is reported as step 4 alongside the purchase above, and both are sent again on
        // every resume.
        UATracker.getInstance(getActivity()).trackEcommerceActionCheckout(4, getString(R.string.ua_screen_success));

        // UA Tracking : tracking Shop VS Flash origins
        Map<String, ProductOriginHandler.OriginStatus> productOriginMap = ProductOriginHandler.getInstance(getActivity()).getProductOriginMap();
        Map<String, ProductModel> productModelMap = ShoppingCartHandler.getInstance(getActivity()).getProductsInCart();
        // Only products with a recorded origin are tracked, each with two events, one carrying the
        // product id and one its name, both tagged with the origin.
        for (String productIdInCart : productModelMap.keySet()) {
            ProductOriginHandler.OriginStatus originStatus = productOriginMap.get(productIdInCart);
            if (originStatus != null) {
                ProductModel productModel = productModelMap.get(productIdInCart);

                String flashOrigin = String.format(getString(R.string.ua_event_order_flash_vs_shop_id), mOrderId, productIdInCart, originStatus.getOrigin().name());
                String eventFlashOrigin = String.format(getString(R.string.ua_event_order_flash_vs_shop_name), mOrderId, productModel.getProductName(), originStatus.getOrigin().name());
                UATracker.getInstance(getActivity()).trackEvent(flashOrigin);
                UATracker.getInstance(getActivity()).trackEvent(eventFlashOrigin);
            }
        }
        // This runs after the loop because the loop reads the origin map; the cart is flushed
        // after it for the same reason.
        ProductOriginHandler.getInstance(getActivity()).flush();

        // Cleanup shopping cart
        ShoppingCartHandler.getInstance(getActivity()).flushCart();

        // Reload shopping cart menu item
        reloadCartNotificationCount();

        // Capitalize username
        String capitalizedFirstName = userModel.getFirstName().toLowerCase();
        // Lowercases the name, then uppercases its first character, so "jEAN" becomes "Jean"; an
        // empty first or last name would throw at charAt(0).
        capitalizedFirstName = Character.toString(capitalizedFirstName.charAt(0)).toUpperCase() + capitalizedFirstName.substring(1);
        String captalizedLastName = userModel.getLastName().toLowerCase();
        captalizedLastName = Character.toString(captalizedLastName.charAt(0)).toUpperCase() + captalizedLastName.substring(1);

        // UI
        mUserName.setText(capitalizedFirstName + " " + captalizedLastName);
        mOrderPicker.setText(String.format(getString(R.string.cart_congrats_zoomdle_team), orderPickerName));
    }

    /**
     * Reached through the debounced listener set by the view binder; it sends the tracking event
     * before opening the shop with an empty bundle.
     */
    @OnClick(R.id.cart_validation_return_button)
    public void onContinueShoppingClicked(View view) {
        // Tracking
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_congrats_go_shop));

        // Go to shop
        GotoUtils.goToShopGeneral(getActivity(), new Bundle());
    }
}
