/*
 * Adapts a ProductListModel for product list items: text getters clean up model strings, a tap
 * tracks wishlist or cart origin and opens the product screen, and a long-press menu offers
 * add-to-wishlist. Subclasses set mModel and the layout in their constructors and choose price
 * text sizes. A per-wrapper flag, cleared on popup dismissal, stops the menu from opening twice.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.helper.ContextualMenuBuilder;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProductItemWrapper<T extends ProductListModel> implements ZoomdleItemWrapper {
    protected ProductListModel mModel;
    /**
     * Only GalleryProductItemWrapper sets this; when null the click Bundle leaves the
     * category-name extra out.
     */
    protected String mModelCategoryName;
    /**
     * True from the moment a popup is shown until its dismiss listener runs.
     */
    private boolean mIsShowingPopup = false;

    @Override
    public String getFinalPrice() {
        return mModel.getProductPrice();
    }

    @Override
    public String getOriginalPrice() {
        return mModel.getProductOriginalPrice();
    }

    @Override
    public String getProductName() {
        String productName = mModel.getProductName();
        // Keeps the text after the first '|': "Acme | Blue Mug " becomes "Blue Mug"; without a '|'
        // the whole name is trimmed. A null name throws.
        if (productName.contains("|")) {
            productName = productName.substring(productName.indexOf("|") + 1, productName.length());
        }

        return productName.trim();
    }

    @Override
    public String getProductBrand() {
        String productBrand = mModel.getProductBrand();
        return productBrand.trim();
    }

    @Override
    public boolean hasDiscount() {
        // Compares price strings, not numbers, so "10.00" and "10.0" count as a discount; a null
        // current price throws.
        return !(mModel.getProductPrice().equals(mModel.getProductOriginalPrice()));
    }

    @Override
    public String getSmallImageUrl(boolean isTablet) {
        // isTablet is ignored; the same image URL is returned for both.
        return mModel.getImgUrl();
    }

    @Override
    public abstract int getLayoutId();

    @Override
    public View.OnClickListener getOnclickListener() {
        final boolean isGalleryItem = (this instanceof GalleryProductItemWrapper);
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context ctx = v.getContext();
                // Only WISHLIST and CART origins fire a tracking event, formatted with the SKU;
                // any other origin, or none, goes straight to navigation.
                if (mModel.getCreatedFrom() != null) {
                    if (mModel.getCreatedFrom().compareTo(ProductListModel.CreatedFrom.WISHLIST) == 0) {
                        UATracker.getInstance(ctx).trackEvent(String.format(ctx.getString(R.string.ua_event_wishlist_top_ten), mModel.getSkuid()));
                    } else if (mModel.getCreatedFrom().compareTo(ProductListModel.CreatedFrom.CART) == 0) {
                        UATracker.getInstance(ctx).trackEvent(String.format(ctx.getString(R.string.ua_event_cart_top_ten), mModel.getSkuid()));
                    }
                }
                Bundle extras = new Bundle();
                if (mModelCategoryName != null) {
                    extras.putString("com.zoomdle.Constant.category_name", mModelCategoryName);
                }
                // The product id from getItemId is what the product screen receives.
                extras.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", getItemId());
                GotoUtils.goToProduct(ctx, extras);
            }
        };
    }

    @Override
    public String getItemId() {
        return mModel.getProductId();
    }

    @Override
    public boolean hasContextMenu(Context ctx) {
        // True when the product is not price-on-demand and not configurable, or when it is not yet
        // in the wishlist; a configurable product already in the wishlist gets no menu.
        return (!isPriceOnDemand() && !mModel.isConfigurable()) || !WishListHandler.getInstance(ctx).isProductInWishList(mModel.getProductId());
    }

    @Override
    public void showContextMenu(View anchorView) {
        if (mIsShowingPopup) {
            //Avoid to click more than one time in an item
            return;
        }
        final Context ctx = anchorView.getContext();
        Map<Integer, ContextualMenuBuilder.ContextMenuItemForProduct> contextMenuMap = new HashMap<>();
        List<String> popupEntries = new ArrayList<>();
        int position = 0;
        // The add-to-wishlist entry exists only if the product is absent from the wishlist;
        // position keys the map in the same order as the list entries.
        if (!WishListHandler.getInstance(ctx).isProductInWishList(mModel.getProductId())) {
            popupEntries.add(ctx.getString(R.string.home_context_menu_add_to_wishlist));
            contextMenuMap.put(position++, ContextualMenuBuilder.ContextMenuItemForProduct.ADD_TO_WISHLIST);
        }
        PopupWindow popupWindow = ContextualMenuBuilder.buildListPopupWindowForProduct(anchorView, popupEntries, contextMenuMap, mModel);
        int dimen = (int) ctx.getResources().getDimension(R.dimen.context_menu_row_height);
        mIsShowingPopup = true;
        // Lifts the popup by one row per entry plus one: one entry with a 48px row gives a y
        // offset of -96, and no entries gives -48.
        popupWindow.showAsDropDown(anchorView, 0, (contextMenuMap.size() + 1) * -1 * dimen);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Re-enables showContextMenu once the popup closes.
                mIsShowingPopup = false;
            }
        });
    }

    @Override
    public boolean isPriceOnDemand() {
        return mModel.isPriceOnDemand();
    }

    public ProductListModel getModel() {
        return mModel;
    }

    @Override
    public View.OnClickListener getDeleteOnClickListener(Context ctx) {
        return null;
    }
}
