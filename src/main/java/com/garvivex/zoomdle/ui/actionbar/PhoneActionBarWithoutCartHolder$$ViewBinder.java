/*
 * Binds the search view and custom title of PhoneActionBarWithoutCartHolder from the layout,
 * casting each to its field type, and clears both fields on unbind.
 */
package com.garvivex.zoomdle.ui.actionbar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.widgets.MySearchView;

/**
 * A view binder for {@link com.garvivex.zoomdle.ui.actionbar.PhoneActionBarWithoutCartHolder}.
 */
public class PhoneActionBarWithoutCartHolder$$ViewBinder<T extends PhoneActionBarWithoutCartHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing and castView throws when the view has the
        // wrong type; the quoted description names the field in those errors.
        view = (View) finder.findRequiredView(source, R.id.action_bar_search_view, "field 'mSearchView'");
        target.mSearchView = (MySearchView) finder.castView(view, R.id.action_bar_search_view, "field 'mSearchView'");
        view = (View) finder.findRequiredView(source, R.id.action_bar_custom_title, "field 'mActionBarCustomTitle'");
        target.mActionBarCustomTitle = (TextView) finder.castView(view, R.id.action_bar_custom_title, "field 'mActionBarCustomTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the references to the views, so the holder no longer keeps the
        // layout alive.
        target.mSearchView = null;
        target.mActionBarCustomTitle = null;
    }
}
