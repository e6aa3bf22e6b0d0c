/*
 * Drives a ViewPager of static banners, where each page shows an image, a title and a body text
 * taken from Android resource ids. A caller hands the whole list to updateRessources. Each page is
 * then built on demand in instantiateItem: a layout is inflated, a ViewHolder binds its three
 * views, and the banner's resources are written into them. The page view itself is the key object
 * the pager tracks. Because getItemPosition reports every page as gone, a list update rebuilds all
 * visible pages.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalShopperHomeBannerViewPagerAdapter extends PagerAdapter {
    /**
     * Starts empty so getCount returns 0 before the first update.
     */
    private List<PersonalShopperBannerResource> bannerRessources = new ArrayList<>();


    /**
     * Holds resource ids, not loaded values, so the ids must refer to a drawable and two strings.
     */
    public static class PersonalShopperBannerResource {
        public int imageResource;
        public int titleTextResource;
        public int contentTextResource;
    }

    /**
     * Update the banner resource list and notify the pager of the change.
     *
     * @param resources the new banner resources
     */
    public void updateRessources(List<PersonalShopperBannerResource> resources) {
        // The caller's list is kept by reference, not copied. A null list would make getCount
        // throw.
        this.bannerRessources = resources;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bannerRessources.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard and re-instantiate each page after
        // notifyDataSetChanged. Without it, pages already built would keep their old banner.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View keys are removed, which matches the View returned by instantiateItem.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context ctx = container.getContext();
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_view_pager_personal_shopper, container, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The page is attached before its contents are set. Any position at or past the list size
        // throws on the get calls below.
        container.addView(view);

        final Integer imageRes = bannerRessources.get(position).imageResource;
        final Integer titleRes = bannerRessources.get(position).titleTextResource;
        final Integer contentRes = bannerRessources.get(position).contentTextResource;
        // The banner object is stored as the view's tag so that code holding only the view can
        // find its banner.
        view.setTag(bannerRessources.get(position));

        // Bind data to view
        viewHolder.imageView.setImageResource(imageRes);
        viewHolder.contentTextView.setText(contentRes);
        viewHolder.titleTextView.setText(titleRes);
        return view;
    }
    
    /* ------------------------------------------------------------------------------------------ */

    public class ViewHolder {
        @Bind(R.id.image)
        ImageView imageView;
        @Bind(R.id.title_text)
        TextView titleTextView;
        @Bind(R.id.content_text)
        TextView contentTextView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
