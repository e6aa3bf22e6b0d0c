/*
 * Builds a row of tappable size labels inside a LinearLayout and marks one of them as chosen.
 * addSize inflates one TextView per size, tags it with a SizeHolder and wires a click handler that
 * restyles the whole row and posts a ClickedOnSizeEvent on the shared bus. sort reorders the texts
 * with one of three strategies, re-adds the views with fixed dimensions and then clicks the first
 * one. The text list and the view list are kept in step, and both depend on the layout given to
 * the constructor or to setLinearLayout.
 */
package com.garvivex.zoomdle.ui.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.utils.BusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductSizeContentHelper {

    /**
     * Texts of the sizes in display order; addSize appends to it, sort rebuilds it from the sorted
     * views, and getCount reports its size.
     */
    private List<String> mDataAddedList;
    /**
     * One TextView per size, each tagged with its SizeHolder; sorting rewrites the texts of these
     * views rather than reordering the views themselves.
     */
    private List<TextView> mViewList;
    private LinearLayout mLinearLayout;

    public ProductSizeContentHelper(LinearLayout ll) {
        mLinearLayout = ll;
    }

    /**
     * The lists are emptied but stay allocated, so a later addSize does not count as the first and
     * does not preselect its size; the layout is dropped only when addSize has already run.
     */
    public void clearAll() {
        if (mDataAddedList != null) {
            mDataAddedList.clear();
            mViewList.clear();
            mLinearLayout = null;
        }
    }

    /**
     * Replays every stored size into the new container through addSize, clearing both lists first
     * so the replay does not duplicate entries; the text list must already exist, so addSize has
     * to have run at least once.
     */
    public void setLinearLayout(LinearLayout ll){
        mLinearLayout = ll;
        if (!mDataAddedList.isEmpty()){
            List<String> copy = new ArrayList<>();
            copy.addAll(mDataAddedList);
            mDataAddedList.clear();
            mViewList.clear();
            for (String size : copy){
                addSize(size);
            }
        }
    }

    public void addSize(String size) {
        // True only when a list is created here, which happens on the very first call; that size
        // is drawn as the selected one.
        boolean firstSizeAdded = false;
        if (mDataAddedList == null) {
            mDataAddedList = new ArrayList<>();
            firstSizeAdded = true;
        }

        if (mViewList == null) {
            mViewList = new ArrayList<>();
            firstSizeAdded = true;
        }

        mDataAddedList.add(size);
        Context ctx = mLinearLayout.getContext();
        // Inflated without a parent, so the view gets default params from addView below, and sort
        // later replaces them with fixed-size margin params.
        TextView view = (TextView) LayoutInflater.from(ctx).inflate(R.layout.filter_size_item_in_row, null, false);
        final SizeHolder sizeHolder = new SizeHolder(view);
        mViewList.add(view);
        view.setTag(sizeHolder);
        if (firstSizeAdded) {
            sizeHolder.sizeTextView.setTextColor(ctx.getResources().getColor(R.color.zoomdle_text_color_white));
            sizeHolder.sizeTextView.setBackgroundResource(R.drawable.blue_primary_circle);
            sizeHolder.isSelected = true;
        }
        view.setText(size);
        // A tap selects this view, clears the selection style from any other selected view, and
        // announces the chosen size on the bus.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SizeHolder sizeHolder = (SizeHolder) v.getTag();
                sizeHolder.isSelected = true;
                for (TextView tv : mViewList) {
                    if (tv != v) {
                        SizeHolder tmpSH = (SizeHolder) tv.getTag();
                        if (tmpSH.isSelected) {
                            tmpSH.isSelected = false;
                            tv.setBackground(null);
                            tmpSH.sizeTextView.setTextColor(v.getResources().getColor(R.color.zoomdle_text_black_v3));
                        }
                    }

                }
                sizeHolder.sizeTextView.setTextColor(v.getResources().getColor(R.color.zoomdle_text_color_white));
                sizeHolder.sizeTextView.setBackgroundResource(R.drawable.blue_primary_circle);
                // The text is read at click time, so after sort has rewritten the texts the event
                // carries the size that is now shown.
                ClickedOnSizeEvent event = new ClickedOnSizeEvent(sizeHolder.sizeTextView.getText().toString());
                BusUtils.bus.post(event);
            }
        });
        mLinearLayout.addView(view);
    }

    public void sort(Context context) {
        mLinearLayout.removeAllViews();
        mDataAddedList.clear();
        // Strategies are tried in order; sortGlobal always returns true, so one of them always
        // runs and the re-add block below always executes.
        boolean sortDone = sortStandard();
        if (!sortDone) sortDone = sortSpecial();
        if (!sortDone) sortDone = sortGlobal();
        if (sortDone) {
            int itemHeight = (int) context.getResources().getDimension(R.dimen.filter_item_height);
            int itemHeightMargin = (int) context.getResources().getDimension(R.dimen.filter_item_height_margin);
            int itemWidth = (int) context.getResources().getDimension(R.dimen.filter_item_width);
            int itemWidthMargin = (int) context.getResources().getDimension(R.dimen.filter_item_width_margin);
            // Views go back in list order with the same width, height and margins, and the text
            // list is rebuilt from their new texts.
            for (TextView textView : mViewList) {
                ViewGroup.MarginLayoutParams textParam = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
                textParam.setMargins(itemWidthMargin, itemHeightMargin, itemWidthMargin, itemHeightMargin);
                mLinearLayout.addView(textView, textParam);
                mDataAddedList.add(textView.getText().toString());
            }
        }
        // the size marked as chosen (the first button) becomes the page's current one
        mViewList.get(0).performClick();
    }

    private boolean sortStandard() {
        boolean isSortDone = false;
        Set<String> typeStan = new HashSet<>();
        typeStan.add("S");
        typeStan.add("XS");
        typeStan.add("XXS");
        typeStan.add("XXXS");
        typeStan.add("XXXXS");
        typeStan.add("M");
        typeStan.add("L");
        typeStan.add("XL");
        typeStan.add("XXL");
        typeStan.add("XXXL");
        typeStan.add("XXXXL");
        Log.d("AZI", " .Test size " + mViewList.get(0).getText().toString().trim());
        // Only the first size decides which strategy applies; the rest are assumed to follow the
        // same scheme.
        if (typeStan.contains(mViewList.get(0).getText().toString().trim())) {
            Log.d("AZI", " .Size standard");
            ArrayList<String> tmp = new ArrayList<>();
            Log.d("AZI", " .Print sizes");
            for (TextView v : mViewList) {
                // Reversing puts the size letter first, so after the natural sort and the reversal
                // below the strings group as S, then M, then L, with XXS before XS before S inside
                // the S group.
                tmp.add(new StringBuilder(v.getText().toString()).reverse().toString());
                Log.d("AZI", " .." + v.getText().toString());
            }
            Collections.sort(tmp);
            Collections.reverse(tmp);
            // The sort is stable and only reorders two L sizes, placing the shorter one first; for
            // example L, XL, XXL come out in that order after they are reversed back.
            Collections.sort(tmp, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    if (lhs.contains("L") && rhs.contains("L")) {
                        return lhs.length() < rhs.length() ? -1 : 1;
                    }
                    return 0;
                }
            });
            int i = 0;
            Log.d("AZI", " .Print sizes");
            for (String t : tmp) {
                String size = new StringBuilder(t).reverse().toString();
                mViewList.get(i++).setText(size);
                Log.d("AZI", " .." + size);
            }
            isSortDone = true;
        }
        return isSortDone;
    }

    /**
     * Plain lexicographic order, so numeric texts sort as strings: "10", "8", "9" stay in that
     * order.
     */
    private boolean sortGlobal() {
        boolean isSortDone = true;
        ArrayList<String> tmp = new ArrayList<>();
        for (TextView v : mViewList) {
            tmp.add(v.getText().toString());
        }
        Collections.sort(tmp);
        int i = 0;
        for (String t : tmp) {
            mViewList.get(i++).setText(t);
        }
        return isSortDone;
    }

    /**
     * Chosen when the first size contains "/". The list is sorted naturally, then stably by the
     * text from the third character on, so "36/38" comes before "40/42"; every size needs at least
     * two characters.
     */
    private boolean sortSpecial() {
        boolean isSortDone = false;
        if (mViewList.get(0).getText().toString().contains("/")) {
            ArrayList<String> tmp = new ArrayList<>();
            for (TextView v : mViewList) {
                tmp.add(v.getText().toString());
            }
            Collections.sort(tmp);
            Collections.sort(tmp, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s1.substring(2).compareTo(s2.substring(2));
                }
            });
            int i = 0;
            for (String t : tmp) {
                mViewList.get(i++).setText(t);
            }
            isSortDone = true;
        }
        return isSortDone;
    }

    /**
     * Unlike clearAll, this also removes the views from the layout and keeps the layout reference.
     */
    public void clearContent() {
        if (mDataAddedList != null) {
            mDataAddedList.clear();
        }

        if (mViewList != null) {
            mViewList.clear();
        }
        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
        }
    }

    public int getCount() {
        if (mDataAddedList == null) return 0;
        return mDataAddedList.size();
    }

    /**
     * Adds margins and measured widths item by item and returns true as soon as the running total
     * passes rootWidth; widths are zero until the views have been laid out.
     */
    public boolean isLinearLayoutLongerThan(int rootWidth) {
        int withItems = 0;
        for (TextView tv : mViewList) {
            // The cast holds because LinearLayout params, including those set by sort, extend
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            withItems += marginLayoutParams.leftMargin + marginLayoutParams.leftMargin + tv.getWidth();
            if (withItems > rootWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posted on the bus by each size click; sizeValue is the tapped view's text.
     */
    public static class ClickedOnSizeEvent {
        public String sizeValue;

        public ClickedOnSizeEvent(String sizeValue) {
            this.sizeValue = sizeValue;
        }
    }

    /**
     * Per-view selection state kept as the view's tag; the click handler reads it to find and
     * reset the previously selected view.
     */
    private class SizeHolder {
        public TextView sizeTextView;
        public boolean isSelected = false;

        public SizeHolder(TextView source) {
            sizeTextView = source;
            // Every new view starts grey; addSize then turns the first one white for the selected
            // style.
            sizeTextView.setTextColor(source.getResources().getColor(R.color.zoomdle_text_grey_v3));
        }

    }

}
