/*
 * Provides the selected-value views of a size spinner: each call inflates the spinner template,
 * hides its arrow, centres the text, sets a font loaded from assets and shows the size string.
 * Only getView is changed, so dropdown rows use ArrayAdapter's default rendering with
 * textViewResourceId.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;

public class SpinnerSizeAdapter extends ArrayAdapter<String> {

    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    static final String TAG = GenderAdapter.class.getSimpleName();

    private LayoutInflater mInflater;

    public SpinnerSizeAdapter(Context context, int textViewResourceId,
                                String[] size) {
        super(context, textViewResourceId, size);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call; convertView is not reused.
        View view = mInflater.inflate(R.layout.spinner_template, parent, false);

        final TextView spinnerText = (TextView) view.findViewById(R.id.spinner_text);
        final ImageView spinnerArrow = (ImageView) view.findViewById(R.id.spinner_arrow_profile);
        // The template's arrow is hidden for this spinner.
        spinnerArrow.setVisibility(View.GONE);

        spinnerText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The font is loaded from assets on every call, and the file must exist there, or
        // createFromAsset throws.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Questrial-Regular.ttf");
        spinnerText.setTypeface(tf, Typeface.NORMAL);

        String size = getItem(position);

        Log.d(TAG, "SIZE : " + size);

        // A null entry leaves the template's default text in place.
        if(size != null){
            spinnerText.setText(size);
        }

        return view;

    }
}
