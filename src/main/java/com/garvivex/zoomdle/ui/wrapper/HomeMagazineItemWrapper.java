/*
 * Wraps a category as a home magazine tile whose tap opens the product gallery, aimed at the
 * category's first child when one exists and otherwise at the category itself. The category name
 * always travels in the Bundle, and a flag is added when the category's own children field is set.
 */
package com.garvivex.zoomdle.ui.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;

public class HomeMagazineItemWrapper<T extends CategoryModel> extends CategoryItemWrapper {
    private int mLayoutId;

    public HomeMagazineItemWrapper(T model) {
        mLayoutId = R.layout.item_home_magazine;
        mModel = model;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public View.OnClickListener getOnclickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                String firstChildrenId;
                // Example: children [A with id "12", B] sends "12"; a null or empty array falls
                // back to the model's own id.
                CategoryTreeBeanV3.Category[] children = mModel.getCategoryChildren();
                if (children != null && children.length > 0) {
                    firstChildrenId = children[0].category_id;
                } else {
                    firstChildrenId = mModel.getId();
                }
                extras.putString("category_id", firstChildrenId);
                // Reads getCategory() directly, so a null category throws here before navigation.
                extras.putString("com.zoomdle.Constant.category_name", mModel.getCategory().category_name);
                // Checks the category's children field rather than the array above, so a non-null
                // but empty array still sets the flag while targeting the parent id; both branches
                // navigate the same way.
                if (mModel.getCategory().children != null) {
                    extras.putBoolean("previous_number", true);
                    GotoUtils.goToProductGalleryV3(v.getContext(), extras);
                } else {
                    GotoUtils.goToProductGalleryV3(v.getContext(), extras);
                }
            }
        };
    }

    @Override
    public boolean hasContextMenu(Context context) {
        return false;
    }
}
