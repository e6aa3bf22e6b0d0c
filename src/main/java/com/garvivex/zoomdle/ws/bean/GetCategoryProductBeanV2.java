/*
 * Stores the products of a category listing in the local database. For each product with a sku, it
 * updates or inserts a magento_product row keyed by product_id. It then deletes that product's
 * magento_product_image rows and inserts one row per visible image with a non-empty URL. Products
 * without a sku are skipped. When data, or its product array, is null or empty, the database is
 * left untouched.
 */
package com.garvivex.zoomdle.ws.bean;

import android.content.ContentValues;
import android.content.Context;

import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.ws.data.GalleryData;

public class GetCategoryProductBeanV2 extends SearchResultBeanV3{

    public void saveInDb(Context ctx) {
        if (data != null && data.products != null && data.products.length > 0) {
            // One ContentValues object is reused for every product. Every key is put again on each
            // pass, so no value carries over from the previous product.
            ContentValues cv = new ContentValues();

            for (GalleryData.Product product : data.products) {

                if (product.sku != null) {
                    cv.put("magentoProductId", product.product_id);
                    cv.put("magentoProductBrandName", product.getBrandName());
                    cv.put("magentoProductName", product.getProductName());
                    cv.put("magentoProductPrice", product.getPrice());
                    cv.put("magentoOriginaleProductPrice", product.getOriginalPrice());
                    cv.put("magentoProductDescription", product.product_description);
                    cv.put("magentoProductMainImage", product.getMainImage());
                    // The affiliation and Amazon URL columns are always written as empty strings.
                    cv.put("magentoProductURLAffiliation", "");
                    cv.put("magentoProductPriceOnDemand", product.is_price_on_demand);
                    cv.put("magentoProductAmazonProductURL", "");
                    cv.put("magentoProductSku", product.sku);
                    cv.put("magentoProductInventory", product.inventory);
                    // Stored as 1 only when product_type is exactly "configurable"; otherwise 0,
                    // including when it is null.
                    cv.put("magentoProductIsConfigurable", "configurable".equals(product.product_type) ? 1 : 0);

                    // This result picks update or insert; when it is true, the row matching this
                    // product_id is updated in place instead of getting a second copy.
                    boolean alreadyExist = ZoomdleDatabase.getInstance(ctx).checkProductRecord(product.product_id);

                    if (alreadyExist) {
                        ZoomdleDatabase.getInstance(ctx).update(
                                "magento_product",
                                cv,
                                "magentoProductId=?",
                                new String[]{product.product_id });

                    } else {
                        ZoomdleDatabase.getInstance(ctx).insert("magento_product", cv);
                    }


                    // Old image rows are cleared first so that the stored images match this
                    // response. For example, three images, one hidden and one with an empty URL,
                    // leave exactly one row.
                    ZoomdleDatabase.getInstance(ctx).delete("magento_product_image",
                            "magentoProductId=?", new String[] {product.product_id });


                    if (product.images != null && product.images.length > 0) {
                        for (GalleryData.Product.Image image : product.images) {
                            if (image.url != null && image.url.length() > 0) {

                                if (image.is_visible) {
                                    ContentValues cvImage = new ContentValues();
                                    cvImage.put("magentoProductId", product.product_id);
                                    cvImage.put("magentoProductImageUrl", image.url);

                                    ZoomdleDatabase.getInstance(ctx).insert("magento_product_image", cvImage);
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
