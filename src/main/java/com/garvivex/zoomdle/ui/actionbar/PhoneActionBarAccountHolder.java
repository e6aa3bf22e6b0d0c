/*
 * Action bar holder for the account screen whose only live control is the disconnect button. Every
 * ActionBarHolderable method is a no-op or returns null, so callers must cope with null title,
 * search and shipping views.
 */
package com.garvivex.zoomdle.ui.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.dialogs.ConfirmDisconnectDialog;
import com.garvivex.zoomdle.ui.helper.ActionBarHelper;
import com.garvivex.zoomdle.ui.widgets.MySearchView;
import com.garvivex.zoomdle.utils.UATracker;

/**
 * Action bar holder with a disconnect button
 *
 */
public class PhoneActionBarAccountHolder implements ActionBarHolderable {

    public PhoneActionBarAccountHolder(View rootView,
                                       ActionBarHelper actionBarHelper,
                                       MySearchView.OnExpandChangeListener onExpandChangeListener) {
        // Binding only wires the disconnect click handler; the helper and the expand listener are
        // not stored.
        ButterKnife.bind(this, rootView);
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

    }

    @Override
    public TextView getTitleTextView() {
        return null;
    }

    @Override
    public MySearchView getSearchView() {
        return null;
    }

    @OnClick(R.id.account_action_bar_disconnect)
    public void onDisconnectClicked(View view) {
        // The logout analytics event is recorded before the confirmation dialog opens. The cast
        // requires the view's context to be an Activity, or a ClassCastException follows.
        UATracker.getInstance(view.getContext()).trackEvent(view.getContext().getString(R.string.ua_event_account_logout));
        ConfirmDisconnectDialog.showDialog(view.getContext(),
                ((Activity) view.getContext()).getFragmentManager(),
                "disconnect_from_profil_tablet");
    }

}
