/*
 * Wires the order history list of an OrderHistoryListFragment to its layout with ButterKnife: bind
 * finds the required view by id and casts it into mOrderHistoryListView, and unbind sets the field
 * back to null.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class OrderHistoryListFragment$$ViewBinder<T extends OrderHistoryListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_history_list_view, "field 'mOrderHistoryListView'");
    target.mOrderHistoryListView = finder.castView(view, R.id.order_history_list_view, "field 'mOrderHistoryListView'");
  }

  @Override public void unbind(T target) {
    target.mOrderHistoryListView = null;
  }
}
