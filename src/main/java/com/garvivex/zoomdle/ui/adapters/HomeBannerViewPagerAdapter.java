/*
 * Shows a swipeable banner of category images, one page per entry in the category list.
 * updateCategoryModels swaps in a new list and notifies the pager; because getItemPosition always
 * answers POSITION_NONE, every page is then destroyed and rebuilt from the new list. Each page
 * inflates its layout, gets a click handler that logs an analytics event and opens the product
 * gallery for that page's category, and starts a Glide bitmap load whose callback hides the page's
 * progress spinner. The inflated view itself is the key object, which isViewFromObject and
 * destroyItem rely on.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerViewPagerAdapter extends PagerAdapter {

    /**
     * Starts empty, so getCount is 0 until the first update; updateCategoryModels replaces this
     * reference with the caller's list.
     */
    private List<CategoryModel> categoryModels;
    private Context mContext;

    public HomeBannerViewPagerAdapter(Context context) {
        categoryModels = new ArrayList<>();
        mContext = context;
    }

    /**
     * Must not be null, since getCount calls size() on it directly.
     */
    public void updateCategoryModels(List<CategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categoryModels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale, so after notifyDataSetChanged the pager drops all
        // pages and instantiates them again against the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the key, so a reference comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the view from the ViewPager
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    private void setOnClickItemListener(final int position, View view) {
        // The position is fixed when the page is built, but the list lookup happens at click time,
        // so it reads whatever list is current then.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UATracker.getInstance(mContext).trackEvent(String.format(mContext.getString(R.string.ua_event_home_carroussel), categoryModels.get(position).getCategory().category_name));// category name
                Bundle bundle = new Bundle();
                // The bundle carries this flag and the category id of the clicked page to the
                // product gallery screen.
                bundle.putBoolean("from_category_event", true);// from category event : for UA
                bundle.putString("category_id", categoryModels.get(position).getCategory().category_id);
                GotoUtils.goToProductGalleryV3(mContext, bundle);
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Context context = container.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_pager_image, container, false);
        setOnClickItemListener(position, itemView);
        // The image URL depends on whether the device is a tablet; a null URL is allowed and skips
        // loading.
        String urlImage = categoryModels.get(position).getImageUrl(UIUtils.isTablet(context));
        container.addView(itemView);

        final ImageView image = (ImageView) itemView.findViewById(R.id.image);
        final ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.progress);

        image.setAdjustViewBounds(true);
        itemView.setTag(urlImage);
        Target target = new BitmapImageViewTarget(image) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                progress.setVisibility(View.GONE);
            }
        };
        // The spinner is shown before the request; with a null URL no load starts, so it stays
        // visible.
        progress.setVisibility(View.VISIBLE);
        if (urlImage != null) {
            // SOURCE keeps the downloaded data in the disk cache rather than only resized results.
            Glide.with(progress.getContext()).load(urlImage).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
        }
        return (itemView);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering an observer that is not registered throws IllegalArgumentException; it is
        // caught here so the call returns normally.
        try {
            super.unregisterDataSetObserver(observer);
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }
    }
}
