/*
 * Contract that list adapters bind to: text, prices, image, layout and price text sizes, plus tap,
 * delete and context-menu behaviour, for both products and categories.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;
import android.view.View;

public interface ZoomdleItemWrapper {
    String getFinalPrice();
    String getOriginalPrice();
    String getProductName();
    String getProductBrand();
    boolean hasDiscount();
    /**
     * The flag lets implementations pick a tablet image; product wrappers ignore it.
     */
    String getSmallImageUrl(boolean isTablet);
    View.OnClickListener getOnclickListener();
    void showContextMenu(View anchorView);
    int getLayoutId();
    boolean isPriceOnDemand();
    float getDiscountDimen(Context ctx);
    float getNormalPriceDimen(Context ctx);
    String getItemId();
    boolean hasContextMenu(Context ctx);
    View.OnClickListener getDeleteOnClickListener(Context ctx);
}
