/*
 * Cross-sale response whose saveInDb writes every product in data.products into the local product
 * and product-image tables. For each product it builds the same columns as
 * GetProductBeanV3.Product.saveInDb from that product's getters. It updates the row when
 * checkProductRecord finds the id and inserts it otherwise. Then it adds visible image URLs not
 * yet stored for that id.
 */
package com.garvivex.zoomdle.ws.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garvivex.zoomdle.database.ZoomdleDatabase;

import java.util.HashSet;
import java.util.Set;

public class ProductCrossSaleBeanV3 {

    public String status;
    public Data data;


    public static class Data extends DataErrorForBean {
        public GetProductBeanV3.Product[] products;
    }

    public void saveInDb(Context context) {

        // data and data.products must be non-null. An empty array writes nothing, and each
        // product's row and images are written before the next product starts.
        for (GetProductBeanV3.Product p : data.products) {
            ContentValues cValues = new ContentValues();

            cValues.put("magentoProductId", p.product_id);
            cValues.put("magentoProductBrandName", p.getBrandName());
            cValues.put("magentoProductName", p.getProductName());
            cValues.put("magentoProductPrice", p.getPrice());
            cValues.put("magentoOriginaleProductPrice", p.getOriginalPrice());
            cValues.put("magentoProductDescription", p.product_description);
            cValues.put("magentoProductMainImage", p.getMainImage());
            // This URL column and the one two lines below are always stored as empty strings.
            cValues.put("magentoProductURLAffiliation", "");
            cValues.put("magentoProductPriceOnDemand", p.is_price_on_demand);
            cValues.put("magentoProductAmazonProductURL", "");
            cValues.put("magentoProductSku", p.sku);
            cValues.put("magentoProductInventory", p.inventory);
            cValues.put("magentoProductIsConfigurable", p.isConfigurable());

            boolean isAlreadyInserted = ZoomdleDatabase.getInstance(context).checkProductRecord(p.product_id);
            if (isAlreadyInserted) {
                ZoomdleDatabase.getInstance(context).update("magento_product",
                        cValues,
                        "magentoProductId=?",
                        new String[] { p.product_id });
            } else {
                ZoomdleDatabase.getInstance(context).insert("magento_product", cValues);
            }

            // Loads the image URLs already saved for this product into a set so the loop below
            // skips them.
            Cursor cursor = ZoomdleDatabase.getInstance(context).query(
                    "magento_product_image",
                    new String[] { "magentoProductImageUrl" },
                    "magentoProductId=?",
                    new String[] { p.product_id }, null, null, null, null);

            Set<String> urlInDbSet = new HashSet<String>();

            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    urlInDbSet.add(cursor.getString(0));
                }
            }

            cursor.close();

            if (p.images != null && p.images.length > 0) {
                for (GetProductBeanV3.Product.Image image : p.images) {
                    ContentValues imageCV = new ContentValues();
                    // Hidden images and already-stored URLs are skipped, and this loop never
                    // deletes rows, so URLs dropped from the response stay in the table.
                    if (image.is_visible && !urlInDbSet.contains(image.url)) {
                        imageCV.put("magentoProductId", p.product_id);
                        imageCV.put("magentoProductImageUrl", image.url);
                        ZoomdleDatabase.getInstance(context).insert("magento_product_image", imageCV);
                    }
                }
            }
        }
    }
}
