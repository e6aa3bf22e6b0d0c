/*
 * Holds a product response (a status string plus one Product) and writes that product into the
 * local product and product-image tables. Product's getters reshape raw fields: ParsingUtils
 * splits product_name into brand and name, PriceHandler picks the price from the regular and
 * special prices and their date window, and the first image becomes the main image. saveInDb
 * builds one product row from those getters. It updates the row when checkProductRecord finds
 * product_id and inserts it otherwise, then adds image rows. recommanded_products are only parsed
 * data and are never saved here.
 */
package com.garvivex.zoomdle.ws.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.handler.PriceHandler;
import com.garvivex.zoomdle.utils.ParsingUtils;

import java.util.HashSet;
import java.util.Set;

public class GetProductBeanV3 {

    public String status;
    public Product data;


    public static class Product extends DataErrorForBean {

        public static class Image {

            public boolean is_visible;
            public boolean is_small_image;
            public String url;
        }
        public String product_id;
        /**
         * Integer flag stored unchanged in the price-on-demand column by saveInDb.
         */
        public int is_price_on_demand;
        public String product_name;
        public String product_type;
        public String product_description;
        public String authentic_price;
        public String authentic_price_without_tax;
        public String special_price;
        public String special_price_without_tax;
        public String special_from_date;
        public String special_to_date;
        public String sku;
        public String inventory;
        /**
         * Any non-empty array makes isConfigurable return true.
         */
        public String[] configurable_associated_products_id;
        public String magazine_number;
        public String magazine_name;

        public Image[] images;
        public Product[] recommanded_products;

        /**
         * Returns the part of the product name after the last '-', or null if it contains '|'.
         */
        public String getSize() {
            // With no '-' in the name this is -1, so the substring starts at 0 and the whole name
            // comes back; for "Shirt - 38" the result is " 38", leading space kept. product_name
            // must be non-null.
            int lastIndexOf = product_name.lastIndexOf("-");
            String parse = product_name.substring(lastIndexOf + 1, product_name.length());
            if (parse.contains("|")) {
                parse = null;
            }
            return parse;
        }

        public boolean isEnable() {
            return true;
        }

        public String getProductId() {
            return product_id;
        }

        public String getBrandName() {
            return ParsingUtils.parseBrandName(product_name);
        }

        public String getProductName() {
            return ParsingUtils.parseProductName(product_name);
        }

        public String getOriginalPrice() {
            return authentic_price;
        }

        public String getPrice() {
            // Hands the regular price, special price and special date range to PriceHandler, which
            // chooses the returned price string.
            return PriceHandler.getProductPrice(authentic_price, special_price, special_from_date, special_to_date);
        }

        public String getMainImage() {
            // Empty string, not null, is the fallback when there is no usable first image, so the
            // stored main-image column is never null from this path.
            String mainImageUrl = "";
            if (images != null && images.length > 0) {
                if (images[0] != null) {
                    // The first array entry is used whatever its is_visible flag says.
                    mainImageUrl = images[0].url;
                }
            }
            return mainImageUrl;
        }

        public boolean isConfigurable() {
            return (configurable_associated_products_id != null && configurable_associated_products_id.length > 0);
        }

        public void saveInDb(Context context) {

            ContentValues cValues = new ContentValues();

            cValues.put("magentoProductId", product_id);
            cValues.put("magentoProductBrandName", getBrandName());
            cValues.put("magentoProductName", getProductName());
            cValues.put("magentoProductPrice", getPrice());
            cValues.put("magentoOriginaleProductPrice", getOriginalPrice());
            cValues.put("magentoProductDescription", product_description);
            cValues.put("magentoProductMainImage", getMainImage());
            // This URL column and the one below are always written as empty strings.
            cValues.put("magentoProductURLAffiliation", "");
            cValues.put("magentoProductPriceOnDemand", is_price_on_demand);
            cValues.put("magentoProductAmazonProductURL", "");
            cValues.put("magentoProductSku", sku);
            cValues.put("magentoProductInventory", inventory);
            cValues.put("magentoProductIsConfigurable", isConfigurable());

            // Picks update or insert so one row per product_id is kept; the update rewrites every
            // column listed above.
            boolean isAlreadyInserted = ZoomdleDatabase.getInstance(context).checkProductRecord(product_id);
            if (isAlreadyInserted) {
                ZoomdleDatabase.getInstance(context).update("magento_product",
                        cValues,
                        "magentoProductId=?",
                        new String[] { product_id });
            } else {
                ZoomdleDatabase.getInstance(context).insert("magento_product", cValues);
            }

            // Reads the image URLs already stored for this product so the loop below adds only new
            // ones.
            Cursor cursor = ZoomdleDatabase.getInstance(context).query(
                    "magento_product_image",
                    new String[] { "magentoProductImageUrl" },
                    "magentoProductId=?",
                    new String[] { product_id }, null, null, null, null);

            Set<String> urlInDbSet = new HashSet<String>();

            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    urlInDbSet.add(cursor.getString(0));
                }
            }

            cursor.close();

            if (images != null && images.length > 0) {
                for (Image image : images) {
                    ContentValues imageCV = new ContentValues();
                    // Hidden images and URLs already in the table are skipped; stored URLs that
                    // are no longer in images are left in place, since this method only adds rows.
                    if (image.is_visible && !urlInDbSet.contains(image.url)) {
                        imageCV.put("magentoProductId", product_id);
                        imageCV.put("magentoProductImageUrl", image.url);
                        ZoomdleDatabase.getInstance(context).insert("magento_product_image", imageCV);
                    }
                }
            }
        }
    }
}
