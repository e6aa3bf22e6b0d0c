/*
 * Looks up the gallery fragment's views in one inflated hierarchy, stores them in the fragment's
 * fields and wires click handlers to fragment methods; unbind later clears those fields. Every
 * lookup goes through the Finder against the same source, so all views come from one layout. Three
 * views are required and stop binding if absent. Every other lookup tolerates a missing view: the
 * field stays null and no listener is attached, so the fragment must null-check those fields
 * before use. Some views are looked up only to attach a handler and get no field.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class ProductGalleryFragment$$ViewBinder<T extends ProductGalleryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is passed unchanged to the Finder, which resolves each id against it. The single local
   * view is reused for every lookup, so each null check below tests the view found just above it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is an optional lookup. A layout without this id yields null, castView passes null
    // through, and mGridView stays null instead of binding failing.
    view = finder.findOptionalView(source, R.id.gridView_product, null);
    // castView converts the view to the field's declared type. The description string names the
    // field in the error raised when the view has a different type.
    target.mGridView = finder.castView(view, R.id.gridView_product, "field 'mGridView'");
    view = finder.findOptionalView(source, R.id.gallery_gridview, null);
    target.mRecyclerGridView = finder.castView(view, R.id.gallery_gridview, "field 'mRecyclerGridView'");
    // This is a required lookup. If the id is missing, the Finder throws an error naming
    // mNoProductTextView and binding stops, so every layout used with this fragment must contain
    // this view.
    view = finder.findRequiredView(source, R.id.label_no_product, "field 'mNoProductTextView'");
    target.mNoProductTextView = finder.castView(view, R.id.label_no_product, "field 'mNoProductTextView'");
    view = finder.findOptionalView(source, R.id.category_list, null);
    target.mCategoryList = finder.castView(view, R.id.category_list, "field 'mCategoryList'");
    view = finder.findOptionalView(source, R.id.category_list_container, null);
    target.mCategoryListContainer = finder.castView(view, R.id.category_list_container, "field 'mCategoryListContainer'");
    view = finder.findOptionalView(source, R.id.gallery_filters_sort_panel, null);
    target.mSortPanel = finder.castView(view, R.id.gallery_filters_sort_panel, "field 'mSortPanel'");
    view = finder.findOptionalView(source, R.id.gallery_filters_filter_panel, null);
    target.mFilterPanel = finder.castView(view, R.id.gallery_filters_filter_panel, "field 'mFilterPanel'");
    view = finder.findOptionalView(source, R.id.gallery_tablet_filter_relative, null);
    target.mFilterPanelTablet = finder.castView(view, R.id.gallery_tablet_filter_relative, "field 'mFilterPanelTablet'");
    view = finder.findOptionalView(source, R.id.gallery_menu_tablet_filter_relative, null);
    target.mFilterTabTablet = finder.castView(view, R.id.gallery_menu_tablet_filter_relative, "field 'mFilterTabTablet'");
    view = finder.findOptionalView(source, R.id.sort_promotion_check, null);
    target.mPromoCheck = finder.castView(view, R.id.sort_promotion_check, "field 'mPromoCheck'");
    view = finder.findOptionalView(source, R.id.sort_descending_check, null);
    target.mDescendingPriceCheck = finder.castView(view, R.id.sort_descending_check, "field 'mDescendingPriceCheck'");
    view = finder.findOptionalView(source, R.id.sort_ascending_check, null);
    target.mAscendingPriceCheck = finder.castView(view, R.id.sort_ascending_check, "field 'mAscendingPriceCheck'");
    view = finder.findOptionalView(source, R.id.filter_expand_chevron, null);
    target.mBrandExpandView = finder.castView(view, R.id.filter_expand_chevron, "field 'mBrandExpandView'");
    view = finder.findOptionalView(source, R.id.filter_size_expand_chevron, null);
    target.mSizeExpandView = finder.castView(view, R.id.filter_size_expand_chevron, "field 'mSizeExpandView'");
    view = finder.findOptionalView(source, R.id.filter_price_text_range, null);
    target.mFilterPriceTextRange = finder.castView(view, R.id.filter_price_text_range, "field 'mFilterPriceTextRange'");
    view = finder.findOptionalView(source, R.id.filter_price_rangebar, null);
    target.mFilterPriceRangeBar = finder.castView(view, R.id.filter_price_rangebar, "field 'mFilterPriceRangeBar'");
    view = finder.findOptionalView(source, R.id.filter_size_root, null);
    target.mSizeRootLayout = finder.castView(view, R.id.filter_size_root, "field 'mSizeRootLayout'");
    view = finder.findOptionalView(source, R.id.gallery_tablet_filter_size_list, null);
    target.mFilterSizeListView = finder.castView(view, R.id.gallery_tablet_filter_size_list, "field 'mFilterSizeListView'");
    view = finder.findOptionalView(source, R.id.gallery_tablet_filter_price_list, null);
    target.mFilterPriceListView = finder.castView(view, R.id.gallery_tablet_filter_price_list, "field 'mFilterPriceListView'");
    view = finder.findOptionalView(source, R.id.gallery_tablet_filter_brand_list, null);
    target.mFilterBrandListView = finder.castView(view, R.id.gallery_tablet_filter_brand_list, "field 'mFilterBrandListView'");
    view = finder.findOptionalView(source, R.id.gallery_filter_sort_news, null);
    target.mFilterSortNewsButton = finder.castView(view, R.id.gallery_filter_sort_news, "field 'mFilterSortNewsButton'");
    // The listener is attached only when the view was found. Without the id, mFilterSortNewsButton
    // is null and onClickFilterSortNewsButton can never fire from this layout.
    if (view != null) {
      // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a
      // rapid double tap reaches the fragment once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFilterSortNewsButton();
        }
      });
    }
    // This follows the same pattern as the news button: the field is assigned first, and the
    // handler is added only if the view exists.
    view = finder.findOptionalView(source, R.id.gallery_filter_sort_price_ascending, null);
    target.mFilterSortPriceAscendingButton = finder.castView(view, R.id.gallery_filter_sort_price_ascending, "field 'mFilterSortPriceAscendingButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFilterSortPriceAscendingButton();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.gallery_filter_sort_price_descending, null);
    target.mFilterSortPriceDescendingButton = finder.castView(view, R.id.gallery_filter_sort_price_descending, "field 'mFilterSortPriceDescendingButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFilterSortPriceDescendingButton();
        }
      });
    }
    // This is required like mNoProductTextView. If it is missing, binding throws here after all
    // the fields above have already been assigned on the target.
    view = finder.findRequiredView(source, R.id.tab_position, "field 'mTabPosition'");
    target.mTabPosition = finder.castView(view, R.id.tab_position, "field 'mTabPosition'");
    view = finder.findRequiredView(source, R.id.gallery_filters_tabs, "field 'mFiltersTab'");
    target.mFiltersTab = finder.castView(view, R.id.gallery_filters_tabs, "field 'mFiltersTab'");
    // No field keeps this view. It is looked up only to route clicks to onClickFilterTabletButton
    // and is skipped when absent.
    view = finder.findOptionalView(source, R.id.gallery_menu_filter_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFilterTabletButton();
        }
      });
    }
    // From here on, several handlers pass the clicked view p0 to the fragment, so the fragment
    // method can inspect the view that fired. The earlier handlers call no-argument methods.
    view = finder.findOptionalView(source, R.id.filter_sort_ascending_price_card, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickSortAscending(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.filter_sort_descending_price_card, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSortClickDescending(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.filter_sort_promotions_card, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickSortPromo(p0);
        }
      });
    }
    // This is the clickable brand title. It differs from filter_expand_chevron, which is bound to
    // mBrandExpandView above, so the fragment receives the title view, not the chevron.
    view = finder.findOptionalView(source, R.id.filter_brand_title, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickBrandTitle(p0);
        }
      });
    }
    // Clicks on the whole size card, not just its chevron, reach onSizeTitleClicked.
    view = finder.findOptionalView(source, R.id.filter_size_card, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSizeTitleClicked(p0);
        }
      });
    }
    // The two buttons below call no-argument fragment methods and, like the other handler-only
    // views, leave nothing to clear in unbind.
    view = finder.findOptionalView(source, R.id.gallery_tablet_filter_filter_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFilterTablet();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.gallery_tablet_filter_reset_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickResetTablet();
        }
      });
    }
  }

  /**
   * Sets to null each field that bind assigns, including the required ones, so the fragment stops
   * referencing its views. Listeners set in bind are not removed and remain on the views, still
   * referring to the target.
   */
  @Override public void unbind(T target) {
    target.mGridView = null;
    target.mRecyclerGridView = null;
    target.mNoProductTextView = null;
    target.mCategoryList = null;
    target.mCategoryListContainer = null;
    target.mSortPanel = null;
    target.mFilterPanel = null;
    target.mFilterPanelTablet = null;
    target.mFilterTabTablet = null;
    target.mPromoCheck = null;
    target.mDescendingPriceCheck = null;
    target.mAscendingPriceCheck = null;
    target.mBrandExpandView = null;
    target.mSizeExpandView = null;
    target.mFilterPriceTextRange = null;
    target.mFilterPriceRangeBar = null;
    target.mSizeRootLayout = null;
    target.mFilterSizeListView = null;
    target.mFilterPriceListView = null;
    target.mFilterBrandListView = null;
    target.mFilterSortNewsButton = null;
    target.mFilterSortPriceAscendingButton = null;
    target.mFilterSortPriceDescendingButton = null;
    // The two remaining required views are cleared last, so all fields are null again after
    // unbind.
    target.mTabPosition = null;
    target.mFiltersTab = null;
  }
}
