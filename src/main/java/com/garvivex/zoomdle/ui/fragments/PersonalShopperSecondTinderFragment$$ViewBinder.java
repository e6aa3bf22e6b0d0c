/*
 * Connects the second personal-shopper step fragment to its inflated layout. bind looks up each
 * view in source by id and casts it into the matching field of target. It also attaches debouncing
 * click listeners that forward taps to the fragment's like, dislike and back handlers, and unbind
 * clears the fields again. The description strings name the field or method in ButterKnife's error
 * when a required view is missing.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PersonalShopperSecondTinderFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.PersonalShopperSecondTinderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_shopper_swipe_tinder, "field 'mSwipeTinder'");
    target.mSwipeTinder = finder.castView(view, R.id.personal_shopper_swipe_tinder, "field 'mSwipeTinder'");
    view = finder.findRequiredView(source, R.id.ps_second_no_more_look, "field 'mNoMoreLookView'");
    target.mNoMoreLookView = finder.castView(view, R.id.ps_second_no_more_look, "field 'mNoMoreLookView'");
    view = finder.findRequiredView(source, R.id.personnal_shopper_look_text_2, "field 'mKindOfLook'");
    target.mKindOfLook = finder.castView(view, R.id.personnal_shopper_look_text_2, "field 'mKindOfLook'");
    view = finder.findRequiredView(source, R.id.ps_second_step_i_like, "field 'mILikeView'");
    target.mILikeView = finder.castView(view, R.id.ps_second_step_i_like, "field 'mILikeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLikeClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ps_second_step_i_dislike, "field 'mIDisLikeView'");
    target.mIDisLikeView = finder.castView(view, R.id.ps_second_step_i_dislike, "field 'mIDisLikeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onDislikeClicked(v);
      }
    });
    // The slide hint is looked up as optional, so mInfoText is null when the layout has no such
    // view; the fragment checks for null before each use.
    view = finder.findOptionalView(source, R.id.ps_second_slide_left_or_right, null);
    target.mInfoText = view;
    // The back button is only wired to onClickBack and kept in no field, so unbind has nothing of
    // it to clear.
    view = finder.findRequiredView(source, R.id.personal_shopper_back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSwipeTinder = null;
    target.mNoMoreLookView = null;
    target.mKindOfLook = null;
    target.mILikeView = null;
    target.mIDisLikeView = null;
    target.mInfoText = null;
  }
}
