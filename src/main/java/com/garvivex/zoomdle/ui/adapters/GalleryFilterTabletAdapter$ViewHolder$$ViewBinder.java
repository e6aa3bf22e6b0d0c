/*
 * Binds a ViewHolder's filter field to the TextView with id text_item in the source, failing
 * through the finder if it is missing. unbind clears the field.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class GalleryFilterTabletAdapter$ViewHolder$$ViewBinder<T extends GalleryFilterTabletAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item, "field 'filter'");
    target.filter = finder.castView(view, R.id.text_item, "field 'filter'");
  }

  @Override public void unbind(T target) {
    target.filter = null;
  }
}
