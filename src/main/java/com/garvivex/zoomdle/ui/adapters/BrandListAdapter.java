/*
 * Backs a list or grid of brand tiles, each showing one of two drawable resources from its
 * BrandModel. The resource depends on whether the brand is already among the favourites in the
 * personal shopper model. getView keeps a BrandViewHolder in each row's tag, and setBrandResource
 * reads that tag to swap a tile's image directly. updateBrands replaces the list; clear empties it
 * in place.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.PersonalShopperModel;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends BaseAdapter {

    private static final String TAG = BrandListAdapter.class.getSimpleName();
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * Starts empty, so getCount and getItem work before updateBrands is first called.
     */
    private List<BrandModel> mBrandItemList = new ArrayList<>();

    /**
     * v must be a row returned by getView, because its tag is cast to BrandViewHolder.
     */
    public void setBrandResource(View v, int res) {
        BrandViewHolder brandViewHolder = (BrandViewHolder) v.getTag();
        brandViewHolder.brandItem.setImageResource(res);
    }

    public void updateBrands(List<BrandModel> prlist) {
        // Stores the caller's list itself, so a later clear() empties that same list.
        this.mBrandItemList = prlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBrandItemList == null ? 0 : mBrandItemList.size();
    }

    @Override
    public BrandModel getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position < mBrandItemList.size() ? mBrandItemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow brands across updates.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        BrandViewHolder brandViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item,
                    null, false);
            brandViewHolder = new BrandViewHolder(convertView);
            convertView.setTag(brandViewHolder);
        } else {
            brandViewHolder = (BrandViewHolder) convertView.getTag();
        }

        // Runs for both new and recycled rows, so a reused tile always reflects the current
        // favourites.
        enableOrDisable(brandViewHolder, position);
        return convertView;

    }

    private void enableOrDisable(BrandViewHolder brandViewHolder, int position) {

        // Favourites are read fresh from the handler on each bind; a brand in favourites gets
        // getBigClicked, otherwise getBigNormal.
        PersonalShopperModel personalShopperModel = PersonalShopperHandler.getInstance(null).getPersonalShopperModel();
        if (personalShopperModel.alreadyInBrandsFavorites(getItem(position))) {
            brandViewHolder.brandItem.setImageResource(getItem(position).getBigClicked());
        } else {
            brandViewHolder.brandItem.setImageResource(getItem(position).getBigNormal());
        }
    }

    class BrandViewHolder {
        @Bind(R.id.brand_item)
        ImageView brandItem;

        public BrandViewHolder(View src) {
            ButterKnife.bind(this, src);
        }
    }

    public void clear() {
        mBrandItemList.clear();
        notifyDataSetChanged();
    }
}
