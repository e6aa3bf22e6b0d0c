/*
 * Fills a list with one row per CategoryModel showing its label. Tapping a row posts a gallery
 * loader event, empties the ProductGalleryFragment passed at construction, sets the tapped
 * category's id on it and asks WsCallManager for that category's products under the fragment's
 * caller id. The products themselves come back outside this adapter.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.ShowLoaderEvent;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.ui.fragments.ProductGalleryFragment;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsCallManager;

import java.util.List;

/**
 * The list of the sub-categories shown beside the product gallery on tablets:
 * a click on a category loads its products in the gallery.
 */
public class CategoryGalleryProductTabletAdapter extends ArrayAdapter<CategoryModel> {

    private final ProductGalleryFragment mGalleryFragment;

    public CategoryGalleryProductTabletAdapter(Context context, ProductGalleryFragment galleryFragment,
                                               List<CategoryModel> categories) {
        // Resource id 0 is passed because getView inflates each row itself.
        super(context, 0, categories);
        mGalleryFragment = galleryFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused; a new one is inflated only when none is given.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_filter_tablet, parent, false);
        }
        final CategoryModel category = getItem(position);
        ((TextView) view.findViewById(R.id.text_item)).setText(category.getLabel());
        // The listener is set on every bind, replacing the old one, so a recycled row acts for the
        // category it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtils.bus.post(new ShowLoaderEvent("gallery"));
                // The fragment is emptied and given the new id before the request is sent.
                mGalleryFragment.clear();
                mGalleryFragment.setCategoryId(category.getId());
                WsCallManager.getInstance().callGetCategoryProductsV2(getContext(),
                        ProductGalleryFragment.CALLER_ID, category.getId(), 1, 20);
            }
        });
        return view;
    }
}
