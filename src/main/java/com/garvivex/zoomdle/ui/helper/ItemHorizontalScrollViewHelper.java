/*
 * Keeps an ordered list of Item descriptors and inflates each one's layout into a LinearLayout.
 * For each item it remembers the view, plus an ItemHolder that is also set as the view's tag. The
 * two maps key items by identity, since Item does not override equals or hashCode. Optional
 * OnItemConfigure and OnItemClick callbacks, fixed at construction, are applied to each new view
 * in that order before it is appended. Position lookups read the list first and then the maps, and
 * clearAll releases the data, the callbacks and the layout reference.
 */
package com.garvivex.zoomdle.ui.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvivex.zoomdle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemHorizontalScrollViewHelper {

    /// private member attributes

    private List<Item> mItemList;
    private HashMap<Item, ItemHolder> mItemItemHolderHashMap;
    private HashMap<Item, View> mItemViewHashMap;
    private OnItemClick mOnItemClickListener;
    private OnItemConfigure mOnItemConfigure;

    private LinearLayout mLinearLayout;

    /// constructors

    public ItemHorizontalScrollViewHelper(LinearLayout linearLayout) {
        initItemHorizontalScrollViewHelper();
        mLinearLayout = linearLayout;
    }

    public ItemHorizontalScrollViewHelper(LinearLayout linearLayout, OnItemClick onItemClickListener) {
        // initItemHorizontalScrollViewHelper resets both callbacks to null, so each constructor
        // has to assign its callbacks after calling it, as these do.
        initItemHorizontalScrollViewHelper();
        mLinearLayout = linearLayout;
        mOnItemClickListener = onItemClickListener;
    }

    public ItemHorizontalScrollViewHelper(LinearLayout linearLayout, OnItemConfigure onItemConfigure) {
        initItemHorizontalScrollViewHelper();
        mLinearLayout = linearLayout;
        mOnItemConfigure = onItemConfigure;
    }

    public ItemHorizontalScrollViewHelper(LinearLayout linearLayout, OnItemConfigure onItemConfigure, OnItemClick onItemClickListener) {
        initItemHorizontalScrollViewHelper();
        mLinearLayout = linearLayout;
        mOnItemClickListener = onItemClickListener;
        mOnItemConfigure = onItemConfigure;
    }

    /// public member functions
    public void clearAll() {
        // The constructors always create mItemList, so this branch runs. After it, addItem
        // dereferences the null layout and cannot be used.
        if (mItemList != null) {
            mItemList.clear();
            mItemItemHolderHashMap.clear();
            mOnItemClickListener = null;
            mOnItemConfigure = null;
            mLinearLayout = null;
        }
    }

    public void addItem(Item item) {
        Context ctx = mLinearLayout.getContext();
        View view = null;

        // Appended before the view exists, so the item's position is its index in this list.
        mItemList.add(item);

        // Inflating with a null root drops the layout root's own layout_ attributes. The
        // LinearLayout then assigns its default LinearLayout.LayoutParams in addView, which are
        // the MarginLayoutParams that isLinearLayoutLongerThan casts to.
        view = LayoutInflater.from(ctx).inflate(item.getRessourceLayout(), null, false);
        // Adding the same Item object twice adds a second list entry but overwrites its map
        // entries. Both positions then resolve to the latest view and holder.
        mItemViewHashMap.put(item, view);

        ItemHolder itemHolder = new ItemHolder();
        view.setTag(itemHolder);
        mItemItemHolderHashMap.put(item, itemHolder);
        // The configure callback runs before the click listener is set and before the view is
        // attached, so it sees a view with no parent that has not been measured.
        configureView(ctx, view, item);
        setOnItemClickListener(ctx, view, item);

        mLinearLayout.addView(view);
    }

    public Item getItemAt(int position) {
        // Positions past the end give null, but a negative position still throws from List.get.
        return position < mItemList.size() ? mItemList.get(position) : null;
    }

    public ItemHolder getItemHolderAt(int position) {
        return position < mItemList.size() ? mItemItemHolderHashMap.get(mItemList.get(position)) : null;
    }

    public View getItemViewAt(int position) {
        // This getter has no bound check, so an out-of-range position throws.
        return mItemViewHashMap.get(mItemList.get(position));
    }

    public int getCount() {
        return mItemList.size();
    }

    /**
     * Adds each item's left margin twice plus its measured width, and stops once the running total
     * exceeds rootWidth. For example, items 100 px wide with an 8 px left margin add 116 each, so
     * with rootWidth 300 the third item reaches 348 and the result is true. Widths are 0 until
     * layout has run.
     */
    public boolean isLinearLayoutLongerThan(int rootWidth) {
        int withItems = 0;
        boolean result = false;
        ViewGroup.MarginLayoutParams marginLayoutParams;
        View view;
        for (Item item: mItemList) {
            view = mItemViewHashMap.get(item);
            marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            withItems += marginLayoutParams.leftMargin + view.getWidth() + marginLayoutParams.leftMargin;
            if (withItems > rootWidth) {
                result = true;
                break;
            }
        }
        return result;
    }
    /// private member functions

    // Initialize the member collections that are still null (mItemList, ...).
    // Return true if mItemList had to be created, otherwise return false
    private boolean initItemHorizontalScrollViewHelper() {
        // reset the listeners
        mOnItemClickListener = null;
        mOnItemConfigure = null;

        boolean firstSizeAdded = false;
        if (mItemList == null) {
            mItemList = new ArrayList<>();
            firstSizeAdded = true;
        }

        if (mItemItemHolderHashMap == null) {
            mItemItemHolderHashMap = new HashMap<>();
        }

        if (mItemViewHashMap == null) {
            mItemViewHashMap = new HashMap<>();
        }

        return firstSizeAdded;
    }

    private void configureView(Context context, View view, Item item) {
        if (mOnItemConfigure != null) {
            mOnItemConfigure.onConfigure(context, view, item);
        }
    }

    private void setOnItemClickListener(final Context context, final View view, final Item item) {
        if (mOnItemClickListener != null) {
            // The listener is checked again inside onClick because clearAll can null it after the
            // view was bound. The callback gets the view and context captured at bind time, not
            // the clicked v.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(context, view, item);
                    }
                }
            });
        }
    }

    private ViewGroup.MarginLayoutParams getItemMarginLayoutParams(Context ctx) {
        // getDimension returns pixels as a float, which the int cast truncates. Width and height
        // set the item size, and their margin dimens apply left/right and top/bottom.
        int itemHeight = (int) ctx.getResources().getDimension(R.dimen.filter_item_height);
        int itemHeightMargin = (int) ctx.getResources().getDimension(R.dimen.filter_item_height_margin);
        int itemWidth = (int) ctx.getResources().getDimension(R.dimen.filter_item_width);
        int itemWidthMargin = (int) ctx.getResources().getDimension(R.dimen.filter_item_width_margin);

        ViewGroup.MarginLayoutParams textParam = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
        textParam.setMargins(itemWidthMargin, itemHeightMargin, itemWidthMargin, itemHeightMargin);

        return textParam;
    }

    /// nested type

    public static class Item {
        /**
         * Holds arbitrary values that callbacks read back by key.
         */
        private HashMap<String, Object> args;
        private int ressourceLayout;

        public Item(int ressourceDrawable) {
            // The single int is stored as the layout resource that addItem inflates.
            ressourceLayout = ressourceDrawable;
            args = new HashMap<>();
        }

        public Item(int ressourceLayout, HashMap<String, Object> args) {
            this.ressourceLayout = ressourceLayout;
            // The passed map is stored as is, so later puts go into the caller's map, and a null
            // map makes every put or get throw.
            this.args = args;
        }

        public int getRessourceLayout() {
            return ressourceLayout;
        }

        public void putString(String key, String value) {
            args.put(key, value);
        }

        public String getString(String key) {
            String result = null;
            try {
                // Gives null both when the key is missing and when its value is not a String,
                // because the ClassCastException is swallowed.
                result = (String) args.get(key);
            } catch (ClassCastException e) {
            }
            return result;
        }

        public Object getArg(String key) {
            return args.get(key);
        }

        public void putArg(String key, Object value) {
            args.put(key, value);
        }
    }

    public interface OnItemClick {
        void onClick(Context context, View view, Item item);
    }

    public interface OnItemConfigure {
        void onConfigure(Context context, View view, Item item);
    }

    private class ItemHolder {
        public ItemHolder() {

        }
    }
}
