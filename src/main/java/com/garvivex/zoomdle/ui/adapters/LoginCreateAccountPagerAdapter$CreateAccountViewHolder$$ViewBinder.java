/*
 * Connects the views of the create-account layout to a CreateAccountViewHolder. bind looks up each
 * id in the source and casts it into the matching public field of the holder. It also wires
 * editor-action, click and touch listeners that forward to the holder's handler methods. Required
 * ids must be present in the inflated layout, while optional ids cover views that only some layout
 * variants contain. unbind clears the view fields afterwards, but the listeners stay attached to
 * the views.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

/**
 * The type parameter lets one binder serve the holder or any subclass; target is final so the
 * anonymous listeners can call back into it.
 */
public class LoginCreateAccountPagerAdapter$CreateAccountViewHolder$$ViewBinder<T extends LoginCreateAccountPagerAdapter.CreateAccountViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each listener is attached right after its own
    // lookup and before the variable is reassigned.
    View view;
    // Optional lookup: the step-1 container is absent from some layouts, so no error description
    // is given.
    view = (View) finder.findOptionalView(source, R.id.create_account_tab_step_1, null);
    target.mCreateAccountStep1Root = (ViewGroup) finder.castView(view, R.id.create_account_tab_step_1, "field 'mCreateAccountStep1Root'");
    // Required lookup: a missing id stops binding with an error that quotes this description
    // string, here the field name.
    view = (View) finder.findRequiredView(source, R.id.create_account_email_root, "field 'mEmailRoot'");
    target.mEmailRoot = (ViewGroup) finder.castView(view, R.id.create_account_email_root, "field 'mEmailRoot'");
    view = (View) finder.findRequiredView(source, R.id.create_account_password_root, "field 'mPasswordRoot'");
    target.mPasswordRoot = (ViewGroup) finder.castView(view, R.id.create_account_password_root, "field 'mPasswordRoot'");
    view = (View) finder.findRequiredView(source, R.id.create_account_email, "field 'mCreateAccountEmail'");
    target.mCreateAccountEmail = (EditText) finder.castView(view, R.id.create_account_email, "field 'mCreateAccountEmail'");
    view = (View) finder.findRequiredView(source, R.id.create_account_password, "field 'mCreateAccountPassword'");
    target.mCreateAccountPassword = (EditText) finder.castView(view, R.id.create_account_password, "field 'mCreateAccountPassword'");
    // The description names both the field and the handler because this one view feeds two
    // bindings.
    view = (View) finder.findRequiredView(source, R.id.create_account_confirm_password, "field 'mCreateAccountConfirmPassword' and method 'onConfirmPasswordEditorAction'");
    target.mCreateAccountConfirmPassword = (EditText) finder.castView(view, R.id.create_account_confirm_password, "field 'mCreateAccountConfirmPassword'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is passed on; the view and KeyEvent arguments are dropped.
        return target.onConfirmPasswordEditorAction(p1);
      }
    });
    view = (View) finder.findOptionalView(source, R.id.create_account_tab_step_2, null);
    target.mCreateAccountStep2Root = (ViewGroup) finder.castView(view, R.id.create_account_tab_step_2, "field 'mCreateAccountStep2Root'");
    view = (View) finder.findOptionalView(source, R.id.profile_lastname_input_layout, null);
    target.mProfileLastnameTextInput = (TextInputLayout) finder.castView(view, R.id.profile_lastname_input_layout, "field 'mProfileLastnameTextInput'");
    view = (View) finder.findOptionalView(source, R.id.profile_firstname_input_layout, null);
    target.mProfileFirstnameTextInput = (TextInputLayout) finder.castView(view, R.id.profile_firstname_input_layout, "field 'mProfileFirstnameTextInput'");
    view = (View) finder.findRequiredView(source, R.id.profile_lastname, "field 'mProfileLastname'");
    target.mProfileLastname = (EditText) finder.castView(view, R.id.profile_lastname, "field 'mProfileLastname'");
    view = (View) finder.findRequiredView(source, R.id.profile_firstname, "field 'mProfileFirstname' and method 'onEditorActionFirstName'");
    target.mProfileFirstname = (EditText) finder.castView(view, R.id.profile_firstname, "field 'mProfileFirstname'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // All three arguments reach the holder, which returns false, so the TextView's own
        // handling of the Next action still runs.
        return target.onEditorActionFirstName(p0, p1, p2);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.create_account_birth_date, "field 'mProfileBirthDate' and method 'onBirthDateEditorAction'");
    // The birth date is typed as a plain TextView rather than an EditText, yet it still gets an
    // editor-action listener.
    target.mProfileBirthDate = (TextView) finder.castView(view, R.id.create_account_birth_date, "field 'mProfileBirthDate'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onBirthDateEditorAction(p1);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.create_account_woman_text, "field 'mGenderWoman'");
    target.mGenderWoman = (TextView) finder.castView(view, R.id.create_account_woman_text, "field 'mGenderWoman'");
    view = (View) finder.findRequiredView(source, R.id.create_account_man_text, "field 'mGenderMan'");
    target.mGenderMan = (TextView) finder.castView(view, R.id.create_account_man_text, "field 'mGenderMan'");
    view = (View) finder.findRequiredView(source, R.id.create_account_birthdate_root, "field 'mBirthDateRoot' and method 'onBirthDateClicked'");
    target.mBirthDateRoot = (LinearLayout) finder.castView(view, R.id.create_account_birthdate_root, "field 'mBirthDateRoot'");
    // The debouncing listener drops a tap that follows too quickly on the previous one, so a
    // double tap posts the birth-date event only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBirthDateClicked(p0);
        }
      });
    // Optional id with a handler but no field: the listener is set only when the view exists,
    // because calling setOnClickListener on null would fail.
    view = (View) finder.findOptionalView(source, R.id.login_facebook_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onFacebookConnectClicked(p0);
          }
        });
    }
    view = (View) finder.findOptionalView(source, R.id.create_account_validate_step_1_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onRegisterClicked(p0);
          }
        });
    }
    // Required ids that have a handler but no field; the found view is used only to attach the
    // listener.
    view = (View) finder.findRequiredView(source, R.id.create_account_woman_button, "method 'onGenderWomanClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGenderWomanClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.create_account_man_button, "method 'onGenderManClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGenderManClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.create_account_validate_step_2_btn, "method 'onCreateAccountStep2Clicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCreateAccountStep2Clicked(p0);
        }
      });
    // The tab mask exists only in some layouts, and its handler returns false, so the touch is not
    // consumed.
    view = (View) finder.findOptionalView(source, R.id.create_account_tab_mask, null);
    if (view != null) {
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onTouchTabletRootLayout(p0, p1);
        }
      });
    }
  }

  /**
   * Only fields are cleared; ids bound purely to handlers have no field here and need no entry.
   */
  @Override
  public void unbind(T target) {
    target.mCreateAccountStep1Root = null;
    target.mEmailRoot = null;
    target.mPasswordRoot = null;
    target.mCreateAccountEmail = null;
    target.mCreateAccountPassword = null;
    target.mCreateAccountConfirmPassword = null;
    target.mCreateAccountStep2Root = null;
    target.mProfileLastnameTextInput = null;
    target.mProfileFirstnameTextInput = null;
    target.mProfileLastname = null;
    target.mProfileFirstname = null;
    target.mProfileBirthDate = null;
    target.mGenderWoman = null;
    target.mGenderMan = null;
    target.mBirthDateRoot = null;
  }
}
