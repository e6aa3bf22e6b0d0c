/*
 * ButterKnife binder for ShopFragment: bind looks up the required shop RecyclerView by id and
 * casts it into mShopRecyclerView, and unbind clears that field.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws with the quoted description if the layout lacks this id.
        view = (View) finder.findRequiredView(source, R.id.shop_recycler_view, "field 'mShopRecyclerView'");
        target.mShopRecyclerView = finder.castView(view, R.id.shop_recycler_view, "field 'mShopRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mShopRecyclerView = null;
    }
}
