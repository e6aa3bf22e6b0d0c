/*
 * Binds a product model to the gallery item layout and gallery price text sizes, optionally
 * carrying a category name into the product screen opened on click.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.ProductListModel;

public class GalleryProductItemWrapper<T extends ProductListModel> extends ProductItemWrapper<ProductListModel> {
    private int mLayoutId;
    public boolean isFromSearch;

    public GalleryProductItemWrapper(T model) {
        // Passing null means the click Bundle omits the category-name extra.
        this(model, null);
    }

    /**
     * A non-null categoryName is put into the Bundle under the category-name key when the item is
     * clicked.
     */
    public GalleryProductItemWrapper(T model, String categoryName) {
        mLayoutId = R.layout.item_gallery_product;
        mModel = model;
        mModelCategoryName = categoryName;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public float getDiscountDimen(Context ctx) {
        // Gallery and tablet flash-gallery wrappers read the same two dimension resources.
        return ctx.getResources().getDimension(R.dimen.gallery_price_discount);
    }

    @Override
    public float getNormalPriceDimen(Context ctx) {
        return ctx.getResources().getDimension(R.dimen.gallery_price_normal);
    }
}
