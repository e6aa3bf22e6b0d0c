/*
 * Builds a PopupWindow that lists text entries, runs a product action for the tapped one and is
 * sized to its widest entry. buildListPopupWindowForProduct puts a PopupMenuCustomAdapter in a
 * ListView. A tap maps its position to a ContextMenuItemForProduct through the caller's map, runs
 * that action on the product and dismisses the window. measureContentWidth gives the width by
 * measuring every row of the adapter.
 */
package com.garvivex.zoomdle.ui.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.model.ProductListModel;

import java.util.List;
import java.util.Map;

/**
 * Builds the pop-up menus of the app: the contextual menu of a product and the drop-down lists.
 */
public class ContextualMenuBuilder {

    /**
     * The actions of a product's contextual menu.
     */
    public enum ContextMenuItemForProduct {
        ADD_TO_WISHLIST {
            @Override
            public void doAction(Context ctx, ProductListModel model) {
                WishListHandler.getInstance(ctx).addToWishList(model.getProductId());
            }
        };

        public abstract void doAction(Context ctx, ProductListModel model);
    }

    /**
     * @param entries   the texts of the menu, in order
     * @param actionMap the action of each entry, from its position
     * @return a pop-up window, not shown yet, whose entries act on the product
     */
    public static PopupWindow buildListPopupWindowForProduct(View anchorView, List<String> entries,
                                                             final Map<Integer, ContextMenuItemForProduct> actionMap,
                                                             final ProductListModel model) {
        final Context ctx = anchorView.getContext();
        final PopupWindow popupWindow = new PopupWindow(ctx);
        ListView listView = new ListView(ctx);
        PopupMenuCustomAdapter adapter = new PopupMenuCustomAdapter(R.layout.drop_down_menu_item, entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every shown position needs an entry in actionMap, because the action found here
                // is called with no null check.
                actionMap.get(position).doAction(ctx, model);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(listView);
        // The rows are measured inside a throwaway LinearLayout, because the ListView has no size
        // yet; the popup takes the width of the widest row.
        popupWindow.setWidth(measureContentWidth(adapter, new LinearLayout(ctx)));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the window take key events such as back; outside touchable means it
        // is told of touches outside its bounds.
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * @return the width of the widest item of the adapter
     */
    public static int measureContentWidth(ListAdapter adapter, ViewGroup parent) {
        int maxWidth = 0;
        View itemView = null;
        // UNSPECIFIED specs let each row take its natural width and height with no limit from a
        // parent; the size 0 is ignored in that mode.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing the previous view back as convertView lets an adapter that recycles it, as
            // PopupMenuCustomAdapter does, inflate only one row view for the whole loop.
            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            // For rows of 120, 180 and 150 px the result is 180; with no items the loop does not
            // run and the width is 0.
            maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
        }
        return maxWidth;
    }

    /**
     * Shows each item of a list as the text of a one-line layout.
     */
    public static class PopupMenuCustomAdapter extends BaseAdapter {

        private final int mLayoutId;
        private final List<?> mItems;

        public PopupMenuCustomAdapter(int layoutId, List<?> items) {
            mLayoutId = layoutId;
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                // A view is inflated only when there is none to reuse; the layout's root must be a
                // TextView, since it is cast to one.
                textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            }
            // Each item is shown through its toString, so the list can hold any type.
            textView.setText(mItems.get(position).toString());
            return textView;
        }
    }
}
