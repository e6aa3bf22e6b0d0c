/*
 * Connects AccountFragment's view fields and click handlers to an inflated layout through
 * ButterKnife's Finder. bind looks up each required view by id, casts it and assigns it to the
 * fragment, then adds debounced click listeners that call the fragment's handler methods. unbind
 * clears the four view fields again. bind has to run before the fragment reads any of these
 * fields.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class AccountFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.AccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error ButterKnife raises when no view with this id
    // exists in the source.
    view = finder.findRequiredView(source, R.id.account_user_image, "field 'mUserImage'");
    target.mUserImage = finder.castView(view, R.id.account_user_image, "field 'mUserImage'");
    // One lookup serves both the field and the click listener below, so the listener is attached
    // to the same view that is assigned to the field.
    view = finder.findRequiredView(source, R.id.account_invite_friends, "field 'mInviteFriendsText' and method 'onInviteFriendsClicked'");
    target.mInviteFriendsText = finder.castView(view, R.id.account_invite_friends, "field 'mInviteFriendsText'");
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onInviteFriendsClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_tabs, "field 'mAccountTabs'");
    target.mAccountTabs = finder.castView(view, R.id.account_tabs, "field 'mAccountTabs'");
    view = finder.findRequiredView(source, R.id.account_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.account_pager, "field 'mViewPager'");
    // This view only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.account_modify_profile_root, "method 'onAccountProfileClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onAccountProfileClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_add_card_button, "method 'onClickAddCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The handler takes no View argument, so the clicked view p0 is dropped.
        target.onClickAddCard();
      }
    });
    view = finder.findRequiredView(source, R.id.account_add_address_button, "method 'onClickAddAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickAddAddress();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to their views.
    target.mUserImage = null;
    target.mInviteFriendsText = null;
    target.mAccountTabs = null;
    target.mViewPager = null;
  }
}
