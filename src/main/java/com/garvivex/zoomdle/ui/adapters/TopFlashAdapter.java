/*
 * Shows products in a RecyclerView, inflating each row from a layout id chosen by the caller and
 * filling it from a ProductListModel. Data arrives through updateAdapter, which swaps the list and
 * redraws every row; until then the adapter reports zero items. Each ProductHolder binds its views
 * once with ButterKnife, and configure then sets price, name, brand and image for the current
 * product. A row click logs a tracking event, picked by the TopFlashFrom value given at
 * construction, and opens the product. Rows whose layout has the optional menu view also get a
 * popup offering to add the product to the wish list.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.helper.ContextualMenuBuilder;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopFlashAdapter extends RecyclerView.Adapter<TopFlashAdapter.ProductHolder> {

    /**
     * Held by reference as passed to updateAdapter; null until then, which getItemCount reports as
     * zero items.
     */
    private List<ProductListModel> mDatas;
    /**
     * Inflated for every row, so it must contain every id ProductHolder binds; only
     * item_context_menu may be absent.
     */
    private int mLayoutId;
    /**
     * Only read in onClick, to choose which tracking event is sent.
     */
    private TopFlashFrom mComeFrom;

    public TopFlashAdapter(int layoutId, TopFlashFrom from) {
        mLayoutId = layoutId;
        mComeFrom = from;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View viewRoot = inflater.inflate(mLayoutId, parent, false);
        return new ProductHolder(viewRoot);
    }

    /**
     * notifyDataSetChanged rebinds all visible rows; passing null empties the list.
     */
    public void updateAdapter(List<ProductListModel> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so mDatas is non-null here.
        ProductListModel productListModel = mDatas.get(position);
        holder.configure(productListModel);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Non-static so onClick can read the adapter's mComeFrom.
     */
    public class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Replaced on every configure because holders are recycled across positions; click and
         * menu handlers read it at click time, so they act on the product last bound.
         */
        private ProductListModel mProductListModel;
        private Context mContext;
        private View mSource;

        @Bind(R.id.item_original_price)
        TextView mOriginalPriceView;

        @Bind(R.id.item_final_price)
        TextView mFinalPriceView;

        @Bind(R.id.item_productname)
        TextView mProductNameView;

        @Bind(R.id.item_brandname)
        TextView mProductBrandView;

        @Bind(R.id.item_small_image)
        ImageView mSmallImage;

        @Bind(R.id.item_small_image_progress_bar)
        ProgressBar mProgressBar;

        @Nullable
        @Bind(R.id.item_context_menu)
        View mContextMenu;

        public ProductHolder(View v) {
            super(v);
            // Must run before the fields are used; until then every @Bind field is null.
            ButterKnife.bind(this, v);
            mContext = v.getContext();
            mSource = v;
        }

        public void configure(ProductListModel productListModel) {
            mProductListModel = productListModel;

            // The holder itself is the listener, so a recycled row opens whatever product
            // configure bound last.
            mSource.setOnClickListener(this);

            managePrice();
            manageProduct();
            manageImage();

            // Only layouts that include item_context_menu get the menu.
            if (mContextMenu != null) {
                mContextMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContextMenu(mContextMenu);
                    }
                });
            }
        }

        private void manageProduct() {
            mProductNameView.setText(mProductListModel.getProductName());

            if (mProductBrandView != null) {
                mProductBrandView.setText(mProductListModel.getProductBrand());
            }
        }

        /**
         * Price on demand hides both prices. Otherwise the final price shows; with a discount the
         * original price is shown struck through in the normal colour and the final price in the
         * discount colour, and without one the original price is hidden and the final price uses
         * the normal colour.
         */
        private void managePrice() {
            if (mProductListModel.isPriceOnDemand()) {
                mOriginalPriceView.setVisibility(View.GONE);
                mFinalPriceView.setVisibility(View.GONE);
            } else {
                mFinalPriceView.setVisibility(View.VISIBLE);
                if (mProductListModel.hasDiscount()) {
                    mOriginalPriceView.setVisibility(View.VISIBLE);
                    mOriginalPriceView.setTextColor(mContext.getResources().getColor(R.color.price_normal_v3));
                    // OR-ing keeps the view's other paint flags and adds strike-through.
                    mOriginalPriceView.setPaintFlags(mOriginalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    managePriceText(mProductListModel.getProductOriginalPrice(), mOriginalPriceView);
                    mContext.getResources().getDimension(R.dimen.home_price_discount);
                    mFinalPriceView.setTextColor(mContext.getResources().getColor(R.color.price_discount_v3));
                } else if (mFinalPriceView != null) {
                    mOriginalPriceView.setVisibility(View.GONE);
                    mFinalPriceView.setTextColor(mContext.getResources().getColor(R.color.price_normal_v3));
                    mContext.getResources().getDimension(R.dimen.home_price_normal);
                }
                // Runs for both the discount and no-discount cases.
                managePriceText(mProductListModel.getFinalPrice(), mFinalPriceView);
            }
        }

        private void manageImage() {
            // Clearing first stops a recycled row from showing the previous product's bitmap; with
            // a null URL the image stays empty and no load starts.
            mSmallImage.setImageBitmap(null);
            if (mProductListModel.getImgUrl() != null) {
                // SOURCE makes Glide keep the downloaded original on disk; the custom target shows
                // the progress bar while loading and hides it once the bitmap arrives or the load
                // fails.
                Glide.with(mContext).load(mProductListModel.getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new BitmapImageViewTarget(mSmallImage) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);

                        // When the bitmap is loaded, we hide the progress bar
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);

                        // When the download begin, we display the progress bar
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        }

        /**
         * Formats price with a fresh "#.##" DecimalFormat, which is first passed to
         * UIUtils.configureDecimalFormat along with the price. Under plain "#.##", "12.50" prints
         * "12.5" and "0.001" prints "0". A result of "0" blanks the view, and an empty price
         * string leaves the text as it was. Float.valueOf throws NumberFormatException on
         * non-numeric text.
         */
        private void managePriceText(String price, TextView textView) {
            if (textView != null) {
                DecimalFormat mDecimalFormat = new DecimalFormat("#.##");
                UIUtils.configureDecimalFormat(mDecimalFormat, price);
                if (price.length() > 0) {
                    String priceToDisplay = mDecimalFormat.format(Float.valueOf(price));
                    if (!"0".equals(priceToDisplay)) {
                        textView.setText(priceToDisplay + " €");
                    } else {
                        textView.setText("");
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();

            // HOME picks the home event; any other value, here PRODUCT, picks the
            // recommended-product event. Both format the SKU id into the string.
            if (mComeFrom == TopFlashFrom.HOME) {
                UATracker.getInstance(mContext).trackEvent(
                        String.format(mContext.getString(R.string.ua_event_home_fashion_flash), mProductListModel.getSkuid()));
            } else {
                UATracker.getInstance(mContext).trackEvent(
                        String.format(mContext.getString(R.string.ua_event_product_recommended), mProductListModel.getSkuid()));
            }

            // The product id travels to GotoUtils.goToProduct under this literal key.
            args.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", mProductListModel.getProductId());
            GotoUtils.goToProduct(v.getContext(), args);
        }

        /**
         * Builds a popup anchored on v. The condition reduces to "not logged in, or product not in
         * the wish list", so the add entry is missing only when a logged-in user already has it.
         * The map ties each menu index to its action, and the list and map may both be empty.
         */
        public void showContextMenu(View v) {

            Context context = v.getContext();
            Map<Integer, ContextualMenuBuilder.ContextMenuItemForProduct> contextualMenuItems = new HashMap<>();

            List<String> listMenuEntries = new ArrayList<>();
            int index = 0;
            if (!UserHandler.getInstance(context).isLogged() || UserHandler.getInstance(context).isLogged() && !WishListHandler.getInstance(context).isProductInWishList(mProductListModel.getProductId())) {
                listMenuEntries.add(context.getString(R.string.home_context_menu_add_to_wishlist));
                contextualMenuItems.put(index, ContextualMenuBuilder.ContextMenuItemForProduct.ADD_TO_WISHLIST);
            }

            PopupWindow listPopupWindow = ContextualMenuBuilder.buildListPopupWindowForProduct(v, listMenuEntries, contextualMenuItems, mProductListModel);

            int rowHeight = (int) context.getResources().getDimension(R.dimen.context_menu_row_height);
            // A negative y offset of (entries + 1) row heights lifts the popup above the anchor;
            // with one entry and 48px rows it moves up 96px.
            listPopupWindow.showAsDropDown(v, 0, (contextualMenuItems.size() + 1) * rowHeight * -1);
        }
    }


    /**
     * Tells the adapter which screen hosts the list; it only affects the tracking event sent on
     * click.
     */
    public enum TopFlashFrom {
        HOME,
        PRODUCT
    }
}
