/*
 * Generated ButterKnife binder for UserLoginFragment: bind fills the tab and pager fields from
 * required views, fills the skip and mRegisterCGVText fields from optional views, and routes
 * clicks on the skip, register CGV and Facebook views to the fragment's handlers; unbind clears
 * the four fields.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class UserLoginFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.UserLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required views: if the layout lacks one, the finder fails with the quoted field description.
    view = finder.findRequiredView(source, R.id.login_create_account_tabs, "field 'mAccountTabs'");
    target.mAccountTabs = finder.castView(view, R.id.login_create_account_tabs, "field 'mAccountTabs'");
    view = finder.findRequiredView(source, R.id.login_create_account_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.login_create_account_pager, "field 'mViewPager'");
    // Optional views may be absent from the layout; the field is then null and no click listener
    // is set.
    view = finder.findOptionalView(source, R.id.landing_screen_login_skip, null);
    target.mSkipText = finder.castView(view, R.id.landing_screen_login_skip, "field 'mSkipText'");
    if (view != null) {
      // DebouncingOnClickListener filters rapid repeated clicks before handing the click to
      // doClick.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onSkipClicked(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.register_cvg_click, null);
    target.mRegisterCGVText = finder.castView(view, R.id.register_cvg_click, "field 'mRegisterCGVText'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onCGVClicked(p0);
          }
        });
    }
    // The Facebook button has no field; only its click is routed to onFacebookConnectClicked.
    view = finder.findOptionalView(source, R.id.login_facebook_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onFacebookConnectClicked(p0);
          }
        });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; click listeners stay attached to the views.
    target.mAccountTabs = null;
    target.mViewPager = null;
    target.mSkipText = null;
    target.mRegisterCGVText = null;
  }
}
