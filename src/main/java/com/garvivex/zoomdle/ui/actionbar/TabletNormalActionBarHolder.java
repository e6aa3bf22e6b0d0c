/*
 * Builds the regular tablet action bar from an inflated view. ButterKnife binds the cart and
 * wishlist icons, their count badges, the search view, the free-shipping text and the title. The
 * search view is wired to SearchActivity's searchable configuration. Icon taps open the cart or
 * wishlist screen, and the count setters show or hide each badge.
 */
package com.garvivex.zoomdle.ui.actionbar;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.SearchActivity;
import com.garvivex.zoomdle.ui.helper.ActionBarHelper;
import com.garvivex.zoomdle.ui.widgets.MySearchView;
import com.garvivex.zoomdle.utils.GotoUtils;

public class TabletNormalActionBarHolder implements ActionBarHolderable {
	
	@Bind(R.id.action_bar_cart_icon)
	public ImageView mCartImage;

    @Bind(R.id.action_bar_wish_list_icon)
    public ImageView mWishlistImage;
	
	@Bind(R.id.actionbar_cart_count_textview)
	public TextView mCartNotification;

    @Bind(R.id.actionbar_wish_list_count_textview)
    public TextView mWishListItemCount;
	
	@Bind(R.id.action_bar_search_view)
	public MySearchView mSearchView;
	
	@Bind(R.id.actionbar_cart_count)
	public RelativeLayout mCartCountRelativeLayout;

	@Bind(R.id.actionbar_wishlist_count)
	public RelativeLayout mWishlistCountRelativeLayout;
	
	@Bind(R.id.action_bar_free_shipping_text)
	public TextView mFreeShippingText;
	
	@Bind(R.id.action_bar_custom_title)
	public TextView mActionBarCustomTitle;
	
	public TabletNormalActionBarHolder(View source, ActionBarHelper actionBarHelper, final MySearchView.OnExpandChangeListener onExpandChangeListener) {
		// Binding must come first, because every annotated field is null until it runs.
		ButterKnife.bind(this, source);
		mSearchView.setActionBarHelper(actionBarHelper);
		mSearchView.setOnExpandChangeListener(onExpandChangeListener);

		// Get the SearchManager and set the searchable configuration of SearchActivity
		SearchManager searchManager =
				(SearchManager) mSearchView.getContext().getSystemService(Context.SEARCH_SERVICE);
		ComponentName cn = new ComponentName(mSearchView.getContext(), SearchActivity.class);
		// Search submissions from this view go to SearchActivity, because its searchable
		// configuration is the one applied.
		mSearchView.setSearchableInfo(searchManager.getSearchableInfo(cn));
	}

	@OnClick(R.id.action_bar_cart_icon)
	public void onCartClicked(View sender) {
		// An empty Bundle is passed, so the cart screen opens with no extra arguments.
		GotoUtils.goToCartDetail(sender.getContext(), new Bundle());
	}

    @OnClick(R.id.action_bar_wish_list_icon)
    public void onWishListClicked(View sender) {
        // The wishlist screen also opens with an empty Bundle.
        GotoUtils.goToWishListDetailV3(sender.getContext(), new Bundle());
    }

	@Override
	public void setCartItemCount(int nb) {
		// Any positive count shows the badge; for example nb=3 makes it visible with text "3",
		// while 0 or a negative value hides it.
		if (nb > 0) {
			mCartCountRelativeLayout.setVisibility(View.VISIBLE);
			mCartNotification.setText(nb + "");
		} else {
			// GONE also removes the badge from layout, and the text is reset to "0" so a stale
			// count never reappears when it is shown again.
			mCartCountRelativeLayout.setVisibility(View.GONE);
			mCartNotification.setText("0");
		}
	}

	@Override
	public void setWishListItemCount(int nb) {
		// Same rule as the cart badge: only a positive count is shown.
		if (nb > 0) {
			mWishlistCountRelativeLayout.setVisibility(View.VISIBLE);
			mWishListItemCount.setText(nb + "");
		} else {
			mWishListItemCount.setText("0");
			mWishlistCountRelativeLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public SearchView getSearchView() {
		return mSearchView;
	}

	@Override
	public TextView getFreeShippingTextView() {
		return mFreeShippingText;
	}

	@Override
	public void setTitleActionBar(String title) {
		mActionBarCustomTitle.setText(title);
	}

	@Override
	public TextView getTitleTextView() {
		// Unlike the disconnect holder, this returns the bound title view, so callers may get a
		// non-null view here.
		return mActionBarCustomTitle;
	}
}
