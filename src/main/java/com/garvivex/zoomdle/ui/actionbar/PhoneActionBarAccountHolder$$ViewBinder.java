/*
 * Binds PhoneActionBarAccountHolder to its layout. It finds the required disconnect view in
 * source, throwing if it is absent, and routes its clicks to onDisconnectClicked through a
 * debouncing listener that suppresses rapid repeat clicks. unbind has nothing to clear because the
 * holder keeps no bound fields.
 */
package com.garvivex.zoomdle.ui.actionbar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

/**
 * A view binder for {@link com.garvivex.zoomdle.ui.actionbar.PhoneActionBarAccountHolder}.
 */
public class PhoneActionBarAccountHolder$$ViewBinder<T extends PhoneActionBarAccountHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.account_action_bar_disconnect, "method 'onDisconnectClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisconnectClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
