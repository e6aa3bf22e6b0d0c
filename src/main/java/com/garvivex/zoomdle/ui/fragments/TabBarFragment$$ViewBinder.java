/*
 * Binds the tab layout and view pager fields of a TabBarFragment from its inflated view, fails if
 * either view id is absent, and clears both fields on unbind.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class TabBarFragment$$ViewBinder<T extends TabBarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.action_bar_tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.action_bar_tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.main_pager, "field 'mTabViewPager'");
    target.mTabViewPager = finder.castView(view, R.id.main_pager, "field 'mTabViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mTabViewPager = null;
  }
}
