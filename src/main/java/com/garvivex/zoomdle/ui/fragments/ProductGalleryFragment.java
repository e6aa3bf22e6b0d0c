/*
 * Shows a paged product gallery for a category, a search text or a fixed list of product ids, and
 * lets the user filter and sort it. Phones use a list-style grid with a footer spinner, three tabs
 * and two panels that slide down from the top. Tablets use a two-row horizontal recycler grid and
 * a filter panel that slides in from the side. Every request goes through WsCallManager or
 * WSProductHandler tagged with CALLER_ID. Replies come back as Otto events while the fragment is
 * registered, pass through loadPaginableData into PaginableResultHelper, and the adapters are
 * refreshed from there. Scroll listeners ask for the next page while canLoadNextPage is set;
 * filter choices are stored in the FilterHandler singleton.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appyvet.rangebar.RangeBar;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ui.GoBackEvent;
import com.garvivex.zoomdle.event.ui.ShowLoaderEvent;
import com.garvivex.zoomdle.event.ws.AddToWishListEvent;
import com.garvivex.zoomdle.event.ws.GetCategoryProductEvent;
import com.garvivex.zoomdle.event.ws.GetFilteredCategoryProductEvent;
import com.garvivex.zoomdle.event.ws.GetProductEvent;
import com.garvivex.zoomdle.event.ws.GetWishListEvent;
import com.garvivex.zoomdle.event.ws.SearchResultEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.exception.NotInitializedException;
import com.garvivex.zoomdle.handler.CategoryHandler;
import com.garvivex.zoomdle.handler.FilterHandler;
import com.garvivex.zoomdle.handler.SizeHandler;
import com.garvivex.zoomdle.handler.WSProductHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.model.FilterModel;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.adapters.CategoryGalleryProductTabletAdapter;
import com.garvivex.zoomdle.ui.adapters.GalleryFilterTabletAdapter;
import com.garvivex.zoomdle.ui.adapters.ProductListAdapter;
import com.garvivex.zoomdle.ui.adapters.TabletGalleryRecyclerAdapter;
import com.garvivex.zoomdle.ui.decoration.GridSpacingItemDecoration;
import com.garvivex.zoomdle.ui.handler.PaginableResultHelper;
import com.garvivex.zoomdle.ui.helper.RecyclerViewPositionHelper;
import com.garvivex.zoomdle.ui.wrapper.GalleryProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.ProductItemWrapper;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;
import com.garvivex.zoomdle.ws.bean.GetProductBeanV3;
import com.garvivex.zoomdle.ws.bean.SearchResultBeanV3;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Relies on ZoomdleFragment for showLoader, hideLoader, addSubscription, manageEventError and the
 * floating button helpers. Fields set by newInstance must be in place before onCreateView, because
 * view setup branches on them.
 */
public class ProductGalleryFragment extends ZoomdleFragment {



    /**
     * Sent as the caller id with every web-service call made here. Each event handler compares an
     * event's caller id with this value, so results requested by other screens on the same bus are
     * ignored.
     */
    public final static String CALLER_ID =
            "com.garvivex.zoomdle.ui.fragments.ProductGalleryFragmentV3.CALLER_ID";
    /**
     * Bundle key for a boolean. When true, the previous-magazine action goes back with
     * onBackPressed instead of opening the magazine screen, and product clicks send an extra
     * magazine event.
     */
    public final static String FROM_MAGAZINE_FRAGMENT = "from_magazine_fragment";
    /**
     * Bundle key for a boolean that switches tab 0 to previous-number mode. While no filter is
     * active, that tab goes back to the magazine; on tablets it also selects the MAGAZINE gallery
     * type.
     */
    public final static String PREVIOUS_NUMBERS = "previous_number";
    /**
     * Bundle key for a boolean that selects the EVENT gallery type on tablets, unless the
     * previous-number flag has already chosen MAGAZINE.
     */
    public final static String FROM_EVENT_CATEGORY = "from_category_event";
    private final static String LOG_TAG =
            ProductGalleryFragment.class.getSimpleName();
    private final static boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    /**
     * Holds every product loaded so far across pages. loadPaginableData writes each new page at
     * mCurrentOffset, then hands the whole list to the adapter, so the adapter is rebuilt from
     * this helper rather than appended to.
     */
    private PaginableResultHelper<ProductListModel> paginableProductData = new
            PaginableResultHelper<>();

    /**
     * Says which kind of request the loaded data came from. A result of the other kind makes
     * loadPaginableData throw away the accumulated pages before storing the new one.
     */
    private PaginableType mCurrentPaginableType = PaginableType.NORMAL;
    /**
     * Copied from the last response's has_next. updateFooter and onResume use it to show the
     * footer spinner and to open the next-page gate.
     */
    private boolean mHasNext = false;
    /**
     * Number of pages stored so far. Zero tells onResume that nothing is loaded and a first
     * request is needed. Next-page requests ask for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    /**
     * Index in paginableProductData where the next page is written; it becomes the helper's data
     * length after each page. It is also the start position for the analytics impressions of that
     * page.
     */
    private int mCurrentOffset = 0;
    /**
     * Copy of the filter that produced the data on screen. A filter that differs from it triggers
     * a new request on validation and a full reset in loadPaginableData. It also drives the tab-0
     * label while the price bar moves.
     */
    private FilterModel mLastFilterModel;

    @Nullable
    @Bind(R.id.filter_size_expand_chevron)
    ImageView mSizeExpandView;
    @Nullable
    @Bind(R.id.filter_expand_chevron)
    ImageView mBrandExpandView;

    private List<CategoryModel> mCategories;


    /**
     * Tablet grid. It is set up with a horizontal staggered layout manager and fed by
     * mGalleryRecyclerViewAdapter.
     */
    @Nullable
    @Bind(R.id.gallery_gridview)
    RecyclerView mRecyclerGridView;
    /**
     * Phone grid. A non-null value is how most methods choose the phone path, with the progress
     * footer from mFooterViewHolder and mAdapter.
     */
    @Nullable
    @Bind(R.id.gridView_product)
    GridViewWithHeaderAndFooter mGridView;
    /**
     * Tablet side panel holding the filter lists. It rests off screen to the right by its own
     * width and slides in on demand.
     */
    @Nullable
    @Bind(R.id.gallery_tablet_filter_relative)
    RelativeLayout mFilterPanelTablet;
    @Nullable
    @Bind(R.id.sort_ascending_check)
    ImageView mAscendingPriceCheck;
    @Nullable
    @Bind(R.id.sort_descending_check)
    ImageView mDescendingPriceCheck;
    @Nullable
    @Bind(R.id.sort_promotion_check)
    ImageView mPromoCheck;
    @Nullable
    @Bind(R.id.gallery_tablet_filter_brand_list)
    ListView mFilterBrandListView;


    @Nullable
    @Bind(R.id.filter_price_rangebar)
    RangeBar mFilterPriceRangeBar;
    @Nullable
    @Bind(R.id.filter_price_text_range)
    TextView mFilterPriceTextRange;


    @Nullable
    @Bind(R.id.gallery_tablet_filter_price_list)
    ListView mFilterPriceListView;


    @Nullable
    @Bind(R.id.gallery_tablet_filter_size_list)
    ListView mFilterSizeListView;

    @Nullable
    @Bind(R.id.gallery_filter_sort_news)
    TextView mFilterSortNewsButton;
    @Nullable
    @Bind(R.id.gallery_filter_sort_price_ascending)
    TextView mFilterSortPriceAscendingButton;
    @Nullable
    @Bind(R.id.gallery_filter_sort_price_descending)
    TextView mFilterSortPriceDescendingButton;
    @Nullable
    @Bind(R.id.gallery_filters_filter_panel)
    LinearLayout mFilterPanel;
    @Nullable
    @Bind(R.id.gallery_filters_sort_panel)
    LinearLayout mSortPanel;
    @Nullable
    @Bind(R.id.gallery_menu_tablet_filter_relative)
    RelativeLayout mFilterTabTablet;
    @Bind(R.id.gallery_filters_tabs)
    TabLayout mFiltersTab;//Only visible on smartphone
    @Bind(R.id.tab_position)
    RelativeLayout mTabPosition;
    @Nullable
    @Bind(R.id.filter_size_root)
    LinearLayout mSizeRootLayout;

    @Nullable
    @Bind(R.id.category_list_container)
    CardView mCategoryListContainer;

    @Nullable
    @Bind(R.id.category_list)
    ListView mCategoryList;


    /**
     * Shown when a category or search reply has no products and hidden when products arrive.
     */
    @Bind(R.id.label_no_product)
    TextView mNoProductTextView;
    /**
     * The three tablet sort buttons, each paired with a selected flag. It is built once by
     * initSortFilter, and selectFilterTabletSortButtons keeps at most one of them flagged.
     */
    private List<Pair> mSortButtons;

    /**
     * Text color of an unselected tab, read in onResume. It is used to grey out tab labels that
     * are not active.
     */
    private int mTabColorDisable;

    /**
     * Tab label views in creation order: index 0 is the reset or previous-number tab, 1 the filter
     * tab and 2 the sort tab. Code that reads indexes 0 to 2 assumes the three phone tabs exist.
     */
    private List<TextView> mFiltersTabText;

    private ProductListAdapter mAdapter;
    /**
     * Whether the brand list under its title is expanded; onClickBrandTitle toggles it along with
     * the chevron icon.
     */
    private boolean mIsBrandGridVisible;
    private CategoryGalleryProductTabletAdapter mCategoryGalleryProductTabletAdapter;
    /**
     * Tablet adapter. It is created once in initGridViewTablet and kept across view re-creation
     * because of the null check there.
     */
    private TabletGalleryRecyclerAdapter mGalleryRecyclerViewAdapter;

    /**
     * First visible grid position, saved in onPause and scrolled back to in onResume.
     */
    private int mCurrentIndex = 0;
    /**
     * Gate for next-page loading. Scroll listeners request a page only while it is true and close
     * it right after the request. updateFooter reopens it only when the reply says has_next, so a
     * single request is in flight at a time.
     */
    private boolean canLoadNextPage;

    /**
     * Set only from the bundle in newInstance.
     */
    private boolean mFromMagazine;
    private boolean mFromCategoryEvent;
    /**
     * Wraps the progress bar in the phone grid footer. It is created only on the phone path of
     * initGridViewTablet.
     */
    private FooterViewHolder mFooterViewHolder;
    private GalleryFilterTabletAdapter mBrandFilterTabletAdapter;
    private GalleryFilterTabletAdapter mSizeFilterTabletAdapter;
    private GalleryFilterTabletAdapter mPriceFilterTabletAdapter;

    /**
     * Tracks the phone filter panel's slide position. The show and hide methods check it so that a
     * repeated call does not animate again.
     */
    private boolean mIsFilterPanelVisible;
    private boolean mIsSortPanelVisible;
    private boolean mIsSizeVisible;

    /**
     * Counters for the fixed id list: how many product requests were sent, how many replies
     * arrived, and how many came back as no product. onGetProductEvent compares them to decide
     * when loading is over and whether to report an error.
     */
    private int numberOfProductToLoad = 0;
    private int productLoaded = 0;
    private int numberOfNoProduct = 0;

    /**
     * Position queries for mRecyclerGridView. It is used by the recycler scroll listener and by
     * onPause on the tablet path.
     */
    private RecyclerViewPositionHelper mRecyclerViewHelper;

    /**
     * Set only from the PREVIOUS_NUMBERS bundle flag. While true, tab 0 switches between the
     * previous-number label and the clear-filter label depending on the filter state.
     */
    private boolean mShouldShowPreviousNumber;
    private String mCategoryId;
    /**
     * Next-page trigger for the tablet grid. The helper's first and last visible positions give
     * the visible count, and loading starts when the last visible item reaches the item count.
     */
    private RecyclerView.OnScrollListener mRecyclerOnScrollListener = new RecyclerView
            .OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int totalItemCount = mRecyclerViewHelper.getItemCount();
            int firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
            int visibleItemCount = mRecyclerViewHelper.findLastVisibleItemPosition() -
                    firstVisibleItem + 1;
            // Example: 40 items, first visible 30, last visible 39 gives a visible count of 10,
            // and 30 + 10 >= 40 requests the next page. With first visible 10 and last 19, the sum
            // is 20 and nothing happens.
            boolean loadMore = (firstVisibleItem + visibleItemCount) >= totalItemCount;
            if (loadMore && canLoadNextPage) {
                // Matches the page size of 20 used by the first-page requests, so page numbers
                // line up with offsets.
                int productPerPage = 20;
                Subscription subscription;
                // Picks the endpoint: plain data uses search when a search text exists and the
                // category listing otherwise. Filtered data sends the search text, the category id
                // and the current FilterHandler filter.
                if (mCurrentPaginableType.equals(PaginableType.NORMAL)) {
                    if (mSearchedText != null) {
                        subscription = WsCallManager.getInstance()
                                .callSearchlV3(getActivity(),
                                        mSearchedText, CALLER_ID, mCurrentPage + 1,
                                        productPerPage);
                    } else {
                        subscription = WsCallManager.getInstance()
                                .callGetCategoryProductsV2(getActivity(),
                                        CALLER_ID, mCategoryId, mCurrentPage + 1,
                                        productPerPage);
                    }
                } else {
                    subscription = WsCallManager.getInstance()
                            .callGetFilteredProductsV2(getActivity(), CALLER_ID,
                                    mSearchedText, mCategoryId,
                                    FilterHandler.getInstance()
                                            .getFilter(), mCurrentPage + 1,
                                    productPerPage);
                }
                // Registers the subscription with the parent fragment. canLoadNextPage is then
                // cleared so further scroll callbacks do not send the same page again before the
                // reply arrives.
                addSubscription(subscription);
                canLoadNextPage = false;
            }
        }

    };
    /**
     * Runs when the floating check button, or the tablet OK button, confirms the filter choices.
     * It requests the first filtered page only if the filter changed, then restores the floating
     * button and closes both phone panels in every case.
     */
    private View.OnClickListener mOnClickFloatingButtonFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UATracker.getInstance(getActivity())
                    .trackEvent(getString(R.string.ua_event_filter_validate));
            // A null filter or one equal to mLastFilterModel, as judged by FilterModel.equals,
            // skips the request. Confirming an unchanged filter therefore only closes the panels.
            FilterModel filterModel = FilterHandler.getInstance().getFilter();
            if (filterModel != null && !filterModel.equals(mLastFilterModel)) {
                showLoader();
                // In previous-number mode on a phone, an active filter turns tab 0 into the clear
                // action, because the previous-number action applies only while no filter is set.
                if (mShouldShowPreviousNumber && FilterHandler.getInstance().hasFilter()
                        && !UIUtils.isTablet(getActivity())) {
                    mFiltersTabText.get(0).setText(getResources().getString(R.string.filter_clear));
                }
                // Highlights tab 0, which is the reset action once a filter is applied, and greys
                // the filter and sort tabs.
                if (!UIUtils.isTablet(getActivity())) {
                    mFiltersTabText.get(0).setTextColor(getResources().getColor(R.color
                            .zoomdle_text_white_v3));
                    mFiltersTabText.get(1).setTextColor(mTabColorDisable);
                    mFiltersTabText.get(2).setTextColor(mTabColorDisable);
                }
                // Filtered results start at page 0 with 20 items. The reply arrives as
                // GetFilteredCategoryProductEvent, and its FILTER type makes loadPaginableData
                // discard the unfiltered pages.
                WsCallManager.getInstance()
                        .callGetFilteredProductsV2(getActivity(),
                                CALLER_ID, mSearchedText, mCategoryId,
                                FilterHandler.getInstance().getFilter(), 0, 20);
            }
            configureFloatingButton(getActivity());


            hideFilterPanel();
            hideSortPanel();
        }
    };
    /**
     * Next-page trigger for the phone grid. The arithmetic and the endpoint choice are the same as
     * in the recycler listener, using the counts the AbsListView passes in.
     */
    private AbsListView.OnScrollListener onScrollGridListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //No use for the moment
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Example: first visible 12, visible count 8, total 20 gives 12 + 8 >= 20, so the next
            // page is requested if the gate is open.
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

            // With the gate closed (after onPause, during a pending request, or when has_next was
            // false), scrolling to the end does nothing.
            if (loadMore && canLoadNextPage) {
                int productPerPage = 20;
                Subscription subscription;
                if (mCurrentPaginableType.equals(PaginableType.NORMAL)) {
                    if (mSearchedText != null) {
                        subscription = WsCallManager.getInstance()
                                .callSearchlV3(getActivity(),
                                        mSearchedText, CALLER_ID, mCurrentPage + 1,
                                        productPerPage);
                    } else {
                        subscription = WsCallManager.getInstance()
                                .callGetCategoryProductsV2(getActivity(),
                                        CALLER_ID, mCategoryId, mCurrentPage + 1,
                                        productPerPage);
                    }
                } else {
                    subscription = WsCallManager.getInstance()
                            .callGetFilteredProductsV2(getActivity(), CALLER_ID,
                                    mSearchedText, mCategoryId,
                                    FilterHandler.getInstance().getFilter(), mCurrentPage + 1,
                                    productPerPage);
                }
                addSubscription(subscription);
                canLoadNextPage = false;
            }

        }
    };


    /**
     * Opens the product screen for the tapped phone grid item. It sends one analytics event when
     * the category argument equals the "Search Result" literal and a plain product-click event
     * otherwise.
     */
    private AdapterView.OnItemClickListener gridClickListener = new AdapterView
            .OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position is used directly as the adapter index. A null item, such as a tap
            // that maps to no product, ends the handler without navigating.
            ProductItemWrapper<ProductListModel> selectedProduct = mAdapter.getItem(position);
            if (selectedProduct != null) {
                if ("Search Result".equals(getArguments().get("com.zoomdle.Constant.category_name"))) {
                    UATracker.getInstance(getActivity())
                            .trackEvent(String.format(
                                    getString(R.string.ua_event_search_item_clicked),
                                    selectedProduct.getProductName()));

                } else {
                    UATracker.getInstance(getActivity())
                            .trackEvent(String.format(getString(R.string.ua_event_product_clicked),
                                    selectedProduct.getProductName()));
                }
                // Sends an extra event with the SKU and category name for galleries opened from
                // the magazine.
                if (mFromMagazine) {
                    UATracker.getInstance(getActivity())
                            .trackEvent(String.format(
                                    getString(R.string.ua_event_magazine_product_clicked),
                                    selectedProduct.getModel().getSkuid(), mCategoryName));
                }
                // Passes the item id, the SKU and the category name to the product screen under
                // the keys it reads.
                Bundle extras = new Bundle();
                extras.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", selectedProduct.getItemId());
                extras.putString("com.garvivex.zoomdle.Constant.EXTRA_SKU_ID",
                        selectedProduct.getModel().getSkuid());
                extras.putString("com.zoomdle.Constant.category_name", mCategoryName);
                GotoUtils.goToProduct(getActivity(), extras);
            }
        }
    };

    /**
     * Builds the fragment and copies the bundle flags into fields before it is attached. Each key
     * is read only if present, so a missing key keeps the field default (false or null).
     */
    public static ProductGalleryFragment newInstance(Bundle bundle) {
        ProductGalleryFragment pgf = new ProductGalleryFragment();
        pgf.setArguments(bundle);
        // The presence of the product-id list key alone selects the fixed-list mode in
        // refreshProducts, whatever the list holds.
        if (bundle.containsKey("com.zoomdle.Constant.product_list_ids")) {
            pgf.comingFromFlash = true;
        }
        if (bundle.containsKey(FROM_MAGAZINE_FRAGMENT)) {
            pgf.mFromMagazine = bundle.getBoolean(FROM_MAGAZINE_FRAGMENT, false);
        }
        if (bundle.containsKey(PREVIOUS_NUMBERS)) {
            pgf.mShouldShowPreviousNumber = bundle.getBoolean(PREVIOUS_NUMBERS, false);
        }
        if (bundle.containsKey(FROM_EVENT_CATEGORY)) {
            pgf.mFromCategoryEvent = bundle.getBoolean(FROM_EVENT_CATEGORY, false);
        }
        if (bundle.containsKey("category_id")) {
            pgf.mCategoryId = bundle.getString("category_id");
        }
        if (bundle.containsKey("searchText")) {
            pgf.mSearchedText = bundle.getString("searchText");
        }

        if(bundle.containsKey("com.zoomdle.Constant.extra.category.list.from.shop.to.gallery")){
            pgf.mCategories = bundle.getParcelableArrayList("com.zoomdle.Constant.extra.category.list.from.shop.to.gallery");
        }
        return pgf;

    }

    /**
     * Clears the color filters of the grid pictures on every touch action except the first press
     */
    private View.OnTouchListener mGridOnTouchListener = new View.OnTouchListener() {

        // Only ACTION_DOWN is left alone; move, up and cancel all clear the color filters.
        // Returning false leaves the event unconsumed, so the grid still scrolls and handles
        // clicks.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    //Do nothing here
                    break;

                default:
                    clearSelections();
            }
            return false;
        }

        // Only the child views currently attached to the grid are visited; recycled off-screen
        // rows are not touched. A row without an image of that id is skipped.
        private void clearSelections() {
            if (mGridView != null) {
                // This is done to "clear" color filters on each picture
                for (int i = 0; i < mGridView.getChildCount(); i++) {
                    ImageView iv =
                            (ImageView) mGridView.getChildAt(i).findViewById(R.id.imageView1);
                    if (iv != null) {
                        iv.setColorFilter(null);
                    }
                }
            }
        }
    };
    /**
     * Phone tab dispatcher. The floating button is reset before each tab action, then position 0
     * resets or goes back, 1 toggles the filter panel and 2 toggles the sort panel.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout
            .OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            configureFloatingButton(getActivity());
            if (!UIUtils.isTablet(getActivity())) {
                switch (tab.getPosition()) {
                    case 0:
                        onClickFirstTabButton();
                        break;
                    case 1:
                        UATracker.getInstance(getActivity())
                                .trackEvent(
                                        getString(R.string.ua_event_filter_gallery_clicked));
                        onClickSecondTabButton();
                        break;
                    case 2:
                        UATracker.getInstance(getActivity())
                                .trackEvent(getString(R.string
                                        .ua_event_filter_sort_gallery_clicked));
                        onClickThirdTabButton();
                        break;
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        // Reselection runs the same action again, so tapping the tab that is already selected
        // closes the panel it opened.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }
    };
    /**
     * Listens on the shared filter and keeps the phone tab-0 label in step with it. Any change
     * shows the clear label, and a filter that is empty again in previous-number mode brings back
     * the previous-number label.
     */
    private FilterModel.OnFilterStatusChangeListener mOnFilterStatusChangeListener = new
            FilterModel.OnFilterStatusChangeListener() {
                @Override
                public void onFilterChanged() {
                    //This has to be phone view
                    if (mFilterPanelTablet == null && !UIUtils.isTablet(getActivity())) {
                        // Overwritten on the next line when the filter turns out to be empty in
                        // previous-number mode, so the clear label remains only while the filter
                        // has content.
                        mFiltersTabText.get(0).setText(mFiltersTabText.get(0).getResources()
                                .getString(R.string.filter_clear));
                        if (FilterHandler.getInstance().getFilter().isEmpty()
                                && mShouldShowPreviousNumber) {
                            mFiltersTabText.get(0).setText(mFiltersTabText.get(0).getResources()
                                    .getString(R.string.previous_number));
                        }
                    }
                }
            };
    /**
     * True when the bundle carries a product-id list. refreshProducts then loads each product one
     * by one instead of asking for a category or search page.
     */
    private boolean comingFromFlash;
    /**
     * Search text from the bundle. When it is non-null, plain page requests use the search
     * endpoint, and it is also sent with filtered requests.
     */
    private String mSearchedText;
    /**
     * Category name from the arguments with the "[nolabel]" marker removed. It is used as the
     * analytics label, as the extra for the product screen and as the title.
     */
    private String mCategoryName;

    /**
     * Builds the view each time it is created. Views are bound before any of them are read, the
     * filter tabs and panels are set up, and the grid adapter and listeners are attached. Data
     * loading itself waits for onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Closes the gate until a reply reports has_next, so the first layout pass cannot trigger
        // a page request.
        canLoadNextPage = false;
        if (mFromMagazine) {
            UATracker.getInstance(getActivity()).trackPageView(
                    getString(R.string.ua_screen_magazine_gallery));
        } else {
            UATracker.getInstance(getActivity())
                    .trackPageView(getString(R.string.ua_screen_product_gallery));
        }
        View view = inflater.inflate(R.layout.fragment_product_gallery, container, false);
        View footerView = inflater.inflate(R.layout.product_list_footer, container, false);
        // Fills the @Bind fields from the inflated view. Every step below that reads them depends
        // on this coming first.
        ButterKnife.bind(this, view);
        // For the flash category the filter tabs are hidden: the tablet tab view if it exists,
        // otherwise the phone TabLayout.
        if (getString(R.string.category_your_flash)
                .equals(getArguments().get("com.zoomdle.Constant.category_name"))) {
            mTabPosition.setVisibility(View.GONE);
            if (mFilterTabTablet != null) {
                mFilterTabTablet.setVisibility(View.GONE);
            } else {
                mFiltersTab.setVisibility(View.GONE);
            }
        }

        // The "" + prefix turns a missing argument into the text "null" instead of throwing.
        // getActionBarTitle checks for exactly that text.
        mCategoryName = ("" + getArguments().get("com.zoomdle.Constant.category_name"))
                .replace("[nolabel]", "");

        // Runs before initGridViewTablet, so mFiltersTabText is filled before any grid or filter
        // code reads the tab labels.
        initFilterTabView();
        initFilterPanels();

        /*
        This method must be called don't delete it !!!
         */
        initGridViewTablet(footerView);


        mIsSortPanelVisible = false;

        // On tablets the category side list appears only when the bundle supplied categories;
        // otherwise its container is hidden.
        if (UIUtils.isTablet(getActivity())) {
            assert mCategoryListContainer != null;
            assert mCategoryList != null;
            if (mCategories != null && !mCategories.isEmpty()) {
                mCategoryGalleryProductTabletAdapter = new
                        CategoryGalleryProductTabletAdapter(getActivity(), this,
                        mCategories);
                mCategoryList.setAdapter(mCategoryGalleryProductTabletAdapter);
            } else {
                mCategoryListContainer.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Loads the first page when nothing is loaded yet. Otherwise it restores the footer and the
     * gate from mHasNext, then the scroll position, the phone tab colors and the filter listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Zero pages means this is a first display, or a reset set the page back to zero;
        // refreshProducts picks the data source.
        if (mCurrentPage == 0) {
            showLoader();
            refreshProducts();
        } else {
            // Returning with data already loaded: a spinner footer and an open gate only if the
            // last reply said more pages exist.
            if (mHasNext) {
                if (mGridView != null) {
                    if (mGridView.getFooterViewCount() == 0) {
                        mFooterViewHolder.mProgressbar.setVisibility(View.VISIBLE);
                    }
                } else {
                    mGalleryRecyclerViewAdapter.setUseFooter(true);
                }
                canLoadNextPage = true;
            } else {
                if (mGridView != null) {
                    mFooterViewHolder.mProgressbar.setVisibility(View.GONE);
                } else {
                    mGalleryRecyclerViewAdapter.setUseFooter(false);
                }
                canLoadNextPage = false;
            }
        }
        // Restores the position saved in onPause. On the phone grid, setSelection jumps straight
        // there after the smooth scroll starts.
        if (mGridView != null) {
            mGridView.smoothScrollToPosition(mCurrentIndex);
            mGridView.setSelection(mCurrentIndex);
        } else if (mRecyclerGridView != null) {
            mRecyclerGridView.scrollToPosition(mCurrentIndex);
        }

        // Samples the unselected color from each tab that is not selected; the last such tab wins.
        // This color is then used to grey the labels.
        if (!UIUtils.isTablet(getActivity()) && mFiltersTabText != null) {
            for (int i = 0; i < mFiltersTab.getTabCount(); i++) {
                if (!mFiltersTab.getTabAt(i).isSelected()) {
                    mTabColorDisable = mFiltersTabText.get(i).getCurrentTextColor();
                }
            }
            // With no active filter, all three labels are greyed. With a filter, tab 0 is white to
            // show that a reset is available.
            if (!FilterHandler.getInstance().hasFilter()) {
                mFiltersTabText.get(0).setTextColor(mTabColorDisable);
                mFiltersTabText.get(1).setTextColor(mTabColorDisable);
                mFiltersTabText.get(2).setTextColor(mTabColorDisable);
            } else {
                mFiltersTabText.get(0).setTextColor(getResources().getColor(R.color
                        .zoomdle_text_white_v3));
                mFiltersTabText.get(1).setTextColor(mTabColorDisable);
                mFiltersTabText.get(2).setTextColor(mTabColorDisable);
            }
        }

        // Clears every listener on the shared filter and then adds this fragment's, so repeated
        // resumes leave a single copy of it registered.
        FilterHandler.getInstance().getFilter().removeAllOnFilterStatusChangeListener();
        FilterHandler.getInstance().getFilter().addOnFilterStatusChangeListener
                (mOnFilterStatusChangeListener);
    }

    /**
     * Defers building the size rows until the size layout's next global layout when no activity is
     * attached yet, because the rows are inflated through the activity. The listener removes
     * itself so it runs once.
     */
    private void initSizeFilterSmartphone() {
        if (getActivity() == null) {
            mSizeRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mSizeRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    initSizeFilterSmartphoneAfterCheckActvity();

                }
            });
        } else {
            initSizeFilterSmartphoneAfterCheckActvity();
        }
    }

    /**
     * Builds one row per size kind from SizeHandler, with one round chip per size value. Each chip
     * toggles its size in the shared filter and shows its state through its background and text
     * color.
     */
    private void initSizeFilterSmartphoneAfterCheckActvity() {
        assert mSizeRootLayout != null;
        mSizeRootLayout.setVisibility(View.GONE);
        // The row order follows the key order of the map SizeHandler returns.
        for (SizeHandler.SizeKind sizeKind : SizeHandler.getInstance().getSizeKindValueMap()
                .keySet()) {
            if (mSizeRootLayout == null) {
                break;
            }

            // Rows are inflated without a parent and then added, so the size layout owns them and
            // resetPhoneFilters can find them by index later.
            ViewGroup rowSizeLayout = (ViewGroup) getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.filter_size_row, null, false);
            mSizeRootLayout.addView(rowSizeLayout);

            String rowTitle = SizeHandler.getInstance().getSizeKindTitleMap().get(sizeKind);

            ViewGroup horizontalScrollView =
                    (ViewGroup) ButterKnife
                            .findById(rowSizeLayout, R.id.filter_row_horizontal_scroll);
            TextView titleTextView = ButterKnife.findById(rowSizeLayout, R.id.filter_row_size_title);
            titleTextView.setText(rowTitle);
            List<String> rowValues = SizeHandler.getInstance().getSizeKindValueMap().get(sizeKind);
            for (String size : rowValues) {
                TextView textView = (TextView) getActivity().getLayoutInflater()
                        .inflate(R.layout.filter_size_item_in_row, null, false);
                // Toggle: a size already in the filter is removed and its chip greyed; otherwise
                // it is added and highlighted. The listener is re-registered first so the tab
                // label update reaches this fragment.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String sizeText = ((TextView) v).getText().toString();
                        FilterHandler.getInstance().getFilter()
                                .removeAllOnFilterStatusChangeListener();
                        FilterHandler.getInstance().getFilter()
                                .addOnFilterStatusChangeListener(mOnFilterStatusChangeListener);
                        if (FilterHandler.getInstance().getFilter().getSizeFilters()
                                .contains(sizeText)) {
                            FilterHandler.getInstance().getFilter().removeSizeFilter(sizeText);
                            v.setBackground(null);
                            ((TextView) v).setTextColor(v.getResources().getColorStateList(R.color
                                    .zoomdle_text_grey_v3));
                        } else {
                            FilterHandler.getInstance().getFilter().addSizeFilter(sizeText);
                            v.setBackgroundResource(R.drawable.blue_primary_circle);
                            ((TextView) v).setTextColor(v.getResources().getColorStateList(R.color
                                    .zoomdle_text_white_v3));
                        }
                    }
                });
                textView.setText(size);
                // The chip's first look matches whether the shared filter already holds that size,
                // so a filter kept from an earlier visit shows up as selected.
                if (!FilterHandler.getInstance().getFilter().getSizeFilters().contains(size)) {
                    FilterHandler.getInstance().getFilter().removeSizeFilter(size);
                    textView.setBackground(null);
                    textView.setTextColor(
                            textView.getResources().getColorStateList(R.color
                                    .zoomdle_text_grey_v3));
                } else {
                    FilterHandler.getInstance().getFilter().addSizeFilter(size);
                    textView.setBackgroundResource(R.drawable.blue_primary_circle);
                    textView.setTextColor(
                            textView.getResources().getColorStateList(R.color
                                    .zoomdle_text_white_v3));
                }


                // Resource dimensions come back in pixels as floats and are cut to int. Each chip
                // has the same fixed size and margins on every side.
                int itemHeight = (int) getResources().getDimension(R.dimen.filter_item_height);
                int itemHeightMargin = (int) getResources()
                        .getDimension(R.dimen.filter_item_height_margin);
                int itemWidth = (int) getResources().getDimension(R.dimen.filter_item_width);
                int itemWidthMargin = (int) getResources()
                        .getDimension(R.dimen.filter_item_width_margin);

                ViewGroup.MarginLayoutParams textParam = new ViewGroup.MarginLayoutParams
                        (itemWidth, itemHeight);
                textParam.setMargins(itemWidthMargin, itemHeightMargin, itemWidthMargin,
                        itemHeightMargin);

                LinearLayout rootRowLayout = (LinearLayout) horizontalScrollView
                        .findViewById(R.id.filter_size_row_root);

                rootRowLayout.addView(textView, textParam);

            }
            LinearLayout rootRowLayout =
                    (LinearLayout) horizontalScrollView.findViewById(R.id.filter_size_row_root);

            // Adds dividers between chips and after the last one in each row.
            rootRowLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout
                    .SHOW_DIVIDER_END);
            ResourcesCompat.getDrawable(getResources(), R.drawable.empty_horizontal_divider, null);
        }
    }

    /**
     * Sets up the phone price range bar from FilterModel.MIN_PRICE to MAX_PRICE in steps of 10,
     * with hidden ticks. Moving a pin writes both bounds into the shared filter and updates the
     * label text and the tab-0 label.
     */
    private void initPriceFilterSmartphone() {
        if (mFilterPriceRangeBar != null && mFilterPriceTextRange != null) {


            mFilterPriceRangeBar.setTickStart(FilterModel.MIN_PRICE);
            mFilterPriceRangeBar.setTickEnd(FilterModel.MAX_PRICE);


            mFilterPriceRangeBar.setTickInterval(10f);
            mFilterPriceRangeBar.setTickHeight(0f);

            // Starting label, matching the display rule below when the pins sit at 1 and 1000.
            mFilterPriceTextRange.setText("1 - 1000+€");


            mFilterPriceRangeBar
                    .setBarColor(getResources().getColor(R.color.zoomdle_text_disable_v3));
            mFilterPriceRangeBar
                    .setTickColor(getResources().getColor(R.color.zoomdle_text_disable_v3));
            mFilterPriceRangeBar
                    .setPinColor(getResources().getColor(R.color.zoomdle_color_primary));
            mFilterPriceRangeBar
                    .setSelectorColor(getResources().getColor(R.color.zoomdle_color_primary));
            mFilterPriceRangeBar.setConnectingLineColor(getResources().getColor(R.color
                    .zoomdle_color_primary));

            mFilterPriceRangeBar.setOnRangeBarChangeListener(new RangeBar
                    .OnRangeBarChangeListener() {
                @Override
                public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int
                        rightPinIndex, String leftPinValue, String rightPinValue) {
                    // Pin values arrive as strings and are parsed as int. They are stored as the
                    // filter bounds unchanged; only the label shifts them.
                    int minPrice = Integer.parseInt(leftPinValue);
                    int maxPrice = Integer.parseInt(rightPinValue);

                    UATracker.getInstance(getActivity())
                            .trackEvent(String.format(
                                    getString(R.string.ua_event_filter_min_price), minPrice));
                    UATracker.getInstance(getActivity())
                            .trackEvent(String.format(
                                    getString(R.string.ua_event_filter_max_price), maxPrice));

                    // The label shows one less than each pin except at the ends: pins 51 and 201
                    // read "50 - 200€", and pins 1 and 1000 read "1 - 1000+€". The "+" is added
                    // only when the right pin is at 1000.
                    mFilterPriceTextRange.setText(((minPrice != 1) ? minPrice - 1 : minPrice) +
                            " - " + ((maxPrice != 1000) ? maxPrice - 1 : maxPrice + "+") + "€");

                    FilterModel filterModel = FilterHandler.getInstance().getFilter();
                    filterModel.setMinPrice(minPrice);
                    filterModel.setMaxPrice(maxPrice);
                    // In previous-number mode, a range equal to the last loaded one, or the full 0
                    // to 1000 range, shows the previous-number label; any other range shows the
                    // clear label.
                    if (mShouldShowPreviousNumber) {
                        if (mLastFilterModel != null && mLastFilterModel.getMinPrice() == minPrice &&
                                mLastFilterModel.getMaxPrice() == maxPrice)
                            mFiltersTabText.get(0).setText(getString(R.string.previous_number));
                        else if (minPrice == 0 && maxPrice == 1000)
                            mFiltersTabText.get(0).setText(getString(R.string.previous_number));
                        else
                            mFiltersTabText.get(0).setText(getString(R.string.filter_clear));
                    }
                }
            });
        }
    }

    /**
     * Creates the brand adapter once and reuses it. Filling the list waits for the next global
     * layout of the list when no activity is attached yet.
     */
    private void initBrandFilterSmartphone() {
        if (mFilterBrandListView != null) {
            if (mBrandFilterTabletAdapter == null) {
                mBrandFilterTabletAdapter = new GalleryFilterTabletAdapter(getActivity());
            }

            if (getActivity() == null) {
                mFilterBrandListView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mFilterBrandListView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                initBrandFilterSmartphoneAfterCheckActvity();
                            }
                        });
            } else {
                initBrandFilterSmartphoneAfterCheckActvity();
            }
        }
    }

    /**
     * Fills the phone brand list from BrandModel and makes each row toggle its brand in the shared
     * filter's brand set.
     */
    private void initBrandFilterSmartphoneAfterCheckActvity() {
        if (mFilterBrandListView != null) {

            // The adapter is appended to with addAll, so calling this again on the same adapter
            // lists each brand twice.
            List<String> brandNames = BrandModel.getFilterBrandList(getActivity(), true);
            mBrandFilterTabletAdapter.addAll(brandNames);
            mFilterBrandListView.setAdapter(mBrandFilterTabletAdapter);
            // A selected row is deselected and its brand removed; otherwise it is selected and
            // added. Only additions are sent to analytics.
            mFilterBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mBrandFilterTabletAdapter.isSelected(position)) {
                        mBrandFilterTabletAdapter.deselect(view, position);
                        FilterHandler.getInstance().getFilter().getBrandFilters()
                                .remove(mBrandFilterTabletAdapter.getItem(position));

                    } else {
                        mBrandFilterTabletAdapter.setSelected(view, position);
                        FilterHandler.getInstance().getFilter().getBrandFilters()
                                .add(mBrandFilterTabletAdapter.getItem(position));
                        UATracker.getInstance(getActivity())
                                .trackEvent(String.format(getString(R.string.ua_event_filter_brand)
                                        , mBrandFilterTabletAdapter.getItem(position)));
                    }

                }
            });
            UIUtils.setListViewHeightBasedOnChildren(mFilterBrandListView);
        }
    }

    /**
     * Makes a phone panel visible and consumes every touch on it. Because onTouch returns true,
     * taps on empty panel areas do not reach the grid below.
     */
    private void initFilterPanelPositionSmartphone(ViewGroup viewGroup) {
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.requestLayout();
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Fills the tablet size list with the fixed XXS to XXL labels. Rows toggle their label in the
     * shared filter's size set the same way brand rows do.
     */
    public void initSizeFilterTablet() {
        if (mSizeFilterTabletAdapter == null) {
            mSizeFilterTabletAdapter = new GalleryFilterTabletAdapter(getActivity());
        }
        if (mFilterSizeListView != null) {
            // Anonymous ArrayList subclass whose initializer adds the seven labels, one per row in
            // the order shown.
            mSizeFilterTabletAdapter.addAll(new ArrayList<String>() {{
                add("XXS");
                add("XS");
                add("S");
                add("M");
                add("L");
                add("XL");
                add("XXL");
            }});
            mFilterSizeListView.setAdapter(mSizeFilterTabletAdapter);
            mFilterSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mSizeFilterTabletAdapter.isSelected(position)) {
                        mSizeFilterTabletAdapter.deselect(view, position);
                        FilterHandler.getInstance().getFilter().getSizeFilters()
                                .remove(mSizeFilterTabletAdapter.getItem(position));

                    } else {
                        mSizeFilterTabletAdapter.setSelected(view, position);
                        FilterHandler.getInstance().getFilter().getSizeFilters()
                                .add(mSizeFilterTabletAdapter.getItem(position));
                        UATracker.getInstance(getActivity())
                                .trackEvent(String.format(
                                        getString(R.string.ua_event_filter_size),
                                        mSizeFilterTabletAdapter.getItem(position)));
                    }

                }
            });
        }

    }

    /**
     * Tablet price list with single choice. A tap clears every row, selects the tapped one and
     * sets both filter bounds from its position.
     */
    private void initPriceFilterTablet() {
        if (mPriceFilterTabletAdapter == null) {
            mPriceFilterTabletAdapter = new GalleryFilterTabletAdapter(getActivity());
        }
        if (mFilterPriceListView != null) {
            mPriceFilterTabletAdapter.addAll(new ArrayList<String>() {{
                add("0€ - 50€");
                add("50€ - 100€");
                add("100€ - 200€");
                add("200€ - 500€");
                add("plus de 500€");
            }});
            mFilterPriceListView.setAdapter(mPriceFilterTabletAdapter);
            mFilterPriceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPriceFilterTabletAdapter.deselectAll();
                    mPriceFilterTabletAdapter.setSelected(view, position);
                    // Position 2, for example, sets 100 to 200. The last row uses 500 to 999999 as
                    // its open-ended range. A position outside 0 to 4 leaves the bounds untouched.
                    switch (position) {
                        case 0:
                            FilterHandler.getInstance().getFilter().setMinPrice(0f);
                            FilterHandler.getInstance().getFilter().setMaxPrice(50f);
                            break;
                        case 1:
                            FilterHandler.getInstance().getFilter().setMinPrice(50f);
                            FilterHandler.getInstance().getFilter().setMaxPrice(100f);
                            break;
                        case 2:
                            FilterHandler.getInstance().getFilter().setMinPrice(100f);
                            FilterHandler.getInstance().getFilter().setMaxPrice(200f);
                            break;
                        case 3:
                            FilterHandler.getInstance().getFilter().setMinPrice(200f);
                            FilterHandler.getInstance().getFilter().setMaxPrice(500f);
                            break;
                        case 4:
                            FilterHandler.getInstance().getFilter().setMinPrice(500f);
                            FilterHandler.getInstance().getFilter().setMaxPrice(999999f);
                            break;
                    }

                }
            });
        }
    }

    /**
     * Same brand toggling as the phone list, without the deferred setup or the list height
     * adjustment.
     */
    private void initBrandFilterTablet() {
        if (mFilterBrandListView != null) {
            if (mBrandFilterTabletAdapter == null) {
                mBrandFilterTabletAdapter = new GalleryFilterTabletAdapter(getActivity());
            }

            List<String> brandNames = BrandModel.getFilterBrandList(getActivity(), true);
            mBrandFilterTabletAdapter.addAll(brandNames);
            mFilterBrandListView.setAdapter(mBrandFilterTabletAdapter);
            mFilterBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mBrandFilterTabletAdapter.isSelected(position)) {
                        mBrandFilterTabletAdapter.deselect(view, position);
                        FilterHandler.getInstance().getFilter().getBrandFilters()
                                .remove(mBrandFilterTabletAdapter.getItem(position));

                    } else {
                        mBrandFilterTabletAdapter.setSelected(view, position);
                        FilterHandler.getInstance().getFilter().getBrandFilters()
                                .add(mBrandFilterTabletAdapter.getItem(position));
                        UATracker.getInstance(getActivity())
                                .trackEvent(String.format(getString(R.string.ua_event_filter_brand)
                                        , mBrandFilterTabletAdapter.getItem(position)));
                    }

                }
            });
        }
    }

    /**
     * Prepares the tablet sort buttons once. The mSortButtons == null check skips later calls, and
     * all three buttons start grey and unselected.
     */
    private void initSortFilter() {
        if (mFilterSortNewsButton != null && mFilterSortPriceAscendingButton != null &&
                mFilterSortPriceDescendingButton != null && mSortButtons == null) {
            mSortButtons = new ArrayList<>();
            mFilterSortNewsButton.setTextColor(getResources()
                    .getColor(R.color.zoomdle_text_grey_v3));
            mFilterSortPriceAscendingButton
                    .setTextColor(getResources().getColor(R.color.zoomdle_text_grey_v3));
            mFilterSortPriceDescendingButton
                    .setTextColor(getResources().getColor(R.color.zoomdle_text_grey_v3));
            mSortButtons.add(new Pair(mFilterSortNewsButton, false));
            mSortButtons.add(new Pair(mFilterSortPriceAscendingButton, false));
            mSortButtons.add(new Pair(mFilterSortPriceDescendingButton, false));
        }
    }

    /**
     * Parks the tablet panel off screen. It is hidden and then slid right by its own width over
     * 500 ms, which is why this runs after layout, when the width is known.
     */
    private void initFilterPanelPositionTablet(ViewGroup viewGroup) {


        viewGroup.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewGroup
                .getLayoutParams();
        if (mFilterPanelTablet != null) {
            mFilterPanelTablet.animate().setDuration(500)
                    .translationX(mFilterPanelTablet.getWidth());
            viewGroup.setLayoutParams(params);
            viewGroup.requestLayout();
            // Consumes touches so taps on the open panel do not fall through to the grid below.
            viewGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }


    /**
     * Waits for the first global layout, because the panels' heights and widths are zero before
     * it. The listener removes itself so the setup runs once per view. A non-null sort panel means
     * the phone layout; otherwise the tablet panel is used.
     */
    private void initFilterPanels() {
        if (mSortPanel != null) {
            mSortPanel.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mSortPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            initFilterPanelPositionSmartphone(mSortPanel);
                            initFilterPanelPositionSmartphone(mFilterPanel);
                            // Zero-duration moves put both phone panels above the top edge by
                            // their own heights, so they start hidden and can later slide down to
                            // translation 0.
                            mSortPanel.animate().setDuration(0)
                                    .translationY(-mSortPanel.getHeight()).start();
                            mFilterPanel.animate().setDuration(0)
                                    .translationY(-mFilterPanel.getHeight())
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSortPanel.setVisibility(View.VISIBLE);
                                            mSortPanel.setVisibility(View.VISIBLE);
                                        }
                                    }).start();
                            // Applies the primary tint to the sort check marks once the views are
                            // laid out.
                            UIUtils.applyPrimaryTint(mAscendingPriceCheck);
                            UIUtils.applyPrimaryTint(mDescendingPriceCheck);
                            UIUtils.applyPrimaryTint(mPromoCheck);


                            // The phone filter lists are built after the panels are positioned,
                            // inside the same one-time layout callback.
                            initBrandFilterSmartphone();

                            initPriceFilterSmartphone();

                            initSizeFilterSmartphone();


                        }
                    });

        } else if (mFilterPanelTablet != null) {
            mFilterPanelTablet.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mFilterPanelTablet.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            // Positions the tablet panel off screen before its size, price, brand
                            // and sort lists are filled.
                            initFilterPanelPositionTablet(mFilterPanelTablet);

                            initSizeFilterTablet();

                            initPriceFilterTablet();

                            initBrandFilterTablet();

                            initSortFilter();
                        }
                    });
        }


    }

    /**
     * Tab 0 starts as the previous-number action in previous-number mode and as the clear action
     * otherwise.
     */
    private TabLayout.Tab createFirstTabButton() {
        if (mShouldShowPreviousNumber) {
            return createFilterTab(R.string.previous_number);
        } else {
            return createFilterTab(R.string.filter_clear);
        }
    }

    /**
     * Resets the label list when the view is re-created, so indexes 0 to 2 point to the newly
     * created tabs. Only phones get tabs and the tab listener.
     */
    private void initFilterTabView() {
        if (mFiltersTabText != null) {
            mFiltersTabText.clear();
        }

        if (!UIUtils.isTablet(getActivity())) {

            TabLayout.Tab tab1 = createFirstTabButton();
            TabLayout.Tab tab2 = createFilterTab(R.string.filter_filter);
            TabLayout.Tab tab3 = createFilterTab(R.string.filter_sort);

            mFiltersTab.addTab(tab1, 0);
            mFiltersTab.addTab(tab2, 1);
            mFiltersTab.addTab(tab3, 2);
            mFiltersTab.setOnTabSelectedListener(mOnTabSelectedListener);
        }
    }


    /**
     * Tablet filter button. It opens or closes the side panel, using mIsSortPanelVisible as the
     * panel's open flag, and hides the floating button while the panel is open.
     */
    @Nullable
    @OnClick(R.id.gallery_menu_tablet_filter_relative)
    public void onClickFilterTabletButton() {
        if (mIsSortPanelVisible) {
            hideTabletFilterPanel();
            showFloatingBtn();
        } else {
            hideFloatingBtn();
            showTabletFilterPanel();
        }
    }

    /**
     * Sets up whichever grid the layout holds and then attaches the click, touch and scroll
     * listeners. On tablets that is a recycler with a two-row horizontal staggered layout and
     * spacing; on phones, a grid with a progress footer.
     */
    private void initGridViewTablet(View footerView) {
        if (UIUtils.isTablet(getActivity())) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager
                    (2, StaggeredGridLayoutManager.HORIZONTAL);
            if (mRecyclerGridView != null) {
                mRecyclerGridView.setLayoutManager(staggeredGridLayoutManager);
            }
            mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(mRecyclerGridView);
            // The adapter survives view re-creation. Its gallery type is chosen in priority order:
            // previous-number mode gives MAGAZINE, the category-event flag gives EVENT, and
            // anything else gives OTHER.
            if (mGalleryRecyclerViewAdapter == null) {
                TabletGalleryRecyclerAdapter.GalleryType galleryType;
                if (mShouldShowPreviousNumber) {
                    galleryType = TabletGalleryRecyclerAdapter.GalleryType.MAGAZINE;
                } else if (mFromCategoryEvent) {
                    galleryType = TabletGalleryRecyclerAdapter.GalleryType.EVENT;
                } else {
                    galleryType = TabletGalleryRecyclerAdapter.GalleryType.OTHER;
                }
                mGalleryRecyclerViewAdapter = new TabletGalleryRecyclerAdapter(galleryType);
                if (mCategoryId != null) {

                    // The category model is taken from the value search returns right away and set
                    // again from the callback when it reports.
                    CategoryTreeBeanV3.Category category = CategoryHandler.getInstance(getActivity()).search(mCategoryId, new CategoryHandler.SearchCallBack() {
                        @Override
                        public void onSearchResult(CategoryTreeBeanV3.Category category) {
                            mGalleryRecyclerViewAdapter.setCategoryModel(category
                                    .toCategoryModel());
                        }
                    });

                    mGalleryRecyclerViewAdapter
                            .setCategoryModel(category.toCategoryModel());
                }
            }
            mRecyclerGridView.setAdapter(mGalleryRecyclerViewAdapter);
            int horizontalSpacing = (int) getResources()
                    .getDimension(R.dimen.gallery_item_horizontal_spacing);
            int verticalSpacing = (int) getResources()
                    .getDimension(R.dimen.gallery_item_vertical_spacing);
            // Two spans with the horizontal and vertical spacing from resources.
            mRecyclerGridView.addItemDecoration(new GridSpacingItemDecoration(2,
                    horizontalSpacing, verticalSpacing));
        } else if (mGridView != null) {
            // The footer is added to the phone grid before its adapter is set; its progress bar is
            // what updateFooter shows and hides.
            mFooterViewHolder = new FooterViewHolder(footerView);
            mGridView.addFooterView(footerView);
            if (mAdapter == null) {
                mAdapter = new ProductListAdapter();
            }
            mGridView.setAdapter(mAdapter);
        }
        setGridViewOnClickListener();
        setGridViewOnTouchListener();
        setGridViewOnScrollListener();
    }

    /**
     * Chooses the data source from the arguments. A search text key comes first, then a category
     * id, then the fixed product list; with none of them nothing is requested.
     */
    private void refreshProducts() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("searchText")) {
                refreshProductComingFromSearch();
            } else if (mCategoryId != null) {
                showLoader();
                // In previous-number mode on phones, tab 0 shows the previous-number label again,
                // since the reload is unfiltered.
                if (mShouldShowPreviousNumber && !UIUtils.isTablet(getActivity())) {
                    mFiltersTabText.get(0).setText(getString(R.string.previous_number));
                }
                // Asks for page mCurrentPage + 1, which is 1 after a reset, with 20 items. The
                // reply is handled in onGetCategoryProductEvent.
                Subscription subscription = WsCallManager.getInstance()
                        .callGetCategoryProductsV2(getActivity(),
                                CALLER_ID, mCategoryId, (mCurrentPage + 1), 20);
                super.addSubscription(subscription);

            } else if (comingFromFlash) {
                // Fixed-list mode: the phone footer spinner is hidden because this list has no
                // further pages.
                boolean isTablet = UIUtils.isTablet(getActivity());
                if (!isTablet) {
                    mFooterViewHolder.mProgressbar.setVisibility(View.GONE);
                }

                // The phone grid stays invisible until every product reply has arrived;
                // onGetProductEvent makes it visible again.
                if (mGridView != null) {
                    mGridView.setAdapter(mAdapter);
                    mGridView.setVisibility(View.INVISIBLE);
                } else if (mRecyclerGridView != null) {
                    mRecyclerGridView.setAdapter(mGalleryRecyclerViewAdapter);
                }

                ArrayList<String> ids = args
                        .getStringArrayList("com.zoomdle.Constant.product_list_ids");
                // Products are fetched only when the adapter is still empty, so resuming with a
                // filled list does not request them again.
                boolean doICall = false;
                if ((isTablet && mGalleryRecyclerViewAdapter.getItemCount() == 0) ||
                        (!isTablet && mAdapter.getCount() == 0)) {
                    doICall = true;
                }
                if (ids != null && doICall) {

                    // Resets the counters, then sends one request per id. onGetProductEvent
                    // finishes the load when replies match the count: 5 ids produce 5 events, and
                    // the fifth one closes the loader.
                    numberOfProductToLoad = ids.size();
                    productLoaded = 0;
                    numberOfNoProduct = 0;
                    UATracker.getInstance(getActivity()).startTrackEcommerceImpression();
                    for (int i = 0; i < ids.size(); i++) {
                        Subscription subscription = WSProductHandler.getInstance()
                                .retrieveProduct(getActivity(), ids.get(i),
                                        GetProductEvent.class,
                                        CALLER_ID);
                        super.addSubscription(subscription);
                    }
                } else {
                    // No ids, or data already shown: the loader closes at once and the grid is
                    // made visible.
                    hideLoader();
                    if (isTablet) {
                        mRecyclerGridView.setAdapter(mGalleryRecyclerViewAdapter);
                    } else {
                        mGridView.setAdapter(mAdapter);
                        mGridView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    /**
     * Starts the search from page 0 with 20 results and resets the page counter first.
     * loadPaginableData then counts the reply as page 1.
     */
    private void refreshProductComingFromSearch() {
        mCurrentPage = 0;
        showLoader();
        WsCallManager.getInstance()
                .callSearchlV3(getActivity(), mSearchedText, CALLER_ID, 0, 20);
    }


    /**
     * Reflects has_next from the latest reply: a spinner footer and an open gate when more pages
     * exist, neither otherwise.
     */
    private void updateFooter() {
        if (mHasNext) {
            if (mGridView != null) {
                mFooterViewHolder.mProgressbar.setVisibility(View.VISIBLE);
            } else {
                mGalleryRecyclerViewAdapter.setUseFooter(true);
            }
            canLoadNextPage = true;
        } else {
            if (mGridView != null) {
                mFooterViewHolder.mProgressbar.setVisibility(View.GONE);
            } else {
                mGalleryRecyclerViewAdapter.setUseFooter(false);
            }
            canLoadNextPage = false;
        }
    }

    /**
     * Phone ascending price sort. The check marks exclude each other, and the listener is
     * re-registered on the shared filter before the sort direction is set.
     */
    @Nullable
    @OnClick(R.id.sort_ascending_root)
    public void onClickSortAscending(View v) {
        UATracker.getInstance(getActivity())
                .trackEvent(getString(R.string.ua_event_filter_sort_ascending));
        // Returns after the analytics event when either check mark is missing from the layout,
        // without changing the sort.
        if (mDescendingPriceCheck == null || mAscendingPriceCheck == null) {
            return;
        }

        FilterHandler.getInstance().getFilter().removeAllOnFilterStatusChangeListener();
        FilterHandler.getInstance().getFilter()
                .addOnFilterStatusChangeListener(mOnFilterStatusChangeListener);

        FilterHandler.getInstance().setPriceSortDir(FilterModel.SortDir.ASC);

        mDescendingPriceCheck.setVisibility(View.GONE);
        mAscendingPriceCheck.setVisibility(View.VISIBLE);
    }

    @Nullable
    @OnClick(R.id.sort_descending_root)
    public void onSortClickDescending(View v) {
        UATracker.getInstance(getActivity())
                .trackEvent(getString(R.string.ua_event_filter_sort_descending));
        if (mAscendingPriceCheck == null || mDescendingPriceCheck == null) {
            return;
        }

        FilterHandler.getInstance().getFilter().removeAllOnFilterStatusChangeListener();
        FilterHandler.getInstance().getFilter()
                .addOnFilterStatusChangeListener(mOnFilterStatusChangeListener);

        FilterHandler.getInstance().setPriceSortDir(FilterModel.SortDir.DESC);

        mAscendingPriceCheck.setVisibility(View.GONE);
        mDescendingPriceCheck.setVisibility(View.VISIBLE);
    }

    @Nullable
    @OnClick(R.id.sort_promotion_root)
    public void onClickSortPromo(View v) {
        // togglePromoSort returns the new state, and the check mark follows it: visible when on,
        // hidden when off.
        boolean res = FilterHandler.getInstance().togglePromoSort();

        if (res && mPromoCheck != null) {
            mPromoCheck.setVisibility(View.VISIBLE);
        } else if (mPromoCheck != null) {
            mPromoCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Expands or collapses the brand list and swaps the chevron between right and down.
     */
    @Nullable
    @OnClick(R.id.filters_brand_title)
    public void onClickBrandTitle(View v) {
        if (mFilterBrandListView == null || mBrandExpandView == null) {
            return;
        }
        if (mIsBrandGridVisible) {
            mFilterBrandListView.setVisibility(View.GONE);
            mIsBrandGridVisible = false;
            mBrandExpandView.setImageResource(R.drawable.ic_chevron_right_black_24dp);
        } else {
            mFilterBrandListView.setVisibility(View.VISIBLE);
            mIsBrandGridVisible = true;
            mBrandExpandView.setImageResource(R.drawable.ic_chevron_down_black_24dp);
        }
    }


    /**
     * Same expand and collapse for the size rows.
     */
    @Nullable
    @OnClick(R.id.filters_size_title)
    public void onSizeTitleClicked(View v) {
        if (mSizeRootLayout == null || mSizeExpandView == null) {
            return;
        }
        if (mIsSizeVisible) {
            mSizeRootLayout.setVisibility(View.GONE);
            mIsSizeVisible = false;
            mSizeExpandView.setImageResource(R.drawable.ic_chevron_right_black_24dp);
        } else {
            mSizeRootLayout.setVisibility(View.VISIBLE);
            mIsSizeVisible = true;
            mSizeExpandView.setImageResource(R.drawable.ic_chevron_down_black_24dp);
        }
    }

    /**
     * Tablet OK button. It runs the same confirmation as the phone floating button, whose handler
     * does not read the view passed in, then slides the side panel out.
     */
    @Nullable
    @OnClick(R.id.filter_generic_ok_button)
    public void onClickFilterTablet() {
        mOnClickFloatingButtonFilterListener.onClick(mFilterBrandListView);
        hideTabletFilterPanel();
    }

    /**
     * Tablet reset. The counters are zeroed before refreshProducts so the reload starts from the
     * first page. Because the reply is a NORMAL result after FILTER data, loadPaginableData clears
     * the old pages. The selections and the shared filter are then cleared.
     */
    @Nullable
    @OnClick(R.id.filter_generic_reset_button)
    public void onClickResetTablet() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_filter_reset));
        mCurrentPage = 0;
        mCurrentOffset = 0;
        mHasNext = false;
        refreshProducts();
        showLoader();
        hideTabletFilterPanel();

        mBrandFilterTabletAdapter.deselectAll();
        mSizeFilterTabletAdapter.deselectAll();
        mPriceFilterTabletAdapter.deselectAll();
        FilterHandler.getInstance().deleteFilter();
    }

    /**
     * Single selection among the tablet sort buttons: any flagged button returns to black and
     * loses its flag, and the tapped button turns primary-colored and gains it.
     */
    private void selectFilterTabletSortButtons(TextView textView) {
        for (Pair mSortButton : mSortButtons) {
            if (mSortButton.second) {
                mSortButton.first.setTextColor(getResources()
                        .getColor(R.color.zoomdle_text_black_v3));
                mSortButton.second = false;

            }
            if (mSortButton.first.equals(textView)) {
                mSortButton.first.setTextColor(getResources()
                        .getColor(R.color.zoomdle_color_primary));
                mSortButton.second = true;
            }
        }
    }

    /**
     * Sorts by creation date, ascending.
     */
    @Nullable
    @OnClick(R.id.gallery_filter_sort_news)
    public void onClickFilterSortNewsButton() {
        selectFilterTabletSortButtons(mFilterSortNewsButton);
        FilterHandler.getInstance().getFilter().setSortByAndDir(FilterModel.SortBy.CREATED_AT, FilterModel.SortDir.ASC);
    }

    @Nullable
    @OnClick(R.id.gallery_filter_sort_price_ascending)
    public void onClickFilterSortPriceAscendingButton() {
        UATracker.getInstance(getActivity())
                .trackEvent(getString(R.string.ua_event_filter_sort_ascending));

        // In previous-number mode on phones, choosing a sort makes tab 0 the clear action.
        if (mShouldShowPreviousNumber && !UIUtils.isTablet(getActivity())) {
            mFiltersTabText.get(0).setText(getString(R.string.filter_clear));
        }

        selectFilterTabletSortButtons(mFilterSortPriceAscendingButton);
        FilterHandler.getInstance().getFilter().setSortByAndDir(FilterModel.SortBy.PRICE, FilterModel.SortDir.ASC);
    }

    @Nullable
    @OnClick(R.id.gallery_filter_sort_price_descending)
    public void onClickFilterSortPriceDescendingButton() {
        UATracker.getInstance(getActivity())
                .trackEvent(getString(R.string.ua_event_filter_sort_descending));

        if (mShouldShowPreviousNumber && !UIUtils.isTablet(getActivity())) {
            mFiltersTabText.get(0).setText(getString(R.string.filter_clear));
        }

        selectFilterTabletSortButtons(mFilterSortPriceDescendingButton);
        FilterHandler.getInstance().getFilter().setSortByAndDir(FilterModel.SortBy.PRICE, FilterModel.SortDir.DESC);
    }

    /**
     * Tab 0 action. When its label reads previous number, it leaves for the magazine, going back
     * if the gallery came from it and opening the magazine screen otherwise. Any other label means
     * clear: if a filter exists it is removed, the phone filter widgets are reset and the panels
     * close.
     */
    private void onClickFirstTabButton() {
        if (getResources().getString(R.string.previous_number)
                .equals(mFiltersTabText.get(0).getText())) {
            if (mFromMagazine) {
                getActivity().onBackPressed();
            } else {
                Bundle extras = new Bundle();
                extras.putString("com.zoomdle.Constant.magazine_parent",
                        getArguments().getString("com.zoomdle.Constant.magazine_parent"));
                GotoUtils.goToMagazineV3(getActivity(), extras);
            }
        } else {
            // Sets the previous-number label in previous-number mode when the device counts as a
            // tablet.
            if (mShouldShowPreviousNumber && UIUtils.isTablet(getActivity())) {
                mFiltersTabText.get(0).setText(getResources().getString(R.string.previous_number));
            }
            UATracker.getInstance(getActivity())
                    .trackEvent(getString(R.string.ua_event_filter_reset));
            // Nothing is reset or reloaded when there is no filter; only the analytics event is
            // sent.
            if (FilterHandler.getInstance().hasFilter()) {
                FilterHandler.getInstance().setFilter(null);
                resetPhoneFilters();
                hideFilterPanel();
                hideSortPanel();
            }
        }
    }

    /**
     * Wishlist add replies hide the loader and show either the error handling or a short toast.
     */
    @Subscribe
    public void onWishListAddItemEvent(AddToWishListEvent event) {
        hideLoader();

        if (event.isError()) {
            manageEventError(event);
        } else {
            Toast.makeText(getActivity(), getString(R.string.product_added_to_wishlist),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A successful wishlist fetch refreshes the wishlist notification.
     */
    @Subscribe
    public void onGetWishListEvent(GetWishListEvent event) {

        if (event.isError()) {
            manageEventError(event);
        } else {
            reloadWishListNotification();
        }
    }

    /**
     * Search replies: the loader hides before the caller check. The reply is loaded even when it
     * has no products, so an empty first page still runs through loadPaginableData.
     */
    @Subscribe
    public void onSearchResultEvent(SearchResultEvent event) {
        hideLoader();
        if (event.getCallerId().equals(CALLER_ID)) {
            if (event.isError()) {
                manageEventError(event);
            } else {
                SearchResultBeanV3 bean = event.getMessage();
                if (bean.data.products != null && bean.data.products.length > 0) {
                    hideNoProduct();
                } else {
                    showNoProduct();
                }
                loadPaginableData(PaginableType.NORMAL, bean);
            }
        }
    }

    /**
     * Category page replies: an empty reply shows the empty label and loads nothing; a non-empty
     * reply is added as NORMAL data.
     */
    @Subscribe
    public void onGetCategoryProductEvent(GetCategoryProductEvent event) {
        if (event.getCallerId().equals(CALLER_ID)) {
            hideLoader();
            if (event.isError()) {
                manageEventError(event);
            } else {
                GetCategoryProductBeanV2 bean = event.getMessage();
                if (bean.data.products == null || bean.data.products.length == 0) {
                    showNoProduct();
                } else {
                    hideNoProduct();
                    loadPaginableData(PaginableType.NORMAL, bean);
                }
            }
        }
    }

    private void hideNoProduct() {
        mNoProductTextView.setVisibility(View.GONE);
    }

    private void showNoProduct() {
        mNoProductTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Posted by the tablet adapter. It leaves for the magazine the same way tab 0 does in
     * previous-number mode.
     */
    @Subscribe
    public void onPreviousMagazineClickedEvent(TabletGalleryRecyclerAdapter
                                                       .PreviousMagazineClickedEvent event) {
        UATracker.getInstance(getActivity()).trackEvent(String
                .format(getString(R.string.ua_event_old_magazine_clicked), mCategoryName));

        if (mFromMagazine) {
            getActivity().onBackPressed();
        } else {
            Bundle extras = new Bundle();
            extras.putString("com.zoomdle.Constant.magazine_parent",
                    getArguments().getString("com.zoomdle.Constant.magazine_parent"));
            GotoUtils.goToMagazineV3(getActivity(), extras);
        }
    }

    /**
     * Any GoBackEvent on the bus triggers back navigation while this fragment is registered.
     */
    @Subscribe
    public void onGoBackEvent(GoBackEvent event) {
        getActivity().onBackPressed();
    }

    /**
     * Handles one reply from the fixed id list. Every reply with this caller id is counted, and
     * enabled products are added to whichever adapter exists. The loader closes once the count
     * reaches the number requested.
     */
    @Subscribe
    public void onGetProductEvent(GetProductEvent event) {
        if (CALLER_ID.equals(event.getCallerId())) {
            productLoaded++;
            if (event.isError()) {
                // Missing products are reported only when every requested product was missing.
                // Example: with 3 ids, 1 missing and 2 found, no error is shown.
                if (event.getErrorType() == ZoomdleEvent.ErrorType.NO_PRODUCT) {
                    numberOfNoProduct++;
                    if ((productLoaded == numberOfProductToLoad)
                            && (numberOfNoProduct == numberOfProductToLoad)) {
                        manageEventError(event);
                    }
                } else {
                    // Other errors are reported only when the failing reply is the last one to
                    // arrive.
                    if (productLoaded == numberOfProductToLoad) {
                        manageEventError(event);
                    }
                }
            } else {
                GetProductBeanV3 bean = event.getMessage();

                ProductListModel productModel = new ProductListModel(
                        bean.data.product_id,
                        bean.data.getBrandName(),
                        bean.data.getProductName(),
                        bean.data.getPrice(),
                        bean.data.sku,
                        bean.data.getMainImage(),
                        bean.data.getOriginalPrice(),
                        bean.data.isEnable(),
                        (bean.data.is_price_on_demand > 0),
                        bean.data.isConfigurable()
                );

                // Disabled products are left out of the grid, but their impression is still
                // recorded below.
                if (productModel.isEnable()) {
                    if (mAdapter != null) {
                        mAdapter.addProduct(productModel, GalleryProductItemWrapper.class,
                                mCategoryName);
                    } else {
                        mGalleryRecyclerViewAdapter.addProduct(productModel,
                                GalleryProductItemWrapper.class);
                    }
                }

                // The arrival count is the impression position. startTrackEcommerceImpression in
                // refreshProducts must run first, or the tracker throws NotInitializedException,
                // which is only logged.
                try {
                    UATracker.getInstance(getActivity())
                            .addEcommerceImpression(
                                    bean.data.product_id,
                                    bean.data.getProductName(),
                                    bean.data.getBrandName(),
                                    bean.data.getPrice(),
                                    mCategoryName,
                                    "",
                                    productLoaded,
                                    mCategoryName);
                } catch (NotInitializedException e) {
                    Log.d(LOG_TAG, "You forget to call startTrackEcommerceImpression() method");
                }
            }
            // After the last reply, the hidden phone grid becomes visible and the collected
            // impressions are sent in one batch.
            if (numberOfProductToLoad == productLoaded) {
                hideLoader();
                if (mGridView != null) {
                    mGridView.setVisibility(View.VISIBLE);
                }
                UATracker.getInstance(getActivity()).sendEcommerceImpression(
                        getString(R.string.ua_screen_product_gallery));
            }
        }
    }

    /**
     * Filtered page replies are stored as FILTER data, even when empty, after the empty label is
     * updated.
     */
    @Subscribe
    public void onGetFilteredCategoryProductEvent(GetFilteredCategoryProductEvent event) {
        hideLoader();
        if (event.getCallerId().equals(CALLER_ID)) {
            if (event.isError()) {
                manageEventError(event);
            } else {
                GetCategoryProductBeanV2 bean = event.getMessage();
                if (bean.data.products == null || bean.data.products.length == 0) {
                    showNoProduct();
                } else {
                    hideNoProduct();
                }
                loadPaginableData(PaginableType.FILTER, bean);
            }
        }
    }

    /**
     * Adds one reply page to the accumulated list and refreshes the adapter from the whole list.
     * Page and offset advance only if the products convert without an exception; the footer and
     * the adapter are updated either way.
     */
    private void loadPaginableData(PaginableType paginableType, SearchResultBeanV3 bean) {
        FilterModel filterModel = FilterHandler.getInstance().getFilter().getCopy();
        // Starts over when the reply type differs from the stored data, or when the current filter
        // differs from the last one with both present. Example: FILTER data followed by a NORMAL
        // reply empties the helper and the adapter and sets offset and page to 0.
        if (mCurrentPaginableType.compareTo(paginableType) != 0 || (filterModel != null &&
                mLastFilterModel != null && !filterModel.equals(mLastFilterModel))) {

            paginableProductData.clear();

            if (mAdapter != null) {
                mAdapter.clear();
            } else if (mGalleryRecyclerViewAdapter != null) {
                mGalleryRecyclerViewAdapter.clear();
            }
            mCurrentOffset = 0;
            mCurrentPage = 0;
        }

        // The copy becomes the baseline for the next comparison and for the duplicate check in the
        // floating button handler.
        mLastFilterModel = filterModel;
        mCurrentPaginableType = paginableType;
        mHasNext = bean.data.has_next;
        updateFooter();

        // Saved before the offset moves, so the page's impressions are numbered from where the
        // page starts in the list.
        int analyticsStartPosition = mCurrentOffset;
        List<ProductListModel> productListModelList = new ArrayList<>();
        try {
            productListModelList = ProductListModel.getProductListModel(bean.data.products);

            paginableProductData.load(
                    productListModelList.toArray(new ProductListModel[productListModelList.size()])
                    , productListModelList.size()
                    , mCurrentOffset
            );

            // Example: a first page of 20 written at offset 0 gives offset 20 and page 1. The next
            // page is written at 20 and gives page 2.
            mCurrentOffset = paginableProductData.getDataLength();
            mCurrentPage++;
        } catch (Exception ex) {
            if (DEBUG_MODE) {
                Log.d(LOG_TAG, "Error while getting product list page " + ex.getMessage());
            }
        }


        // The adapter gets the complete accumulated list, not just the new page.
        if (mAdapter != null) {
            mAdapter.updateProductListModel(paginableProductData.getPaginableResultList(),
                    GalleryProductItemWrapper.class, mCategoryName);
        } else {
            mGalleryRecyclerViewAdapter.updateProductListModel(paginableProductData
                    .getPaginableResultList(), GalleryProductItemWrapper.class
            );
        }

        UATracker.getInstance(getActivity()).trackProductModelListEcommerceImpression(
                productListModelList, analyticsStartPosition,
                mCategoryName, getString(R.string.ua_screen_product_gallery)
        );

    }

    /**
     * Returns the first child of a view group as an ImageView, or null when it has no children.
     */
    private ImageView getImage(View view) {
        return (((ViewGroup) view).getChildCount() > 0) ?
                (ImageView) ((ViewGroup) view).getChildAt(0) : null;
    }

    /**
     * These setters do nothing for a missing grid. Only the scroll listener has a recycler
     * counterpart.
     */
    private void setGridViewOnClickListener() {
        if (mGridView != null) {
            mGridView.setOnItemClickListener(gridClickListener);
        }
    }

    private void setGridViewOnTouchListener() {
        if (mGridView != null) {
            mGridView.setOnTouchListener(mGridOnTouchListener);
        }
    }

    private void setGridViewOnScrollListener() {
        if (mGridView != null) {
            mGridView.setOnScrollListener(onScrollGridListener);
        } else if (mRecyclerGridView != null) {
            mRecyclerGridView.addOnScrollListener(mRecyclerOnScrollListener);
        }
    }

    /**
     * Slides the tablet panel in to translation 0 over 500 ms and records it as open in
     * mIsSortPanelVisible, which serves as the tablet panel's flag.
     */
    private void showTabletFilterPanel() {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_filter));
        if (mFilterPanelTablet != null && !mIsSortPanelVisible) {
            mFilterPanelTablet.setVisibility(View.VISIBLE);
            mFilterPanelTablet.animate().setDuration(500).translationX(0);
            mIsSortPanelVisible = true;
        }
    }

    /**
     * The flag is cleared at once, and the panel becomes invisible only after the 500 ms slide to
     * the right ends.
     */
    private void hideTabletFilterPanel() {
        if (mFilterPanelTablet != null && mIsSortPanelVisible) {
            mFilterPanelTablet.animate().setDuration(500).translationX(mFilterPanelTablet.getWidth())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mFilterPanelTablet.setVisibility(View.INVISIBLE);
                        }
                    });
            mIsSortPanelVisible = false;
        }
    }

    /**
     * Closes the filter panel first so only one phone panel is open. It then slides the sort panel
     * down to 0 if it is not already shown.
     */
    private void showSortPanel() {
        hideFilterPanel();
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_sort));
        if (mSortPanel != null && !mIsSortPanelVisible) {
            mSortPanel.animate().setDuration(500).translationY(0);
            mIsSortPanelVisible = true;
        }
    }

    /**
     * Slides the sort panel up by its height, back to its starting position.
     */
    private void hideSortPanel() {
        if (mSortPanel != null && mIsSortPanelVisible) {
            mSortPanel.animate().setDuration(500).translationY(-mSortPanel.getHeight());
            mIsSortPanelVisible = false;
        }
    }

    /**
     * Resets the phone filter widgets: tab-0 color, brand selections, price pins back to the
     * bounds with an empty label, and every size chip. It then reloads from the first page.
     * Nothing happens without the range bar, price label and size layout.
     */
    private void resetPhoneFilters() {
        if (mFilterPriceRangeBar != null && mFilterPriceTextRange != null &&
                mSizeRootLayout != null) {

            mFiltersTabText.get(0).setTextColor(mTabColorDisable);

            mBrandFilterTabletAdapter.deselectAll();
            mBrandFilterTabletAdapter.notifyDataSetChanged();


            // The tick range is set again before the pins are placed at MIN_PRICE and MAX_PRICE.
            mFilterPriceRangeBar.setTickStart(FilterModel.MIN_PRICE);
            mFilterPriceRangeBar.setTickEnd(FilterModel.MAX_PRICE);
            mFilterPriceRangeBar.setRangePinsByValue(FilterModel.MIN_PRICE, FilterModel.MAX_PRICE);
            mFilterPriceTextRange.setText("");


            // Visits each size row and restyles each chip as unselected; the filter itself was
            // already cleared by the caller.
            int maxRow = mSizeRootLayout.getChildCount();
            for (int i = 0; i < maxRow; i++) {
                LinearLayout ll = (LinearLayout) mSizeRootLayout.getChildAt(i)
                        .findViewById(R.id.filter_size_row_root);
                int sizeElement = ll.getChildCount();
                for (int j = 0; j < sizeElement; j++) {
                    TextView tv = (TextView) ll.getChildAt(j);
                    tv.setBackground(null);
                    tv.setTextColor(
                            tv.getResources().getColorStateList(R.color.zoomdle_text_grey_v3));
                }
            }

            // Zeroing the counters first makes refreshProducts request the first page.
            mCurrentPage = 0;
            mCurrentOffset = 0;
            mHasNext = false;
            refreshProducts();
        }
    }

    /**
     * Creates a phone tab with an inflated TextView as its custom view and records the label, so
     * its index in mFiltersTabText equals the order of creation.
     */
    private TabLayout.Tab createFilterTab(int stringId) {
        if (mFiltersTabText == null) {
            mFiltersTabText = new ArrayList<>();
        }
        TabLayout.Tab clearTab = mFiltersTab.newTab();
        TextView tabView = (TextView) getActivity().getLayoutInflater()
                .inflate(R.layout.filter_item_tab, null);
        tabView.setText(stringId);
        clearTab.setCustomView(tabView);
        mFiltersTabText.add(tabView);
        return clearTab;
    }

    /**
     * Closes the sort panel first, then slides the filter panel down. The range bar check limits
     * this to the phone layout, where the panel holds that bar.
     */
    private void showFilterPanel() {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_filter));
        hideSortPanel();
        if (mFilterPanel != null && !mIsFilterPanelVisible && mFilterPriceRangeBar != null) {
            mFilterPanel.animate().setDuration(500).translationY(0);
            mIsFilterPanelVisible = true;
        }
    }

    /**
     * Slides the filter panel back above the top edge by its height.
     */
    private void hideFilterPanel() {
        if (mFilterPanel != null && mIsFilterPanelVisible) {
            mFilterPanel.animate().setDuration(500).translationY(-mFilterPanel.getHeight());
            mIsFilterPanelVisible = false;
        }
    }

    /**
     * Filter tab action: highlights the filter label and greys the sort label. It closes the panel
     * if it is open; otherwise it turns the floating button into a check that confirms the filter,
     * and opens the panel.
     */
    private void onClickSecondTabButton() {
        mFiltersTabText.get(1).setTextColor(getResources().getColor(R.color.zoomdle_text_white_v3));
        mFiltersTabText.get(2).setTextColor(mTabColorDisable);
        if (mIsFilterPanelVisible) {
            hideFilterPanel();
        } else {
            CustomizeFloatingButton(getActivity(),
                    mOnClickFloatingButtonFilterListener, R.drawable.ic_check_white_24dp,
                    getResources()
                            .getColorStateList(R.color.zoomdle_color_primary));
            showFilterPanel();
        }
    }

    /**
     * Sort tab action, the mirror of the filter tab: it toggles the sort panel and uses the same
     * confirmation button.
     */
    private void onClickThirdTabButton() {
        mFiltersTabText.get(1).setTextColor(mTabColorDisable);
        mFiltersTabText.get(2)
                .setTextColor(getResources().getColor(R.color.zoomdle_text_white_v3));
        if (mIsSortPanelVisible) {
            hideSortPanel();
        } else {
            CustomizeFloatingButton(getActivity(),
                    mOnClickFloatingButtonFilterListener, R.drawable.ic_check_white_24dp,
                    getResources().getColorStateList(R.color.zoomdle_color_primary));
            showSortPanel();
        }
    }

    @Override
    public void onPause() {
        // Closing the gate stops page requests while paused. onResume reopens it from mHasNext.
        canLoadNextPage = false;
        if (mGridView != null) {
            // Saves the first visible position for onResume. The recycler path uses the first
            // fully visible item.
            mCurrentIndex = mGridView.getFirstVisiblePosition();
        } else {
            mCurrentIndex = mRecyclerViewHelper.findFirstCompletelyVisibleItemPosition();
        }
        super.onPause();
    }

    /**
     * Recomputes the name from the arguments, so the title does not depend on onCreateView having
     * run. Example: "Shoes[nolabel]" gives "Shoes". An empty name or the text "null" from a
     * missing argument falls back to the default gallery title.
     */
    @Override
    protected String getActionBarTitle() {
        mCategoryName = ("" + getArguments().get("com.zoomdle.Constant.category_name"))
                .replace("[nolabel]", "");
        return mCategoryName.length() > 0 && !mCategoryName.equals("null") ? mCategoryName
                : getResources()
                .getString(R.string.product_gallery_fragment_title_v3);
    }

    /**
     * Sets the category used by the category and filtered requests. It needs to be set before the
     * next refresh or page request to take effect.
     */
    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**
     * Asks the parent fragment to show a back icon for this screen.
     */
    @Override
    protected boolean hasGoBackIcon() {
        return true;
    }

    /**
     * NORMAL marks category or search pages, FILTER marks filtered pages. A change between them
     * resets the stored pages.
     */
    private enum PaginableType {NORMAL, FILTER}


    /**
     * Shows the loader for bus events whose caller id is the literal "gallery".
     */
    @Subscribe
    public void onShowLoaderEvent(ShowLoaderEvent event) {
        if ("gallery".equals(event.getCallerId())) {
            showLoader();
        }
    }

    /**
     * Public reset of the tablet filter lists, the shared filter, the stored pages and the tablet
     * adapter, with the offset back at 0. It uses the tablet adapters.
     */
    public void clear() {
        mBrandFilterTabletAdapter.deselectAll();
        mSizeFilterTabletAdapter.deselectAll();
        mPriceFilterTabletAdapter.deselectAll();
        FilterHandler.getInstance().deleteFilter();
        paginableProductData.clear();
        mGalleryRecyclerViewAdapter.clear();
        mCurrentOffset = 0;
    }

    /**
     * Returns true when back only closed a panel, so the caller does not navigate. Tablets close
     * the open side panel and bring back the floating button.
     */
    @Override
    public boolean manageBack() {
        if (UIUtils.isTablet(getActivity())) {
            if (mIsSortPanelVisible) {
                hideTabletFilterPanel();
                showFloatingBtn();
                return true;
            }
        } else {
            // On phones, running the open panel's tab action closes that panel because its visible
            // flag is set. Both tab labels are then greyed.
            if (mIsFilterPanelVisible || mIsSortPanelVisible) {
                if (mIsFilterPanelVisible) {
                    onClickSecondTabButton();
                } else if (mIsSortPanelVisible) {
                    onClickThirdTabButton();
                }
                mFiltersTabText.get(1).setTextColor(mTabColorDisable);
                mFiltersTabText.get(2).setTextColor(mTabColorDisable);
                return true;
            }
        }

        return false;
    }

    /**
     * Holds the footer's progress bar, bound by ButterKnife from the inflated footer view.
     */
    public class FooterViewHolder {
        @Bind(R.id.content_loader_progress)
        public ProgressBar mProgressbar;

        public FooterViewHolder(View source) {
            ButterKnife.bind(this, source);
        }

    }

    /**
     * A tablet sort button and whether it is currently selected. The flag is changed in place by
     * selectFilterTabletSortButtons.
     */
    private class Pair {
        TextView first;
        boolean second;


        Pair(TextView first, boolean second) {
            this.first = first;
            this.second = second;
        }
    }

}
