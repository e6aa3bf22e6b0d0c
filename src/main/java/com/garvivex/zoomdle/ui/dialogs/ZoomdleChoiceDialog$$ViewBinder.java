/*
 * Connects a ZoomdleChoiceDialog to its inflated layout. bind looks up the message text view and
 * the two choice buttons by id inside the given source and stores them in the dialog's fields, and
 * unbind clears those fields again.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class ZoomdleChoiceDialog$$ViewBinder<T extends com.garvivex.zoomdle.ui.dialogs.ZoomdleChoiceDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is absent, the lookup fails and the quoted field name
    // labels the error.
    view = finder.findRequiredView(source, R.id.notif_text_main, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.notif_text_main, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.choice_first_button, "field 'mFirstButton'");
    target.mFirstButton = finder.castView(view, R.id.choice_first_button, "field 'mFirstButton'");
    view = finder.findRequiredView(source, R.id.choice_second_button, "field 'mSecondButton'");
    target.mSecondButton = finder.castView(view, R.id.choice_second_button, "field 'mSecondButton'");
  }

  @Override public void unbind(T target) {
    // Clears every reference that bind set, so the dialog keeps no views after unbinding.
    target.mTextView = null;
    target.mFirstButton = null;
    target.mSecondButton = null;
  }
}
