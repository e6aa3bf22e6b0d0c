/*
 * Connects CartFragment's view fields and two click handlers to an inflated layout, and later
 * releases those fields. bind looks up each id in the given source through the Finder, casts the
 * view to the field's type and stores it on the target. It then attaches listeners that forward
 * clicks on two buttons to the fragment's methods. unbind runs after bind, once the views are no
 * longer needed, and clears the same twelve fields that bind set.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * Typed on CartFragment so the assignments and calls below compile against the fragment's
 * package-visible fields and methods.
 */
public class CartFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.CartFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails with an error naming the quoted field when the layout lacks the
        // id, so a layout that drops one of these ids breaks at bind time instead of leaving a
        // null field.
        view = finder.findRequiredView(source, R.id.cart_list, "field 'mCartList'");
        target.mCartList = finder.castView(view, R.id.cart_list, "field 'mCartList'");
        view = finder.findRequiredView(source, R.id.cart_subtotal_sum, "field 'mCartSubTotalSum'");
        target.mCartSubTotalSum = finder.castView(view, R.id.cart_subtotal_sum, "field 'mCartSubTotalSum'");
        view = finder.findRequiredView(source, R.id.cart_total, "field 'mCartTotalSum'");
        target.mCartTotalSum = finder.castView(view, R.id.cart_total, "field 'mCartTotalSum'");
        view = finder.findRequiredView(source, R.id.cart_subtotal_discount_sum, "field 'mCartSubTotalDiscountSum'");
        target.mCartSubTotalDiscountSum = finder.castView(view, R.id.cart_subtotal_discount_sum, "field 'mCartSubTotalDiscountSum'");
        view = finder.findRequiredView(source, R.id.cart_payement_discount_layout, "field 'mDiscountLayoutInFooter'");
        target.mDiscountLayoutInFooter = finder.castView(view, R.id.cart_payement_discount_layout, "field 'mDiscountLayoutInFooter'");
        view = finder.findRequiredView(source, R.id.cart_subtotal_root, "field 'mCartSubTotalRoot'");
        target.mCartSubTotalRoot = finder.castView(view, R.id.cart_subtotal_root, "field 'mCartSubTotalRoot'");
        view = finder.findRequiredView(source, R.id.cart_nb_of_product_text, "field 'mCartQtySummary'");
        target.mCartQtySummary = finder.castView(view, R.id.cart_nb_of_product_text, "field 'mCartQtySummary'");
        view = finder.findRequiredView(source, R.id.fragment_cart_filled_cart_block, "field 'mFilledCartBlock'");
        target.mFilledCartBlock = finder.castView(view, R.id.fragment_cart_filled_cart_block, "field 'mFilledCartBlock'");
        view = finder.findRequiredView(source, R.id.empty_grid, "field 'mTopFlashGrid'");
        target.mTopFlashGrid = finder.castView(view, R.id.empty_grid, "field 'mTopFlashGrid'");
        // These two lookups are optional and return null when the id is absent; castView passes
        // that null through, so these fields can be null after bind and the fragment checks them
        // before use.
        view = finder.findOptionalView(source, R.id.cart_tablet_empty_layout, null);
        target.mTabletEmptyLayout = finder.castView(view, R.id.cart_tablet_empty_layout, "field 'mTabletEmptyLayout'");
        view = finder.findOptionalView(source, R.id.top_flash_grid_root, null);
        target.mTabletTopFlashRootView = finder.castView(view, R.id.top_flash_grid_root, "field 'mTabletTopFlashRootView'");
        view = finder.findRequiredView(source, R.id.top_flash_empty_grid_spinner, "field 'mTopFlashSpinner'");
        target.mTopFlashSpinner = finder.castView(view, R.id.top_flash_empty_grid_spinner, "field 'mTopFlashSpinner'");
        // The continue button is looked up only to attach its listener; no field keeps it.
        // DebouncingOnClickListener drops clicks that arrive before the previous one is released
        // on the next main-thread pass, so a quick double tap calls the handler once.
        view = finder.findRequiredView(source, R.id.cart_continue_buy, "method 'onClickCartContinueBuy'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickCartContinueBuy(p0);
                    }
                });
        // The pay button follows the same pattern, so a double tap does not run onClickSubmit
        // twice.
        view = finder.findRequiredView(source, R.id.cart_pay_by_card, "method 'onClickSubmit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickSubmit(p0);
                    }
                });
    }

    /**
     * Nulls every field that bind assigned, so the fragment stops referencing the old view tree;
     * the click listeners are left as they are.
     */
    @Override
    public void unbind(T target) {
        target.mCartList = null;
        target.mCartSubTotalSum = null;
        target.mCartTotalSum = null;
        target.mCartSubTotalDiscountSum = null;
        target.mDiscountLayoutInFooter = null;
        target.mCartSubTotalRoot = null;
        target.mCartQtySummary = null;
        target.mFilledCartBlock = null;
        target.mTopFlashGrid = null;
        target.mTabletEmptyLayout = null;
        target.mTabletTopFlashRootView = null;
        target.mTopFlashSpinner = null;
    }
}
