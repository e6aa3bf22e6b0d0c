/*
 * Binds the five views of the search screen layout to SearchActivity's annotated fields, and
 * clears them again. bind looks up each id as a required view, then casts it to the field's type
 * with castView. The text passed with each lookup names the field it fills. unbind sets the same
 * five fields to null, so the activity stops holding the views.
 */
package com.garvivex.zoomdle.ui.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.widgets.InterceptClickLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The overlay field is declared as a plain View, so this result is assigned without a
        // castView step, unlike the other four.
        View view = (View) finder.findRequiredView(source, R.id.search_overlay, "field 'mSearchBlurOverlay'");
        target.mSearchBlurOverlay = view;
        view = (View) finder.findRequiredView(source, R.id.search_intercept_layout, "field 'mSearchIntercept'");
        target.mSearchIntercept = (InterceptClickLayout) finder.castView(view, R.id.search_intercept_layout, "field 'mSearchIntercept'");
        view = (View) finder.findRequiredView(source, R.id.search_root, "field 'mFragmentRootViewGroup'");
        target.mFragmentRootViewGroup = (ViewGroup) finder.castView(view, R.id.search_root, "field 'mFragmentRootViewGroup'");
        view = (View) finder.findRequiredView(source, R.id.my_awesome_toolbar, "field 'mToolBar'");
        target.mToolBar = (Toolbar) finder.castView(view, R.id.my_awesome_toolbar, "field 'mToolBar'");
        view = (View) finder.findRequiredView(source, R.id.floating_action_button, "field 'mFloatingActionButton'");
        target.mFloatingActionButton = (FloatingActionButton) finder.castView(view, R.id.floating_action_button, "field 'mFloatingActionButton'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so a field added to bind needs a matching line
        // in this method.
        target.mSearchBlurOverlay = null;
        target.mSearchIntercept = null;
        target.mFragmentRootViewGroup = null;
        target.mToolBar = null;
        target.mFloatingActionButton = null;
    }
}
