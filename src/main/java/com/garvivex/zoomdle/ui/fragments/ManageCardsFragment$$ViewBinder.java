/*
 * Wires the card list view of a ManageCardsFragment to its layout with ButterKnife: bind finds the
 * required view by id and casts it into mCardListView, and unbind sets the field back to null.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class ManageCardsFragment$$ViewBinder<T extends ManageCardsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manage_cards_list_view, "field 'mCardListView'");
    target.mCardListView = finder.castView(view, R.id.manage_cards_list_view, "field 'mCardListView'");
  }

  @Override public void unbind(T target) {
    target.mCardListView = null;
  }
}
