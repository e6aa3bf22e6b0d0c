/*
 * Binds a product model to the tablet top-flash gallery layout, reusing the gallery price text
 * sizes.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.ProductListModel;

public class TabletTopFlashGalleryProductItemWrapper<T extends ProductListModel> extends ProductItemWrapper<ProductListModel> {
    private int mLayoutId;

    /**
     * No category name is stored, so taps open the product without a category-name extra.
     */
    public TabletTopFlashGalleryProductItemWrapper(T model) {
        mLayoutId = R.layout.item_top_flash_gallery_product;
        mModel = model;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public float getDiscountDimen(Context ctx) {
        return ctx.getResources().getDimension(R.dimen.gallery_price_discount);
    }

    @Override
    public float getNormalPriceDimen(Context ctx) {
        return ctx.getResources().getDimension(R.dimen.gallery_price_normal);
    }
}
