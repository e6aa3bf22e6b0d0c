/*
 * Feeds a staggered-grid RecyclerView with product cards, optionally preceded by special cells for
 * a magazine or event and followed by a full-width loading footer. Product cells are driven by a
 * list of item wrappers built from ProductListModel. The gallery type decides how many leading
 * cells come first: two for MAGAZINE, one for EVENT, none for OTHER. getBasicItemCount adds that
 * number to the wrapper count, getBasicItemType maps the leading positions to the special cell
 * types, and onBindBasicItemView subtracts the same offset to find the wrapper for a product cell.
 * The leading magazine-top and event cells load their picture from the category model, so
 * setCategoryModel has to be called before those cells are bound.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.wrapper.GalleryProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.ProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.WishListProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.ZoomdleItemWrapper;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TabletGalleryRecyclerAdapter extends HeaderFooterRecyclerViewAdapter {

    private static final String TAG = TabletGalleryRecyclerAdapter.class.getSimpleName();
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * View type ids returned by getBasicItemType and switched on when holders are created and
     * bound; the values only need to be distinct.
     */
    public static final int EVENT_CELL = 100;
    public static final int MAGAZINE_CELL_TOP = 10;
    public static final int MAGAZINE_CELL_BOTTOM = 11;
    public static final int BASIC_CELL_TYPE = 1;
    private List<ProductListModel> productListModels;
    /**
     * Backs every product cell; the entry for a cell is at its basic position minus the number of
     * leading cells.
     */
    private List<ProductItemWrapper<ProductListModel>> mProductItemWrapperLists = new ArrayList();
    /**
     * Supplies the image URL for the magazine-top and event cells; loadImage dereferences it
     * without a null check.
     */
    private CategoryModel mMagazineOrEventCategoryModel;
    private boolean mUseFooter;
    private boolean mFromMagazine;
    /**
     * Sets how many leading cells there are and which view types positions 0 and 1 get.
     */
    private GalleryType mGalleryType;

    public TabletGalleryRecyclerAdapter(GalleryType type) {
        super();
        mGalleryType = type;
    }

    /**
     * Defaults to OTHER, so positions map straight onto the wrapper list.
     */
    public TabletGalleryRecyclerAdapter() {
        this(GalleryType.OTHER);
    }

    /**
     * Changes both the item count and the view types but does not notify the RecyclerView, so the
     * change only appears after the next notify call.
     */
    public void setGalleryType(GalleryType type) {
        mGalleryType = type;
    }

    /**
     * Does not rebind the cells on its own; cells that are already showing keep their old image
     * until they are bound again.
     */
    public void setCategoryModel(CategoryModel categoryModel) {
        mMagazineOrEventCategoryModel = categoryModel;
    }

    public void updateProducts(List<ProductListModel> prlist) {
        this.productListModels = prlist;
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds the wrapper list from scratch. isAssignableFrom is true when the given class is the
     * wrapper class itself or one of its supertypes, so passing GalleryProductItemWrapper.class
     * creates gallery wrappers. A class that matches neither branch adds nothing, which leaves
     * only the leading cells. A null prlist throws from the for-each loop after the old list has
     * already been cleared.
     */
    public void updateProductListModel(List<ProductListModel> prlist, Class productItemWrapperClass) {
        mProductItemWrapperLists.clear();

        ZoomdleItemWrapper zoomdleItemWrapper;

        for (ProductListModel productListModel : prlist) {

            // TODO do a more clean way to do this

            if (productItemWrapperClass.isAssignableFrom(GalleryProductItemWrapper.class)) {
                zoomdleItemWrapper = new GalleryProductItemWrapper<ProductListModel>(productListModel);
                mProductItemWrapperLists.add((GalleryProductItemWrapper<ProductListModel>) zoomdleItemWrapper);
            } else if (productItemWrapperClass.isAssignableFrom(WishListProductItemWrapper.class)) {
                zoomdleItemWrapper = new WishListProductItemWrapper<ProductListModel>(productListModel);
                mProductItemWrapperLists.add((WishListProductItemWrapper<ProductListModel>) zoomdleItemWrapper);
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * The id is simply the adapter position, so an item's id changes whenever items are inserted
     * or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to productListModels, creating that list on first use, and then redraws every cell.
     */
    public void addProduct(ProductListModel productModel) {
        if (productListModels == null) {
            productListModels = new ArrayList<>();
        }
        productListModels.add(productModel);
        this.notifyDataSetChanged();
    }

    /**
     * Appends one wrapper, choosing its class with the same test as updateProductListModel, and
     * then redraws every cell rather than only the new one.
     */
    public void addProduct(ProductListModel productListModel, Class productItemWrapperClass) {

        if (mProductItemWrapperLists == null)
            mProductItemWrapperLists = new ArrayList<>();

        ZoomdleItemWrapper zoomdleItemWrapper;

        // TODO do a more clean way to do this

        if (productItemWrapperClass.isAssignableFrom(GalleryProductItemWrapper.class)) {
            zoomdleItemWrapper = new GalleryProductItemWrapper<ProductListModel>(productListModel);
            mProductItemWrapperLists.add((GalleryProductItemWrapper<ProductListModel>) zoomdleItemWrapper);
        } else if (productItemWrapperClass.isAssignableFrom(WishListProductItemWrapper.class)) {
            zoomdleItemWrapper = new WishListProductItemWrapper<ProductListModel>(productListModel);
            mProductItemWrapperLists.add((WishListProductItemWrapper<ProductListModel>) zoomdleItemWrapper);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Empties only the wrapper list, so MAGAZINE and EVENT galleries still show their leading
     * cells.
     */
    public void clear() {
        this.mProductItemWrapperLists.clear();
        this.notifyDataSetChanged();
    }

    /**
     * No header is used, so the header create and bind callbacks below do nothing.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean useFooter() {
        return mUseFooter;
    }

    /**
     * Does not notify the RecyclerView; the footer appears or disappears on the next refresh.
     */
    public void setUseFooter(boolean useFooter) {
        mUseFooter = useFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching it gives the view layout params
        // generated by the parent's layout manager. That is what makes the cast to
        // StaggeredGridLayoutManager.LayoutParams hold, and it only holds when the list uses a
        // staggered grid.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_footer, parent, false);
        // We want our item footer to span all columns
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
        lp.setFullSpan(true);
        v.setLayoutParams(lp);

        // onBindFooterView sets nothing, so the spinner stays as the layout defines it unless
        // setSpinnerVisibility is called on this holder.
        ProductGalleryFooterViewHolder holder = new ProductGalleryFooterViewHolder(v);

        return holder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type that is not one of the four constants.
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case BASIC_CELL_TYPE:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_gallery_product, parent, false);

                holder = new ProductGalleryViewHolder(v);
                break;

            case MAGAZINE_CELL_TOP:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_magazine_top_gallery_product_card, parent, false);
                holder = new ProductGalleryMagazineTopHolder(v);
                break;

            case MAGAZINE_CELL_BOTTOM:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_magazine_bottom_gallery_product_card, parent, false);
                // This holder binds no views; its click behaviour is attached in
                // onBindBasicItemView.
                holder = new ProductGalleryMagazineBottomHolder(v);
                break;

            case EVENT_CELL:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_event_gallery_product_card, parent, false);
                holder = new ProductGalleryEventHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // Index into the wrapper list; only product cells use it.
        int positionInProductList = 0;

        final Context ctx = holder.itemView.getContext();

        // The type is recomputed from the position, so each cast below matches the holder created
        // for that same type.
        switch (getBasicItemType(position)) {
            case MAGAZINE_CELL_TOP:
                //position doesn't matter on this item
                loadImage(ctx, ((ProductGalleryMagazineTopHolder) holder).magazineImage, ((ProductGalleryMagazineTopHolder) holder).progressBar);
                break;
            case MAGAZINE_CELL_BOTTOM:
                //position doesn't matter on this item
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BusUtils.bus.post(new PreviousMagazineClickedEvent());
                    }
                });
                break;

            case EVENT_CELL:
                loadImage(ctx, ((ProductGalleryEventHolder) holder).categoryImage, ((ProductGalleryEventHolder) holder).progressBar);
                break;

            case BASIC_CELL_TYPE:
                // Removes the leading cells from the position. For example, in a MAGAZINE gallery
                // position 2 is wrapper 0 and position 5 is wrapper 3; in an EVENT gallery
                // position 1 is wrapper 0.
                switch (mGalleryType) {
                    case OTHER:
                        positionInProductList = position;
                        break;
                    case MAGAZINE:
                        // we use the position decremented by 2 because the magazine has 2 extra views charged
                        positionInProductList = position - 2;
                        break;
                    case EVENT:
                        // we use the position decremented by 1 because the event has 1 extra view charged
                        positionInProductList = position - 1;
                        break;
                }
                // The index stays inside the list because getBasicItemCount only adds the same
                // number of leading cells that is subtracted here.
                ProductItemWrapper<ProductListModel> productItemWrapper = mProductItemWrapperLists.get(positionInProductList);
                ((ProductGalleryViewHolder) holder).configure(productItemWrapper, ctx);
                break;
        }
    }

    /**
     * Loads the category image into a leading cell, picking the tablet or phone URL by device, and
     * drives the spinner from the Glide callbacks: shown when loading starts, hidden on success or
     * failure.
     */
    private void loadImage(final Context ctx, final ImageView categoryImage, final ProgressBar progressBar) {
        String categoryUrl = mMagazineOrEventCategoryModel.getImageUrl(UIUtils.isTablet(ctx));
        Target<Bitmap> requestImg = new BitmapImageViewTarget(categoryImage) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // super is not called, so no error drawable is put into the image view; only the
                // spinner is hidden.
                progressBar.setVisibility(View.GONE);
            }
        };

        // When there is no URL nothing is requested, and the spinner keeps whatever visibility it
        // already had.
        if (categoryUrl != null) {
            // SOURCE caches the original downloaded data on disk, not the resized result.
            Glide.with(ctx).load(categoryUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(requestImg);
        }
    }

    /**
     * For example, a MAGAZINE gallery with 10 wrappers reports 12 items and an EVENT gallery
     * reports 11. With no wrappers only the leading cells are counted.
     */
    @Override
    public int getBasicItemCount() {
        int productCount = 0;

        if (mProductItemWrapperLists != null) {
            productCount = mProductItemWrapperLists.size();
        }

        int countFromGallery = 0;

        if (mGalleryType == GalleryType.MAGAZINE) {
            countFromGallery = 2;
        } else if (mGalleryType == GalleryType.EVENT) {
            countFromGallery = 1;
        }

        return productCount + countFromGallery;
    }

    /**
     * Only positions 0 and 1 can be special; every other position, and every position in an OTHER
     * gallery, is a product cell.
     */
    @Override
    public int getBasicItemType(int position) {
        int itemType = BASIC_CELL_TYPE;
        if (mGalleryType == GalleryType.MAGAZINE) {
            if (position == 0) {
                itemType = MAGAZINE_CELL_TOP;
            } else if (position == 1) {
                itemType = MAGAZINE_CELL_BOTTOM;
            }
        } else if (mGalleryType == GalleryType.EVENT) {
            if (position == 0) {
                itemType = EVENT_CELL;
            }
        }

        return itemType;
    }

    public enum GalleryType {MAGAZINE, EVENT, OTHER}

    /**
     * Empty marker event that the magazine-bottom cell posts on the bus when it is clicked.
     */
    public static class PreviousMagazineClickedEvent {
    }

    public class ProductGalleryViewHolder extends RecyclerView.ViewHolder {

        public int id;

        @Nullable
        @Bind(R.id.item_original_price)
        TextView mOriginalPriceView;
        @Nullable
        @Bind(R.id.item_final_price)
        TextView mFinalPriceView;

        @Bind(R.id.item_productname)
        TextView mProductNameView;
        @Nullable
        @Bind(R.id.item_brandname)
        TextView mProductBrandView;

        @Bind(R.id.item_small_image)
        ImageView mSmallImage;
        @Bind(R.id.item_small_image_progress_bar)
        ProgressBar mProgressBar;

        @Nullable
        @Bind(R.id.item_context_menu)
        View mContextMenu;

        @Nullable
        @Bind(R.id.item_delete_image)
        View mDeleteImage;

        public ProductGalleryViewHolder(View source) {
            super(source);
            ButterKnife.bind(this, source);
        }

        /**
         * Resets every part of a recycled card from the wrapper: click listener, prices, name,
         * brand, image and action buttons. Resetting all of them keeps a previous product's state
         * from showing through.
         */
        public void configure(final ZoomdleItemWrapper productItemWrapper, Context ctx) {
            itemView.setOnClickListener(productItemWrapper.getOnclickListener());

            // A price-on-demand product shows neither price.
            if (productItemWrapper.isPriceOnDemand()) {
                mOriginalPriceView.setVisibility(View.GONE);
                mFinalPriceView.setVisibility(View.GONE);
            } else {
                //<editor-fold desc="Prices">
                mFinalPriceView.setVisibility(View.VISIBLE);
                // With a discount, the original price is struck through in the normal color and
                // the final price switches to the discount color and discount size.
                if (productItemWrapper.hasDiscount()) {
                    mOriginalPriceView.setVisibility(View.VISIBLE);
                    mOriginalPriceView.setTextColor(ctx.getResources().getColor(R.color.price_normal_v3));
                    // The strike-through flag is ORed into the existing paint flags so that the
                    // other flags are kept.
                    mOriginalPriceView.setPaintFlags(mOriginalPriceView.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    managePriceText(productItemWrapper.getOriginalPrice(),
                            mOriginalPriceView);

                    float priceDimension = productItemWrapper.getDiscountDimen(ctx);
                    mFinalPriceView.setTextColor(ctx.getResources().getColor(R.color.price_discount_v3));
                    // The size from the wrapper is applied in raw pixels, not sp.
                    mFinalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceDimension);
                } else {
                    if (mFinalPriceView != null) {
                        mOriginalPriceView.setVisibility(View.GONE);
                        mFinalPriceView.setTextColor(ctx.getResources().getColor(R.color.price_normal_v3));
                        float priceDimension = productItemWrapper.getNormalPriceDimen(ctx);
                        mFinalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceDimension);
                    }
                }
                // The final price text is written in both branches, after its color and size have
                // been chosen.
                managePriceText(productItemWrapper.getFinalPrice(), mFinalPriceView);
                //</editor-fold>
            }

            mProductNameView.setText(productItemWrapper.getProductName());

            if (mProductBrandView != null) {
                mProductBrandView.setText(productItemWrapper.getProductBrand());
            }

            // Clears the previous bitmap first so a recycled card does not show the old product's
            // image while the new one loads.
            mSmallImage.setImageBitmap(null);

            String imageUrl = productItemWrapper.getSmallImageUrl(UIUtils.isTablet(ctx));

            Target<Bitmap> request = new BitmapImageViewTarget(mSmallImage) {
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
            };

            if (imageUrl != null) {
                Glide.with(ctx).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(request);
            }

            // The listener reads productItemWrapper, so the menu opens for the product that was
            // bound last.
            if (mContextMenu != null) {
                mContextMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        productItemWrapper.showContextMenu(mContextMenu);
                    }
                });
            }
            if (mDeleteImage != null) {
                mDeleteImage.setOnClickListener(productItemWrapper.getDeleteOnClickListener(ctx));
            }
        }

        /**
         * Formats a numeric price string and appends a euro sign. A result of "0" clears the text,
         * and an empty price leaves the view's current text as it is. A string that is not a
         * number makes Float.valueOf throw NumberFormatException. A null text view is skipped.
         */
        private void managePriceText(String price, TextView textView) {
            if (textView != null) {
                DecimalFormat priceFormatter = new DecimalFormat("#.##");

                UIUtils.configureDecimalFormat(priceFormatter, price);

                if (price.length() > 0) {
                    String priceToDisplay = priceFormatter.format(Float.valueOf(price));

                    if (!"0".equals(priceToDisplay)) {
                        textView.setText(priceToDisplay + " €");
                    } else {
                        textView.setText("");
                    }
                }
            }
        }
    }

    public class ProductGalleryMagazineBottomHolder extends RecyclerView.ViewHolder {

        public ProductGalleryMagazineBottomHolder(View source) {
            super(source);

        }
    }

    /**
     * Uses the same two view ids as the event cell holder, so one layout structure can serve
     * either cell.
     */
    public class ProductGalleryMagazineTopHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_small_image)
        ImageView magazineImage;
        @Bind(R.id.item_small_image_progress_bar)
        ProgressBar progressBar;

        public ProductGalleryMagazineTopHolder(View source) {
            super(source);
            ButterKnife.bind(this, source);
        }
    }

    public class ProductGalleryEventHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_small_image)
        ImageView categoryImage;
        @Bind(R.id.item_small_image_progress_bar)
        ProgressBar progressBar;

        public ProductGalleryEventHolder(View source) {
            super(source);
            ButterKnife.bind(this, source);
        }
    }

    /**
     * Holder for the full-width footer that shows a loading spinner.
     */
    public class ProductGalleryFooterViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content_loader_progress)
        ProgressBar progressBar;

        public ProductGalleryFooterViewHolder(View source) {
            super(source);
            ButterKnife.bind(this, source);
        }

        /**
         * false uses INVISIBLE rather than GONE, so the footer keeps its height while the spinner
         * is hidden.
         */
        public void setSpinnerVisibility(boolean visibility) {
            if (visibility) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
