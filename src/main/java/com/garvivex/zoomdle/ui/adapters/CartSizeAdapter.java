/*
 * Feeds a spinner of product sizes from a cursor and shows each row as a centered label, "Taille :
 * " plus the upper-cased size, or "Taille : TU" when the size column is null. The selected row
 * index is kept in mSelectedSize. setSelectedSize finds that index by comparing each row view's
 * tag, and getSelectedSize and getSelectedSizeId read the size and size id from the cursor at that
 * index. Both getters return null until bindView has run at least once, because only bindView sets
 * isSizeDefined. Two plain string fields and a list of size ids flagged through setItemNoInventory
 * are kept alongside the cursor and do not depend on it.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;

import java.util.ArrayList;
import java.util.List;

public class CartSizeAdapter extends CursorAdapter implements View.OnClickListener {
    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    static final String TAG = CartSizeAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    /**
     * Row index of the current selection in the cursor. It is 0, the first row, until
     * setSelectedSize or onClick changes it.
     */
    private int mSelectedSize = 0;
    private String mSizeIdSelected = null;
    private String mSizeSelected = null;
    /**
     * Set to true by the first bindView call and never reset. The selection getters return null
     * while it is false.
     */
    private boolean isSizeDefined = false;

    /**
     * Size ids recorded by setItemNoInventory. It is a plain list, so duplicates are kept.
     */
    private List<String> noInventoryListId = new ArrayList<>();

    /**
     * Flag 0 registers no content observer and turns off auto-requery.
     */
    public CartSizeAdapter(Context context, Cursor c) {
        super(context, c, 0);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The column is read by name, so the cursor must carry the size column, and its value may
        // be null.
        String size = cursor.getString(cursor.getColumnIndex("magentoProductSize"));
        isSizeDefined = true;
        TextView textView = (TextView) view.findViewById(R.id.spinner_text);
        textView.setGravity(Gravity.CENTER);
        // The typeface is loaded from assets on every bind, not cached.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Questrial-Regular.ttf");
        textView.setTypeface(tf, Typeface.NORMAL);
        Log.d(TAG, "SIZE : " + size);
        if (size != null) {
            textView.setText("Taille : " + size.toUpperCase());
        } else {
            textView.setText("Taille : TU");
        }
        // The raw size, not the display text, is stored as the tag so setSelectedSize can match
        // rows against it. A null size leaves a null tag.
        view.setTag(size);

        String sizeId = cursor.getString(cursor.getColumnIndex("magentoProductSizeMagentoId"));

        if (noInventoryListId.contains(sizeId)) {
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.spinner_size_template, parent, false);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a different row once the cursor's contents change.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Moves the shared cursor to the row and returns it, or returns null when the position is
        // out of range. Callers must read the row before anything else moves the cursor.
        return (mCursor.moveToPosition(position) ? mCursor : null);
    }

    /**
     * Builds each row's view through getView and compares its tag with size, where null matches
     * only null. Every match updates mSelectedSize and invalidates the data set, so with duplicate
     * sizes the last match wins. With no match the previous selection stays.
     */
    public void setSelectedSize(String size) {
        int adapter_size = getCount();
        for (int i = 0; i < adapter_size; i++) {
            View v = getView(i, null, null);
            String vsize = (String) v.getTag();
            if (vsize == null ? size == null : vsize.equals(size)) {
                if (DEBUG_MODE) Log.i(TAG, "setSelectedSize found selected size");
                mSelectedSize = i;
                /* forcer le refraichissement du spinner */
                notifyDataSetInvalidated();
            }
        }
    }

    // accesseur au model
    public String getSelectedSize() {
        String s = null;
        if (isSizeDefined) {
            // getItem leaves the cursor on the selected row, so the column read right after comes
            // from that row.
            Cursor cursor = (Cursor) getItem(mSelectedSize);
            if (cursor != null) {
                s = cursor.getString(cursor.getColumnIndex("magentoProductSize"));
            }
        }
        return s;
    }

    public String getSelectedSizeId() {
        String s = null;
        if (isSizeDefined) {
            Cursor cursor = (Cursor) getItem(mSelectedSize);
            if (cursor != null) {
                s = cursor.getString(cursor.getColumnIndex("magentoProductSizeMagentoId"));
            }
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        // The new selection comes from an Integer tag that the caller must have put on the clicked
        // view's text child. Any other tag type throws ClassCastException.
        mSelectedSize = (Integer) v.findViewById(R.id.spinner_text).getTag();
    }


    /**
     * Returns the string last passed to setSizeSelected, not a value read from the cursor.
     */
    public String getSizeSelected() {
        if (DEBUG_MODE) Log.d(TAG, "getSizeSelected is " + mSizeSelected);
        return mSizeSelected;
    }

    public void setSizeSelected(String sizeSelected) {
        if (DEBUG_MODE) Log.d(TAG, "setSizeSelected to " + sizeSelected);
        mSizeSelected = sizeSelected;
    }

    public String getSizeIdSelected() {
        return mSizeIdSelected;
    }

    public void setSizeIdSelected(String sizeIdSelected) {
        mSizeIdSelected = sizeIdSelected;
    }

    public void setItemNoInventory(String productSizeId) {
        // Appends the id even if it is already present.
        noInventoryListId.add(productSizeId);
    }

    public boolean hasInventory(String sizeId) {
        // Returns true exactly when sizeId was recorded by setItemNoInventory. Matching uses
        // equals, so a null id matches only a recorded null.
        return noInventoryListId.contains(sizeId);
    }
}
