/*
 * Connects a ContactFragment to its layout. bind finds the phone and mail text views, stores them
 * on target and attaches debounced click listeners that call onClickTelephone and onClickMail.
 * unbind clears both fields.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class ContactFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.ContactFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required; findRequiredView fails with the given description if either one is
    // absent from source.
    view = finder.findRequiredView(source, R.id.contact_telephone_number, "field 'mTelephone' and method 'onClickTelephone'");
    target.mTelephone = (TextView) finder.castView(view, R.id.contact_telephone_number, "field 'mTelephone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickTelephone(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contact_mail_address, "field 'mMail' and method 'onClickMail'");
    target.mMail = (TextView) finder.castView(view, R.id.contact_mail_address, "field 'mMail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickMail(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTelephone = null;
    target.mMail = null;
  }
}
