/*
 * Binds the GIF demo's two views to the activity's fields. bind finds each required view in source
 * and casts it to the field's type, failing with the quoted field name if it is missing. unbind
 * sets both fields to null so the activity no longer holds the views.
 */
package com.garvivex.zoomdle.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

import pl.droidsonroids.gif.GifImageView;

public class GifDemoActivity$$ViewBinder<T extends GifDemoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gif_demo_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.gif_demo_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.gif_demo_gif_image_view, "field 'gifImageView'");
    target.gifImageView = finder.castView(view, R.id.gif_demo_gif_image_view, "field 'gifImageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.gifImageView = null;
  }
}
