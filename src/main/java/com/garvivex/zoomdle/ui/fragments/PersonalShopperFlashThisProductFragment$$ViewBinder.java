/*
 * Connects the flash-product fragment's views to its fields and forwards user actions to its
 * handler methods, following Butter Knife's ViewBinder contract. For each id, bind asks the Finder
 * for the view in source, casts it to the field's type and assigns it to the target. It then
 * attaches listeners that pass keyboard editor actions and debounced clicks to the target. unbind
 * sets the same twelve fields back to null but leaves the listeners attached to the views. bind
 * therefore has to run after the layout behind source has been inflated.
 */
package com.garvivex.zoomdle.ui.fragments;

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

public class PersonalShopperFlashThisProductFragment$$ViewBinder<T extends PersonalShopperFlashThisProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not found in source, so
    // every id listed here must exist in the inflated layout. castView reuses the same description
    // if the view cannot be cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_product_brand_scroll, "field 'mBrandScrollLinearLayout'");
    target.mBrandScrollLinearLayout = finder.castView(view, R.id.personal_shopper_flash_product_brand_scroll, "field 'mBrandScrollLinearLayout'");
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_product_time_slot_scroll, "field 'mTimeScrollLinearLayout'");
    target.mTimeScrollLinearLayout = finder.castView(view, R.id.personal_shopper_flash_product_time_slot_scroll, "field 'mTimeScrollLinearLayout'");
    view = finder.findRequiredView(source, R.id.zoomdle_personal_shopper_email_layout, "field 'mEmailLayout'");
    target.mEmailLayout = finder.castView(view, R.id.zoomdle_personal_shopper_email_layout, "field 'mEmailLayout'");
    view = finder.findRequiredView(source, R.id.zoomdle_personal_shopper_phone_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.zoomdle_personal_shopper_phone_layout, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_product_picture, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.personal_shopper_flash_product_picture, "field 'mPicture'");
    // A single lookup serves both the field and the handler, which is why the description names
    // both. The view is cast to TextView to attach the listener, so the layout element must be a
    // TextView or a subclass of it.
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_product_phone_number, "field 'mPhoneNumberTextView' and method 'onPhoneNumberDone'");
    target.mPhoneNumberTextView = finder.castView(view, R.id.personal_shopper_flash_product_phone_number, "field 'mPhoneNumberTextView'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The listener returns the handler's boolean unchanged. Under
        // TextView.OnEditorActionListener, true tells the keyboard that the action was consumed.
        return target.onPhoneNumberDone(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_product_email_adress, "field 'mEmailAdressTextView' and method 'onEmailAddressDone'");
    target.mEmailAdressTextView = finder.castView(view, R.id.personal_shopper_flash_product_email_adress, "field 'mEmailAdressTextView'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The email field follows the same pattern as the phone field: the handler's return value
        // decides whether the editor action counts as consumed.
        return target.onEmailAddressDone(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_product_radio_email, "field 'mEmailRadioButton' and method 'onClickRadioEmail'");
    target.mEmailRadioButton = finder.castView(view, R.id.personal_shopper_flash_product_radio_email, "field 'mEmailRadioButton'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls onClickRadioEmail only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRadioEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_product_radio_phone, "field 'mPhoneRadioButton' and method 'onClickRadioPhone'");
    target.mPhoneRadioButton = finder.castView(view, R.id.personal_shopper_flash_product_radio_phone, "field 'mPhoneRadioButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRadioPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_flash_product_brand_see_others, "field 'mIconBrandSeeOthers'");
    target.mIconBrandSeeOthers = finder.castView(view, R.id.fragment_flash_product_brand_see_others, "field 'mIconBrandSeeOthers'");
    view = finder.findRequiredView(source, R.id.fragment_flash_product_brand_horizontal_scroll_view, "field 'mBrandHorizontalScrollView'");
    target.mBrandHorizontalScrollView = finder.castView(view, R.id.fragment_flash_product_brand_horizontal_scroll_view, "field 'mBrandHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.icon_brand, "field 'mBrandIcon'");
    target.mBrandIcon = finder.castView(view, R.id.icon_brand, "field 'mBrandIcon'");
    // The validate view only gets a click handler and is never stored in a field, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.personal_shopper_flash_product_validate, "method 'onClickValidate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickValidate();
      }
    });
  }

  /**
   * Nulling the fields releases the target's references to the views. A field read after this
   * returns null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mBrandScrollLinearLayout = null;
    target.mTimeScrollLinearLayout = null;
    target.mEmailLayout = null;
    target.mPhoneLayout = null;
    target.mPicture = null;
    target.mPhoneNumberTextView = null;
    target.mEmailAdressTextView = null;
    target.mEmailRadioButton = null;
    target.mPhoneRadioButton = null;
    target.mIconBrandSeeOthers = null;
    target.mBrandHorizontalScrollView = null;
    target.mBrandIcon = null;
  }
}
