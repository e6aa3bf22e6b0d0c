/*
 * Binds the personal shopper request fragment's occasion icon and occasion button, and wires
 * clicks on the occasion button and the validate button to the fragment's handlers. The parent
 * binder runs first, so the inherited fields and listeners are already set when these are added.
 * Unbinding clears only the two fields bound here, after the parent has cleared its own.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PersonalShopperRequestFragment$$ViewBinder<T extends PersonalShopperRequestFragment> extends PersonalShopperComplementFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so a layout change that
    // removes a view breaks binding at once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.icon_occasion, "field 'mOccasionImage'");
    target.mOccasionImage = finder.castView(view, R.id.icon_occasion, "field 'mOccasionImage'");
    view = finder.findRequiredView(source, R.id.personal_shopper_request_occasion_btn, "field 'mOccasionText' and method 'onOccasionClicked'");
    target.mOccasionText = finder.castView(view, R.id.personal_shopper_request_occasion_btn, "field 'mOccasionText'");
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a quick
    // double tap opens the occasion list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOccasionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_validate, "method 'onClickValidate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickValidate();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOccasionImage = null;
    target.mOccasionText = null;
  }
}
