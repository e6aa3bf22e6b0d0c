/*
 * Contract shared by the action bar holders: cart and wish-list counters, the free-shipping label,
 * the title text and access to the search view.
 */
package com.garvivex.zoomdle.ui.actionbar;

import android.support.v7.widget.SearchView;
import android.widget.TextView;

public interface ActionBarHolderable {

    public void setCartItemCount(int itemCount);

    void setWishListItemCount(int itemCount);

    public TextView getFreeShippingTextView();

    void setTitleActionBar(String text);

    TextView getTitleTextView();

    SearchView getSearchView();
}
