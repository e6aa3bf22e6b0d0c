/*
 * Shows category tiles in a RecyclerView, one image per CategoryModel, and opens the product
 * gallery when a tile is tapped. updateAdapter replaces the data and redraws. onBindViewHolder
 * hands each model to its MagazineHolder, which stores it, listens for clicks on the whole row and
 * starts a Glide bitmap load. The load callbacks show and hide the row's progress bar. The click
 * handler reads the stored model to log a tracking event and build the gallery extras.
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

public class BlockHomeFourthAdapter extends RecyclerView.Adapter<BlockHomeFourthAdapter.MagazineHolder> {

    private int mLayoutId;
    private List<CategoryModel> mDatas;

    /**
     * The caller chooses the row layout, which must contain the image and progress bar ids the
     * holder binds.
     */
    public BlockHomeFourthAdapter(int ressourceItem) {
        mLayoutId = ressourceItem;
    }

    @Override
    public MagazineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MagazineHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    /**
     * Keeps the given list itself and redraws every row; until this is called the adapter shows no
     * items.
     */
    public void updateAdapter(List<CategoryModel> categoryModelList) {
        mDatas = categoryModelList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MagazineHolder holder, int position) {
        holder.configure(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class MagazineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.item_small_image) ImageView mImage;
        @Bind(R.id.item_small_image_progress_bar) ProgressBar mProgressBar;

        private CategoryModel mCategoryModel;
        private Context mContext;
        /**
         * The row's root view, which receives the click listener.
         */
        private View mSource;

        public MagazineHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mContext = view.getContext();
            mSource = view;
        }

        /**
         * Must run before any click, because onClick reads mCategoryModel. Rebinding a recycled
         * holder replaces the model, so clicks follow the item currently shown.
         */
        public void configure(CategoryModel model) {
            mCategoryModel = model;
            mSource.setOnClickListener(this);
            manageImage();
        }

        private void manageImage() {
            // Clears the previous bitmap so a recycled row does not show the old category's image
            // while loading. With no URL, no load starts and the row stays empty.
            mImage.setImageBitmap(null);
            String url = mCategoryModel.getImageUrl(UIUtils.isTablet(mImage.getContext()));
            if (url != null) {
                // Loads the image as a bitmap and caches the downloaded source on disk. The tablet
                // flag above picks which of the model's image URLs is used.
                Glide.with(mContext)
                        .load(url)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new BitmapImageViewTarget(mImage){
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                super.onResourceReady(resource, glideAnimation);
                                mProgressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                mProgressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                        });
            }
        }

        @Override
        public void onClick(View v) {
            // The tracking label is the ua_event_home_brand format string filled with the
            // category's name.
            UATracker.getInstance(mContext).trackEvent(String.format(mContext.getString(R.string.ua_event_home_brand), mCategoryModel.getCategory().category_name));
            Bundle extras = new Bundle();
            // The gallery receives the category id and its label under these two keys.
            extras.putString("category_id", mCategoryModel.getId());
            extras.putString("com.zoomdle.Constant.category_name", mCategoryModel.getLabel());
            GotoUtils.goToProductGalleryV3(v.getContext(), extras);
        }

    }
}
