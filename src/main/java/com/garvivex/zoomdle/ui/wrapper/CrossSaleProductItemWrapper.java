/*
 * Binds a product model to the cross-sale card layout and its own discount and normal price text
 * sizes, inheriting all other behaviour from ProductItemWrapper.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.ProductListModel;

public class CrossSaleProductItemWrapper<T extends ProductListModel> extends ProductItemWrapper<ProductListModel> {
    private int mLayoutId;

    /**
     * Category name is never set, so the product click opens without a category-name extra.
     */
    public CrossSaleProductItemWrapper(T model) {
        mLayoutId = R.layout.item_cross_sale_product_card;
        mModel = model;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public float getDiscountDimen(Context ctx) {
        return ctx.getResources().getDimension(R.dimen.cross_price_discount_v3);
    }

    @Override
    public float getNormalPriceDimen(Context ctx) {
        return ctx.getResources().getDimension(R.dimen.cross_price_normal_v3);
    }
}
