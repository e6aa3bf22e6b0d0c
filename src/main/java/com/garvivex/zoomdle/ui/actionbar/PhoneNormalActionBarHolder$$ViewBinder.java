/*
 * Binds PhoneNormalActionBarHolder by looking up the cart count text, the cart badge layout, the
 * search view and the title, casting each to its field type. Clicks on the cart icon are routed to
 * onCartClicked through a debouncing listener. unbind nulls the four fields but leaves the click
 * listener attached to the icon.
 */
package com.garvivex.zoomdle.ui.actionbar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.widgets.MySearchView;

/**
 * A view binder for {@link com.garvivex.zoomdle.ui.actionbar.PhoneNormalActionBarHolder}.
 */
public class PhoneNormalActionBarHolder$$ViewBinder<T extends PhoneNormalActionBarHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.actionbar_cart_count_textview, "field 'mCartNotification'");
        target.mCartNotification = (TextView) finder.castView(view, R.id.actionbar_cart_count_textview, "field 'mCartNotification'");
        view = (View) finder.findRequiredView(source, R.id.actionbar_cart_count, "field 'mCartCountRelativeLayout'");
        target.mCartCountRelativeLayout = (RelativeLayout) finder.castView(view, R.id.actionbar_cart_count, "field 'mCartCountRelativeLayout'");
        view = (View) finder.findRequiredView(source, R.id.action_bar_search_view, "field 'mSearchView'");
        target.mSearchView = (MySearchView) finder.castView(view, R.id.action_bar_search_view, "field 'mSearchView'");
        view = (View) finder.findRequiredView(source, R.id.action_bar_custom_title, "field 'mActionBarCustomTitle'");
        target.mActionBarCustomTitle = (TextView) finder.castView(view, R.id.action_bar_custom_title, "field 'mActionBarCustomTitle'");
        // The cart icon has no field; it is looked up only to attach the click handler, so no cast
        // is needed.
        view = finder.findRequiredView(source, R.id.action_bar_cart_icon, "method 'onCartClicked'");
        // The debouncing listener suppresses rapid repeat taps, so a double tap does not open the
        // cart twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onCartClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Dropping the view references lets the layout be collected once the holder is unbound.
        target.mCartNotification = null;
        target.mCartCountRelativeLayout = null;
        target.mSearchView = null;
        target.mActionBarCustomTitle = null;
    }
}
