/*
 * List adapter of filter labels that keeps two lists: mFullList holds every label added, and the
 * ArrayAdapter's own list holds the ones currently shown. sort narrows the shown list to labels
 * containing a query, and reset restores all of them. The overridden add, addAll, remove and clear
 * keep both lists in step. Selection is tracked by label in mSelected and drawn as a colour
 * change, both when rows are built and directly on the tapped view.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GalleryFilterTabletAdapter extends ArrayAdapter<String> {

    /**
     * Master copy of all labels, from which the shown list is rebuilt.
     */
    public List<String> mFullList = new ArrayList<>();
    /**
     * Every filter TextView ever bound, so deselectAll can recolour rows on screen. The set only
     * grows.
     */
    private Set<TextView> mTextViews = new HashSet<>();
    private List<String> mSelected = new ArrayList<>();

    public GalleryFilterTabletAdapter(Context ctx) {
        super(ctx, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        View viewToReturn = convertView;
        ViewHolder holder;
        if (convertView == null) {
            viewToReturn = LayoutInflater.from(ctx).inflate(R.layout.item_gallery_filter_tablet, parent, false);
            holder = new ViewHolder(viewToReturn);
            viewToReturn.setTag(holder);
        } else {
            holder = (ViewHolder) viewToReturn.getTag();
        }

        // The colour is taken from mSelected so a recycled row shows the selection state of its
        // current label.
        String item = getItem(position);
        holder.filter.setText(item);

        if (mSelected.contains(item)) {
            holder.filter.setTextColor(getContext().getResources().getColor(R.color.zoomdle_color_primary));
        } else {
            holder.filter.setTextColor(getContext().getResources().getColor(R.color.zoomdle_text_black_v3));
        }

        mTextViews.add(holder.filter);

        return viewToReturn;
    }

    /**
     * Keeps labels that contain query as a case-sensitive substring; for example, query "lu" keeps
     * "Blue" but not "BLUE". super.clear and super.addAll touch only the shown list, so mFullList
     * is left intact.
     */
    public void sort(final String query) {
        Utils.Predicate<String> validPersonPredicate = new Utils.Predicate<String>() {
            @Override
            public boolean apply(String brand) {
                return brand.contains(query);
            }
        };

        Collection<String> result = com.garvivex.zoomdle.utils.Utils.filter(mFullList, validPersonPredicate);
        super.clear();
        super.addAll(result);

    }

    /**
     * Shows every label again. The query argument is not used.
     */
    public void reset(String query) {
        super.clear();
        super.addAll(mFullList);
    }

    /**
     * Adds the label at position to mSelected and recolours the view's first child directly, so
     * view must be a RelativeLayout whose first child is the label's TextView. Selecting the same
     * label twice adds it twice.
     */
    public void setSelected(View view, int position) {
        mSelected.add(getItem(position));
        TextView textView = (TextView) ((RelativeLayout) view).getChildAt(0);
        if (textView != null) {
            textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_color_primary));
        }
    }

    /**
     * Clears the selection and recolours every TextView recorded in mTextViews, including ones no
     * longer on screen.
     */
    public void deselectAll() {
        mSelected.clear();
        for (TextView textView : mTextViews) {
            textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_text_black_v3));
        }
    }

    public void deselect(View view, int position) {
        // List.remove drops one occurrence of the label.
        mSelected.remove(getItem(position));
        TextView textView = (TextView) ((RelativeLayout) view).getChildAt(0);
        if (textView != null) {
            textView.setTextColor(textView.getResources().getColor(R.color.zoomdle_text_black_v3));
        }
    }

    public boolean isSelected(int position) {
        return mSelected.contains(getItem(position));
    }

    @Override
    public void add(String object) {
        // Calls super so the shown list is updated without adding to mFullList a second time.
        mFullList.add(object);
        super.add(object);
    }

    @Override
    public void addAll(Collection<? extends String> collection) {
        mFullList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    @Deprecated
    public void addAll(String... items) {

    }

    @Override
    public void remove(String object) {
        mFullList.remove(object);
        super.remove(object);
    }

    @Override
    public void clear() {
        // Empties both lists. sort and reset instead call super.clear, which touches only the
        // shown list.
        mFullList.clear();
        super.clear();
    }

    class ViewHolder {
        @Bind(R.id.text_item)
        TextView filter;

        public ViewHolder(View source) {
            ButterKnife.bind(this, source);
        }
    }
}
