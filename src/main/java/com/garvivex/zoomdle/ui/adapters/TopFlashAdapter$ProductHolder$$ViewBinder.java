/*
 * Binds the views of one TopFlashAdapter.ProductHolder row to the holder's fields through
 * ButterKnife's finder, and clears them again. bind looks each id up in source. Six views are
 * required, and a missing one makes the lookup fail with the field name in its message. The
 * context-menu view is looked up as optional and may be left null. unbind nulls every field that
 * bind set, so the holder stops referencing the row's views.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class TopFlashAdapter$ProductHolder$$ViewBinder<T extends TopFlashAdapter.ProductHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if source has no view with this id, and the quoted field
        // description names the field in that error; castView then checks that the found view has
        // the field's type.
        view = (View) finder.findRequiredView(source, R.id.item_original_price, "field 'mOriginalPriceView'");
        target.mOriginalPriceView = (TextView) finder.castView(view, R.id.item_original_price, "field 'mOriginalPriceView'");
        view = (View) finder.findRequiredView(source, R.id.item_final_price, "field 'mFinalPriceView'");
        target.mFinalPriceView = (TextView) finder.castView(view, R.id.item_final_price, "field 'mFinalPriceView'");
        view = (View) finder.findRequiredView(source, R.id.item_productname, "field 'mProductNameView'");
        target.mProductNameView = (TextView) finder.castView(view, R.id.item_productname, "field 'mProductNameView'");
        view = (View) finder.findRequiredView(source, R.id.item_brandname, "field 'mProductBrandView'");
        target.mProductBrandView = (TextView) finder.castView(view, R.id.item_brandname, "field 'mProductBrandView'");
        view = (View) finder.findRequiredView(source, R.id.item_small_image, "field 'mSmallImage'");
        target.mSmallImage = (ImageView) finder.castView(view, R.id.item_small_image, "field 'mSmallImage'");
        view = (View) finder.findRequiredView(source, R.id.item_small_image_progress_bar, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.item_small_image_progress_bar, "field 'mProgressBar'");
        // Layouts without item_context_menu yield null here, which is why ProductHolder.configure
        // checks mContextMenu before wiring its click.
        view = (View) finder.findOptionalView(source, R.id.item_context_menu, null);
        target.mContextMenu = view;
    }

    @Override
    public void unbind(T target) {
        target.mOriginalPriceView = null;
        target.mFinalPriceView = null;
        target.mProductNameView = null;
        target.mProductBrandView = null;
        target.mSmallImage = null;
        target.mProgressBar = null;
        target.mContextMenu = null;
    }
}
