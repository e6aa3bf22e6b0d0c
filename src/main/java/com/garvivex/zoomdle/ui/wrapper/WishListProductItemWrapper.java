/*
 * Binds a product model to the wishlist row layout and wishlist price text sizes, and supplies a
 * delete listener that logs the removal and removes the product from the wishlist.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;
import android.view.View;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.utils.UATracker;

public class WishListProductItemWrapper<T extends ProductListModel> extends ProductItemWrapper<ProductListModel> {
    private int mLayoutId;

    /**
     * Category name stays null, so a tap on the row opens the product without a category-name
     * extra.
     */
    public WishListProductItemWrapper(T model) {
        mLayoutId = R.layout.product_wishlist_item;
        mModel = model;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    /**
     * Uses the Context passed here, not the clicked view's, for both tracking and the wishlist
     * handler.
     */
    @Override
    public View.OnClickListener getDeleteOnClickListener(final Context ctx) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged with the SKU before removal, which goes by product id.
                UATracker.getInstance(ctx).trackEvent(String.format(ctx.getString(R.string.ua_event_wishlist_removed), mModel.getSkuid()));
                WishListHandler.getInstance(ctx).removeFromWishList(mModel.getProductId());
            }
        };
    }

    @Override
    public float getDiscountDimen(Context ctx) {
        return ctx.getResources().getDimension(R.dimen.wishlist_price_discount);
    }

    @Override
    public float getNormalPriceDimen(Context ctx) {
        return ctx.getResources().getDimension(R.dimen.wishlist_price_normal);
    }
}
