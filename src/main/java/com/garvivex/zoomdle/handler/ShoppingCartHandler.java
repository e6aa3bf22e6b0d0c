/*
 * Holds the user's single shopping cart in memory and drives every cart change through
 * WsCallManager, reacting to replies that arrive as Otto events on BusUtils.bus. Public methods
 * such as addProductToCart, updateProductInCart and removeProductFromCart only start a web-service
 * call; the matching @Subscribe handler then updates state, usually re-fetches the cart, and posts
 * a UI event. onGetCartEvent rebuilds the product and quantity maps from the server reply,
 * recomputes item count and totals, and prunes ProductOriginHandler to the products in the cart.
 * The cart id lives in mCartId and in a local database "cart" table, which methods fall back to
 * when mCartId is empty.
 */
package com.garvivex.zoomdle.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.event.ui.AddCouponUIEvent;
import com.garvivex.zoomdle.event.ui.AddProductToCartUIEvent;
import com.garvivex.zoomdle.event.ui.CreateCartUIEvent;
import com.garvivex.zoomdle.event.ui.RemoveCouponUIEvent;
import com.garvivex.zoomdle.event.ui.RemoveProductFromCartUIEvent;
import com.garvivex.zoomdle.event.ui.SynchCartProductUIEvent;
import com.garvivex.zoomdle.event.ui.UpdateProductInCartUIEvent;
import com.garvivex.zoomdle.event.ws.AddProductToCartEvent;
import com.garvivex.zoomdle.event.ws.ApplyCouponEvent;
import com.garvivex.zoomdle.event.ws.CartUserEvent;
import com.garvivex.zoomdle.event.ws.CreateCartEvent;
import com.garvivex.zoomdle.event.ws.DeleteProductFromCartEvent;
import com.garvivex.zoomdle.event.ws.GetCartEvent;
import com.garvivex.zoomdle.event.ws.RemoveCouponEvent;
import com.garvivex.zoomdle.event.ws.UpdateProductInCartEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.model.ProductModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.DateUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.CreateCartBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCartBeanV3;
import com.garvivex.zoomdle.ws.bean.ProductCartBean;
import com.garvivex.zoomdle.ws.bean.ResponseSuccessBeanV3;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles all cart operations as well as current user cart.
 */
public class ShoppingCartHandler {

    private final static String LOG_TAG = ShoppingCartHandler.class.getSimpleName();


    private static ShoppingCartHandler instance;
    private Context mContext;

    public final static String CART_LABEL_ORDER_ID = "cartLabelOrderId";
    public final static String CART_LABEL_CART_ID = "cartLabelCartId";

    /**
     * Products keyed by product id, rebuilt on each successful get-cart reply;
     * ProductOriginHandler.synchWithCart reads its key set.
     */
    private Map<String, ProductModel> mProductModelMap = new

            HashMap<String,ProductModel>();

    /**
     * Quantity per product id from the same reply; the total calculations unbox an entry for every
     * key of mProductModelMap, so a missing quantity throws NullPointerException.
     */
    private Map<String, Integer> mProductQuantityMap = new HashMap<String, Integer>();

    private Date mCreationDate;
    private Date mLastModifiedDate;

    private String mUserId;
    private String mCartId;
    private String mValidCouponCode;

    /**
     * mCartTotalPrice is first estimated locally and then replaced by the server's total_cart;
     * mCartProductsTotal uses current prices and mCartAuthenticProductsTotal uses original prices.
     */
    private float mCartTotalPrice;
    private float mCartProductsTotal;
    private float mCartAuthenticProductsTotal;
    private float mDiscount;
    private float mShippingFees;
    private int mNumberOfProducts;

    // maximum age of a cart creation date still considered recent
    // 1 day
    private long timeToAddToCompare = 1000 * 60 * 60 * 24l;

    private ShoppingCartHandler(Context ctx) {
        mContext = ctx;
        BusUtils.bus.register(this);
    }

    /**
     * Only the first context is used, reduced to the application context.
     */
    public static synchronized ShoppingCartHandler getInstance(Context ctx) {
        if (instance == null) {
            instance = new ShoppingCartHandler(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Falls back to the database cart id when none is in memory; mNumberOfProducts is recomputed
     * only when the get-cart reply reaches onGetCartEvent.
     */
    public void updateNumberOfProducts() {
        if (mCartId == null) {
            mCartId = ZoomdleDatabase.getInstance(mContext).getCartId();
        }

        WsCallManager.getInstance().callGetCart(mContext, mCartId);
    }

    /**
     * Product total plus shipping plus mDiscount, e.g. 2 × 10.0 + 5 + (-3) = 22. Called from
     * onGetCartEvent before shipping and discount are updated, so it uses the previous reply's
     * values, and total_cart overwrites the result there.
     */
    public void calculateTotalPrice() {
        float res = 0f;

        // only the products
        res = res + calculateProductTotal();

        // Product price + shipping price + discount
        res = res + getShippingFees();
        res = res + mDiscount;

        mCartTotalPrice = res;
    }

    /**
     * Sums quantity × parsed current price, e.g. {A:2 at 10.0, B:1 at 4.5} → 24.5, and also stores
     * the sum; Float.parseFloat throws on a null or non-numeric price.
     */
    private float calculateProductTotal() {
        float res = 0f;
        //recuperer la quantité et le price des produits du cart contenu dans l'HashMap
        for (ProductModel productModel: mProductModelMap.values()) {
            // Price of the product
            float parseFloat = Float.parseFloat(productModel.getProductPrice());
            // Quantity
            res = res + (mProductQuantityMap.get(productModel.getProductId()) * parseFloat);
        }

        mCartProductsTotal = res;

        return res;
    }

    /**
     * Same sum using original prices; the result feeds the discount derived in onGetCartEvent.
     */
    private void calculateAuthenticTotalPrice() {
        float res = 0f;
        //recuperer la quantité et le price des produits du cart contenu dans l'HashMap
        for (ProductModel productModel: mProductModelMap.values()) {
            // Price of the product
            float parseFloat = Float.parseFloat(productModel.getProductOriginalPrice());
            // Quantity
            res = res + (mProductQuantityMap.get(productModel.getProductId()) * parseFloat);
        }
        mCartAuthenticProductsTotal = res;
    }

    /**
     * The reply is handled in onApplyCouponEvent; the cart id comes from this same singleton.
     */
    public void addCouponCode(String couponName) {
        WsCallManager.getInstance().callApplyCoupon(mContext, ShoppingCartHandler.getInstance(mContext).getCartId(), couponName);
    }

    @Subscribe
    public void onApplyCouponEvent(ApplyCouponEvent event) {
        AddCouponUIEvent uiEvent = new AddCouponUIEvent();
        if (event.isError()) {
        }
        // The UI event is posted whatever the outcome, after processCouponResponse copies the
        // reply state into it.
        processCouponResponse(event, uiEvent);
    }


    public void removeCouponCode() {
        WsCallManager.getInstance().callRemoveCoupon(mContext, mCartId);
    }

    @Subscribe
    public void onRemoveCouponEvent(RemoveCouponEvent event) {
        RemoveCouponUIEvent uiEvent = new RemoveCouponUIEvent();
        processCouponResponse(event, uiEvent);
    }

    /**
     * Only when the call succeeded and the body status is "success" does this store the input tag
     * as the coupon and re-fetch the cart. The UI event is posted at once, before that get-cart
     * reply arrives, so listeners see the new totals only with the later SynchCartProductUIEvent.
     */
    private void processCouponResponse(ZoomdleEvent<ResponseSuccessBeanV3> couponEvent, ZoomdleEvent<Void> uiEvent) {
        uiEvent.fillWith(couponEvent);
        if (!couponEvent.isError()) {
            ResponseSuccessBeanV3 couponResponse = couponEvent.getMessage();
            if (couponResponse.status.equals("success")) {
                // With a null tag the stored code is kept; onGetCartEvent later replaces it with
                // the server's coupon_code.
                if (couponEvent.getInputTag() != null) {
                    mValidCouponCode = (String)couponEvent.getInputTag();
                }
                synchCartAmount();
            }
        }
        BusUtils.bus.post(uiEvent);
    }

    /**
     * Chooses between adding to an existing cart and creating one. Example: no id in memory but a
     * local row with an id → that id is adopted and the product added; no row, or a row with an
     * empty id → callCreateCartV3, whose reply in onCreateCartEvent adds the product.
     */
    public void addProductToCart(String productId, int qty) {
        boolean isCartIdValid = false;
        if (mCartId == null || mCartId.length() == 0) {
            // Without a local row isCartIdValid stays false, so a new cart is created.
            if (isLocalCart()) {
                mCartId = ZoomdleDatabase.getInstance(mContext).getCartId();
                if (mCartId == null || mCartId.length() == 0) {
                    isCartIdValid = false;
                } else {
                    isCartIdValid = true;
                }
            }
        } else {
            isCartIdValid = true;
        }

        if (isCartIdValid) {
            doAddProductToCart(productId, qty);
        } else {
            WsCallManager.getInstance().callCreateCartV3(mContext, productId, qty);
        }
    }

    /**
     * On success the new id replaces any stored one: the local row is deleted, a fresh row holding
     * only the id is inserted, and a pending ProductCartBean tag triggers the add-to-cart call. On
     * failure mCartId is cleared, so the next add tries creation again. The UI event is posted
     * before the add-to-cart reply arrives.
     */
    @Subscribe
    public void onCreateCartEvent(CreateCartEvent event) {
        CreateCartUIEvent uiEvent = new CreateCartUIEvent();
        uiEvent.fillWith(event);
        if (!event.isError()) {
            CreateCartBeanV3 bean = event.getMessage();
            mCartId = bean.data.cart_id;
            deleteLocalCart();
            saveLocalCart();
            // The tag must be non-null; the check passes when the tag's class is ProductCartBean
            // or a supertype of it.
            if (event.getInputTag().getClass().isAssignableFrom(ProductCartBean.class)) {
                ProductCartBean productCartBean = (ProductCartBean) event.getInputTag();
                WsCallManager.getInstance().callAddProductToCartV3(mContext, mCartId,productCartBean.productId,productCartBean.qty);
            }
        } else {
            mCartId = null;
        }
        BusUtils.bus.post(uiEvent);
    }

    /**
     * Stores only the id in cartMagentoId; updateDateLocalCart writes the creation date on the
     * same row.
     */
    private void saveLocalCart() {
        ContentValues cv = new ContentValues();
        cv.put("cartMagentoId", mCartId);
        ZoomdleDatabase.getInstance(mContext).insert("cart", cv);
    }

    /**
     * Targets the row whose id equals mCartId, so mCartId must be set first.
     */
    private void updateDateLocalCart(String creationDate) {
        ContentValues cv = new ContentValues();
        cv.put("cartCreatedAt", creationDate);
        String where = "cartMagentoId=? ";
        String[] whereArgs = new String[] {mCartId};
        ZoomdleDatabase.getInstance(mContext).update("cart", cv, where, whereArgs);
    }

    /**
     * A product already in both maps becomes a quantity update to old plus qty (2 in cart, add 1 →
     * update to 3) rather than a second add call.
     */
    private void doAddProductToCart(String productId, int qty) {
        if (mProductModelMap.containsKey(productId) && mProductQuantityMap.containsKey(productId)) {
            updateProductInCart(productId, mProductQuantityMap.get(productId) + qty);
        } else {
            WsCallManager.getInstance().callAddProductToCartV3(mContext, mCartId, productId, qty);
        }
    }

    /**
     * On success with a String tag, marks the product as carted in ProductOriginHandler and sends
     * an add-to-cart tracking hit; the cart is then re-fetched and the UI event posted right away.
     */
    @Subscribe
    public void onAddToCartEvent(AddProductToCartEvent event) {
        AddProductToCartUIEvent uiEvent = new AddProductToCartUIEvent();
        uiEvent.fillWith(event);
        if (!event.isError()) {
            Object inputTag = event.getInputTag();
            if (inputTag != null) {
                // A String tag carries the product id; other tag types skip origin and tracking
                // updates.
                if (inputTag.getClass().isAssignableFrom(String.class)) {
                    String productId = (String) inputTag;
                    ProductOriginHandler.getInstance(mContext).addProductToCart(productId);
                    ProductModel productModel = new ProductModel();
                    UATracker.getInstance(mContext).trackEcommerceActionAddToCart(
                            productModel.getProductId(), 
                            productModel.getProductName(), 
                            productModel.getProductBrand(), 
                            productModel.getProductPrice(),
                            1, "",
                            mContext.getString(R.string.ua_screen_product));
                }
            }
            synchCartProducts();
        }
        BusUtils.bus.post(uiEvent);
    }

    /**
     * Counts units, not distinct products: {A:2, B:3} gives 5.
     */
    private void updateLocalQuantities() {
        mNumberOfProducts = 0;
        for (int qties: mProductQuantityMap.values()) {
            int value = qties;
            mNumberOfProducts = mNumberOfProducts + value;
        }
    }

    /**
     * The reply is handled in onDeleteProductFromCartEvent, which reads the product id from the
     * input tag.
     */
    public void removeProductFromCart(String productId) {
        WsCallManager.getInstance().callDeleteProductFromCartV3(mContext, mCartId, productId);
    }

    /**
     * On failure only the UI event is posted. On success the origin entry is dropped, and a
     * product found in the local map is removed from both maps, tracked and followed by a cart
     * refresh; RemoveProductFromCartUIEvent is not posted on this path, so listeners learn of it
     * from the refresh's SynchCartProductUIEvent.
     */
    @Subscribe
    public void onDeleteProductFromCartEvent(DeleteProductFromCartEvent event) {
        RemoveProductFromCartUIEvent uiEvent = new RemoveProductFromCartUIEvent();
        uiEvent.fillWith(event);
        if (uiEvent.isError()) {
            BusUtils.bus.post(uiEvent);
        } else {
            String productId = (String) event.getInputTag();
            ProductOriginHandler.getInstance(mContext).removeProductOrigin(productId);
            ProductModel model = mProductModelMap.get(productId);
            if (model != null) {
                // SYNCH PRODUCT IN CART BETWEEN WEB SERVICE RESPONSE
                mProductModelMap.remove(productId);
                mProductQuantityMap.remove(productId);
                UATracker.getInstance(mContext).trackEcommerceActionRemoveFromCart(
                        model.getProductId(), 
                        model.getProductName(), 
                        model.getProductBrand(),
                        model.getProductPrice(),
                        1, 
                        "", 
                        mContext.getString(R.string.ua_screen_product));
                synchCartProducts();
            }
        }
    }

    /**
     * Update product in cart
     * 
     * @param productId
     * @param newQty
     */
    public void updateProductInCart(String productId, int newQty) {
        // Zero becomes a delete call through this same singleton; any other value, negative
        // included, goes to the server unchanged.
        if (newQty == 0) {
            getInstance(mContext).removeProductFromCart(productId);
        } else {
            WsCallManager.getInstance().callUpdateProductInCartV3(mContext, mCartId, productId, newQty);
        }
    }
    /**
     * Tracks an add-to-cart hit carrying the new total quantity from the ProductCartBean tag, not
     * the increment, using the cached model or an empty ProductModel when the id is not cached,
     * then re-fetches the cart.
     */
    @Subscribe
    public void onUpdateProductInCartEvent(UpdateProductInCartEvent event) {
        UpdateProductInCartUIEvent uiEvent = new UpdateProductInCartUIEvent();
        uiEvent.fillWith(event);
        if (!event.isError()) {
            ProductModel model = null;
            Object input = event.getInputTag();
            // The input tag must be non-null here.
            if (input.getClass().isAssignableFrom(ProductCartBean.class)) {
                String productId = ((ProductCartBean)input).productId;
                int qty = ((ProductCartBean)input).qty;
                if (mProductQuantityMap != null && mProductModelMap != null) {
                    model = mProductModelMap.get(productId);
                }
                if (model == null) {
                    model = new ProductModel();
                }
                UATracker.getInstance(mContext).trackEcommerceActionAddToCart(
                        model.getProductId(), 
                        model.getProductName(), 
                        model.getProductBrand(),
                        model.getProductPrice(),
                        qty, 
                        "",
                        mContext.getString(R.string.ua_screen_product));
            }
            synchCartProducts();
        }
        BusUtils.bus.post(uiEvent);
    }

    /**
     * Falls back to the local table's id when none is in memory; with no id at all it posts an
     * unfilled SynchCartProductUIEvent, so listeners still get a reply.
     */
    public void synchCartProducts() {
        boolean isCartId = (mCartId != null && mCartId.length() > 0);
        if (!isCartId && isLocalCartIdValid()) {
            String cartId = retrieveLocalCartId();
            if (cartId != null && cartId.length() > 0) {
                isCartId = true;
                mCartId = cartId;
            }
        }

        if (isCartId) {
            WsCallManager.getInstance().callGetCart(mContext, mCartId);
        } else {
            SynchCartProductUIEvent uiEvent = new SynchCartProductUIEvent();
            BusUtils.bus.post(uiEvent);
        }
    }

    private String retrieveLocalCartId() {
        return ZoomdleDatabase.getInstance(mContext).getCartId();
    }

    /**
     * Successful replies replace the cart contents, counts and totals; the UI event is posted in
     * both outcomes.
     */
    @Subscribe
    public void onGetCartEvent(GetCartEvent event) {
        SynchCartProductUIEvent uiEvent = new SynchCartProductUIEvent();
        uiEvent.fillWith(event);
        if (!event.isError()) {
            // Clearing first means products absent from the reply disappear locally; an empty
            // products array leaves the cart empty.
            mProductModelMap.clear();
            mProductQuantityMap.clear();

            GetCartBeanV3 bean = event.getMessage();
            if (bean.data.products != null && bean.data.products.length > 0) {

                GetCartBeanV3.Cart.Product[] products = bean.data.products;
                for (GetCartBeanV3.Cart.Product product : products) {
                    if (product != null) {
                        ProductModel pm = new ProductModel(
                                product.product_id, 
                                product.getBrandName(), 
                                product.getProductName(), 
                                product.getPrice(), 
                                product.sku,
                                product.small_image,
                                product.getOriginalPrice(),
                                product.size,
                                product.parent_product_id);
                        // A repeated product_id keeps the later entry.
                        mProductModelMap.put(product.product_id, pm);
                    }
                }

                // Quantities are read only when the reply has products; Integer.parseInt throws
                // NumberFormatException on a non-integer quantity.
                if (bean.data.quantities != null && bean.data.quantities.length > 0) {
                    GetCartBeanV3.Cart.Quantity[] quantities = bean.data.quantities;
                    for (GetCartBeanV3.Cart.Quantity qty : quantities) {
                        int qtyInt = Integer.parseInt(qty.quantity);
                        mProductQuantityMap.put(qty.product_id, qtyInt);
                    }
                }
            }

            // Quantities must be filled before the count and totals below are computed from them.
            updateLocalQuantities();

            calculateTotalPrice();
            calculateAuthenticTotalPrice();

            // Must follow the map rebuild, since synchWithCart reads getProductsInCart to decide
            // which origin entries to keep.
            ProductOriginHandler.getInstance(mContext).synchWithCart();
            
            // The server total overrides the local estimate; total_cart must be present and
            // numeric.
            mCartTotalPrice = Float.parseFloat(bean.data.total_cart);
            
            // When absent, the previous shipping fee is kept.
            if (bean.data.shipping_fees != null) {
                mShippingFees = Float.parseFloat(bean.data.shipping_fees);
            }
            
            if (bean.data.total_discount != null) {
                // Derived rather than parsed: total 80, shipping 5, original-price total 100 →
                // discount -25, which is why calculateTotalPrice adds it. When total_discount is
                // absent, the previous discount is kept.
                mDiscount = mCartTotalPrice - mShippingFees - mCartAuthenticProductsTotal;
            }
            
            // Recomputed from the same maps, so it equals the value stored during
            // calculateTotalPrice.
            mCartProductsTotal = calculateProductTotal();
            
            // Replaced by the server's value, which may be null when no coupon applies.
            mValidCouponCode = bean.data.coupon_code;    
        }
        BusUtils.bus.post(uiEvent);
    }

    /**
     * Unlike synchCartProducts, there is no fallback to the local id here.
     */
    public void synchCartAmount() {
        WsCallManager.getInstance().callGetCart(mContext, mCartId);
    }

    public void getCartForUserId() {
    }

    /**
     * Adopts the id from the reply without writing it to the local table.
     */
    @Subscribe
    public void onCartUserEvent(CartUserEvent event) {
        if (!event.isError()) {
            mCartId = event.getMessage();
        }
    }

    /**
     * True when the cart table has at least one row (query limited to 1); the row's contents are
     * not checked.
     */
    public boolean isLocalCart() {
        Cursor cursor = ZoomdleDatabase.getInstance(mContext).query("cart", null, null, null, null, null, null, "1");
        return (cursor != null && cursor.moveToFirst());
    }

    // Use to flush cart
    public void invalidate() {
        mProductModelMap.clear();
        mProductQuantityMap.clear();
        mCartTotalPrice = 0;
        mCartAuthenticProductsTotal = 0;
        mCartProductsTotal = 0;
        
        mShippingFees = 0;
    }

    /**
     * Full reset including the local row, so the next add creates a new cart; mDiscount is not
     * reset here.
     */
    public void flushCart() {

        mCreationDate = null;
        mLastModifiedDate = null;
        mCartId = null;
        mProductModelMap.clear();
        mProductQuantityMap.clear();
        mCartTotalPrice = 0;
        mCartAuthenticProductsTotal = 0;
        mCartProductsTotal = 0;
        mNumberOfProducts = 0;

        mShippingFees = 0;
        mUserId = null;
        mValidCouponCode = null;
        ZoomdleDatabase.getInstance(mContext).deleteCurrentCart();
    }
    /**
     * Runs the same one-row query as isLocalCart.
     */
    public boolean isLocalCartIdValid() {
        Cursor cursor = ZoomdleDatabase.getInstance(mContext).query("cart", null, null, null, null, null, null, "1");
        return (cursor != null && cursor.moveToFirst());
    }

    /**
     * Returns true only when mCreationDate is null and the row's cartCreatedAt parses to a time
     * within timeToAddToCompare of now: created 3 hours ago → true, 2 days ago → false. A set
     * mCreationDate, an empty column or a parse failure all give false.
     */
    private boolean checkDate(Cursor cursor) {
        boolean result = false;
        boolean isCreationDate = false;
        Date creationDate = mCreationDate;
        if (mCreationDate == null) {
            String dateCreation = cursor.getString(cursor.getColumnIndex("cartCreatedAt"));
            if (dateCreation != null && dateCreation.length() > 0) {
                try {
                    creationDate = DateUtils.getInstance().convertStringToDate(dateCreation);
                    isCreationDate = true;
                } catch (ParseException e) {
                    return result;
                }
            }
        }
        if (isCreationDate) {
            Calendar nowPlusCheckCalendar = Calendar.getInstance();
            long nowTime = nowPlusCheckCalendar.getTimeInMillis();
            try {
                long createdAtTime = creationDate.getTime();
                if ((nowTime - timeToAddToCompare) < createdAtTime) {
                    result = true;
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error while parsing date in Cart table");
            }
        }
        return result;
    }

    /**
     * Both address models must be non-null; the call uses the in-memory cart id.
     */
    public void associateAddressToCart(AddressModel shippingAddress, AddressModel billingAddress) {
        WsCallManager.getInstance().callAssociateAddressV3(mContext, mCartId, shippingAddress.getAddressId(), billingAddress.getAddressId());
    }

    /**
     * Removes the local row only; mCartId and the maps are left as they are.
     */
    public void deleteLocalCart() {
        ZoomdleDatabase.getInstance(mContext).deleteCurrentCart();
    }

    public Date getCreationDate() {
        return mCreationDate;
    }

    public void setCreationDate(Date mCreationDate) {
        this.mCreationDate = mCreationDate;
    }

    public Date getLastModifiedDate() {
        return mLastModifiedDate;
    }

    public void setLastModifiedDate(Date mLastModifiedDate) {
        this.mLastModifiedDate = mLastModifiedDate;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public int getNumberOfProducts() {
        return mNumberOfProducts;
    }

    public void setNumberOfProducts(int mNumberOfProducts) {
        this.mNumberOfProducts = mNumberOfProducts;
    }

    public float getTotalPrice() {
        return mCartTotalPrice;
    }

    public void setTotalPrice(float mTotalPrice) {
        this.mCartTotalPrice = mTotalPrice;
    }

    public float getCartAuthenticProductsTotal() {
        return mCartAuthenticProductsTotal;
    }

    /**
     * Sets mCartAuthenticProductsTotal, the original-price total; the next get-cart reply
     * recomputes it.
     */
    public void setTotalPriceWithDiscount(float mTotalPriceWithDiscount) {
        this.mCartAuthenticProductsTotal = mTotalPriceWithDiscount;
    }

    public float getCartProductsTotal() {
        return mCartProductsTotal;
    }

    public float getShippingFees() {
        return mShippingFees;
    }

    public void setShippingFees(float mShippingFees) {
        this.mShippingFees = mShippingFees;
    }

    /**
     * Returns the live map, so callers see later rebuilds and any change they make alters cart
     * state.
     */
    public Map<String, ProductModel> getProductsInCart() {
        return mProductModelMap;
    }

    public Map<String, Integer> getProductsQuantityInMap() {
        return mProductQuantityMap;
    }

    public String getCartId() {
        return mCartId;
    }

    public void setCartId(String mCartId) {
        this.mCartId = mCartId;
    }

    public String getCouponCode() {
        return mValidCouponCode;
    }

    /**
     * The value derived in onGetCartEvent as server total minus shipping minus original-price
     * total.
     */
    public float getTotalDiscount() {
        return mDiscount;
    }
}
