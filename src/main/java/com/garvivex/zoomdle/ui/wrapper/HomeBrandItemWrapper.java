/*
 * Wraps a category as a home-screen tile that, when tapped, opens the product gallery for that
 * category's own id. It reuses the magazine tile layout and reports no context menu.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.utils.GotoUtils;

public class HomeBrandItemWrapper<T extends CategoryModel> extends CategoryItemWrapper {
    private int mLayoutId;

    public HomeBrandItemWrapper(T model) {
        // Same layout resource as HomeMagazineItemWrapper; the two differ only in what a tap
        // opens.
        mLayoutId = R.layout.item_home_magazine;
        mModel = model;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public View.OnClickListener getOnclickListener() {
        // A new listener is returned on every call; it reads mModel at click time, so it follows
        // whatever model the wrapper holds then.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("category_id", mModel.getId());
                GotoUtils.goToProductGalleryV3(v.getContext(), extras);
            }
        };
    }

    /**
     * Returning false keeps callers from offering the base class's empty context menu.
     */
    @Override
    public boolean hasContextMenu(Context context) {
        return false;
    }
}
