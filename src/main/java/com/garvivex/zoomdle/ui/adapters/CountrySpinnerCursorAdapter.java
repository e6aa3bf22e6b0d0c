/*
 * Cursor adapter for a country spinner whose rows carry a countryName and a countryId column. The
 * closed spinner uses a styled row layout and the drop-down uses a platform item layout; both show
 * the name and tag the text view with the id. getSelectedCountryPosition maps an id back to a row
 * index by building each row's view and reading its tag. getSelectedCountryId goes the other way
 * and falls back to "FR" when the row is missing or its id is empty. DefaultCursor is a one-row,
 * in-memory cursor that holds just that fallback country and can be used where no database cursor
 * exists.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;

public class CountrySpinnerCursorAdapter extends CursorAdapter {

    /**
     * Column indices used by DefaultCursor. They must stay in the same order as its getColumnNames
     * array.
     */
    private static final int _ID_COLUMNID = 0;
    private static final int COUNTRYID_COLUMNID = 1;
    private static final int COUNTRYNAME_COLUMNID = 2;

    /**
     * CursorAdapter looks up a column named _id, so DefaultCursor exposes one.
     */
    private static final String _ID_COLUMNNAME = "_id";

    private static final String DEFAULT_COUNTRYID = "FR";
    private static final String DEFAULT_COUNTRYNAME = "France";

    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    static final String TAG = CountrySpinnerCursorAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    private Context mContext;

    public CountrySpinnerCursorAdapter(Context context, Cursor c) {
        super(context, c, 0);
        mContext = context;
        mCursor = c;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no cursor or the position is out of range. Otherwise it
        // returns the shared cursor moved to that row.
        return mCursor != null && mCursor.moveToPosition(position) ? mCursor : null;
    }

    @Override
    public void bindView(View view, Context arg1, Cursor cursor) {
        // The defaults apply only when bindView receives a null cursor.
        String countryName = DEFAULT_COUNTRYNAME;
        String countryId = DEFAULT_COUNTRYID;
        if (cursor != null) {
            countryName = cursor.getString(cursor.getColumnIndex("countryName"));
            countryId = cursor.getString(cursor.getColumnIndex("countryId"));
        }

        // The cast holds because newView returns a bare TextView.
        TextView textView = (TextView) view;
        textView.setText(countryName);
        textView.setTag(countryId);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflates with no parent and ignores convertView, so each drop-down row is a fresh view.
        // Its padding, size and colour match the views built in newView.
        TextView v = (TextView) mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
        v.setPadding(10, 0, 0, 0);
        v.setTextSize(16);
        v.setTextColor(mContext.getResources().getColorStateList(R.color.black));

        // If the position is out of range the row keeps its empty text and null tag.
        if (mCursor.moveToPosition(position)) {
            String countryName = mCursor.getString(mCursor.getColumnIndex("countryName"));
            String countryId = mCursor.getString(mCursor.getColumnIndex("countryId"));
            v.setText(countryName);
            v.setTag(countryId);
        }

        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Replaces CursorAdapter's getView, so the closed spinner row does not go through newView
        // and bindView. The layout must contain spinner_text.
        View view = mInflater.inflate(R.layout.spinner_template, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.spinner_text);

        Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Questrial-Regular.ttf");
        textView.setTypeface(tf, Typeface.NORMAL);

        if (mCursor.moveToPosition(position)) {
            String countryName = mCursor.getString(mCursor.getColumnIndex("countryName"));
            String countryId = mCursor.getString(mCursor.getColumnIndex("countryId"));
            textView.setText(countryName);
            textView.setTag(countryId);
        }

        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        TextView textView = new TextView(mContext);
        textView.setPadding(10, 0, 0, 0);
        textView.setTextSize(16);
        textView.setTextColor(mContext.getResources().getColorStateList(R.color.black));
        return textView;
    }

    /**
     * Returns the first row whose id equals countryId, or -1 when none does; for example, rows FR,
     * DE and BE with "DE" give 1. Each candidate is a freshly inflated view, and every row checked
     * before a match must have a non-null id. On a match the cursor is left on that row.
     */
    public int getSelectedCountryPosition(String countryId) {

        int adapter_size = getCount();
        int selection_pos = -1;
        for (int i = 0; selection_pos == -1 && i < adapter_size; i++) {
            View v = getView(i, null, null).findViewById(R.id.spinner_text);
            String vcountryId = (String) v.getTag();
            if (vcountryId.equals(countryId)) {
                if (DEBUG_MODE) Log.i(TAG, "getSelectedCountryPosition found selected country " + i);
                selection_pos = i;
                mCursor.moveToPosition(i);
            }
        }

        return selection_pos;
    }

    /**
     * Returns the countryId of the row at position, or "FR" when there is no cursor, the position
     * has no row, or the id is null or empty. For example, an out-of-range position gives "FR".
     */
    public String getSelectedCountryId(int position) {
        String countryid;
        Cursor cursor = (Cursor) getItem(position);
        if (cursor == null) {
            countryid = DEFAULT_COUNTRYID;
        } else {
            countryid = cursor.getString(cursor.getColumnIndex("countryId"));
            if (countryid == null || countryid.isEmpty()) {
                countryid = DEFAULT_COUNTRYID;
            }
        }
        return countryid;
    }

    /**
     * A default Cursor that contains default Country
     *
     */
    public static class DefaultCursor extends AbstractCursor {
        @Override
        public int getCount() {
            // Always exactly one row, the fallback country.
            return 1;
        }

        @Override
        public String[] getColumnNames() {
            return new String[] {
                    _ID_COLUMNNAME, "countryId", "countryName"
            };
        }

        @Override
        public String getString(int column) {
            // Unknown columns give null, and _id reads as an empty string.
            switch(column) {
                case _ID_COLUMNID: return "";
                case COUNTRYID_COLUMNID: return DEFAULT_COUNTRYID;
                case COUNTRYNAME_COLUMNID: return DEFAULT_COUNTRYNAME;
            }

            return null;
        }

        @Override
        public short getShort(int column) {
            // Every numeric getter returns 0 for any column, so _id read as a number is 0.
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            // The three known columns report non-null and any other index reports null.
            return column != _ID_COLUMNID &&
                    column != COUNTRYID_COLUMNID &&
                    column != COUNTRYNAME_COLUMNID;
        }

        @Override
        public int getColumnIndex(String columnName){
            if (columnName == null) {
                // A null name is handed to AbstractCursor's own lookup over getColumnNames.
                return super.getColumnIndex(columnName);
            }

            // Names match case-sensitively. For example, "countryId" gives 1, while "countryname"
            // falls through to the inherited lookup.
            return  columnName.equals(_ID_COLUMNNAME) ? _ID_COLUMNID :
                    columnName.equals("countryName") ? COUNTRYNAME_COLUMNID :
                            columnName.equals("countryId") ? COUNTRYID_COLUMNID:
                                    super.getColumnIndex(columnName);
        }
    }
}
