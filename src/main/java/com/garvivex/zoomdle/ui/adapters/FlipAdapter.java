/*
 * Serves one card per category level, each showing the category's image loaded asynchronously with
 * a progress bar until the bitmap arrives. Categories are placed by depth through addItem, and
 * each position's layout resource is set through setLayoutToInflateAt. getView needs a layout
 * entry for every position it shows. A tap on a card's mask view carries the position in its tag
 * to onClick, which hands the category at that position to the registered callback.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FlipAdapter extends BaseAdapter implements View.OnClickListener {

    private List<CategoryModel> mCategoryModelList;
    private CallbackCardClicked mCallBack;
    /**
     * Layout resource per position, indexed the same way as mCategoryModelList.
     */
    private List<Integer> mLayoutToInflateList = new ArrayList<>();

    public FlipAdapter() {

    }

    /**
     * Pads the list with layout itself until index exists, then sets that slot. For example, with
     * an empty list and index 2, slots 0 to 2 all receive layout.
     */
    public void setLayoutToInflateAt(int index, int layout) {
        while (mLayoutToInflateList.size() <= index) {
            mLayoutToInflateList.add(layout);
        }
        if (index < mLayoutToInflateList.size()) {
            mLayoutToInflateList.set(index, layout);
        }
    }

    public void setCallbackCardClicked(CallbackCardClicked callbackCardClicked) {
        mCallBack = callbackCardClicked;
    }

    @Override
    public int getCount() {
        // A null list, meaning nothing has been added yet, reads as zero cards.
        return mCategoryModelList == null ? 0 : mCategoryModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryModelList == null ? null : mCategoryModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FlipViewHolder viewHolder;
        {
            // A recycled view is reused only if it was inflated from this position's layout.
            // Otherwise a fresh view is inflated and tagged with a new holder that records its
            // layout.
            if (convertView == null || ((FlipViewHolder) convertView.getTag()).layout != mLayoutToInflateList.get(position)) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutToInflateList.get(position), parent, false);
                viewHolder = new FlipViewHolder(convertView);
                viewHolder.layout = mLayoutToInflateList.get(position);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FlipViewHolder) convertView.getTag();
            }
        }

        // A null category leaves the view as it is, with no image request and no click listener.
        if (mCategoryModelList.get(position) != null) {

            final FlipViewHolder holder = viewHolder;

            // The URL depends on whether the device is a tablet. A null URL skips loading, but the
            // progress bar below is still shown.
            String imageUrl = mCategoryModelList.get(position).getImageUrl(UIUtils.isTablet(convertView.getContext()));
            // Hides the progress bar once Glide delivers the bitmap, after the superclass has put
            // it on the image view.
            Target requestImage = new BitmapImageViewTarget(viewHolder.categoryImage) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    holder.progressBar.setVisibility(View.GONE);
                }
            };
            viewHolder.progressBar.setVisibility(View.VISIBLE);

            if (imageUrl != null) {
                // Disk caching keeps the source image rather than resized versions.
                Glide.with(convertView.getContext()).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(requestImage);
            }
            // The tag holds the position so onClick can find the category, and the adapter itself
            // is the listener.
            viewHolder.maskClick.setTag(position);
            viewHolder.maskClick.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * Stores categoryModel at index mCurrentCategoryDepth, first padding any missing lower indices
     * with the same model. For example, adding at depth 2 to an empty list fills indices 0 to 2
     * with it, and later calls at lower depths overwrite those slots.
     */
    public void addItem(int mCurrentCategoryDepth, CategoryModel categoryModel) {
        if (mCategoryModelList == null) {
            mCategoryModelList = new ArrayList<>();
        }
        while (mCategoryModelList.size() <= mCurrentCategoryDepth) {
            mCategoryModelList.add(categoryModel);
        }
        mCategoryModelList.set(mCurrentCategoryDepth, categoryModel);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the mask view id is handled. The position comes from the Integer tag set in
        // getView.
        switch (v.getId()) {
            case R.id.category_image_view_mask_click:
                if (mCallBack != null) {
                    mCallBack.onCardClicked(mCategoryModelList.get((Integer) v.getTag()));
                }
        }
    }

    /**
     * Holds one card's views plus the layout it was inflated from, which getView compares to
     * decide whether to reuse it.
     */
    public class FlipViewHolder {
        @Bind(R.id.category_image_view)
        public ImageView categoryImage;
        @Bind(R.id.progress_bar)
        public ProgressBar progressBar;
        @Bind(R.id.category_image_view_mask_click)
        public View maskClick;
        public int layout;

        public FlipViewHolder(View source) {
            ButterKnife.bind(this, source);
        }
    }

    /**
     * Receives the category of a tapped card.
     */
    public interface CallbackCardClicked {
        public void onCardClicked(CategoryModel model);
    }
}
