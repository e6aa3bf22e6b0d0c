/*
 * Binds the row's text_size_item TextView into the holder's mSize field, failing if that view is
 * missing, and clears the field again on unbind.
 */
package com.garvivex.zoomdle.ui.helper;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class PersonalShopperSizeHelper$ViewHolder$$ViewBinder<T extends PersonalShopperSizeHelper.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_size_item, "field 'mSize'");
    target.mSize = finder.castView(view, R.id.text_size_item, "field 'mSize'");
  }

  @Override public void unbind(T target) {
    target.mSize = null;
  }
}
