/*
 * Connects the personal shopper home fragment's view pager, circle indicator, two buttons and two
 * texts by id, and forwards debounced clicks on both buttons to the fragment's handlers. Each view
 * goes through the same find, cast and assign sequence. unbind clears the six fields but leaves
 * the click listeners on the views.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;
import com.viewpagerindicator.CirclePageIndicator;

public class PersonalShopperHomeFragment$$ViewBinder<T extends PersonalShopperHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_shopper_home_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.personal_shopper_home_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.personal_shopper_home_pager_indicator, "field 'mBannerIndicator'");
    target.mBannerIndicator = finder.castView(view, R.id.personal_shopper_home_pager_indicator, "field 'mBannerIndicator'");
    // This lookup serves both the field and the click handler, so if the id is missing from the
    // layout, binding fails before any listener is attached.
    view = finder.findRequiredView(source, R.id.personal_shopper_home_first_button, "field 'personalShopperCallButton' and method 'onClickCallCharlesAndCharlotte'");
    target.personalShopperCallButton = finder.castView(view, R.id.personal_shopper_home_first_button, "field 'personalShopperCallButton'");
    // The debouncing listener drops rapid repeat taps, so a double tap starts only one navigation
    // or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallCharlesAndCharlotte();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_home_second_button, "field 'personalShopperEditButton' and method 'onClickEdit'");
    target.personalShopperEditButton = finder.castView(view, R.id.personal_shopper_home_second_button, "field 'personalShopperEditButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_home_main_text, "field 'personalShopperMainText'");
    target.personalShopperMainText = finder.castView(view, R.id.personal_shopper_home_main_text, "field 'personalShopperMainText'");
    view = finder.findRequiredView(source, R.id.personal_shopper_home_second_text, "field 'personalShopperSecondText'");
    target.personalShopperSecondText = finder.castView(view, R.id.personal_shopper_home_second_text, "field 'personalShopperSecondText'");
  }

  /**
   * After this, any handler that reads these fields would see null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mBannerIndicator = null;
    target.personalShopperCallButton = null;
    target.personalShopperEditButton = null;
    target.personalShopperMainText = null;
    target.personalShopperSecondText = null;
  }
}
