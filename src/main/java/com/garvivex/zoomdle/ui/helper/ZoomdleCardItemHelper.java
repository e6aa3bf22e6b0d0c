/*
 * Fills one product card from a ZoomdleItemWrapper. init stores the wrapper and its layout id,
 * inflate creates that layout and binds the annotated fields through ButterKnife, and configure
 * copies prices, name, brand and image into the bound views and attaches the wrapper's click
 * handlers. inflate and configure throw IllegalStateException until init has run, and configure
 * expects inflate to have bound the views it uses. Brand, context menu and delete views are
 * skipped when the layout lacks them.
 */
package com.garvivex.zoomdle.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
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
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.wrapper.ZoomdleItemWrapper;
import com.garvivex.zoomdle.utils.UIUtils;

import java.text.DecimalFormat;

public class ZoomdleCardItemHelper {

    /**
     * Set only by init; inflate and configure both refuse to run while it is false.
     */
    private boolean mIsInit;
    private int mContentLayout;
    private ZoomdleItemWrapper mZoomdleItemWrapper;

    /**
     * Marked nullable because layouts differ, yet configure uses the name, image and progress bar
     * views without null checks, so every layout must contain them.
     */
    @Nullable
    @Bind(R.id.item_original_price)
    TextView mOriginalPriceView;

    @Nullable
    @Bind(R.id.item_final_price)
    TextView mFinalPriceView;

    @Nullable
    @Bind(R.id.item_productname)
    TextView mProductNameView;

    @Nullable
    @Bind(R.id.item_brandname)
    TextView mProductBrandView;

    @Nullable
    @Bind(R.id.item_small_image)
    ImageView mSmallImage;

    @Nullable
    @Bind(R.id.item_small_image_progress_bar)
    ProgressBar mProgressBar;

    @Nullable
    @Bind(R.id.item_context_menu)
    View mContextMenu;

    @Nullable
    @Bind(R.id.item_delete_image)
    ViewGroup mDeleteImage;

    public void init(ZoomdleItemWrapper itemWrapper) {
        mContentLayout = itemWrapper.getLayoutId();
        mZoomdleItemWrapper = itemWrapper;
        mIsInit = true;
    }

    public View inflate(ViewGroup parent) {
        if (!mIsInit) {
            throw new IllegalStateException("Not initialized");
        }
        Context ctx = parent.getContext();
        View viewToReturn;
        // The parent supplies layout params only; the view is not attached, so the caller must add
        // it.
        viewToReturn = LayoutInflater.from(ctx).inflate(mContentLayout,parent,false);
        // Rebinds this helper's fields to the new view, replacing references from any earlier
        // inflate.
        ButterKnife.bind(this,viewToReturn);
        return viewToReturn;
    }

    public void configure(View view) {
        if (!mIsInit) {
            throw new IllegalStateException("Not initialized");
        }
        Context ctx = view.getContext();
        view.setOnClickListener(mZoomdleItemWrapper.getOnclickListener());

        // Price-on-demand items hide both price views and skip price formatting entirely.
        if (mZoomdleItemWrapper.isPriceOnDemand()) {
            mOriginalPriceView.setVisibility(View.GONE);
            mFinalPriceView.setVisibility(View.GONE);
        } else {

            // With a discount, the original price is struck through in the normal colour and the
            // final price uses the discount colour and size from the wrapper.
            if (mZoomdleItemWrapper.hasDiscount()) {
                mOriginalPriceView.setVisibility(View.VISIBLE);
                mOriginalPriceView.setTextColor(ctx.getResources().getColor(R.color.price_normal_v3));
                mOriginalPriceView.setPaintFlags(mOriginalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                managePriceText(mZoomdleItemWrapper.getOriginalPrice(), mOriginalPriceView);

                float discountDimen = mZoomdleItemWrapper.getDiscountDimen(ctx);
                mFinalPriceView.setVisibility(View.VISIBLE);
                mFinalPriceView.setTextColor(ctx.getResources().getColor(R.color.price_discount_v3));
                mFinalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountDimen);
            } else if (mFinalPriceView != null) {
                mOriginalPriceView.setVisibility(View.GONE);
                mFinalPriceView.setVisibility(View.VISIBLE);
                mFinalPriceView.setTextColor(ctx.getResources().getColor(R.color.price_normal_v3));
                float normalDimen = mZoomdleItemWrapper.getNormalPriceDimen(ctx);
                mFinalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDimen);
            }

            // Runs for both branches; managePriceText ignores a null view.
            managePriceText(mZoomdleItemWrapper.getFinalPrice(), mFinalPriceView);
        }
        mProductNameView.setText(mZoomdleItemWrapper.getProductName());

        if (mProductBrandView != null) {
            mProductBrandView.setText(mZoomdleItemWrapper.getProductBrand());
        }

        // Cleared before loading so a reused card does not keep showing the previous product's
        // picture.
        mSmallImage.setImageBitmap(null);

        String imageUrl = mZoomdleItemWrapper.getSmallImageUrl(UIUtils.isTablet(ctx));
        // The progress bar is shown when loading starts and hidden on success or failure; the
        // failure override does not call super, so no error drawable is set.
        BitmapImageViewTarget target = new BitmapImageViewTarget(mSmallImage) {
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
        // With no URL nothing is loaded, the image stays empty and the progress bar keeps its
        // current visibility.
        if (imageUrl!=null) {
            Glide.with(ctx)
                    .load(imageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(target);
        }

        if (mContextMenu != null) {
            mContextMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mZoomdleItemWrapper.showContextMenu(mContextMenu);
                }
            });
        }

        if (mDeleteImage != null) {
            mDeleteImage.setOnClickListener(mZoomdleItemWrapper.getDeleteOnClickListener(ctx));
        }
    }

    /**
     * Formats a price string with a "#.##" pattern adjusted by UIUtils and writes it with a euro
     * suffix; the price must be non-null and, when non-empty, parse as a float.
     */
    private void managePriceText(String price, TextView textView) {
        if (textView != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            UIUtils.configureDecimalFormat(decimalFormat, price);
            String priceToDisplay;
            // An empty price leaves the view's previous text in place.
            if (price.length() > 0) {
                priceToDisplay = decimalFormat.format(Float.valueOf(price));
                // A value that formats to "0" is shown as blank text instead of as a zero price.
                if (!"0".equals(priceToDisplay)) {
                    textView.setText(priceToDisplay + " €");
                } else {
                    textView.setText("");
                }
            }
        }
    }

}
