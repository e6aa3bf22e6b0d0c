/*
 * Action bar holder with a title, a search view and a cart icon with a count badge. The
 * constructor binds the views, then configures the search view with the helper, the expand
 * listener and SearchActivity's searchable info. Tapping the cart opens the cart detail screen,
 * and setCartItemCount shows or hides the badge. The wish-list and free-shipping methods do
 * nothing or return null.
 */
package com.garvivex.zoomdle.ui.actionbar;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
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

/**
 * Action bar holder with title, search view and cart
 *
 */
public class PhoneNormalActionBarHolder implements ActionBarHolderable {

    @Bind(R.id.actionbar_cart_count_textview)
    public TextView mCartNotification;

    @Bind(R.id.actionbar_cart_count)
    public RelativeLayout mCartCountRelativeLayout;

    @Bind(R.id.action_bar_search_view)
    public MySearchView mSearchView;

    @Bind(R.id.action_bar_custom_title)
    public TextView mActionBarCustomTitle;


    public PhoneNormalActionBarHolder(View rootView,
                                      ActionBarHelper actionBarHelper,
                                      MySearchView.OnExpandChangeListener onExpandChangeListener) {

        // Must run before the search view setup below, since the bound fields stay null until
        // then.
        ButterKnife.bind(this, rootView);

        mSearchView.setActionBarHelper(actionBarHelper);
        mSearchView.setOnExpandChangeListener(onExpandChangeListener);

        SearchManager searchManager =
                (SearchManager) mSearchView.getContext().getSystemService(Context.SEARCH_SERVICE);
        ComponentName componentName = new ComponentName(mSearchView.getContext(), SearchActivity.class);
        // Submitted queries are directed to SearchActivity through its declared searchable
        // configuration.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
    }

    @OnClick(R.id.action_bar_cart_icon)
    public void onCartClicked(View view) {
        // An empty Bundle passes no extras to the cart screen.
        GotoUtils.goToCartDetail(view.getContext(), new Bundle());
    }

    @Override
    public void setCartItemCount(int itemCount) {
        // Zero or negative counts hide the whole badge with GONE, so it takes no space: 3 shows
        // "3" and 0 hides it. The old text stays in the hidden view until the next positive count
        // overwrites it.
        if(itemCount>0) {
            mCartCountRelativeLayout.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into text; passing the int straight to setText
            // would be read as a string resource id.
            mCartNotification.setText("" + itemCount);
        } else {
            mCartCountRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWishListItemCount(int itemCount) {

    }

    @Override
    public TextView getFreeShippingTextView() {
        return null;
    }

    @Override
    public void setTitleActionBar(String text) {

        mActionBarCustomTitle.setText(text);

    }

    @Override
    public TextView getTitleTextView() {
        return mActionBarCustomTitle;
    }

    /**
     * The declared return type is the support SearchView, so MySearchView must extend it for this
     * return to compile.
     */
    @Override
    public SearchView getSearchView() {
        return mSearchView;
    }
}
