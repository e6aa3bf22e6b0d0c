/*
 * Turns product JSON from the shop web service into rows of the local database.
 * parseProductProperties writes one row per key of a size or color object. parseAssociatedProduct
 * builds one row for an associated product from whichever id, color, size, stock and price fields
 * are present. Both catch any exception, log it only in debug mode and return normally, so a
 * malformed entry is skipped rather than failing the caller. retrieveProduct only starts the
 * product web-service call.
 */
package com.garvivex.zoomdle.handler;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.ws.WsCallManager;

import java.util.Iterator;

import org.json.JSONObject;

import rx.Subscription;

public class WSProductHandler {

    private static final String LOG_TAG = WSProductHandler.class.getSimpleName();

    static final String TAG_PRODUCT_ID = "product_id";
    static final String TAG_PRODUCT_STATUS = "status";
    static final String TAG_PRODUCT_PRICE = "price";
    static final String TAG_PRODUCT_TYPE = "type";
    static final String TAG_PRODUCT_NAME = "name";
    static final String TAG_PRODUCT_SKU = "sku";
    static final String TAG_PRODUCT_DESCRIPTION = "description";
    static final String TAG_PRODUCT_MANUFACTURER = "manufacturer";
    static final String TAG_PRODUCT_CONFIGITEM = "configitems";

    /**
     * Property names as they appear in product JSON. parseProductProperties treats any name
     * containing "size", in any case, as a size property, and the exact name "Color" as the color
     * property.
     */
    static final String TAG_PRODUCT_SHOES_SIZE = "Shoe Size";
    static final String TAG_PRODUCT_PANT_SIZE = "Pant Size";
    static final String TAG_PRODUCT_UNIQUE_SIZE = "Unique Size";
    static final String TAG_PRODUCT_SHIRT_SIZE = "Shirt Size";
    static final String TAG_PRODUCT_COLOR = "Color";
    static final String TAG_PRODUCT_SIZE = "Size";

    /**
     * Per-variant attribute keys read by parseAssociatedProduct. The four size keys are tried in
     * the order pantsize, shoesize, shirtsize, uniquesize.
     */
    static final String TAG_ZDL_PANTSIZE = "zdl_pantsize";
    static final String TAG_ZDL_COLOR = "zdl_color";
    static final String TAG_ZDL_COLORNAME = "zdl_colorname";
    static final String TAG_ZDL_UNIQUESIZE = "zdl_uniquesize";
    static final String TAG_ZDL_SHIRTSIZE = "zdl_shirtsize";
    static final String TAG_ZDL_SHOESIZE = "zdl_shoesize";
    static final String TAG_URL_AFFILIATION = "url_affiliation";

    /**
     * Keys of the separate price object passed to parseAssociatedProduct.
     */
    static final String TAG_PRODUCT_PRICE_ARRAY_AUTHENTIC_PRICE = "authentic_price";
    static final String TAG_PRODUCT_SPECIAL_PRICE = "special_price";
    static final String TAG_PRODUCT_SPECIAL_FROM_DATE = "special_from_date";
    static final String TAG_PRODUCT_SPECIAL_TO_DATE = "special_to_date";

    static final String TAG_TYPE_ID = "type_id";
    static final String TAG_TYPE_ID_SIMPLE = "simple";
    static final String TAG_TYPE_IMAGE = "image";
    static final String TAG_TYPE_SMALL_IMAGE = "small_image";
    static final String TAG_TYPE_THUMBNAIL = "thumbnail";
    static final String TAG_ASSOCIATED_PRODUCTS = "associated_products";

    static final String TAG_SKUID = "sku";
    static final String TAG_INVENTORY = "inventory";
    static final String TAG_ZDL_PRICEONDEMAND = "zdl_price_on_demand";

    static final String TAG_AMAZON_PRODUCTURL = "wp_amazon_product_url";

    static final String TAG_EXCLUDE = "exclude";
    static final String TAG_IMAGEURL = "url";

    static final  String TAG_IMAGE_TYPE = "types";

    private static WSProductHandler instance;

    private WSProductHandler() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WSProductHandler getInstance() {
        if (instance == null) {
            instance = new WSProductHandler();
        }
        return instance;
    }

    public Subscription retrieveProduct(Context context, String productId, Class eventClass, String callerId) {
        return WsCallManager.getInstance().callGetProductV3(context, productId, eventClass, callerId);
    }

    protected void parseProductProperties(Context context, String tableName, String propertyName, JSONObject json, String productId) {
        String tableprid = "";
        // All three column names are chosen by the same test. Example: "Shoe Size" lowercases to
        // "shoe size", which contains "size", so its rows fill the product-id, size-value and
        // size-id columns, while "Color" fills the color columns.
        if (propertyName.toLowerCase().contains("size")) {
            tableprid = "magentoProductId";
        } else if (propertyName.equals(TAG_PRODUCT_COLOR)) {
            tableprid = "magentoProductId";
        }

        String tableprp = "";
        if (propertyName.toLowerCase().contains("size")) {
            tableprp = "magentoProductSize";
        } else if (propertyName.equals(TAG_PRODUCT_COLOR)) {
            tableprp = "magentoProductColor";
        }

        String tablePropKeyColumn = "";
        if (propertyName.toLowerCase().contains("size")) {
            tablePropKeyColumn = "magentoProductSizeMagentoId";
        } else if (propertyName.equals(TAG_PRODUCT_COLOR)) {
            tablePropKeyColumn = "magentoProductColorMagentoId";
        }

        // A missing property writes nothing. When it is present, each key/value pair of its object
        // becomes one row holding the product id, the value and the key.
        if (json.has(propertyName)) {
            try {
                JSONObject jsprop = json.getJSONObject(propertyName);
                Iterator<?> keys = jsprop.keys();
                // One ContentValues is reused for every row. The same three columns are
                // overwritten on each pass before the insert, so no value carries over from one
                // key to the next.
                ContentValues contentValues = new ContentValues();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String prop = jsprop.getString(key);
                    contentValues.put(tableprid, productId);
                    contentValues.put(tableprp, prop);
                    contentValues.put(tablePropKeyColumn, key);
                    ZoomdleDatabase.getInstance(context).insert(tableName, contentValues);
                }
            } catch (Exception e) {
                if (ZoomdleApplication.DEBUG_MODE)
                    Log.e(LOG_TAG, "parseProductProperties: Exception occured in parsing product properties : ", e);
            }
        }
    }

    protected void parseAssociatedProduct(Context context, JSONObject json, String productId, JSONObject priceJSON) {
        ContentValues cvAssociatedProduct = new ContentValues();
        try {
            if (ZoomdleApplication.DEBUG_MODE) {
                Log.i(LOG_TAG, "parseAssociatedProduct: associated json: " + json.toString());
            }
            cvAssociatedProduct.put("magentoProductId", productId);
            // Each optional field is read only when it is present and not JSON null; otherwise its
            // column is left out of the row.
            if (json.has(TAG_PRODUCT_ID) && !json.isNull(TAG_PRODUCT_ID)) {
                if (ZoomdleApplication.DEBUG_MODE) {
                    Log.i(LOG_TAG, "parseAssociatedProduct: associated json: " + json.toString());
                }
                cvAssociatedProduct.put("magentoAssociatedProductId", json.getString(TAG_PRODUCT_ID));
            }

            if (json.has(TAG_ZDL_COLOR) && !json.isNull(TAG_ZDL_COLOR)) {
                cvAssociatedProduct.put("magentoAssociatedProductColorId", json.getString(TAG_ZDL_COLOR));
            }

            // Only the first size key found is used, so a variant carrying both a pant size and a
            // shoe size stores the pant size.
            if (json.has(TAG_ZDL_PANTSIZE) && !json.isNull(TAG_ZDL_PANTSIZE)) {
                cvAssociatedProduct.put("magentoAssociatedProductSizeId", json.getString(TAG_ZDL_PANTSIZE));
            } else if (json.has(TAG_ZDL_SHOESIZE) && !json.isNull(TAG_ZDL_SHOESIZE)) {
                cvAssociatedProduct.put("magentoAssociatedProductSizeId", json.getString(TAG_ZDL_SHOESIZE));
            } else if (json.has(TAG_ZDL_SHIRTSIZE) && !json.isNull(TAG_ZDL_SHIRTSIZE)) {
                cvAssociatedProduct.put("magentoAssociatedProductSizeId", json.getString(TAG_ZDL_SHIRTSIZE));
            } else if (json.has(TAG_ZDL_UNIQUESIZE) && !json.isNull(TAG_ZDL_UNIQUESIZE)) {
                cvAssociatedProduct.put("magentoAssociatedProductSizeId", json.getString(TAG_ZDL_UNIQUESIZE));
            }

            if (json.has(TAG_INVENTORY) && !json.isNull(TAG_INVENTORY)) {
                cvAssociatedProduct.put("magentoAssociatedProductInventory", json.getString(TAG_INVENTORY));
            }
            if (json.has(TAG_ZDL_COLORNAME) && !json.isNull(TAG_ZDL_COLORNAME)) {
                cvAssociatedProduct.put("magentoAssociatedProductColorName", json.getString(TAG_ZDL_COLORNAME));
            }

            // With a separate price object, the original price is its authentic_price as text
            // (empty when absent), and the current price comes from PriceHandler given the
            // authentic and special price keys. Without a price object, both prices come from the
            // variant's own price field, and neither is stored if that field is missing.
            if (priceJSON != null) {
                Object authentic_price = (priceJSON.has(TAG_PRODUCT_PRICE_ARRAY_AUTHENTIC_PRICE) ? priceJSON.get(TAG_PRODUCT_PRICE_ARRAY_AUTHENTIC_PRICE) : null);
                String originalProductPrice = authentic_price != null ? authentic_price.toString() : "";
                String productPrice = PriceHandler.getProductPrice(priceJSON, TAG_PRODUCT_PRICE_ARRAY_AUTHENTIC_PRICE, TAG_PRODUCT_SPECIAL_PRICE);
                cvAssociatedProduct.put("magentoAssociatedProductPrice", productPrice);
                cvAssociatedProduct.put("magentoAssociatedOriginalProductPrice", originalProductPrice);
            } else {
                if (json.has(TAG_PRODUCT_PRICE)) {
                    String productPrice = PriceHandler.getProductPrice(json);
                    String originalProductPrice = json.getString(TAG_PRODUCT_PRICE);
                    cvAssociatedProduct.put("magentoAssociatedProductPrice", productPrice);
                    cvAssociatedProduct.put("magentoAssociatedOriginalProductPrice", originalProductPrice);
                }
            }
            if (ZoomdleApplication.DEBUG_MODE) {
                Log.i(LOG_TAG, "parseAssociatedProduct: added associated product with id: "
                        + cvAssociatedProduct.getAsString("magentoAssociatedProductId"));
            }
            // The row is inserted even when no associated id was found, holding only the parent
            // product id and whichever fields matched.
            ZoomdleDatabase.getInstance(context).insert("magento_associated_product", cvAssociatedProduct);
        } catch (Exception e) {
            if (ZoomdleApplication.DEBUG_MODE)
                Log.e(LOG_TAG, "parseAssociatedProduct: Exception occured in parsing product associated product: ", e);
        }
    }
}
