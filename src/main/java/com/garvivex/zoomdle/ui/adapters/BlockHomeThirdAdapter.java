/*
 * Shows a list of category models as RecyclerView rows built from a layout resource the caller
 * supplies. Each row loads its image with Glide and shows a progress bar while the load runs.
 * Tapping a row records a tracking event and opens the product gallery. updateAdapter replaces the
 * list, and the count stays zero until it is first called. Each holder keeps the model it last
 * bound, so its click handler always acts on the item the row currently shows.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.List;

public class BlockHomeThirdAdapter extends RecyclerView.Adapter<BlockHomeThirdAdapter.MagazineHolder> {

    /**
     * Null until updateAdapter runs; getItemCount reports zero in that case, so onBindViewHolder
     * is never reached with no list.
     */
    private List<CategoryModel> mDatas;

    /**
     * Layout inflated for every row; it must contain item_small_image and
     * item_small_image_progress_bar, because the holder binds those ids.
     */
    private int mLayoutId;

    public BlockHomeThirdAdapter(int ressourceItem) {
        mLayoutId = ressourceItem;
    }

    @Override
    public MagazineHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only to resolve layout params.
        return new MagazineHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    public void updateAdapter(List<CategoryModel> datas) {
        // Keeps the caller's list reference, and the full refresh below rebinds every visible row.
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MagazineHolder holder, final int position) {
        holder.configure(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * One row; it is also its own click listener, so the views and the model the click uses live
     * in one object.
     */
    public class MagazineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.item_small_image)
        ImageView mImage;
        @Bind(R.id.item_small_image_progress_bar)
        ProgressBar mProgressBar;

        private Context mContext;
        private View mSource;

        public MagazineHolder(View source) {
            super(source);
            ButterKnife.bind(this, source);
            this.mContext = source.getContext();
            this.mSource = source;
        }

        /**
         * Overwritten on every configure, so a recycled holder's click refers to the last bound
         * category.
         */
        private CategoryModel mCategoryModel;

        public void configure(CategoryModel categoryModel) {
            this.mCategoryModel = categoryModel;
            this.mSource.setOnClickListener(this);
            manageImage();
        }

        private void manageImage() {
            // Clears the previous bitmap so a recycled row does not show another category's image
            // while loading or when there is no URL.
            mImage.setImageBitmap(null);
            // UIUtils.isTablet picks which image variant is requested; a null URL starts no load.
            String imageUrl = mCategoryModel.getImageUrl(UIUtils.isTablet(mContext));
            if (imageUrl != null) {
                Glide.with(mContext).load(imageUrl).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new BitmapImageViewTarget(mImage) {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        // The bitmap is already set by super, so the spinner can be hidden.
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // super is not called, so no error drawable is set and the image stays
                        // cleared; only the spinner is hidden.
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            UATracker.getInstance(mContext).trackEvent(
                    String.format(mContext.getString(R.string.ua_event_home_magazine_partner), mCategoryModel.getCategory().category_name));
            Bundle bundle = new Bundle();
            // With children, the gallery opens on the first child and carries the parent id. For
            // example, children [A, B] send A's id and name plus this category's id. Without
            // children, the model's own id and label are used.
            if (mCategoryModel.getCategory().children!=null && mCategoryModel.getCategory().children.length > 0) {
                bundle.putString("com.zoomdle.Constant.magazine_parent", mCategoryModel.getCategory().category_id);
                bundle.putString("category_id", mCategoryModel.getCategory().children[0].category_id);
                bundle.putString("com.zoomdle.Constant.category_name", mCategoryModel.getCategory().children[0].category_name);
                bundle.putBoolean("previous_number", true);
                GotoUtils.goToProductGalleryV3(v.getContext(), bundle);
            } else {
                bundle.putString("category_id", mCategoryModel.getId());
                bundle.putString("com.zoomdle.Constant.category_name", mCategoryModel.getLabel());
                GotoUtils.goToProductGalleryV3(v.getContext(), bundle);
            }
        }
    }
}
