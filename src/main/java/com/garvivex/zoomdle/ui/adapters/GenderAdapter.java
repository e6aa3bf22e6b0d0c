/*
 * Spinner adapter over a fixed array of gender labels. Each closed-spinner row is drawn from the
 * styled spinner template with a font loaded from assets. Drop-down rows use the ArrayAdapter's
 * default handling of the resource passed to the constructor.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;

public class GenderAdapter extends ArrayAdapter<String> {
    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    static final String TAG = GenderAdapter.class.getSimpleName();

    private LayoutInflater mInflater;

    public GenderAdapter(Context context, int textViewResourceId, String[] data) {
        super(context, textViewResourceId, data);

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated and the typeface reloaded on every call, and convertView is not
        // reused.
        View view = mInflater.inflate(R.layout.spinner_template, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.spinner_text);

        Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Questrial-Regular.ttf");
        textView.setTypeface(tf, Typeface.NORMAL);

        String gender = this.getItem(position);
        Log.d(TAG, "GENDER : " + gender);
        // A null item leaves the template's own text in place.
        if (gender != null) {
            textView.setText(gender);
        }
        return view;
    }
}
