/*
 * Shows each category as a card with a cover image and a strip of product cells, built from
 * magazineList and magazineProductMap, which are keyed by category id. The map has to be set
 * before the first bind, because every bind reads it. Tapping a product cell calls gotoProduct,
 * which looks up the product by category id and index, opens it and tracks the tap. Tapping the
 * card goes through onClick, which notifies the optional listener, tracks the tap and opens the
 * category's gallery. removeMagazine drops a category from both structures.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MagazineModelRecyclerViewAdapter extends RecyclerView.Adapter<MagazineModelRecyclerViewAdapter.MagazineViewHolder> implements View.OnClickListener {

    /**
     * The category rows, in display order. A null list counts as zero rows.
     */
    private List<CategoryModel> magazineList;
    /**
     * Maps a category id to the products shown in that category's strip. A missing or empty entry
     * hides the card.
     */
    private Map<String, List<ProductListModel>> magazineProductMap;


    private ClickOnMagazineInterface mClickOnMagazineInterface;

    /**
     * Removes only the first category whose id matches, then drops that id from the map. For
     * example, rows [a, b] with id "b" leave [a], and the whole list is redrawn.
     */
    public void removeMagazine (String categoryId) {
        Iterator<CategoryModel> magazineIterator = magazineList.iterator();
        while (magazineIterator.hasNext()) {
            CategoryModel categoryModel = magazineIterator.next();
            if (categoryModel.getId().equals(categoryId)) {
                magazineIterator.remove();
                break;
            }
        }
        magazineProductMap.remove(categoryId);
        notifyDataSetChanged();
    }

    @Override
    public MagazineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magazine_row_v3, parent, false);
        MagazineViewHolder magazineViewHolder = new MagazineViewHolder(view);
        return magazineViewHolder;
    }

    @Override
    public void onBindViewHolder(final MagazineViewHolder holder, int position) {
        final Context ctx = holder.itemView.getContext();
        CategoryModel categoryModel = magazineList.get(position);
        String categoryId = categoryModel.getId();
        // Picks the tablet or phone image for this device. With no URL the image is cleared, so a
        // recycled holder does not keep the previous category's cover.
        String magazineImageUrl = categoryModel.getImageUrl(UIUtils.isTablet(ctx));
        if (magazineImageUrl != null) {
            Glide.with(ctx)
                    .load(magazineImageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.magazineImage);
        } else {
            holder.magazineImage.setImageDrawable(null);
        }

        List<ProductListModel> listModels = magazineProductMap.get(categoryId);
        if (listModels != null && listModels.size() > 0) {
            holder.cardView.setVisibility(View.VISIBLE);
            // The strip is rebuilt on every bind. Without clearing it, a recycled holder would
            // keep the last category's cells and add new ones after them.
            holder.magazineRowProductRootLayout.removeAllViews();
            // The cell's index within this category's product list. gotoProduct uses it to find
            // the product again. For example, the third cell gets 2 and resolves to
            // magazineProductMap.get(id).get(2).
            int position2 = 0;


            for (ProductListModel productListModel : listModels) {
                View view = LayoutInflater.from(ctx).inflate(R.layout.magazine_item_in_row_v3, null, false);
                final ProductViewHolder productViewHolder = new ProductViewHolder(view);
                productViewHolder.categoryModel = categoryModel;
                productViewHolder.position = position2;
                // The cell's holder is stored on the clicked view, so the shared listener code can
                // read the category and index from whatever view was tapped.
                productViewHolder.catchClickView.setTag(productViewHolder);
                productViewHolder.catchClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductViewHolder productViewHolder = (ProductViewHolder) v.getTag();
                        gotoProduct(v.getContext(), productViewHolder.categoryModel, productViewHolder.position);
                    }
                });
                // Only passes the bitmap on to the image view, with no extra handling.
                ViewTarget requestImage = new BitmapImageViewTarget(productViewHolder.productImage) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                    }
                };
                String imgUrl = productListModel.getImgUrl();
                if (imgUrl != null) {
                    Glide.with(ctx)
                            .load(imgUrl)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(requestImage);
                }
                // Cells are added in list order, so the n-th child matches index n.
                holder.magazineRowProductRootLayout.addView(view);
                position2++;
            }
        } else {
            // With no products, the strip is emptied and the whole card is hidden.
            holder.magazineRowProductRootLayout.removeAllViews();
            holder.cardView.setVisibility(View.GONE);

        }
        // The adapter handles card clicks itself and finds the row through this tag. The position
        // is read when the tap happens, so rows removed after this bind are already taken into
        // account.
        holder.cardView.setTag(holder);
        holder.cardView.setOnClickListener(this);
        // The OR adds an underline and keeps every paint flag already set.
        holder.magazineSeeAll.setPaintFlags(holder.magazineSeeAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return magazineList == null ? 0 : magazineList.size();
    }

    @Override
    public void onClick(View v) {
        Object holderTag = v.getTag();
        // Goes on only when the tag is the row holder set in onBindViewHolder. Any other tag is
        // ignored.
        if (holderTag != null && holderTag.getClass().isAssignableFrom(MagazineViewHolder.class)) {
            MagazineViewHolder holder = (MagazineViewHolder) holderTag;
            int position = holder.getAdapterPosition();
            CategoryModel categoryModel = magazineList.get(position);
            // The card view is the only id handled here. Clicks from any other view do nothing.
            switch (v.getId()) {
                case R.id.magazine_card_view:
                    if (mClickOnMagazineInterface != null) {
                        mClickOnMagazineInterface.onMagazineClicked();
                    }
                    Context ctx = v.getContext();
                    UATracker.getInstance(ctx).trackEvent(String.format(ctx.getString(R.string.ua_event_old_magazine_all_product_clicked), categoryModel.getCategory().category_name));
                    Bundle extras = new Bundle();
                    // These extras tell the gallery screen where it was opened from and which
                    // category to show, by id and by name.
                    extras.putBoolean("previous_number", true);
                    extras.putBoolean("from_magazine_fragment", true);
                    extras.putString("category_id", categoryModel.getId());
                    extras.putString("com.zoomdle.Constant.category_name", categoryModel.getCategory().category_name);
                    GotoUtils.goToProductGalleryV3(v.getContext(), extras);
                    break;
            }
        }
    }

    public class MagazineViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.magazine_item_image)
        ImageView magazineImage;
        @Bind(R.id.magazine_row_product_root)
        LinearLayout magazineRowProductRootLayout;
        @Bind(R.id.magazine_see_all)
        TextView magazineSeeAll;
        @Bind(R.id.magazine_card_view)
        CardView cardView;
        public int id;

        public MagazineViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ProductViewHolder {
        @Bind(R.id.magazine_item_product_catch_click)
        View catchClickView;
        @Bind(R.id.magazine_item_product_image)
        ImageView productImage;

        CategoryModel categoryModel;

        int position;

        public ProductViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Assumes the map still holds this category's list. The index is the one stored on the cell
     * when it was built, so it stays correct only while that list is unchanged.
     */
    private void gotoProduct(Context ctx, CategoryModel categoryModel, int position) {
        Bundle extras = new Bundle();
        ProductListModel productModel = magazineProductMap.get(categoryModel.getId()).get(position);
        extras.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", productModel.getProductId());
        extras.putString("com.zoomdle.Constant.category_name", categoryModel.getCategory().category_name);
        GotoUtils.goToProduct(ctx, extras);
        // The tracked event text is filled with the product's sku and the category name.
        UATracker.getInstance(ctx)
                .trackEvent(String.format(ctx.getString(R.string.ua_event_old_magazine_product_clicked), productModel.getSkuid(), categoryModel.getCategory().category_name));
    }

    public void setMagazineList(List<CategoryModel> magazineList) {
        this.magazineList = magazineList;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh. Because setMagazineList does refresh, setting the map first lets the first
     * binds see the products.
     */
    public void setMagazineProductMap(Map<String, List<ProductListModel>> magazineProductMap) {
        this.magazineProductMap = magazineProductMap;
    }

    public void setClickOnMagazineInterface(ClickOnMagazineInterface clickListener) {
        mClickOnMagazineInterface = clickListener;
    }

    /**
     * An optional callback, invoked only when the card is tapped and before the gallery opens.
     */
    public interface ClickOnMagazineInterface {
        void onMagazineClicked();
    }
}
