/*
 * Binds the flash-product dialog after the parent binder. It fills the tab strip, the pager and
 * the header icon fields, and unbind clears them again. This dialog gets no click bindings.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class PersonalShopperFlashProductDialog$$ViewBinder<T extends PersonalShopperFlashProductDialog> extends ZoomdleDialogParent$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_tab, "field 'mTabs'");
    // castView needs this view to be a support TabLayout to match the field type.
    target.mTabs = finder.castView(view, R.id.personal_shopper_flash_tab, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.personal_shopper_flash_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.dialog_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.dialog_icon, "field 'mIcon'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mTabs = null;
    target.mViewPager = null;
    target.mIcon = null;
  }
}
