/*
 * Binds the address RecyclerView to mAddressListView and clears it on unbind. There is no parent
 * binder.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class ManageAddressFragment$$ViewBinder<T extends ManageAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manage_address_list_view, "field 'mAddressListView'");
    target.mAddressListView = finder.castView(view, R.id.manage_address_list_view, "field 'mAddressListView'");
  }

  /**
   * Only this one field is cleared.
   */
  @Override public void unbind(T target) {
    target.mAddressListView = null;
  }
}
