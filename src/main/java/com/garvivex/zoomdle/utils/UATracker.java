/*
 * Turns screen, event and e-commerce calls into log lines. Each track method picks a hit type and
 * values, and send joins them. Impressions are batched through three synchronized methods on the
 * shared instance: start creates an empty list, add appends to it and throws if no list exists,
 * and sendEcommerceImpression logs each entry and then drops the list.
 */
package com.garvivex.zoomdle.utils;

import android.content.Context;
import android.util.Log;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.exception.NotInitializedException;
import com.garvivex.zoomdle.model.ProductListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Front of the app's analytics (screens, events and e-commerce actions).
 * The analytics service behind it is not part of the app: each hit is written to the log.
 */
public class UATracker {

    private static final String TAG = UATracker.class.getSimpleName();

    // label of the search event, from the fragment the search starts in
    private static final Map<String, Integer> searchViewLabelMap = new HashMap<>();

    static {
        // Keys are fragment ids as GotoUtils uses them; both shop screens share one label.
        searchViewLabelMap.put("HomeFragment", R.string.ua_event_search_home);
        searchViewLabelMap.put("ShopFragment", R.string.ua_event_search_shop);
        searchViewLabelMap.put("ShopFragmentGeneral", R.string.ua_event_search_shop);
        searchViewLabelMap.put("ProductGalleryFragment", R.string.ua_event_search_gallery);
        searchViewLabelMap.put("ProductFragment", R.string.ua_event_search_product);
    }

    private static UATracker instance;

    private List<String> mImpressions;

    public static synchronized UATracker getInstance(Context ctx) {
        if (instance == null) {
            instance = new UATracker();
        }
        return instance;
    }

    /**
     * @return the string resource of the search label for the fragment
     * @throws NullPointerException for a fragment without a label
     */
    public static int getSearchViewLabelMap(String fragmentId) {
        // The map returns an Integer, and unboxing it to int is where a fragment without an entry
        // throws.
        return searchViewLabelMap.get(fragmentId);
    }

    public void trackPageView(String screenName) {
        send("screen", screenName);
    }

    public void trackEvent(String label) {
        send("event", label);
    }

    public void trackCustomEvent(String category, String action, String label) {
        send("event", category, action, label);
    }

    public void trackEcommerceActionDetail(String productId, String name, String brand, String price,
                                           String category, String screenName) {
        // The category fills the last product field here, while add and remove put the variant in
        // that slot instead.
        send("detail", screenName, product(productId, name, brand, price, category));
    }

    public void trackEcommerceActionAddToCart(String productId, String name, String brand, String price,
                                              int quantity, String variant, String screenName) {
        send("add", screenName, product(productId, name, brand, price, variant), "qty=" + quantity);
    }

    public void trackEcommerceActionRemoveFromCart(String productId, String name, String brand, String price,
                                                   int quantity, String variant, String screenName) {
        send("remove", screenName, product(productId, name, brand, price, variant), "qty=" + quantity);
    }

    /**
     * The step number is sent as "step=N", so step 2 logs "checkout | screen | step=2".
     */
    public void trackEcommerceActionCheckout(int step, String screenName) {
        send("checkout", screenName, "step=" + step);
    }

    public void trackEcommerceActionCheckoutOption(int step, String screenName, String option) {
        send("checkout_option", screenName, "step=" + step, option);
    }

    public void trackEcommerceActionPurchase(String orderId, String screenName) {
        send("purchase", screenName, "order=" + orderId);
    }

    public synchronized void startTrackEcommerceImpression() {
        // Replacing the list drops any impressions added but not yet sent.
        mImpressions = new ArrayList<>();
    }

    public synchronized void addEcommerceImpression(String productId, String name, String brand, String price,
                                                    String category, String variant, int position, String list)
            throws NotInitializedException {
        // Adding before a start, or after a send has cleared the list, throws, so each batch needs
        // its own start.
        if (mImpressions == null) {
            throw new NotInitializedException();
        }
        mImpressions.add(product(productId, name, brand, price, category) + " " + variant
                + " list=" + list + " position=" + position);
    }

    /**
     * Sends the impressions added since the last send.
     */
    public synchronized void sendEcommerceImpression(String screenName) {
        // With no batch started there is nothing to send, and the call logs nothing.
        if (mImpressions == null) {
            return;
        }
        for (String impression : mImpressions) {
            send("impression", screenName, impression);
        }
        // Clearing the list ends the batch; further adds throw until the next start.
        mImpressions = null;
    }

    /**
     * Logs one impression per model at consecutive positions, so a startPosition of 20 with three
     * models gives positions 20, 21 and 22. The category also serves as the list name, and the
     * variant is empty.
     */
    public void trackProductModelListEcommerceImpression(List<ProductListModel> models, int startPosition,
                                                         String category, String screenName) {
        startTrackEcommerceImpression();
        try {
            for (int i = 0; i < models.size(); i++) {
                ProductListModel model = models.get(i);
                addEcommerceImpression(model.getProductId(), model.getProductName(), model.getProductBrand(),
                        model.getProductPrice(), category, "", startPosition + i, category);
            }
        } catch (NotInitializedException e) {
            // started just above
        }
        sendEcommerceImpression(screenName);
    }

    private static String product(String productId, String name, String brand, String price, String category) {
        return "product=" + productId + " name=" + name + " brand=" + brand + " price=" + price
                + " category=" + category;
    }

    private void send(String hitType, String... values) {
        // Values follow the hit type, each after " | "; send("checkout", "Cart", "step=2") logs
        // "checkout | Cart | step=2".
        StringBuilder hit = new StringBuilder(hitType);
        for (String value : values) {
            hit.append(" | ").append(value);
        }
        // Every hit goes to the info log under the class's simple name.
        Log.i(TAG, hit.toString());
    }
}
