/*
 * Builds shopping cart rows from ProductModel items. getView inflates or reuses an item_cart_v3
 * row and loads the product image with Glide. It then fills in the name, brand, size, quantity and
 * prices, and tags each clickable child with the row's position. The adapter is the click listener
 * for all those children. onClick reads the position back from the tag and either opens the
 * product page or forwards delete, increase and decrease to the CartAdapterListener. The quantity
 * shown comes from ShoppingCartHandler's map keyed by product id, not from the model.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.model.ProductModel;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UIUtils;

import java.text.DecimalFormat;

public class CartAdapter extends ArrayAdapter<ProductModel> implements View.OnClickListener {

    /**
     * May be null; onClick then ignores every click, including the ones that open the product
     * page.
     */
    private CartAdapterListener mListener;

    public CartAdapter(Context ctx, CartAdapterListener listener) {
        // Resource id 0 because getView inflates its own layout rather than using ArrayAdapter's
        // default view.
        super(ctx, 0);
        this.mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Context ctx = parent.getContext();
        View viewToReturn = convertView;
        ViewHolder holder;

        // A row is reused only when its tag is a ViewHolder; the root carries the holder, while
        // clickable children carry ViewTag objects.
        if (convertView == null || viewToReturn.getTag() == null || !(viewToReturn.getTag() instanceof ViewHolder)) {
            viewToReturn = LayoutInflater.from(ctx).inflate(R.layout.item_cart_v3, parent, false);
            holder = new ViewHolder(viewToReturn);
            viewToReturn.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductModel productModel = getItem(position);

        String imageUrl = productModel.getImgurl();
        if (imageUrl != null) {
            // SOURCE caching stores the original downloaded data on disk, and the bitmap goes
            // straight into the logo view.
            Glide.with(viewToReturn.getContext()).load(imageUrl)
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.logo);
        }

        displayText(ctx, holder, productModel);
        // A fresh tag is made on each bind, so a recycled row's buttons report the new position.
        ViewTag tag = new ViewTag();
        tag.position = position;
        //set the listeners and correct view tags
        setTagAndListenerForView(holder.delete, tag);
        setTagAndListenerForView(holder.increaseQty, tag);
        setTagAndListenerForView(holder.decreaseQty, tag);

        // Layout variants carry either card_view or item_cart_relative_layout (both @Nullable);
        // card_view wins when both are present.
        if (holder.cardView != null) {
            setTagAndListenerForView(holder.cardView, tag);
        } else if (holder.itemCardRelative != null) {
            setTagAndListenerForView(holder.itemCardRelative, tag);
        }

        return viewToReturn;
    }

    private void displayText(Context context, ViewHolder holder, ProductModel productModel) {

        // The quantity is looked up by product id in the cart handler's map, so the count shows
        // cart state rather than a field of the model.
        int quantity = ShoppingCartHandler.getInstance(getContext()).getProductsQuantityInMap().get(productModel.getProductId());
        // Prices arrive as strings and are parsed to floats; the struck-through original price is
        // shown only when the two values differ.
        float productsPrice = Float.parseFloat(productModel.getProductPrice());
        float productsOriginalPrice = Float.parseFloat(productModel.getProductOriginalPrice());
        String size = productModel.getProductSize();

        // A null or empty size shows the literal "TU"; any other size is upper-cased.
        if (size == null || size.length() == 0) {
            size = "TU";
        } else {
            size = size.toUpperCase();
        }

        holder.name.setText(productModel.getProductName().toUpperCase().trim());
        // Every '|' is stripped from the brand before it is upper-cased and trimmed.
        holder.brand.setText(productModel.getProductBrand().replace("|", "").toUpperCase().trim());
        holder.size.setText(context.getResources().getText(R.string.cart_checkout_size) + " " + size);
        holder.count.setText("" + quantity);

        if (productsPrice != productsOriginalPrice) {
            holder.originalPrice.setVisibility(View.VISIBLE);
            // ORing in the flag adds the strike-through while keeping the view's other paint
            // flags.
            holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            managePriceText(Float.toString(productsOriginalPrice), holder.originalPrice);
            holder.price.setTextColor(context.getResources().getColor(R.color.price_discount_v3));
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cart_price_discount));
        } else {
            holder.originalPrice.setVisibility(View.GONE);
            holder.price.setTextColor(context.getResources().getColor(R.color.price_cart_item_normal_v3));
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cart_price_normal));
        }

        managePriceText(Float.toString(productsPrice), holder.price);
    }

    private void setTagAndListenerForView(View imageView, ViewTag tag) {
        imageView.setTag(tag);
        imageView.setOnClickListener(this);
    }

    private void managePriceText(String price, TextView priceView) {
        // The "#.##" pattern allows at most two fraction digits and drops trailing zeros, before
        // UIUtils.configureDecimalFormat adjusts it for this price string.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        UIUtils.configureDecimalFormat(decimalFormat, price);

        String priceToDisplay = decimalFormat.format(Float.valueOf(price));
        // A result of exactly "0" leaves the view empty instead of showing a zero price with the
        // currency label.
        if (!"0".equals(priceToDisplay)) {
            priceView.setText(priceToDisplay + " " + priceView.getContext().getResources().getText(R.string.cart_checkout_currency));
        } else {
            priceView.setText("");
        }
    }

    @Override
    public void onClick(View v) {

        if (mListener != null) {
            // The tag was set in getView and holds the position from the row's last bind.
            ViewTag tag = (ViewTag) v.getTag();
            switch (v.getId()) {
                case R.id.card_view:
                    Bundle bundle = new Bundle();
                    // The parent id is preferred and the product id is the fallback when it is
                    // null or empty; the SKU id is sent alongside.
                    String magentoId = getItem(tag.position).getParentId();
                    if (magentoId == null || magentoId.length() == 0) {
                        magentoId = getItem(tag.position).getProductId();
                    }
                    bundle.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", magentoId);
                    bundle.putString("com.garvivex.zoomdle.Constant.EXTRA_SKU_ID", getItem(tag.position).getSkuid());
                    GotoUtils.goToProduct(v.getContext(), bundle);
                    break;

                // Same navigation as card_view, for the layout variant that has the relative
                // layout instead.
                case R.id.item_cart_relative_layout:
                    Bundle bundle2 = new Bundle();
                    String magentoId2 = getItem(tag.position).getParentId();
                    if (magentoId2 == null || magentoId2.length() == 0) {
                        magentoId2 = getItem(tag.position).getProductId();
                    }
                    bundle2.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", magentoId2);
                    bundle2.putString("com.garvivex.zoomdle.Constant.EXTRA_SKU_ID", getItem(tag.position).getSkuid());
                    GotoUtils.goToProduct(v.getContext(), bundle2);
                    break;

                case R.id.cart_delete:
                    // Only the position is forwarded; the listener changes the cart data and
                    // refreshes the list.
                    mListener.onCartAdapterDeleteButtonClicked(tag.position);
                    break;
                case R.id.cart_increase_qty:
                    mListener.onCartAdapterIncreaseButtonClicked(tag.position);
                    break;
                case R.id.cart_decrease_qty:
                    mListener.onCartAdapterDecreaseButtonClicked(tag.position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks receive the adapter position stored in the clicked view's tag.
     */
    public interface CartAdapterListener {

        public void onCartAdapterDeleteButtonClicked(int position);

        public void onCartAdapterIncreaseButtonClicked(int position);

        public void onCartAdapterDecreaseButtonClicked(int position);

    }

    class ViewHolder {

        @Bind(R.id.cart_logo)
        ImageView logo;

        @Bind(R.id.cart_product_name)
        TextView name;

        @Bind(R.id.cart_brand_name)
        TextView brand;

        @Bind(R.id.cart_size)
        TextView size;

        @Bind(R.id.cart_price)
        TextView price;

        @Bind(R.id.cart_original_price)
        TextView originalPrice;

        @Bind(R.id.cart_qty)
        TextView count;

        @Bind(R.id.cart_delete)
        ViewGroup delete;

        @Bind(R.id.cart_increase_qty)
        ImageView increaseQty;

        @Bind(R.id.cart_decrease_qty)
        ImageView decreaseQty;

        @Bind(R.id.card_view)
        @Nullable
        ViewGroup cardView;

        @Bind(R.id.item_cart_relative_layout)
        @Nullable
        ViewGroup itemCardRelative;

        /**
         * Runs only when a row is inflated; the decrease icon is tinted black once and keeps that
         * tint when the row is reused.
         */
        public ViewHolder(View source) {
            ButterKnife.bind(this, source);
            UIUtils.applyTint(decreaseQty, Color.BLACK);
        }
    }

    /**
     * Attached to every clickable child of a row, so onClick can find the item without searching
     * the view tree.
     */
    private class ViewTag {
        int position;
    }
}
