/*
 * Generated ButterKnife binder that finds the tab layout and view pager of
 * PersonalShopperFlashFragment, casts them into mTabs and mViewPager, and clears both fields in
 * unbind.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class PersonalShopperFlashFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.PersonalShopperFlashFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_tab, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.personal_shopper_flash_tab, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.personal_shopper_flash_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mTabs = null;
    target.mViewPager = null;
  }
}
