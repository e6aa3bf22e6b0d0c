/*
 * Backs a ListView or GridView with products, wrapping each ProductListModel in a
 * ProductItemWrapper subclass chosen by the caller's wrapperType. updateProductListModel replaces
 * the whole list, addProduct appends one item, and clear empties it; each then notifies the view.
 * getView hands the wrapper at a position to a ZoomdleCardItemHelper, which is kept as the row's
 * tag so it can be reused. The helper inflates the row, then configures it from the wrapper.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.helper.ZoomdleCardItemHelper;
import com.garvivex.zoomdle.ui.wrapper.GalleryProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.ProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.TabletTopFlashGalleryProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.WishListProductItemWrapper;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    /**
     * Position in this list is the adapter position and also the item id.
     */
    private List<ProductItemWrapper<ProductListModel>> mProductItemWrapperLists = new ArrayList<ProductItemWrapper<ProductListModel>>();


    /**
     * Update the Producst model list and notify this to AdapterView, e.g GridView or ListView
     *
     * @param prlist
     * @param wrapperType
     */
    public void updateProductListModel( List<ProductListModel> prlist, Class wrapperType, String productCategory ) {
        // Clears the old items first, so an empty prlist leaves the adapter empty.
        mProductItemWrapperLists.clear();

        for (ProductListModel productListModel : prlist) {
            // isAssignableFrom is true when wrapperType is this class or one of its superclasses
            // or interfaces. The checks run in order Gallery, WishList, TabletTopFlash, so a broad
            // type picks the first match. A type that matches none drops every product.
            if (wrapperType.isAssignableFrom( GalleryProductItemWrapper.class )) {
                ProductItemWrapper<ProductListModel> productItemWrapper = new GalleryProductItemWrapper<ProductListModel>( productListModel, productCategory );
                mProductItemWrapperLists.add( productItemWrapper );
            }
            else if (wrapperType.isAssignableFrom( WishListProductItemWrapper.class )) {
                ProductItemWrapper<ProductListModel> productItemWrapper = new WishListProductItemWrapper<ProductListModel>( productListModel );
                mProductItemWrapperLists.add( productItemWrapper );
            }
            else if (wrapperType.isAssignableFrom( TabletTopFlashGalleryProductItemWrapper.class )) {
                ProductItemWrapper<ProductListModel> productItemWrapper = new TabletTopFlashGalleryProductItemWrapper<ProductListModel>( productListModel );
                mProductItemWrapperLists.add( productItemWrapper );
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Guards against a null list, which addProduct also handles.
        return mProductItemWrapperLists == null ? 0 : mProductItemWrapperLists.size();
    }

    @Override
    public ProductItemWrapper<ProductListModel> getItem( int position ) {
        // Returns null instead of throwing for positions at or past the end, but a negative
        // position still throws.
        return position < mProductItemWrapperLists.size() ? mProductItemWrapperLists.get( position ) : null;
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    /**
     * Appends with the same wrapper choice as updateProductListModel. Only the Gallery wrapper
     * receives productCategory.
     */
    public void addProduct( ProductListModel productListModel, Class wrapperType, String productCategory ) {
        if (mProductItemWrapperLists == null) {
            mProductItemWrapperLists = new ArrayList<ProductItemWrapper<ProductListModel>>();
        }

        if (wrapperType.isAssignableFrom( GalleryProductItemWrapper.class )) {
            ProductItemWrapper<ProductListModel> productItemWrapper = new GalleryProductItemWrapper<ProductListModel>( productListModel, productCategory );
            mProductItemWrapperLists.add( productItemWrapper );
        }
        else if (wrapperType.isAssignableFrom( WishListProductItemWrapper.class )) {
            ProductItemWrapper<ProductListModel> productItemWrapper = new WishListProductItemWrapper<ProductListModel>( productListModel );
            mProductItemWrapperLists.add( productItemWrapper );
        }
        else if (wrapperType.isAssignableFrom( TabletTopFlashGalleryProductItemWrapper.class )) {
            ProductItemWrapper<ProductListModel> productItemWrapper = new TabletTopFlashGalleryProductItemWrapper<ProductListModel>( productListModel );
            mProductItemWrapperLists.add( productItemWrapper );
        }

        notifyDataSetChanged();
    }


    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        ZoomdleCardItemHelper zoomdleItemHelper;
        // A row with no helper tag is built from scratch; otherwise its stored helper is
        // re-initialised with the new wrapper.
        if (convertView == null || convertView.getTag() == null) {
            zoomdleItemHelper = new ZoomdleCardItemHelper();
            zoomdleItemHelper.init( mProductItemWrapperLists.get( position ) );
            convertView = zoomdleItemHelper.inflate( parent );

            convertView.setTag( zoomdleItemHelper );

        }
        else {
            zoomdleItemHelper = (ZoomdleCardItemHelper) convertView.getTag();
            zoomdleItemHelper.init( mProductItemWrapperLists.get( position ) );

        }

        // Runs on both paths, so a reused row is refilled with the current position's data.
        zoomdleItemHelper.configure( convertView );

        return convertView;
    }

    /* ------------------------------------------------------------------------------------------ */


    /**
     * Clear adapter of all product.
     */
    public void clear() {
        mProductItemWrapperLists.clear();
        notifyDataSetChanged();
    }
}
