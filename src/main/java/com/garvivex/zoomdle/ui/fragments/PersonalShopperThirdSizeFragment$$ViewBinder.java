/*
 * Binds the fragment's layout views to its fields and routes their clicks to its handler methods,
 * using Butter Knife's finder. bind looks up three parallel groups of views (a scroll container, a
 * relative container and a size button), then a surface view, a model view and a back control,
 * each by resource id under the given source root. The size buttons, the model view and the back
 * control each get a debounced click listener that calls a no-argument method on the target.
 * unbind later clears the same fields, so bind must run before the target reads them.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

/**
 * The type bound lets one binder serve the fragment or any subclass of it; the fields it writes
 * must be visible from this package.
 */
public class PersonalShopperThirdSizeFragment$$ViewBinder<T extends PersonalShopperThirdSizeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout missing any of these ids makes bind fail with the
   * quoted description rather than leave a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_shopper_size_scroll_first, "field 'mPersonalShopperSizeScrollFirst'");
    target.mPersonalShopperSizeScrollFirst = finder.castView(view, R.id.personal_shopper_size_scroll_first, "field 'mPersonalShopperSizeScrollFirst'");
    view = finder.findRequiredView(source, R.id.personal_shopper_size_relative_first, "field 'mPersonalShopperSizeRelativeFirst'");
    target.mPersonalShopperSizeRelativeFirst = finder.castView(view, R.id.personal_shopper_size_relative_first, "field 'mPersonalShopperSizeRelativeFirst'");
    // The description names both the field and the click method, so a missing view is reported
    // against both uses.
    view = finder.findRequiredView(source, R.id.personal_shopper_size_first, "field 'mPersonalShopperSizeFirst' and method 'onClickFirstSizeButton'");
    target.mPersonalShopperSizeFirst = finder.castView(view, R.id.personal_shopper_size_first, "field 'mPersonalShopperSizeFirst'");
    // The listener is attached to the local view before the next lookup overwrites that variable;
    // moving it later would wire the handler to the wrong view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view passed in is ignored; only the captured final target is used.
          target.onClickFirstSizeButton();
        }
      });
    view = finder.findRequiredView(source, R.id.personal_shopper_size_scroll_second, "field 'mPersonalShopperSizeScrollSecond'");
    target.mPersonalShopperSizeScrollSecond = finder.castView(view, R.id.personal_shopper_size_scroll_second, "field 'mPersonalShopperSizeScrollSecond'");
    view = finder.findRequiredView(source, R.id.personal_shopper_size_relative_second, "field 'mPersonalShopperSizeRelativeSecond'");
    target.mPersonalShopperSizeRelativeSecond = finder.castView(view, R.id.personal_shopper_size_relative_second, "field 'mPersonalShopperSizeRelativeSecond'");
    view = finder.findRequiredView(source, R.id.personal_shopper_size_second, "field 'mPersonalShopperSizeSecond' and method 'onClickSecondSizeButton'");
    target.mPersonalShopperSizeSecond = finder.castView(view, R.id.personal_shopper_size_second, "field 'mPersonalShopperSizeSecond'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSecondSizeButton();
        }
      });
    // Third group, same pattern as the first two: scroll, relative container, then the clickable
    // size button.
    view = finder.findRequiredView(source, R.id.personal_shopper_size_scroll_third, "field 'mPersonalShopperSizeScrollThird'");
    target.mPersonalShopperSizeScrollThird = finder.castView(view, R.id.personal_shopper_size_scroll_third, "field 'mPersonalShopperSizeScrollThird'");
    view = finder.findRequiredView(source, R.id.personal_shopper_size_relative_third, "field 'mPersonalShopperSizeRelativeThird'");
    target.mPersonalShopperSizeRelativeThird = finder.castView(view, R.id.personal_shopper_size_relative_third, "field 'mPersonalShopperSizeRelativeThird'");
    view = finder.findRequiredView(source, R.id.personal_shopper_size_third, "field 'mPersonalShopperSizeThird' and method 'onClickThirdSizeButton'");
    target.mPersonalShopperSizeThird = finder.castView(view, R.id.personal_shopper_size_third, "field 'mPersonalShopperSizeThird'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickThirdSizeButton();
        }
      });
    // The surface view is only stored; it gets no click handler.
    view = finder.findRequiredView(source, R.id.personal_shopper_size_surface_view, "field 'mPersonalShopperSizeSurfaceView'");
    target.mPersonalShopperSizeSurfaceView = finder.castView(view, R.id.personal_shopper_size_surface_view, "field 'mPersonalShopperSizeSurfaceView'");
    view = finder.findRequiredView(source, R.id.personal_shopper_size_model, "field 'mPersonalShopperSizeModel' and method 'onClickModel'");
    target.mPersonalShopperSizeModel = finder.castView(view, R.id.personal_shopper_size_model, "field 'mPersonalShopperSizeModel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickModel();
        }
      });
    // The back control is looked up only to attach a listener; it has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.personal_shopper_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBack();
        }
      });
  }

  /**
   * Sets each field assigned in bind back to null; the click listeners stay on the views, and any
   * code reading these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.mPersonalShopperSizeScrollFirst = null;
    target.mPersonalShopperSizeRelativeFirst = null;
    target.mPersonalShopperSizeFirst = null;
    target.mPersonalShopperSizeScrollSecond = null;
    target.mPersonalShopperSizeRelativeSecond = null;
    target.mPersonalShopperSizeSecond = null;
    target.mPersonalShopperSizeScrollThird = null;
    target.mPersonalShopperSizeRelativeThird = null;
    target.mPersonalShopperSizeThird = null;
    target.mPersonalShopperSizeSurfaceView = null;
    target.mPersonalShopperSizeModel = null;
  }
}
