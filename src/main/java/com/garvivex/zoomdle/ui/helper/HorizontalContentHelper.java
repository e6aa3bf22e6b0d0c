/*
 * Builds a horizontal row of item views inside a given LinearLayout, one view per supported
 * content object. Each addItem call records the content in an internal list. It then picks a
 * wrapper from the content's type and the requested wrapper class, and lets a
 * ZoomdleCardItemHelper inflate and configure the view before appending it. clearContent empties
 * the list and the layout together.
 */
package com.garvivex.zoomdle.ui.helper;

import android.view.View;
import android.widget.LinearLayout;

import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.wrapper.CategoryItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.CrossSaleProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.HomeBrandItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.HomeMagazineItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.HomeProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.ProductItemWrapper;

import java.util.ArrayList;
import java.util.List;

public class HorizontalContentHelper<T> {

    /**
     * Created lazily on the first add. Its size minus one becomes each view's tag, so tags count
     * every added content, including content that got no view.
     */
    private List<T> mDataAddedList;
    private LinearLayout mLinearLayout;

    /// public constructor

    public HorizontalContentHelper(LinearLayout linearLayout) {
        mLinearLayout = linearLayout;
    }

    /// public member functions

    public void addItem(T content) {
        // Defaults the wrapper choice to HomeProductItemWrapper.
        addItem(content, HomeProductItemWrapper.class);
    }

    // Permet d'avoir le comportement pour la liste HomeProductItemWrapper mais prend un coup de pouce pour les cross-sale
    public void addItem(T content, Class wrapperClassName) {
        if (mDataAddedList == null) {
            mDataAddedList = new ArrayList<>();
        }
        mDataAddedList.add(content);
        mLinearLayout.getContext();

        final View[] view = {null};
        // Matches when content's runtime class is ProductListModel or one of its supertypes.
        // Content of any other type is still recorded in the list but produces no view.
        if (content.getClass().isAssignableFrom(ProductListModel.class)) {
            ZoomdleCardItemHelper zoomdleItemHelper = new ZoomdleCardItemHelper();
            ProductItemWrapper<ProductListModel> wrapper;
            // Any wrapper class other than HomeProductItemWrapper or a supertype of it falls
            // through to the cross-sale wrapper.
            if (wrapperClassName.isAssignableFrom(HomeProductItemWrapper.class)) {
               wrapper = new HomeProductItemWrapper<>((ProductListModel) content);
            } else {
               wrapper = new CrossSaleProductItemWrapper<>((ProductListModel) content);
            }
            zoomdleItemHelper.init(wrapper);
            view[0] = zoomdleItemHelper.inflate(mLinearLayout);
            // The tag is the content's index in mDataAddedList, so the third added item gets tag
            // 2. It is set before configure runs.
            view[0].setTag(mDataAddedList.size() - 1);
            zoomdleItemHelper.configure(view[0]);
        } else if (content.getClass().isAssignableFrom(CategoryModel.class)) {
            ZoomdleCardItemHelper zoomdleItemHelper = new ZoomdleCardItemHelper();
            CategoryItemWrapper<CategoryModel> wrapper;
            // Same rule for categories: HomeBrandItemWrapper or a supertype of it gives the brand
            // wrapper, and anything else gives the magazine wrapper.
            if (wrapperClassName.isAssignableFrom(HomeBrandItemWrapper.class)) {
                wrapper = new HomeBrandItemWrapper<>((CategoryModel) content);
            } else {
                wrapper = new HomeMagazineItemWrapper<>((CategoryModel) content);
            }
            zoomdleItemHelper.init(wrapper);
            view[0] = zoomdleItemHelper.inflate(mLinearLayout);
            view[0].setTag(mDataAddedList.size() - 1);
            zoomdleItemHelper.configure(view[0]);
        }

        // Stays null when neither branch matched, so nothing is appended for unsupported content.
        if (view[0] != null) {
            mLinearLayout.addView(view[0]);
        }
    }

    /**
     * Both members are null-checked, so calling this before any add leaves the missing list alone
     * and only empties the layout.
     */
    public void clearContent() {
        if (mDataAddedList != null) {
            mDataAddedList.clear();
        }
        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
        }
    }
}
