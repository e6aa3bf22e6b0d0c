/*
 * Fills a product cell's holder with its click-catching view and its image, and clears both in
 * unbind. Both views must be in the cell layout.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class MagazineModelRecyclerViewAdapter$ProductViewHolder$$ViewBinder<T extends MagazineModelRecyclerViewAdapter.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.magazine_item_product_catch_click, "field 'catchClickView'");
		// The field is a plain View, so no cast is needed.
		target.catchClickView = view;
		view = (View) finder.findRequiredView(source, R.id.magazine_item_product_image, "field 'productImage'");
		target.productImage = finder.castView(view, R.id.magazine_item_product_image, "field 'productImage'");
	}

	@Override
	public void unbind(T target) {
		target.catchClickView = null;
		target.productImage = null;
	}
}
