/*
 * Builds a tablet action bar for the disconnect screen from an inflated view. ButterKnife fills
 * the title and search fields and routes disconnect-icon taps to a confirmation dialog. The search
 * view searches through SearchActivity. Cart and wishlist counts are ignored here, and the
 * free-shipping and title getters return null, so callers of this holder must handle null.
 */
package com.garvivex.zoomdle.ui.actionbar;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.SearchActivity;
import com.garvivex.zoomdle.ui.activities.ZoomdleActivity;
import com.garvivex.zoomdle.ui.dialogs.ConfirmDisconnectDialog;
import com.garvivex.zoomdle.ui.helper.ActionBarHelper;
import com.garvivex.zoomdle.ui.widgets.MySearchView;

public class TabletDisconnectActionBarHolder implements ActionBarHolderable {

	@Bind(R.id.action_bar_custom_title)
	public TextView mActionBarCustomTitle;

	@Bind(R.id.action_bar_search_view)
	public MySearchView mSearchView;

	private View mSource;

	public TabletDisconnectActionBarHolder(View source, ActionBarHelper actionBarHelper, final MySearchView.OnExpandChangeListener onExpandChangeListener) {
		// Binding must come first, because the annotated fields stay null until it runs and the
		// next lines use mSearchView.
		ButterKnife.bind(this, source);
		// Kept so the click handler can later reach the hosting context.
		mSource = source;
		mSearchView.setActionBarHelper(actionBarHelper);
		mSearchView.setOnExpandChangeListener(onExpandChangeListener);

		// Get the SearchManager and set the searchable configuration of SearchActivity
		SearchManager searchManager =
				(SearchManager) mSearchView.getContext().getSystemService(Context.SEARCH_SERVICE);
		// Search submissions from this view go to SearchActivity, because its searchable
		// configuration is the one applied.
		ComponentName cn = new ComponentName(mSearchView.getContext(), SearchActivity.class);
		mSearchView.setSearchableInfo(searchManager.getSearchableInfo(cn));
	}

	@OnClick(R.id.action_bar_disconnect_icon)
	public void onClickDisconnect() {
		// The dialog needs a ZoomdleActivity and its fragment manager, so any other context makes
		// the tap do nothing.
		if (mSource.getContext() instanceof ZoomdleActivity) {
			ZoomdleActivity activity = (ZoomdleActivity) mSource.getContext();
			ConfirmDisconnectDialog.showDialog(activity, activity.getFragmentManager(),
                    "check_to_disconnect");
		}
	}

	@Override
	public SearchView getSearchView() {
		return mSearchView;
	}

	@Override
	public TextView getFreeShippingTextView() {
		// This layout binds no free-shipping text, so there is nothing to return.
		return null;
	}

	@Override
	public void setTitleActionBar(String title) {
		mActionBarCustomTitle.setText(title);
	}

	@Override
	public TextView getTitleTextView() {
		// Returns null even though a title view is bound; use setTitleActionBar to change the
		// title.
		return null;
	}

	/**
	 * No cart badge in this layout, so the count is ignored.
	 */
	@Override
	public void setCartItemCount(int nb) {
	}

	@Override
	public void setWishListItemCount(int nb) {
	}
}
