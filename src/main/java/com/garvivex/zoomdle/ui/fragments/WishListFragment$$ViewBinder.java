/*
 * Binds the wish-list fragment's views from a layout into its fields and wires the start-shopping
 * click, then clears those fields again on unbind. bind runs each lookup against the given source
 * in turn. The two grids are required, so a layout missing either id fails at bind time. The
 * tablet blocks, hearts and spinner are optional and can come back null on layouts that lack them,
 * which is why the fragment marks them @Nullable. unbind resets the same seven fields so the
 * fragment stops holding views after they are torn down.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

@SuppressWarnings("unchecked")
public class WishListFragment$$ViewBinder<T extends WishListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_grid, "field 'mTopFlashGrid'");
    target.mTopFlashGrid = (GridViewWithHeaderAndFooter) finder.castView(view, R.id.empty_grid, "field 'mTopFlashGrid'");
    view = finder.findRequiredView(source, R.id.wishlist_filled, "field 'mFilledWishList'");
    target.mFilledWishList = (GridViewWithHeaderAndFooter) finder.castView(view, R.id.wishlist_filled, "field 'mFilledWishList'");
    view = finder.findOptionalView(source, R.id.wishlist_tablet_filled_block, null);
    target.mWishListFilledBlock = (ViewGroup) finder.castView(view, R.id.wishlist_tablet_filled_block, "field 'mWishListFilledBlock'");
    view = finder.findOptionalView(source, R.id.wishlist_tablet_empty_block, null);
    target.mWishListEmptyBlock = (ViewGroup) finder.castView(view, R.id.wishlist_tablet_empty_block, "field 'mWishListEmptyBlock'");
    view = finder.findOptionalView(source, R.id.wishlist_heart_image, null);
    target.mWishListBigHeart = (ImageView) finder.castView(view, R.id.wishlist_heart_image, "field 'mWishListBigHeart'");
    view = finder.findOptionalView(source, R.id.empty_wishlist_header_heart, null);
    target.mEmptyWishListBigHeart = (ImageView) finder.castView(view, R.id.empty_wishlist_header_heart, "field 'mEmptyWishListBigHeart'");
    view = finder.findOptionalView(source, R.id.top_flash_empty_grid_spinner, null);
    target.mTabletTopFlashGridProgressBar = (ProgressBar) finder.castView(view, R.id.top_flash_empty_grid_spinner, "field 'mTabletTopFlashGridProgressBar'");
    view = finder.findOptionalView(source, R.id.wishlist_start_shopping, null);
    // The start-shopping button exists only in some layouts, so the listener is attached only when
    // the lookup finds it; otherwise no click is wired at all.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onStartShoppingClicked(p0);
          }
        });
    }
  }

  /**
   * Clears only the seven view fields; the click listener set in bind stays attached to the button
   * view.
   */
  @Override public void unbind(T target) {
    target.mTopFlashGrid = null;
    target.mFilledWishList = null;
    target.mWishListFilledBlock = null;
    target.mWishListEmptyBlock = null;
    target.mWishListBigHeart = null;
    target.mEmptyWishListBigHeart = null;
    target.mTabletTopFlashGridProgressBar = null;
  }
}
