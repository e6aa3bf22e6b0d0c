/*
 * Shows one product's images full-screen in a swipeable pager with a dot indicator. onCreateView
 * reads the start page and product id from the arguments. It queries the local product image table
 * for rows with that id and passes the cursor to an inner pager adapter. Each page moves the
 * cursor to its own row, reads the image URL and loads it with Glide, showing a spinner until the
 * bitmap is set. The pager is given its adapter and start page before the indicator is attached to
 * it.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.viewpagerindicator.CirclePageIndicator;

public class FullScreenFragment extends ZoomdleFragment {

    static final String TAG = FullScreenFragment.class.getSimpleName();
    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * Filled by the generated binder when ButterKnife.bind runs in onCreateView; package-private
     * so the binder can assign it.
     */
    @Bind(R.id.product_carousel)
    ViewPager mProductViewPager;
    @Bind(R.id.product_indicator)
    CirclePageIndicator mProductIndicator;
    /**
     * First page shown; stays 0 when there are no arguments or the key is absent.
     */
    private int mStartPosition = 0;
    /**
     * Stays null when there are no arguments, and is then passed as the query's selection
     * argument.
     */
    private String mExtrasMagentoId;

    public static FullScreenFragment newInstance(Bundle args) {
        FullScreenFragment fragment = new FullScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_image, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        if (args != null) {
            mStartPosition = args.getInt("com.zoomdle.Constant.caroussel_img_pos", 0);
            mExtrasMagentoId = args.getString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID");
        }
        // Matches every image row whose product id equals the extra; the null column list returns
        // all columns.
        String selection = "magentoProductId=?";
        String[] selectionArgs = {mExtrasMagentoId};
        Cursor cursor = ZoomdleDatabase.getInstance(view.getContext()).query(
                "magento_product_image", null, selection, selectionArgs,
                null, null, null, null);
        mProductViewPager.setAdapter(new ImagePagerAdapter(cursor));
        mProductViewPager.setCurrentItem(mStartPosition);
        // The indicator reads the pager's adapter, so it is attached only after setAdapter.
        mProductIndicator.setViewPager(mProductViewPager);

        return view;
    }

    /**
     * Pages map one-to-one to cursor rows: page N shows the image URL from row N.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private Cursor cursor;

        public ImagePagerAdapter(Cursor data) {
            this.cursor = data;
        }

        @Override
        public int getCount() {
            // A null cursor gives a pager with no pages.
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {

            final Context ctx = container.getContext();
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_view_pager_image, container, false);

            // The view is added to the container only when the row exists; otherwise it is
            // returned without being added.
            if (cursor.moveToPosition(position)) {
                String urlImage = cursor.getString(cursor.getColumnIndex("magentoProductImageUrl"));

                ((ViewPager) container).addView(view);

                final ImageView image = (ImageView) view.findViewById(R.id.image);
                final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);

                image.setAdjustViewBounds(true);
                // The page view carries its image URL as its tag.
                view.setTag(urlImage);

                if (DEBUG_MODE) {
                    Log.d(TAG, "Image url :" + urlImage);
                }

                // The default target sets the bitmap on the image through super, then hides the
                // spinner. This happens only on success, so a failed load leaves the spinner
                // showing.
                final Target requestImage = new BitmapImageViewTarget(image) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        progress.setVisibility(View.GONE);
                    }
                };

                // We reset state to be sure that the progress bar is show when we showing on new Element
                progress.setVisibility(View.VISIBLE);

                // With a null URL no request is made, the image stays empty and the spinner stays
                // visible. For a real URL, SOURCE caches the downloaded original data on disk.
                if (urlImage != null) {
                    // We use target to have complete control on Glid Request class
                    Glide.with(progress.getContext())
                            .load(urlImage)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(requestImage);
                }
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view returned by instantiateItem, so it is removed from the
            // pager directly.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

}
