/*
 * Spinner adapter over map entries whose values are size labels, shown centered and upper-cased,
 * or as "Taille : TU" when the value is null. The same row view serves both the closed spinner and
 * its drop-down list.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;

import java.util.Map;

public class CartSizeAdapterNoDb extends ArrayAdapter<Map.Entry<String, String>> {
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    private static final String TAG = CartSizeAdapterNoDb.class.getSimpleName();

    public CartSizeAdapterNoDb(Context context, int dropDownlayoutResourceId) {
        super(context, dropDownlayoutResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        // A new view is inflated on each call, so convertView is never reused.
        View view = LayoutInflater.from(ctx).inflate(R.layout.spinner_size_template, parent, false);

        // Entries come from the ArrayAdapter's own list. Only the value is shown; the key is not
        // read here.
        Map.Entry<String,String> entry = getItem(position);
        String size = entry.getValue();

        TextView textView = (TextView) view.findViewById(R.id.spinner_text);
        textView.setGravity(Gravity.CENTER);

        Log.d(TAG, "SIZE : " + size);
        if (size != null) {
            textView.setText(size.toUpperCase());
        } else {
            textView.setText("Taille : TU");
        }
        // The raw value, not the display text, is kept as the row's tag, and it stays null for a
        // null value.
        view.setTag(size);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

}
