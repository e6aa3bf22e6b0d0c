/*
 * Copies three views out of a banner page into a ViewHolder's fields on bind, by their ids, and
 * clears those fields again on unbind.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class PersonalShopperHomeBannerViewPagerAdapter$ViewHolder$$ViewBinder<T extends PersonalShopperHomeBannerViewPagerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present in the source view; its view is cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.content_text, "field 'contentTextView'");
  }

  /**
   * Nulls the fields so the holder stops referencing the page's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.titleTextView = null;
    target.contentTextView = null;
  }
}
