/*
 * Extends the support SearchView so it reports when its search field opens or closes, and
 * rearranges an action bar around it. The constructor finds SearchView's inner child views by id
 * and restyles the text field. setActionBarHelper then wraps the search button's existing click
 * listener and the text field's existing focus listener, so each notifies the registered
 * OnExpandChangeListener and calls internalOnExpandStatusChanged. That method hides or shows the
 * action bar's title and free-shipping views and swaps this view's RelativeLayout params between
 * full width and wrap content, carrying over the saved layout rules. The view must sit in a
 * RelativeLayout, and setOnExpandChangeListener and setActionBarHelper must both be called before
 * the first click or focus change reaches the wrappers.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.helper.ActionBarHelper;

import java.lang.reflect.Field;

public class MySearchView extends SearchView {

    /**
     * Open state of the search field: the click wrapper flips it after notifying, and the focus
     * wrapper sets it straight from the focus state.
     */
    private boolean isExpanded;
    private final SearchView.SearchAutoComplete mWrapSearchSrcTextView;
    private final View mWrapSearchEditFrame;
    private final View mWrapSearchPlate;
    private final View mWrapSubmitArea;
    private final ImageView mWrapSearchButton;
    private final ImageView mWrapGoButton;
    private final ImageView mWrapCloseButton;
    private final ImageView mWrapVoiceButton;
    private final ImageView mWrapCollapsedIcon;
    private ActionBarHelper mActionBarHelper;
    /**
     * Relative-layout rules captured from the params in place at the last expansion, indexed by
     * rule verb, and copied onto every replacement params object.
     */
    private int[] previousRules;
    private OnExpandChangeListener mOnExpandChangeListener;

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle);
    }

    public MySearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWrapSearchSrcTextView = (SearchAutoComplete) findViewById(R.id.search_src_text);
        mWrapSearchEditFrame = findViewById(R.id.search_edit_frame);
        mWrapSearchPlate = findViewById(R.id.search_plate);
        mWrapSubmitArea = findViewById(R.id.submit_area);
        mWrapSearchButton = (ImageView) findViewById(R.id.search_button);
        mWrapGoButton = (ImageView) findViewById(R.id.search_go_btn);
        mWrapCloseButton = (ImageView) findViewById(R.id.search_close_btn);
        mWrapVoiceButton = (ImageView) findViewById(R.id.search_voice_btn);
        mWrapCollapsedIcon = (ImageView) findViewById(R.id.search_mag_icon);
        setEditTextAttrs();
    }

    public static interface OnExpandChangeListener {
        public void onExpandStatusChanged(boolean isExpand);
    }

    public void setActionBarHelper(final ActionBarHelper actionBarHelper) {
        isExpanded = false;
        mActionBarHelper = actionBarHelper;
        // The listener SearchView already installed is read via reflection so the wrapper can
        // still call it; if it cannot be read, the button keeps its original listener and clicks
        // send no notifications.
        final View.OnClickListener searchOnClickListener =
                getOnClickListenerV14(mWrapSearchButton);
        if (searchOnClickListener != null) {
            mWrapSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners receive the state from before this click, and only then is the
                    // flag flipped; e.g. with isExpanded false the click reports false, sets the
                    // flag to true, and then runs SearchView's own handler.
                    mOnExpandChangeListener.onExpandStatusChanged(isExpanded);
                    internalOnExpandStatusChanged(isExpanded);
                    isExpanded = !isExpanded;
                    searchOnClickListener.onClick(v);
                }
            });
        }
        // When SearchView has a focus listener on its text field, it is wrapped: SearchView
        // handles the change first, then gaining or losing focus sets isExpanded and sends the
        // same notification.
        final View.OnFocusChangeListener searchAutoCompleteOnFocusListener =
                mWrapSearchSrcTextView.getOnFocusChangeListener();
        if (searchAutoCompleteOnFocusListener != null) {
            mWrapSearchSrcTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    searchAutoCompleteOnFocusListener.onFocusChange(v, hasFocus);
                    isExpanded = hasFocus;
                    mOnExpandChangeListener.onExpandStatusChanged(isExpanded);
                    internalOnExpandStatusChanged(isExpanded);
                }
            });
        }
    }

    public void setOnExpandChangeListener(OnExpandChangeListener onExpandChangeListener) {
        mOnExpandChangeListener = onExpandChangeListener;
    }

    public void internalOnExpandStatusChanged(boolean isExpand) {

        // Both views come from the helper's holder and may be null, in which case they are
        // skipped.
        TextView freeShipping = mActionBarHelper.getActionBarHolder().getFreeShippingTextView();

        TextView title = mActionBarHelper.getActionBarHolder().getTitleTextView();

        if (isExpand) {

            if (freeShipping != null)
                freeShipping.setVisibility(View.GONE);

            if (title != null)
                title.setVisibility(View.GONE);

            // The current rules are saved before the params are replaced, so the new full-width
            // params keep the same alignment inside the RelativeLayout.
            previousRules = ((RelativeLayout.LayoutParams)getLayoutParams()).getRules();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            setPreviousRules(layoutParams);

            setLayoutParams(layoutParams);

        } else {

            if (freeShipping != null)
                freeShipping.setVisibility(View.VISIBLE);

            if (title != null)
                title.setVisibility(View.VISIBLE);


            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);


            // A collapse before any expansion has no saved rules, so the current params supply
            // them; after an expansion, the rules saved at that point are applied again.
            if (previousRules == null)
                previousRules = ((RelativeLayout.LayoutParams)getLayoutParams()).getRules();

            setPreviousRules(layoutParams);

            setLayoutParams(layoutParams);

        }
    }

    /**
     * Copies each saved entry onto the given params, using its index as the rule verb and its
     * value as the anchor id or flag; with no saved rules the params get none.
     */
    private void setPreviousRules(RelativeLayout.LayoutParams layoutParams) {

        if (previousRules != null) {

            for (int i = 0; i < previousRules.length; i++) {

                layoutParams.addRule(i, previousRules[i]);

            }

        }

    }

    /**
     * Get the View.OnClickListener of the given view via reflection.
     */
    private View.OnClickListener getOnClickListenerV14(View view) {
        View.OnClickListener retrievedListener = null;
        String viewStr = "android.view.View";
        String lInfoStr = "android.view.View$ListenerInfo";
        // Reads View's private listener holder, then its click-listener field. Any lookup or
        // access failure is swallowed and leaves the result null, and so does a view that has no
        // listener holder yet.
        try {
            Field listenerField = Class.forName(viewStr).getDeclaredField("mListenerInfo");
            Object listenerInfo = null;
            if (listenerField != null) {
                listenerField.setAccessible(true);
                listenerInfo = listenerField.get(view);
            }
            Field clickListenerField = Class.forName(lInfoStr).getDeclaredField("mOnClickListener");
            if (clickListenerField != null && listenerInfo != null) {
                retrievedListener = (View.OnClickListener) clickListenerField.get(listenerInfo);
            }
        } catch (NoSuchFieldException ex) {
        } catch (IllegalAccessException ex) {
        } catch (ClassNotFoundException e) {
        }

        return retrievedListener;
    }

    private void setEditTextAttrs() {

        mWrapSearchSrcTextView.setTextColor(getResources().getColor(R.color.search_input));

        // reset the cursor drawable of the EditText
        try {
            // Writing 0 into TextView's private cursor-drawable resource removes the themed cursor
            // drawable from the search field; if the reflective write fails, the exception is
            // ignored and the themed cursor stays.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");

            cursorField.setAccessible(true);
            cursorField.set(mWrapSearchSrcTextView, 0);
        } catch (Exception e) {
        }
    }
}
