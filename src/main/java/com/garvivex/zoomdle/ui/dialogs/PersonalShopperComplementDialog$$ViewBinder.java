/*
 * Binds the PersonalShopperComplementDialog layout to twenty dialog fields. These are the brand,
 * product and time-slot containers, the phone, email and budget inputs with their layouts, the
 * email and phone radio buttons, two scroll views and several icons. Editor actions on the phone
 * and email fields go to onPhoneNumberDone and onEmailAddressDone, whose results decide whether
 * the action is consumed. Debounced clicks on the two radio buttons and the validate view go to
 * their handlers. Each lookup is required, and unbind nulls the same twenty fields after the
 * parent unbinds.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PersonalShopperComplementDialog$$ViewBinder<T extends PersonalShopperComplementDialog> extends ZoomdleDialogParent$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // mTopIcon is bound here by id in addition to whatever the parent binder binds.
    view = finder.findRequiredView(source, R.id.dialog_top_icon, "field 'mTopIcon'");
    target.mTopIcon = finder.castView(view, R.id.dialog_top_icon, "field 'mTopIcon'");
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_brand_scroll, "field 'mBrandScrollLinearLayout'");
    target.mBrandScrollLinearLayout = finder.castView(view, R.id.personal_shopper_complement_brand_scroll, "field 'mBrandScrollLinearLayout'");
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_product_scroll, "field 'mProductScrollLinearLayout'");
    target.mProductScrollLinearLayout = finder.castView(view, R.id.personal_shopper_complement_product_scroll, "field 'mProductScrollLinearLayout'");
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_time_slot_scroll, "field 'mTimeScrollLinearLayout'");
    target.mTimeScrollLinearLayout = finder.castView(view, R.id.personal_shopper_complement_time_slot_scroll, "field 'mTimeScrollLinearLayout'");
    // One lookup serves both the field and the editor listener; the description names both, so a
    // missing view reports each use.
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_phone_number, "field 'mPhoneNumberTextView' and method 'onPhoneNumberDone'");
    target.mPhoneNumberTextView = finder.castView(view, R.id.personal_shopper_complement_phone_number, "field 'mPhoneNumberTextView'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // The handler's boolean is returned unchanged. true tells the TextView the action was
      // handled, and false lets the default behaviour run, such as moving focus or closing the
      // keyboard.
      @Override public boolean onEditorAction(
        TextView p0,
        int p1,
        KeyEvent p2
      ) {
        // p1 is the editor action id, and p2 is the key event, which is null when the action does
        // not come from an Enter key.
        return target.onPhoneNumberDone(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_phone_number_layout, "field 'mPhoneNumberLayout'");
    target.mPhoneNumberLayout = finder.castView(view, R.id.personal_shopper_phone_number_layout, "field 'mPhoneNumberLayout'");
    // Same pattern as the phone field: the email view is stored and also given an editor listener
    // routed to the dialog.
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_email_adress, "field 'mEmailAdressTextView' and method 'onEmailAddressDone'");
    target.mEmailAdressTextView = finder.castView(view, R.id.personal_shopper_complement_email_adress, "field 'mEmailAdressTextView'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(
        TextView p0,
        int p1,
        KeyEvent p2
      ) {
        return target.onEmailAddressDone(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_budget_layout, "field 'mBudgetLayout'");
    target.mBudgetLayout = finder.castView(view, R.id.personal_shopper_budget_layout, "field 'mBudgetLayout'");
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_amount, "field 'mBudgetTextView'");
    target.mBudgetTextView = finder.castView(view, R.id.personal_shopper_complement_amount, "field 'mBudgetTextView'");
    // A click listener rather than a checked-change listener means onClickRadioEmail runs on every
    // tap, including a tap on a button that is already checked.
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_radio_email, "field 'mEmailRadioButton' and method 'onClickRadioEmail'");
    target.mEmailRadioButton = finder.castView(view, R.id.personal_shopper_complement_radio_email, "field 'mEmailRadioButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickRadioEmail();
      }
    });
    // Mirrors the email radio button; the two handlers are separate, so the dialog must keep the
    // email and phone choices consistent itself.
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_radio_phone, "field 'mPhoneRadioButton' and method 'onClickRadioPhone'");
    target.mPhoneRadioButton = finder.castView(view, R.id.personal_shopper_complement_radio_phone, "field 'mPhoneRadioButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickRadioPhone();
      }
    });
    // These layouts are bound under ids distinct from mPhoneNumberLayout above, so the dialog
    // holds two separate phone-related layouts.
    view = finder.findRequiredView(source, R.id.zoomdle_personal_shopper_email_layout, "field 'mEmailLayout'");
    target.mEmailLayout = finder.castView(view, R.id.zoomdle_personal_shopper_email_layout, "field 'mEmailLayout'");
    view = finder.findRequiredView(source, R.id.zoomdle_personal_shopper_phone_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.zoomdle_personal_shopper_phone_layout, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.icon_product_see_others, "field 'mIconProductSeeOthers'");
    target.mIconProductSeeOthers = finder.castView(view, R.id.icon_product_see_others, "field 'mIconProductSeeOthers'");
    view = finder.findRequiredView(source, R.id.icon_brand_see_others, "field 'mIconBrandSeeOthers'");
    target.mIconBrandSeeOthers = finder.castView(view, R.id.icon_brand_see_others, "field 'mIconBrandSeeOthers'");
    // The horizontal scroll views are bound separately from the brand and product containers
    // above, so the dialog can reach both the scroller and its container.
    view = finder.findRequiredView(source, R.id.brand_horizontal_scroll_view, "field 'mBrandHorizontalScrollView'");
    target.mBrandHorizontalScrollView = finder.castView(view, R.id.brand_horizontal_scroll_view, "field 'mBrandHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.product_horizontal_scroll_view, "field 'mProductHorizontalScrollView'");
    target.mProductHorizontalScrollView = finder.castView(view, R.id.product_horizontal_scroll_view, "field 'mProductHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.icon_brand, "field 'mIconBrand'");
    target.mIconBrand = finder.castView(view, R.id.icon_brand, "field 'mIconBrand'");
    view = finder.findRequiredView(source, R.id.icon_budget_purse, "field 'mIconPurse'");
    target.mIconPurse = finder.castView(view, R.id.icon_budget_purse, "field 'mIconPurse'");
    view = finder.findRequiredView(source, R.id.icon_size, "field 'mIconSize'");
    target.mIconSize = finder.castView(view, R.id.icon_size, "field 'mIconSize'");
    // The validate view gets only a click listener and no field, so the dialog holds no reference
    // to it.
    view = finder.findRequiredView(source, R.id.personal_shopper_complement_validate, "method 'onClickValidate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickValidate();
      }
    });
  }

  /**
   * Clears exactly the twenty fields that bind assigned, after the parent's unbind, so the dialog
   * keeps no view from a destroyed layout.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTopIcon = null;
    target.mBrandScrollLinearLayout = null;
    target.mProductScrollLinearLayout = null;
    target.mTimeScrollLinearLayout = null;
    target.mPhoneNumberTextView = null;
    target.mPhoneNumberLayout = null;
    target.mEmailAdressTextView = null;
    target.mBudgetLayout = null;
    target.mBudgetTextView = null;
    target.mEmailRadioButton = null;
    target.mPhoneRadioButton = null;
    target.mEmailLayout = null;
    target.mPhoneLayout = null;
    target.mIconProductSeeOthers = null;
    target.mIconBrandSeeOthers = null;
    target.mBrandHorizontalScrollView = null;
    target.mProductHorizontalScrollView = null;
    target.mIconBrand = null;
    target.mIconPurse = null;
    target.mIconSize = null;
  }
}
