/*
 * Shows product images from a Cursor as pages of a ViewPager. Each page reads an image URL from
 * the cursor row at its position and loads it with Glide, with a progress bar shown until the
 * bitmap arrives. A tap on a page posts a ProductCarousselImageClickedEvent with that page's
 * position on the shared event bus. The adapter owns the cursor: swapCursor closes the previous
 * one, and every page is rebuilt after a swap. On tablets several pages share the screen width.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UIUtils;

public class ProductImageCarouselCursorAdapter extends PagerAdapter {
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    private static final String TAG = ProductImageCarouselCursorAdapter.class.getSimpleName();
    private Context mContext;
     private Cursor mData;
    private LayoutInflater mInflater;
    /**
     * Set only when page 0 is instantiated, so it stays null until then.
     */
    private String mFirstImageUrl;

    public ProductImageCarouselCursorAdapter(Context context, Cursor data) {
        mContext = context;
        mData = data;
        mInflater = (LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * The old cursor is closed before replacement. Callers must not keep using it, or pass the
     * current cursor in again.
     */
    public void swapCursor(Cursor cursor) {
        if (mData != null) {
            mData.close();
        }
        mData = cursor;
        notifyDataSetChanged();
    }


    public String getFirstImageUrl() {
        return mFirstImageUrl;
    }

    @Override
    public int getCount() {
        // A null cursor counts as zero pages, so the pager can exist before data arrives.
        int size = mData == null ? 0 : mData.getCount();
        if(DEBUG_MODE && mData != null) Log.d(TAG, "product view pager cursor getCount  ="+size);

        return  size;
    }

    public String getUrl(int position) {
        // Requires a non-null cursor. Returns null when the position is outside the cursor's rows.
        if (mData.moveToPosition(position)) {
            return mData.getString( mData.getColumnIndex( "magentoProductImageUrl" ) );
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (DEBUG_MODE) {
            Log.d(TAG, "instantiateItem position=" + position);
        }

        View view = null;

        // When the row cannot be reached, nothing is added and null is returned as the page key.
        if (mData.moveToPosition(position)) {

            final String urlImage = mData.getString( mData.getColumnIndex( "magentoProductImageUrl" ) );
            // Records the URL of the first image for getFirstImageUrl.
            if (position == 0) {
                mFirstImageUrl = urlImage;
            }

            view = mInflater.inflate(R.layout.item_product_carousel_image, null);
            view.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the ViewTag set below, which stores the page's position, to report
                    // which image was tapped.
                    ViewTag tag = (ViewTag) v.getTag();
                    BusUtils.bus.post( new ProductCarousselImageClickedEvent( tag.position ) );
                }
            } );

            ((ViewPager) container).addView(view, 0);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            final ProgressBar progress = (ProgressBar) view.findViewById( R.id.progress );
            imageView.setAdjustViewBounds(true);
            imageView.setMaxHeight(200);

            ViewTag viewTag = new ViewTag();
            viewTag.position = position;
            viewTag.imgUrl = urlImage;
            view.setTag( viewTag );

            Log.d( TAG, "Image url :" + urlImage );
            Target<Bitmap> requestImage = new BitmapImageViewTarget( imageView ) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    super.onResourceReady( resource, glideAnimation );
                    progress.setVisibility( View.GONE );
                }
            };

            // The progress bar is shown before the load starts and hidden only in onResourceReady,
            // once a bitmap has arrived.
            progress.setVisibility( View.VISIBLE );
            if (urlImage != null) {
                // SOURCE caches the downloaded original on disk. When the URL is null, no request
                // is made.
                Glide.with( mContext ).load( urlImage ).asBitmap().diskCacheStrategy( DiskCacheStrategy.SOURCE ).into( requestImage );
            }
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every page re-instantiate after swapCursor, so the pages show the new cursor's
        // rows.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public float getPageWidth(int position) {
        // On a tablet the pages split the width: 1 page gets 1f, 2 pages get 0.5f each, and 3 or
        // more get 0.3333f, so three are visible at once. Phones use the default full width.
        if (UIUtils.isTablet(mContext)) {
            if (getCount() == 1) {
                return 1f;
            } else if (getCount() == 2) {
                return 0.5f;
            } else {
                return 0.3333f;
            }
        } else {
            return super.getPageWidth(position);
        }

    }

    /*=================== Event Bus Class =========================================================*/

    public static class ProductCarousselImageClickedEvent {
        public int position;

        public ProductCarousselImageClickedEvent( int position ) {
            this.position = position;
        }
    }

    /*========================== View Tag ================================= */
    class ViewTag{
        public String imgUrl;
        public int position;

    }
}
