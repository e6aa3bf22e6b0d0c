/*
 * Looks up the image and name views of a look row and stores them in the holder's lookImage and
 * lookName, then clears both in unbind. Both views are required, so a layout missing either one
 * makes bind fail.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class LookAdapter$ViewHolder$$ViewBinder<T extends LookAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.look_image, "field 'lookImage'");
		target.lookImage = finder.castView(view, R.id.look_image, "field 'lookImage'");
		view = (View) finder.findRequiredView(source, R.id.look_name, "field 'lookName'");
		target.lookName = finder.castView(view, R.id.look_name, "field 'lookName'");
	}

	@Override
	public void unbind(T target) {
		target.lookImage = null;
		target.lookName = null;
	}
}
