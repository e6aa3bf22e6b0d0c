/*
 * Feeds a multi-level expandable category list in a RecyclerView. Items with indentation 0 get the
 * top category row with a banner image; deeper items get an internal row with a label, indented by
 * level. getItemViewType picks the type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills it from the CategoryModel returned by getItemAt. Every row
 * shares the one click listener from the constructor.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.utils.UIUtils;

public class ShopCategoryAdapter extends MultiLevelExpIndListAdapter {

    public static final int VIEW_TYPE_TOP_CATEGORY = 0;
    public static final int VIEW_TYPE_INTERNAL_CATEGORY = 1;
    private final View.OnClickListener mListener;
    /**
     * Screen width in pixels, read once at construction and used as the target width of banner
     * images.
     */
    private int width;

    public ShopCategoryAdapter( Context ctx, View.OnClickListener listener ) {
        mListener = listener;
        WindowManager wm = (WindowManager) ctx.getSystemService( Context.WINDOW_SERVICE );
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize( size );
        width = size.x;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View v;
        RecyclerView.ViewHolder res;
        int resource;

        // Only the two declared view types are handled; any other value throws.
        switch (viewType) {
            case ShopCategoryAdapter.VIEW_TYPE_TOP_CATEGORY:
                resource = R.layout.shop_category_list_top_item;
                v = LayoutInflater.from( parent.getContext() ).inflate( resource, parent, false );
                res = new TopCategoryViewHolder( v );
                break;
            case ShopCategoryAdapter.VIEW_TYPE_INTERNAL_CATEGORY:
                resource = R.layout.shop_category_list_internal_item;
                v = LayoutInflater.from( parent.getContext() ).inflate( resource, parent, false );
                res = new InternalCategoryViewHolder( v );
                break;
            default:
                throw new IllegalStateException( "unknown viewType" );
        }
        // Set on every row root, so the listener has to tell the rows apart itself.
        v.setOnClickListener( mListener );

        return res;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        int viewType = getItemViewType( position );
        switch (viewType) {
            case ShopCategoryAdapter.VIEW_TYPE_TOP_CATEGORY:
                TopCategoryViewHolder cvh = (TopCategoryViewHolder) viewHolder;
                CategoryModel categoryModel = (CategoryModel) getItemAt( position );
                // A null model or a nonzero indentation leaves the holder unchanged.
                if (categoryModel != null && categoryModel.getIndentation() == 0) {
                    String imageUrl = categoryModel.getImageUrl( UIUtils.isTablet( cvh.mCategoryImage.getContext() ) );
                    // The tablet flag passed to getImageUrl can give a different URL per device
                    // class.
                    if (imageUrl != null) {
                        cvh.mCategoryImage.setVisibility( View.VISIBLE );
                        final int height = cvh.mCategoryImage.getContext().getResources().getDimensionPixelSize( R.dimen.shop_category_top_item_height );
                        // override makes Glide decode to screen width by the top item height
                        // dimension instead of the view's measured size.
                        Glide.with( cvh.mCategoryImage.getContext() ).load( imageUrl ).asBitmap().override( width, height ).diskCacheStrategy( DiskCacheStrategy.SOURCE ).into( cvh.mCategoryImage );
                    }
                    else {
                        // Hides the image and clears the bitmap so a recycled holder does not show
                        // the previous category's image.
                        cvh.mCategoryImage.setVisibility( View.GONE );
                        cvh.mCategoryImage.setImageBitmap( null );
                    }
                }
                break;
            case ShopCategoryAdapter.VIEW_TYPE_INTERNAL_CATEGORY:
                InternalCategoryViewHolder icv = (InternalCategoryViewHolder) viewHolder;
                categoryModel = (CategoryModel) getItemAt( position );
                Context ctx = icv.mView.getContext();

                icv.mCategoryLabel.setText( categoryModel.getLabel() );
                icv.mChildrenLayout.setVisibility( View.VISIBLE );

                // The indent is 10dp per level. On a screen with density 2.0, marginPx is 20, so
                // indentation 2 gives a 40px left margin.
                int marginPx = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 10, ctx.getResources().getDisplayMetrics() );
                int indentLvlMargin = categoryModel.getIndentation() * marginPx;

                // The subcategory layout's parent must give it margin layout params, or this cast
                // fails.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) icv.mChildrenLayout.getLayoutParams();
                lp.leftMargin = indentLvlMargin;
                icv.mChildrenLayout.setLayoutParams( lp );

                break;
            default:
                throw new IllegalStateException( "unknown viewType" );
        }
    }

    /**
     * Returns the type of category items.
     */
    @Override
    public int getItemViewType( int position ) {
        // getItemAt is called twice here. Indentation 0 maps to the top type and any other level
        // to the internal type.
        if (getItemAt( position ) != null) {

            switch (getItemAt( position ).getIndentation()) {
                case 0:
                    return ShopCategoryAdapter.VIEW_TYPE_TOP_CATEGORY;
                default:
                    return ShopCategoryAdapter.VIEW_TYPE_INTERNAL_CATEGORY;
            }
        }
        // A null item falls back to the top type, and its bind then does nothing.
        return ShopCategoryAdapter.VIEW_TYPE_TOP_CATEGORY;
    }

    public static class TopCategoryViewHolder extends RecyclerView.ViewHolder {
        @Bind( R.id.shop_category_image )
        public ImageView mCategoryImage;

        private View mView;

        public TopCategoryViewHolder( View itemView ) {
            super( itemView );
            mView = itemView;
            ButterKnife.bind( this, itemView );
        }
    }

    public static class InternalCategoryViewHolder extends RecyclerView.ViewHolder {
        @Bind( R.id.shop_subcategory )
        ViewGroup mChildrenLayout;

        @Bind( R.id.category_item_title )
        public TextView mCategoryLabel;

        @Bind( R.id.category_item_goto_image )
        public ImageView mChevronRightImage;
        private View mView;

        public InternalCategoryViewHolder( View itemView ) {
            super( itemView );
            mView = itemView;
            ButterKnife.bind( this, itemView );
        }
    }
}
