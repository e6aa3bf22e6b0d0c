/*
 * Connects the edit fragment's layout to its fields and click handlers through ButterKnife. bind
 * finds four icons and four text views by id and stores them on the target. It then attaches a
 * debounced click listener to each of four layout rows, and each listener calls the matching
 * target method. unbind later clears the eight stored view references.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PersonalShopperEditFragment$$ViewBinder<T extends PersonalShopperEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView call fails with its description
    // string if the id is absent from source, so a layout missing any of these ids breaks binding.
    View view;
    view = finder.findRequiredView(source, R.id.icone_money, "field 'mIconMoney'");
    // castView converts to the field's declared type (ImageView or TextView) and uses the same
    // description in its error.
    target.mIconMoney = finder.castView(view, R.id.icone_money, "field 'mIconMoney'");
    view = finder.findRequiredView(source, R.id.icone_heart_v3, "field 'mIconHeart'");
    target.mIconHeart = finder.castView(view, R.id.icone_heart_v3, "field 'mIconHeart'");
    view = finder.findRequiredView(source, R.id.icone_size, "field 'mIconSize'");
    target.mIconSize = finder.castView(view, R.id.icone_size, "field 'mIconSize'");
    view = finder.findRequiredView(source, R.id.icone_brands, "field 'mIconBrands'");
    target.mIconBrands = finder.castView(view, R.id.icone_brands, "field 'mIconBrands'");
    view = finder.findRequiredView(source, R.id.personal_shopper_edit_brands_text, "field 'mPersonalShopperEditBrandsTextView'");
    target.mPersonalShopperEditBrandsTextView = finder.castView(view, R.id.personal_shopper_edit_brands_text, "field 'mPersonalShopperEditBrandsTextView'");
    view = finder.findRequiredView(source, R.id.personal_shopper_edit_budget_text, "field 'mPersonalShopperEditBudgetTextView'");
    target.mPersonalShopperEditBudgetTextView = finder.castView(view, R.id.personal_shopper_edit_budget_text, "field 'mPersonalShopperEditBudgetTextView'");
    view = finder.findRequiredView(source, R.id.personal_shopper_edit_look_text, "field 'mPersonalShopperEditLookTextView'");
    target.mPersonalShopperEditLookTextView = finder.castView(view, R.id.personal_shopper_edit_look_text, "field 'mPersonalShopperEditLookTextView'");
    view = finder.findRequiredView(source, R.id.personal_shopper_edit_size_text, "field 'mPersonalShopperEditSizeTextView'");
    target.mPersonalShopperEditSizeTextView = finder.castView(view, R.id.personal_shopper_edit_size_text, "field 'mPersonalShopperEditSizeTextView'");
    view = finder.findRequiredView(source, R.id.personal_shopper_edit_brands_layout, "method 'onClickBrandsLayout'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap on the
    // row runs onClickBrandsLayout once. The clicked view p0 is unused because the handlers take
    // no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickBrandsLayout();
      }
    });
    // The budget, look and size rows follow the same pattern, and each listener calls only its own
    // handler on the captured target.
    view = finder.findRequiredView(source, R.id.personal_shopper_edit_budget_layout, "method 'onClickBudgetLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickBudgetLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_edit_look_layout, "method 'onClickLookLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickLookLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_edit_size_layout, "method 'onClickSizeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickSizeLayout();
      }
    });
  }

  /**
   * Clears exactly the eight fields set in bind. The click listeners stay attached to the row
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mIconMoney = null;
    target.mIconHeart = null;
    target.mIconSize = null;
    target.mIconBrands = null;
    target.mPersonalShopperEditBrandsTextView = null;
    target.mPersonalShopperEditBudgetTextView = null;
    target.mPersonalShopperEditLookTextView = null;
    target.mPersonalShopperEditSizeTextView = null;
  }
}
