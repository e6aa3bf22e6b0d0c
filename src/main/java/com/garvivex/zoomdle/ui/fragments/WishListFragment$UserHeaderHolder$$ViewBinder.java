/*
 * Fills the user header holder's name text and circular profile image from the header view. Both
 * lookups are required, so a header layout missing either id fails at bind time. unbind drops both
 * references, and the fragment's setUserProfile writes into these fields, so it needs the holder
 * to have been bound first.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WishListFragment$UserHeaderHolder$$ViewBinder<T extends WishListFragment.UserHeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wishlist_profile_user_name, "field 'mUserProfileName'");
    target.mUserProfileName = (TextView) finder.castView(view, R.id.wishlist_profile_user_name, "field 'mUserProfileName'");
    view = finder.findRequiredView(source, R.id.wishlist_profile_user_image, "field 'mUserProfileImage'");
    target.mUserProfileImage = (CircleImageView) finder.castView(view, R.id.wishlist_profile_user_image, "field 'mUserProfileImage'");
  }

  @Override public void unbind(T target) {
    target.mUserProfileName = null;
    target.mUserProfileImage = null;
  }
}
