/*
 * Keeps an in-memory map of the logged-in customer's wishlist, keyed by product id, in step with
 * the API. Add and remove requests go out through WsCallManager; the handler registers itself on
 * the BusUtils bus when created and, once an add or remove event arrives without error, asks for
 * the whole list again. The GetWishListEvent answering that request replaces the map's contents,
 * so every local query reflects the last list received. One instance is held, built on the
 * application context.
 */
package com.garvivex.zoomdle.handler;

import android.content.Context;
import android.os.Bundle;

import com.garvivex.zoomdle.event.ui.ShowLoaderEvent;
import com.garvivex.zoomdle.event.ws.AddToWishListEvent;
import com.garvivex.zoomdle.event.ws.GetWishListEvent;
import com.garvivex.zoomdle.event.ws.RemoveFromWishListEvent;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetWishListBeanV3;
import com.garvivex.zoomdle.ws.data.GalleryData;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * The wishlist of the logged customer: a local copy of the one the API keeps, synchronised after
 * each change.
 */
public class WishListHandler {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static WishListHandler instance;

    private final Context mContext;
    private final Map<String, ProductListModel> mWishListMap = new HashMap<>();

    private WishListHandler(Context ctx) {
        mContext = ctx;
        // Registering in the constructor means the subscribe methods below receive events as soon
        // as the single instance exists.
        BusUtils.bus.register(this);
    }

    /**
     * Synchronized so two first calls cannot build two instances, each registered on the bus and
     * each handling every event.
     */
    public static synchronized WishListHandler getInstance(Context ctx) {
        if (instance == null) {
            // The application context is stored, so the long-lived instance does not hold on to
            // the calling activity.
            instance = new WishListHandler(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Does nothing when no customer is logged in; otherwise the answer arrives later as a
     * GetWishListEvent, and the map changes only then.
     */
    public void synchWishList() {
        if (UserHandler.getInstance(mContext).isLogged()) {
            WsCallManager.getInstance().callGetWishListV3(mContext, UserHandler.getInstance(mContext).getCustomerId());
        }
    }

    /**
     * The count itself is refreshed only when the resulting GetWishListEvent arrives.
     */
    public void updateNumberOfProductsInWishList() {
        synchWishList();
    }

    /**
     * Adds the product to the wishlist; a customer who is not logged in logs in first, then the
     * product is added.
     */
    public void addToWishList(String productId) {
        if (UserHandler.getInstance(mContext).isLogged()) {
            WsCallManager.getInstance().callAddToWishListV3(mContext, UserHandler.getInstance(mContext).getCustomerId(), productId);
        } else {
            Bundle extras = new Bundle();
            extras.putString("com.zoomdle.Constant.add_to_wishlist", productId);
            GotoUtils.goToUserLogin(mContext, extras);
        }
    }

    public void removeFromWishList(String productId) {
        // A ShowLoaderEvent tagged "wishlist" is posted before the request goes out.
        BusUtils.bus.post(new ShowLoaderEvent("wishlist"));
        WsCallManager.getInstance().callRemoveFromWishListV3(mContext, UserHandler.getInstance(mContext).getCustomerId(), productId);
    }

    /**
     * Answers from the local map, so it reflects the last synchronised list, not requests still
     * under way.
     */
    public boolean isProductInWishList(String productId) {
        return mWishListMap.containsKey(productId);
    }

    public int getNumberOfProductsInWishList() {
        return mWishListMap.size();
    }

    /**
     * Returns the live map itself; whatever a caller changes in it is lost at the next
     * synchronisation, which clears it.
     */
    public Map<String, ProductListModel> getLocalWishList() {
        return mWishListMap;
    }

    /**
     * Clears only the local copy; the list kept by the API is not touched.
     */
    public void deleteLocalWishlist() {
        mWishListMap.clear();
    }

    @Subscribe
    public void onGetWishListEvent(GetWishListEvent event) {
        // On an error the previous map is kept as it was.
        if (!event.isError()) {
            GetWishListBeanV3 bean = event.getMessage();
            // Cleared before refilling so products removed on the API side disappear; null data or
            // products leave the map empty, and a product id met twice keeps its last model.
            mWishListMap.clear();
            if (bean.data != null && bean.data.products != null) {
                for (GalleryData.Product product : bean.data.products) {
                    mWishListMap.put(product.product_id, product.getProductListModel());
                }
            }
        }
    }

    @Subscribe
    public void onAddToWishListEvent(AddToWishListEvent event) {
        // A successful add is followed by a full refetch rather than a local insert, so the map
        // always mirrors the API's list.
        if (!event.isError()) {
            synchWishList();
        }
    }

    @Subscribe
    public void onRemoveFromWishListEvent(RemoveFromWishListEvent event) {
        // Same refetch after a successful removal.
        if (!event.isError()) {
            synchWishList();
        }
    }
}
