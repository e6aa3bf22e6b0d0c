/*
 * Keeps a process-wide cache of the logged-in customer's order history and forwards wish-list
 * changes to the web service. synchOrderHistory asks the service for the history. The answer comes
 * back as a ListOrderHistoryEvent on the bus, which refills the order map and count and refreshes
 * the activity's menu header.
 */
package com.garvivex.zoomdle.handler;

import android.content.Context;

import com.garvivex.zoomdle.event.ws.ListOrderHistoryEvent;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.activities.ZoomdleActivity;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.ListOrderHistoryBeanV3;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class OrderHandler {

    private static OrderHandler instance;

    /**
     * Only the context from the first call is kept. Later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized OrderHandler getInstance(Context ctx) {

        if (instance == null) {
            instance = new OrderHandler(ctx);
        }

        return instance;
    }

    private Context mContext;
    private int mNumberOfOrders = 0;

    private Map<String, ListOrderHistoryBeanV3.Order> mOrderMap = new HashMap<>();

    private OrderHandler(Context ctx) {
        this.mContext = ctx;
        BusUtils.bus.register(this);
    }

    public void addToWishList(String sku) {
        WsCallManager.getInstance().callAddToWishListV3(this.mContext, UserHandler.getInstance(mContext).getCustomerId(), sku);
    }

    public void removeFromWishList(String id) {
        WsCallManager.getInstance().callRemoveFromWishListV3(mContext, UserHandler.getInstance(mContext).getCustomerId(), id);
    }

    public void addToWishList(ProductListModel model) {
        this.addToWishList(model.getProductId());
    }

    public int getNumberOfOrders() {
        return this.mNumberOfOrders;
    }

    /**
     * On success the map is cleared and refilled, keyed by order_id. The count is the array
     * length, so two orders that share an id count twice but take one map entry. When data is null
     * the map ends up empty, but the previous count stays as it was.
     */
    @Subscribe
    public void onListOrderHistoryEvent(ListOrderHistoryEvent event) {
        if (!event.isError()) {
            mOrderMap.clear();
            if (event.getMessage().data != null) {
                mNumberOfOrders = event.getMessage().data.length;
                for (ListOrderHistoryBeanV3.Order order : event.getMessage().data) {
                    mOrderMap.put(order.order_id, order);
                }
            }
            if (mContext instanceof ZoomdleActivity) {
                ((ZoomdleActivity) mContext).updateBurgerHeaderContent();
            }
        }
    }

    /**
     * Nothing is requested when no user is logged in, so the cache keeps its contents.
     */
    public void synchOrderHistory() {
        if (UserHandler.getInstance(this.mContext).isLogged()) {
            WsCallManager.getInstance().callListOrderHistory(mContext, UserHandler.getInstance(mContext).getCustomerId());
        }
    }

    public void updateNumberOfOrders() {
        synchOrderHistory();
    }

    /**
     * This returns the live map, which the next history event clears and refills.
     */
    public Map<String, ListOrderHistoryBeanV3.Order> getLocalOrders() {
        return mOrderMap;
    }

    public void deleteLocalOrders() {
        this.mOrderMap.clear();
        mNumberOfOrders = 0;
    }
}
