/*
 * Binds the product screen's views to the fragment's fields and connects their clicks to its
 * handlers through Butter Knife. Some ids are required and fail bind if absent; others are
 * optional, so a layout without them leaves the matching field null and attaches no listener,
 * which lets layouts that omit some of these ids share this fragment. Handlers either take the
 * clicked view or take no argument, as each call shows. unbind clears every field that bind
 * assigns.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

/**
 * The generic bound lets this binder fill fields on the fragment or a subclass; it relies on those
 * fields being reachable from this package.
 */
public class ProductFragment$$ViewBinder<T extends ProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Wishlist and personal-shopper views are required; each gets both a field and a debounced
    // click listener.
    view = finder.findRequiredView(source, R.id.product_button_add_to_wishlist, "field 'mAddToWishlistImage' and method 'onAddToWishListClicked'");
    target.mAddToWishlistImage = finder.castView(view, R.id.product_button_add_to_wishlist, "field 'mAddToWishlistImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // This handler receives the clicked view, unlike the no-argument personal-shopper
          // handler below.
          target.onAddToWishListClicked(p0);
        }
      });
    // The id is spelled as it stands; renaming it here without the layout would break the required
    // lookup.
    view = finder.findRequiredView(source, R.id.product_button_personnal_shopper, "field 'mPersonalShopperImage' and method 'onClickButtonPersonalShopper'");
    target.mPersonalShopperImage = finder.castView(view, R.id.product_button_personnal_shopper, "field 'mPersonalShopperImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickButtonPersonalShopper();
        }
      });
    // Optional lookup: the null description means no error when the id is absent, and the cast of
    // a null view leaves the field null.
    view = finder.findOptionalView(source, R.id.product_button_share, null);
    target.mShareImage = finder.castView(view, R.id.product_button_share, "field 'mShareImage'");
    // The guard skips the listener when the share view is missing, so calling setOnClickListener
    // on null is avoided.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClickShareProduct(p0);
          }
        });
    }
    // The Twitter, Facebook and email share views follow the same optional pattern, each wiring
    // its own handler only when present.
    view = finder.findOptionalView(source, R.id.product_button_share_twitter, null);
    target.mTwitterImage = finder.castView(view, R.id.product_button_share_twitter, "field 'mTwitterImage'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onProductTwitterClicked(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.product_button_share_facebook, null);
    target.mFacebookImage = finder.castView(view, R.id.product_button_share_facebook, "field 'mFacebookImage'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onProductFacebookClicked(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.product_button_share_email, null);
    target.mEmailShareImage = finder.castView(view, R.id.product_button_share_email, "field 'mEmailShareImage'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onProductShareEmailClicked(p0);
          }
        });
    }
    // From here the text, price, carousel, indicator, web view and stock/size views are required
    // and field-only, with no click handlers.
    view = finder.findRequiredView(source, R.id.product_brand, "field 'mProductBrand'");
    target.mProductBrand = finder.castView(view, R.id.product_brand, "field 'mProductBrand'");
    view = finder.findRequiredView(source, R.id.product_name1, "field 'mProductName1'");
    target.mProductName1 = finder.castView(view, R.id.product_name1, "field 'mProductName1'");
    view = finder.findRequiredView(source, R.id.product_price, "field 'mProductPriceView'");
    target.mProductPriceView = finder.castView(view, R.id.product_price, "field 'mProductPriceView'");
    view = finder.findRequiredView(source, R.id.original_product_price, "field 'mOriginalProductPriceView'");
    target.mOriginalProductPriceView = finder.castView(view, R.id.original_product_price, "field 'mOriginalProductPriceView'");
    view = finder.findRequiredView(source, R.id.product_carousel, "field 'mProductCarousel'");
    target.mProductCarousel = finder.castView(view, R.id.product_carousel, "field 'mProductCarousel'");
    view = finder.findRequiredView(source, R.id.product_indicator, "field 'mProductIndicator'");
    target.mProductIndicator = finder.castView(view, R.id.product_indicator, "field 'mProductIndicator'");
    view = finder.findRequiredView(source, R.id.product_description_webview, "field 'mProductDescriptionWebView'");
    target.mProductDescriptionWebView = finder.castView(view, R.id.product_description_webview, "field 'mProductDescriptionWebView'");
    view = finder.findRequiredView(source, R.id.product_no_stock_card_view, "field 'mNoStockRoot'");
    target.mNoStockRoot = finder.castView(view, R.id.product_no_stock_card_view, "field 'mNoStockRoot'");
    view = finder.findRequiredView(source, R.id.product_size_card_view, "field 'mSizeRoot'");
    target.mSizeRoot = finder.castView(view, R.id.product_size_card_view, "field 'mSizeRoot'");
    view = finder.findRequiredView(source, R.id.product_size_progress_bar, "field 'mSizeProgressBar'");
    target.mSizeProgressBar = finder.castView(view, R.id.product_size_progress_bar, "field 'mSizeProgressBar'");
    // The price-on-demand container is optional and has no listener, so the fragment must handle
    // this field being null.
    view = finder.findOptionalView(source, R.id.product_price_on_demand_card_view, null);
    target.mPriceOnDemandRoot = finder.castView(view, R.id.product_price_on_demand_card_view, "field 'mPriceOnDemandRoot'");
    view = finder.findRequiredView(source, R.id.product_size_layout, "field 'mProductSizeLinearLayout'");
    target.mProductSizeLinearLayout = finder.castView(view, R.id.product_size_layout, "field 'mProductSizeLinearLayout'");
    // The horizontal scroll and delivery text are optional too; either may be null after bind.
    view = finder.findOptionalView(source, R.id.product_size_horizontal_scroll, null);
    target.mSizeHorizontalScrollView = finder.castView(view, R.id.product_size_horizontal_scroll, "field 'mSizeHorizontalScrollView'");
    view = finder.findOptionalView(source, R.id.product_delivery_info, null);
    target.mDeliveryTextView = finder.castView(view, R.id.product_delivery_info, "field 'mDeliveryTextView'");
    // The cross-sale list view is required, so every layout used with this fragment must include
    // it.
    view = finder.findRequiredView(source, R.id.cross_sale_view, "field 'mCrossSaleRecycleView'");
    target.mCrossSaleRecycleView = finder.castView(view, R.id.cross_sale_view, "field 'mCrossSaleRecycleView'");
    // Stored as a plain View without castView, so the field's declared type must accept a View; it
    // is null when the id is absent.
    view = finder.findOptionalView(source, R.id.add_to_cart, null);
    target.mAddToCartTabletBtn = view;
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.addToCart(p0);
          }
        });
    }
    // Same pattern as the add-to-cart view: optional, stored uncast, listener only when found.
    view = finder.findOptionalView(source, R.id.price_on_demand_btn, null);
    target.mPriceOnDemandBtn = view;
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onPriceOnDemandClicked(p0);
          }
        });
    }
    // This optional view has no field; only its click handler is wired, so unbind has nothing to
    // reset for it.
    view = finder.findOptionalView(source, R.id.product_fragment_delivery_more_text, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClickMoreText();
          }
        });
    }
  }

  /**
   * Nulls every field assigned in bind, optional ones included; listeners already set on the views
   * are not removed.
   */
  @Override public void unbind(T target) {
    target.mAddToWishlistImage = null;
    target.mPersonalShopperImage = null;
    target.mShareImage = null;
    target.mTwitterImage = null;
    target.mFacebookImage = null;
    target.mEmailShareImage = null;
    target.mProductBrand = null;
    target.mProductName1 = null;
    target.mProductPriceView = null;
    target.mOriginalProductPriceView = null;
    target.mProductCarousel = null;
    target.mProductIndicator = null;
    target.mProductDescriptionWebView = null;
    target.mNoStockRoot = null;
    target.mSizeRoot = null;
    target.mSizeProgressBar = null;
    target.mPriceOnDemandRoot = null;
    target.mProductSizeLinearLayout = null;
    target.mSizeHorizontalScrollView = null;
    target.mDeliveryTextView = null;
    target.mCrossSaleRecycleView = null;
    target.mAddToCartTabletBtn = null;
    target.mPriceOnDemandBtn = null;
  }
}
