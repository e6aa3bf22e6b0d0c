/*
 * Keeps the signed-in customer for the whole app and passes login and logout on to the other
 * handlers. Either init overload ends in init(UserModel), which stores the model, marks the
 * handler initialised, saves the customer id locally and starts the personal-shopper, wish-list
 * and address syncs. logout undoes this, clears local user data and posts a DisconnectEvent on the
 * bus. getCustomerId falls back to the id stored in the database.
 */
package com.garvivex.zoomdle.handler;

import android.content.Context;
import android.database.Cursor;

import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetCustomerBean;

import rx.Subscription;

public class UserHandler {

    private Context mContext;

    private static UserHandler instance;

    private UserModel userModel;

    private boolean isInit;

    private UserHandler(Context context) {
        mContext = context;
    }

    public static UserHandler getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton does not hold on to an activity
            // passed by its first caller.
            instance = new UserHandler(context.getApplicationContext());
        }
        return instance;
    }

    public void init(UserModel userModel) {
        String customerId = userModel.getCustomerId();
        // A null or empty customer id makes init do nothing: no state changes and no sync starts.
        if (customerId != null && customerId.length() > 0) {
            isInit = true;
            // Null names are replaced with empty strings, so later readers of the model get text
            // rather than null.
            if (userModel.getLastName() == null) userModel.setLastName("");
            if (userModel.getFirstName() == null) userModel.setFirstName("");
            this.userModel = userModel;
            ZoomdleDatabase.getInstance(mContext).saveCustomerId(customerId);
            PersonalShopperHandler.getInstance(mContext).synch(customerId);
            WishListHandler.getInstance(mContext).updateNumberOfProductsInWishList();
            AddressesHandler.getInstance(mContext).synchAddresses();
        }
    }

    public void init(GetCustomerBean getCustomerBean) {
        // A bean without data is ignored. Otherwise its fields are copied into a new model and
        // passed to init(UserModel), which still rejects an empty customer id.
        if (getCustomerBean.data != null) {
            UserModel userModel = new UserModel();
            userModel.setFirstName(getCustomerBean.data.first_name);
            userModel.setLastName(getCustomerBean.data.last_name);
            userModel.setBirthDate(getCustomerBean.data.birth_date);
            userModel.setEmail(getCustomerBean.data.email);
            userModel.setImageUrl(getCustomerBean.data.base64_img);
            userModel.setGender(getCustomerBean.data.gender);
            userModel.setCustomerId(getCustomerBean.data.customer_id);
            userModel.setFaceBookId(getCustomerBean.data.facebook_id);
            init(userModel);
        }
    }

    public String getCustomerId() {
        String customerId = null;
        if (isInit) {
            customerId = userModel.getCustomerId();
        }
        // Example: before init, or when the model's id is empty, a stored database value of 42 is
        // returned as "42". With nothing saved, the result is null.
        if (customerId == null || customerId.length() == 0) {
            Integer integer = ZoomdleDatabase.getInstance(mContext).getCustomerId();
            if (integer != null) {
                customerId = integer.toString();
            }
        }
        return customerId;
    }

    public boolean isLogged() {
        return isInit && userModel.getCustomerId() != null;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * Only starts the authentication call, filling the username and password slots and leaving the
     * Facebook id and the profile map null. This method does not call init itself.
     */
    public Subscription login(String username, String password) {
        return WsCallManager.getInstance().callAuthenticateV3(
                mContext,
                username,
                password,
                null,
                null);
    }

    public String getEmail() {
        return isInit ? userModel.getEmail() : null;
    }

    public void logout() {
        PersonalShopperHandler.getInstance(null).removePersonalShopperModel();
        // The in-memory user is dropped before the local stores are wiped, and the DisconnectEvent
        // is posted only after all clearing is done.
        isInit = false;
        userModel = null;
        ZoomdleDatabase.getInstance(mContext).deleteCustomerId();
        WishListHandler.getInstance(mContext).deleteLocalWishlist();
        OrderHandler.getInstance(mContext).deleteLocalOrders();
        AddressesHandler.getInstance(mContext).clearAll();
        ShoppingCartHandler.getInstance(mContext).flushCart();
        BusUtils.bus.post(new DisconnectEvent());
    }

    public Cursor getPaymentCardsCursor() {
        return userModel == null ? null :
                ZoomdleDatabase.getInstance(mContext).getCardsOfUser(userModel.getCustomerId());
    }

    public class DisconnectEvent {
        public DisconnectEvent() {
        }
    }
}
