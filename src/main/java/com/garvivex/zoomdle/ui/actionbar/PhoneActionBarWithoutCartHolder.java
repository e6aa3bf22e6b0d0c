/*
 * Action bar holder showing a title and a search view, with no cart. The constructor binds both
 * views, hands the search view the helper and the expand listener, then attaches the searchable
 * configuration for SearchActivity so that submitted queries go there. The cart, wish-list and
 * free-shipping methods are no-ops or return null.
 */
package com.garvivex.zoomdle.ui.actionbar;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.SearchActivity;
import com.garvivex.zoomdle.ui.helper.ActionBarHelper;
import com.garvivex.zoomdle.ui.widgets.MySearchView;

/**
 * Action bar holder with title and search view, without cart
 *
 */
public class PhoneActionBarWithoutCartHolder implements ActionBarHolderable {


    @Bind(R.id.action_bar_search_view)
    public MySearchView mSearchView;

    @Bind(R.id.action_bar_custom_title)
    public TextView mActionBarCustomTitle;

    public PhoneActionBarWithoutCartHolder(View rootView,
                                           ActionBarHelper actionBarHelper,
                                           MySearchView.OnExpandChangeListener onExpandChangeListener) {

        // Must run first: the bound fields are null until binding, and every following line
        // dereferences mSearchView.
        ButterKnife.bind(this, rootView);

        mSearchView.setActionBarHelper(actionBarHelper);
        mSearchView.setOnExpandChangeListener(onExpandChangeListener);

        SearchManager searchManager =
                (SearchManager) mSearchView.getContext().getSystemService(Context.SEARCH_SERVICE);
        ComponentName componentName = new ComponentName(mSearchView.getContext(), SearchActivity.class);
        // getSearchableInfo returns the searchable metadata that the manifest declares for
        // SearchActivity, or null if none is declared.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
    }

    @Override
    public void setCartItemCount(int itemCount) {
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
        // Requires binding to have succeeded; the title view is never null after the constructor
        // returns.
        mActionBarCustomTitle.setText(text);
    }

    @Override
    public TextView getTitleTextView() {
        return mActionBarCustomTitle;
    }

    @Override
    public MySearchView getSearchView() {
        return mSearchView;
    }
}
