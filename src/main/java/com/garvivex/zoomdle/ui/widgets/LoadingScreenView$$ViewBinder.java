/*
 * Connects LoadingScreenView's gifImageView field to the view with that id, and clears the field
 * on unbind.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

import pl.droidsonroids.gif.GifImageView;

public class LoadingScreenView$$ViewBinder<T extends LoadingScreenView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the id is absent, using the description string in the error message.
    view = finder.findRequiredView(source, R.id.loading_screen_gif_image_view, "field 'gifImageView'");
    target.gifImageView = finder.castView(view, R.id.loading_screen_gif_image_view, "field 'gifImageView'");
  }

  @Override public void unbind(T target) {
    target.gifImageView = null;
  }
}
