/*
 * Adapts a CategoryModel to the item-wrapper contract: name, image and id come from the model,
 * while price, brand, discount and delete getters return null, false or 0. Subclasses supply the
 * layout, the click behaviour and whether a context menu exists.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;
import android.view.View;

import com.garvivex.zoomdle.model.CategoryModel;

public abstract class CategoryItemWrapper<T extends CategoryModel> implements ZoomdleItemWrapper {
    /**
     * Assigned by each subclass constructor; every model-backed getter dereferences it, so it must
     * be set before the wrapper is used.
     */
    protected CategoryModel mModel;

    @Override
    public String getFinalPrice() {
        // Price getters return null, so any view bound from this wrapper must tolerate missing
        // prices.
        return null;
    }

    @Override
    public String getOriginalPrice() {
        return null;
    }

    @Override
    public String getProductName() {
        return mModel.getLabel();
    }

    @Override
    public String getProductBrand() {
        return null;
    }

    @Override
    public boolean hasDiscount() {
        return false;
    }

    @Override
    public String getSmallImageUrl(boolean isTablet) {
        return mModel.getImageUrl(isTablet);
    }

    @Override
    public abstract View.OnClickListener getOnclickListener();

    @Override
    public String getItemId() {
        return mModel.getId();
    }

    /**
     * Categories show no context menu; this call does nothing.
     */
    @Override
    public void showContextMenu(View anchorView) {

    }

    @Override
    public abstract int getLayoutId();

    @Override
    public boolean isPriceOnDemand() {
        return false;
    }

    @Override
    public View.OnClickListener getDeleteOnClickListener(Context ctx) {
        return null;
    }

    @Override
    public float getDiscountDimen(Context ctx) {
        return 0;
    }

    @Override
    public float getNormalPriceDimen(Context ctx) {
        return 0;
    }
}
