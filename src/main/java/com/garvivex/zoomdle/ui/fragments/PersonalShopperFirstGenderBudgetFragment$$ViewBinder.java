/*
 * Generated ButterKnife binder that finds ten views of PersonalShopperFirstGenderBudgetFragment in
 * the inflated layout and casts each into the matching field of the target. It also wires two
 * listeners that forward into the fragment: the editor action of the maximum budget field and
 * touch events on the man mask. bind runs when the fragment calls ButterKnife.bind in
 * onCreateView. unbind clears the same ten fields, so the fragment keeps no view references once
 * the view is gone.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

/**
 * T is bounded by the fragment type so the binder can write its package-private fields directly.
 */
public class PersonalShopperFirstGenderBudgetFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.PersonalShopperFirstGenderBudgetFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so a
    // renamed or removed view id surfaces as an error naming the field and method rather than as a
    // null field.
    view = finder.findRequiredView(source, R.id.personal_shopper_budget_max, "field 'mPersonalShopperBudgetMax' and method 'onBudgetMaxDone'");
    target.mPersonalShopperBudgetMax = finder.castView(view, R.id.personal_shopper_budget_max, "field 'mPersonalShopperBudgetMax'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          return target.onBudgetMaxDone(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.personal_shopper_budget_min, "field 'mPersonalShopperBudgetMin'");
    target.mPersonalShopperBudgetMin = finder.castView(view, R.id.personal_shopper_budget_min, "field 'mPersonalShopperBudgetMin'");
    view = finder.findRequiredView(source, R.id.personal_shopper_budget_max_input_layout, "field 'mPersonalShopperBudgetMaxInputLayout'");
    target.mPersonalShopperBudgetMaxInputLayout = finder.castView(view, R.id.personal_shopper_budget_max_input_layout, "field 'mPersonalShopperBudgetMaxInputLayout'");
    view = finder.findRequiredView(source, R.id.personal_shopper_budget_min_input_layout, "field 'mPersonalShopperBudgetMinInputLayout'");
    target.mPersonalShopperBudgetMinInputLayout = finder.castView(view, R.id.personal_shopper_budget_min_input_layout, "field 'mPersonalShopperBudgetMinInputLayout'");
    view = finder.findRequiredView(source, R.id.personal_shopper_gender_man_mask, "field 'mPersonalShopperGenderManMask' and method 'onTouchGenderManMask'");
    target.mPersonalShopperGenderManMask = finder.castView(view, R.id.personal_shopper_gender_man_mask, "field 'mPersonalShopperGenderManMask'");
    // Only the man mask gets a touch listener; the fragment reads the woman mask's pixel itself
    // from the same event coordinates, which is why no listener is attached to the woman mask
    // below.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onTouchGenderManMask(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.personal_shopper_gender_woman_mask, "field 'mPersonalShopperGenderWomanMask'");
    target.mPersonalShopperGenderWomanMask = finder.castView(view, R.id.personal_shopper_gender_woman_mask, "field 'mPersonalShopperGenderWomanMask'");
    view = finder.findRequiredView(source, R.id.personal_shopper_gender_man_picture, "field 'mPersonalShopperGenderManPicture'");
    target.mPersonalShopperGenderManPicture = finder.castView(view, R.id.personal_shopper_gender_man_picture, "field 'mPersonalShopperGenderManPicture'");
    view = finder.findRequiredView(source, R.id.personal_shopper_gender_woman_picture, "field 'mPersonalShopperGenderWomanPicture'");
    target.mPersonalShopperGenderWomanPicture = finder.castView(view, R.id.personal_shopper_gender_woman_picture, "field 'mPersonalShopperGenderWomanPicture'");
    view = finder.findRequiredView(source, R.id.personal_shopper_gender_man_text, "field 'mPersonalShopperGenderManText'");
    target.mPersonalShopperGenderManText = finder.castView(view, R.id.personal_shopper_gender_man_text, "field 'mPersonalShopperGenderManText'");
    view = finder.findRequiredView(source, R.id.personal_shopper_gender_woman_text, "field 'mPersonalShopperGenderWomanText'");
    target.mPersonalShopperGenderWomanText = finder.castView(view, R.id.personal_shopper_gender_woman_text, "field 'mPersonalShopperGenderWomanText'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields assigned in bind, so any field added to bind must also be cleared
    // here.
    target.mPersonalShopperBudgetMax = null;
    target.mPersonalShopperBudgetMin = null;
    target.mPersonalShopperBudgetMaxInputLayout = null;
    target.mPersonalShopperBudgetMinInputLayout = null;
    target.mPersonalShopperGenderManMask = null;
    target.mPersonalShopperGenderWomanMask = null;
    target.mPersonalShopperGenderManPicture = null;
    target.mPersonalShopperGenderWomanPicture = null;
    target.mPersonalShopperGenderManText = null;
    target.mPersonalShopperGenderWomanText = null;
  }
}
