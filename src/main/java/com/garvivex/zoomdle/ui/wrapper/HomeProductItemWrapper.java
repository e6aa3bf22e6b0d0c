/*
 * Binds a product model to the home product card layout and the home price text sizes, inheriting
 * click, name and context-menu behaviour from ProductItemWrapper.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.ProductListModel;

public class HomeProductItemWrapper<T extends ProductListModel> extends ProductItemWrapper<ProductListModel> {
    private int mLayoutId;

    /**
     * Category name stays null, so taps open the product without a category-name extra.
     */
    public HomeProductItemWrapper(T model) {
        mLayoutId = R.layout.item_home_product_card;
        mModel = model;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public float getDiscountDimen(Context ctx) {
        return ctx.getResources().getDimension(R.dimen.home_price_discount);
    }

    @Override
    public float getNormalPriceDimen(Context ctx) {
        return ctx.getResources().getDimension(R.dimen.home_price_normal);
    }
}
