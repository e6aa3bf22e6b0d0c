/*
 * Looks up the four views of a magazine row: the cover image, the product strip, the "see all"
 * text and the card. It assigns them to the MagazineViewHolder and clears them in unbind. All four
 * are required, so a layout missing any one of them fails at bind time with the field named in the
 * description.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class MagazineModelRecyclerViewAdapter$MagazineViewHolder$$ViewBinder<T extends MagazineModelRecyclerViewAdapter.MagazineViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.magazine_item_image, "field 'magazineImage'");
		target.magazineImage = finder.castView(view, R.id.magazine_item_image, "field 'magazineImage'");
		view = (View) finder.findRequiredView(source, R.id.magazine_row_product_root, "field 'magazineRowProductRootLayout'");
		target.magazineRowProductRootLayout = finder.castView(view, R.id.magazine_row_product_root, "field 'magazineRowProductRootLayout'");
		view = (View) finder.findRequiredView(source, R.id.magazine_see_all, "field 'magazineSeeAll'");
		target.magazineSeeAll = finder.castView(view, R.id.magazine_see_all, "field 'magazineSeeAll'");
		view = (View) finder.findRequiredView(source, R.id.magazine_card_view, "field 'cardView'");
		target.cardView = finder.castView(view, R.id.magazine_card_view, "field 'cardView'");
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared. The views themselves are left as they are.
		target.magazineImage = null;
		target.magazineRowProductRootLayout = null;
		target.magazineSeeAll = null;
		target.cardView = null;
	}
}
