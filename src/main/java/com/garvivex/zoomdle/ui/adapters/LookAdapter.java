/*
 * Backs a list of looks, showing each one's image and name in a recycled row. update replaces the
 * whole list and refreshes. remove, addInLast and clear edit that same list in place, and only
 * clear refreshes. Every time a row's bitmap finishes loading, an empty HideLoaderTinderEvent is
 * posted on the shared bus.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.model.LookModel;
import com.garvivex.zoomdle.utils.BusUtils;

import java.util.List;

public class LookAdapter extends BaseAdapter {
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    private static final String LOG_TAG = LookAdapter.class.getSimpleName();

    /**
     * The caller's own list, held without copying. It stays null until update is called, and every
     * method checks for that.
     */
    private List<LookModel> mLookModelList;

    public void update(List<LookModel> lookModel) {
        mLookModelList = lookModel;
        notifyDataSetChanged();
    }

    /**
     * Edits the list that was passed to update, and does not call notifyDataSetChanged.
     */
    public void remove(LookModel lookModel) {
        if (mLookModelList != null) {
            mLookModelList.remove(lookModel);
        }
    }

    public void addInLast(LookModel lookModel) {
        if (mLookModelList != null) {
            mLookModelList.add(lookModel);
        }
    }

    public void clear() {
        if (mLookModelList != null) {
            mLookModelList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With no list yet, the count is zero, so the view asks for no rows and getView never
        // reaches the list.
        return mLookModelList != null ? mLookModelList.size() : 0;
    }

    @Override
    public LookModel getItem(int position) {
        return mLookModelList != null ? mLookModelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        View viewToReturn = convertView;
        ViewHolder holder = null;
        // A new row is inflated and its holder is stored as the tag. A recycled row reuses that
        // stored holder, so the view lookups happen only once per row.
        if (convertView == null) {
            viewToReturn = LayoutInflater.from(ctx).inflate(R.layout.item_personal_shopper_look, parent, false);
            holder = new ViewHolder(viewToReturn);
            viewToReturn.setTag(holder);
        } else {
            holder = (ViewHolder) viewToReturn.getTag();
        }

        LookModel lookModel = mLookModelList.get(position);
        String imageUrl = lookModel.getLookImageUrl();
        // With no URL, no load starts, and a recycled row keeps the image it showed before.
        if (imageUrl != null) {
            Glide.with(viewToReturn.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new BitmapImageViewTarget(holder.lookImage) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            // Posted once per finished load, so a list with several rows posts
                            // several events.
                            BusUtils.bus.post(new HideLoaderTinderEvent());
                        }
                    });
        }
        String lookName = lookModel.getLookName();
        holder.lookName.setText(lookName);
        ViewTag tag = new ViewTag();
        tag.position = position;
        return viewToReturn;
    }

    class ViewHolder {
        @Bind(R.id.look_image)
        ImageView lookImage;
        @Bind(R.id.look_name)
        TextView lookName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class ViewTag {
        int position;
    }

    /**
     * A marker event with no fields. Only its type matters to the bus subscribers.
     */
    public class HideLoaderTinderEvent {
    }
}
