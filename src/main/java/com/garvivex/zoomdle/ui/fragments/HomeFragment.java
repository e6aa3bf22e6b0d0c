/*
 * Builds the home screen: a looping banner pager of carousel categories that advances itself on a
 * timer, plus three horizontal lists of top-flash products, magazines and brands. onCreateView
 * binds the views, sets up layout managers and adapters, and starts the banner timer. onResume
 * syncs orders and the wish list, marks home as the product origin, rebuilds the banner adapter
 * and, only while the force-update flag is set, refreshes the lists. Data comes either at once
 * from CategoryHandler or later through its search callbacks and Otto bus events, and events are
 * received only between onStart and onStop. Top-flash products are kept in a static list so a
 * later instance can show them at once while a new request runs.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.AddToWishListRedictionEvent;
import com.garvivex.zoomdle.event.ui.SynchCartProductUIEvent;
import com.garvivex.zoomdle.event.ws.AddToWishListEvent;
import com.garvivex.zoomdle.event.ws.CalculateShippingFeeEvent;
import com.garvivex.zoomdle.event.ws.GetCategoryProductEvent;
import com.garvivex.zoomdle.event.ws.GetWishListEvent;
import com.garvivex.zoomdle.event.ws.ToOrderEvent;
import com.garvivex.zoomdle.handler.CategoryHandler;
import com.garvivex.zoomdle.handler.OrderHandler;
import com.garvivex.zoomdle.handler.ProductOriginHandler;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.adapters.BlockHomeFourthAdapter;
import com.garvivex.zoomdle.ui.adapters.BlockHomeThirdAdapter;
import com.garvivex.zoomdle.ui.adapters.HomeBannerViewPagerAdapter;
import com.garvivex.zoomdle.ui.adapters.TopFlashAdapter;
import com.garvivex.zoomdle.ui.widgets.viewpager.LoopViewPager;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;
import com.garvivex.zoomdle.ws.data.GalleryData;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends ZoomdleFragment {

    /**
     * Caller id passed with each top-flash product request.
     */
    private static final String CALLER_ID_FLASH = "HomeFragment-Flash";
    /**
     * Static, so it is shared by all instances and outlives any one fragment. It is null until the
     * first product response arrives. onResumeBlocks shows it as a cache, and
     * onGetCategoryProductEvent uses it to decide whether to update the adapter.
     */
    public static List<ProductListModel> singletonTopProductModels = null;

    @Bind(R.id.home_view_pager)
    LoopViewPager mHomeViewPager;
    @Bind(R.id.home_pager_indicator)
    CirclePageIndicator mBannerIndicator;
    @Bind(R.id.home_top_ten_flashs_recycler)
    RecyclerView mSecondBlockRecycler;
    @Bind(R.id.home_top_ten_flashs_progress_bar)
    ProgressBar mSecondBlockProgressBar;
    @Bind(R.id.home_magazines_recycler)
    RecyclerView mThirdBlockRecycler;
    @Bind(R.id.home_brands_recycler)
    RecyclerView mFourthBlockRecycler;

    /**
     * Created in onCreateView, so it posts to the thread that runs it; it drives the banner's
     * auto-advance.
     */
    private Handler customHandler;
    /**
     * The adapters are created only once per instance and attached again to new views when
     * onCreateView runs again.
     */
    private TopFlashAdapter mTopFlashAdapter;
    private BlockHomeThirdAdapter mThirdBlockAdapter;
    private BlockHomeFourthAdapter mFourthBlockAdapter;

    /**
     * Set to true only in newInstance and cleared after the first refresh, so the lists are loaded
     * once per instance. A fragment built another way never refreshes them.
     */
    private boolean mForceUpdate;

    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        // Set on the object rather than in the arguments, so it is not kept when the system
        // recreates the fragment.
        homeFragment.mForceUpdate = true;
        return homeFragment;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        onCreateHomeViewPager();
        onCreateBlocks();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAppVariables();
        // set home origin product
        ProductOriginHandler.getInstance(getActivity()).setCurrentOrigin(ProductOriginHandler.ProductOrigin.HOME);
        onResumeHomeViewPager();
        onResumeBlocks();
    }

    private void updateAppVariables() {
        OrderHandler.getInstance(getActivity()).synchOrderHistory();
        WishListHandler.getInstance(getActivity()).synchWishList();
    }

    /**
     * The first auto-advance is posted after 5 s. Any touch sets a 200 ms scroll duration and
     * restarts the timer at 10 s. The listener returns false so the pager still handles the swipe.
     */
    private void onCreateHomeViewPager() {
        if (customHandler == null) {
            customHandler = new Handler();
        }
        mHomeViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.setScrollViewPagerDuration(getActivity(), mHomeViewPager, 200);
                customHandler.removeCallbacks(updateTimerThread);
                customHandler.postDelayed(updateTimerThread, 10000);
                return false;
            }
        });
        customHandler.postDelayed(updateTimerThread, 5000);
    }

    /**
     * A new banner adapter is built on every resume. If the carousel list is null or empty, no
     * adapter is set and the previous one stays.
     */
    private void onResumeHomeViewPager() {
        HomeBannerViewPagerAdapter homeBannerViewPagerAdapter = new HomeBannerViewPagerAdapter(getActivity());
        List<CategoryModel> categoryModelList = CategoryHandler.getInstance(getActivity()).getCarousselCategories(new CategoryHandler.SearchCallBack() {
            @Override
            public void onSearchResult(CategoryTreeBeanV3.Category categoryResult) {
                // The found category is ignored; the callback only navigates to home with empty
                // arguments.
                GotoUtils.goToHome(getActivity(), new Bundle());
            }
        });
        if (categoryModelList != null && categoryModelList.size() != 0) {
            homeBannerViewPagerAdapter.updateCategoryModels(categoryModelList);
            mHomeViewPager.setAdapter(homeBannerViewPagerAdapter);
            mBannerIndicator.setViewPager(mHomeViewPager);
        }
    }

    /**
     * All three lists scroll horizontally without reversal, and the magazine and brand adapters
     * share one item layout.
     */
    private void onCreateBlocks() {
        // Elements of second block (TOP FLASH)
        mSecondBlockRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (mTopFlashAdapter == null) {
            mTopFlashAdapter = new TopFlashAdapter(R.layout.item_home_product_card, TopFlashAdapter.TopFlashFrom.HOME);
        }
        mSecondBlockRecycler.setAdapter(mTopFlashAdapter);

        // Elements of third block (MAGAZINES)
        mThirdBlockRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (mThirdBlockAdapter == null) {
            mThirdBlockAdapter = new BlockHomeThirdAdapter(R.layout.item_home_magazine);
        }
        mThirdBlockRecycler.setAdapter(mThirdBlockAdapter);

        // Elements of fourth block (BRANDS)
        mFourthBlockRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (mFourthBlockAdapter == null) {
            mFourthBlockAdapter = new BlockHomeFourthAdapter(R.layout.item_home_magazine);
        }
        mFourthBlockRecycler.setAdapter(mFourthBlockAdapter);
    }

    private void onResumeBlocks() {
        // The spinner stays hidden unless a forced refresh runs with no cached top-flash products.
        mSecondBlockProgressBar.setVisibility(View.GONE);
        if (mForceUpdate) {
            mSecondBlockProgressBar.setVisibility(View.VISIBLE); //TODO check second block content visible, to set visibility progress bar

            // Show the cached products of the second block while they are refreshed
            if (singletonTopProductModels != null) {
                // With a cache, its products show at once and the spinner is hidden again; the
                // request below still runs.
                mSecondBlockProgressBar.setVisibility(View.GONE);
                mTopFlashAdapter.updateAdapter(singletonTopProductModels);
            }
            // Update second block
            CategoryModel topFlashCategoryModel = CategoryHandler.getInstance(getActivity()).getTopFlashCategoryModel(new CategoryHandler.SearchCallBack() {
                @Override
                public void onSearchResult(CategoryTreeBeanV3.Category categoryResult) {
                    // Used when the top-flash category is not known yet: its products are
                    // requested once CategoryHandler finds it.
                    WsCallManager.getInstance().callGetCategoryProductsV2(getActivity(), CALLER_ID_FLASH, categoryResult.category_id, 0, 10);
                }
            });
            // If the category is already known, its products are requested right away.
            if (topFlashCategoryModel != null) {
                WsCallManager.getInstance().callGetCategoryProductsV2(getActivity(), CALLER_ID_FLASH, topFlashCategoryModel.getId(), 0, 10);
            }

            // Update third block
            mThirdBlockAdapter.updateAdapter(CategoryHandler.getInstance(getActivity()).getMagazineList(new CategoryHandler.SearchCallBack() {
                @Override
                public void onSearchResult(CategoryTreeBeanV3.Category categoryResult) {
                    // Once the magazine category is found, the list is rebuilt from its direct
                    // children.
                    List<CategoryModel> categoryModelList = getCategoryModelList(categoryResult);
                    mThirdBlockAdapter.updateAdapter(categoryModelList);
                }
            }));

            // Update Fourth block
            mFourthBlockAdapter.updateAdapter(CategoryHandler.getInstance(getActivity()).getBrandList(new CategoryHandler.SearchCallBack() {
                @Override
                public void onSearchResult(CategoryTreeBeanV3.Category categoryResult) {
                    // Same path as the magazines, for the brand category's children.
                    List<CategoryModel> categoryModelList = getCategoryModelList(categoryResult);
                    mFourthBlockAdapter.updateAdapter(categoryModelList);
                }
            }));
            // Always flips true to false here, since this runs only inside the true branch.
            mForceUpdate = !mForceUpdate;
        }

    }

    /**
     * Turns each direct child into a model, keeping their order. No children gives an empty list;
     * a null children array throws.
     */
    @NonNull
    private List<CategoryModel> getCategoryModelList(CategoryTreeBeanV3.Category categoryResult) {
        List<CategoryModel> categoryModelList = new ArrayList<>();
        for (CategoryTreeBeanV3.Category category : categoryResult.children) {
            categoryModelList.add(category.toCategoryModel());
        }
        return categoryModelList;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, so no subscriber method below runs once the fragment is
        // stopped.
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers after super.onStart, so bus events are delivered only while the fragment is
        // started.
        BusUtils.bus.register(this);
    }

    /**
     * Each run sets a 900 ms scroll duration, moves the banner forward one page with animation,
     * then schedules the next run 10 s later. If an exception is thrown before postDelayed, it is
     * caught and the loop is not rescheduled until the next touch.
     */
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {
            try {
                UIUtils.setScrollViewPagerDuration(getActivity(), mHomeViewPager, 900);
                mHomeViewPager.setCurrentItem(mHomeViewPager.getCurrentItem() + 1, true);
                // Clearing every pending callback and message first, including one posted by a
                // touch, leaves exactly one advance queued.
                customHandler.removeCallbacksAndMessages(null);
                customHandler.postDelayed(updateTimerThread, 10000);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };


    /**
     * Toasts only on success; an error event is ignored.
     */
    @Subscribe
    public void onCalculateShippingFeeEvent(CalculateShippingFeeEvent event) {
        if (!event.isError()) {
            Toast.makeText(getActivity(), "OK shipping", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as the shipping fee handler, with a longer toast.
     */
    @Subscribe
    public void onToOrderEvent(ToOrderEvent event) {
        if (!event.isError()) {
            Toast.makeText(getActivity(), "OK order", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the product response into list models and fills the top-flash cache.
     */
    @Subscribe
    public void onGetCategoryProductEvent(GetCategoryProductEvent event) {
        if (event.isError()) {
            manageEventError(event);
        } else {
            GetCategoryProductBeanV2 getCategoryProductBeanV2 = event.getMessage();
            if (getCategoryProductBeanV2.data.products != null) {
                List<ProductListModel> productListModelList = ProductListModel.getProductListModel(getCategoryProductBeanV2.data.products);

                // The models are paired with the raw products by index, so the converted list must
                // keep their order and length. A product counts as configurable only when it has
                // at least one associated product id.
                for (int i = 0; i < getCategoryProductBeanV2.data.products.length; i++) {
                    GalleryData.Product product = getCategoryProductBeanV2.data.products[i];
                    ProductListModel model = productListModelList.get(i);

                    model.setAssociatedProductsIds(product.configurable_associated_products_id);
                    model.setConfigurableProduct(product.configurable_associated_products_id != null &&
                            product.configurable_associated_products_id.length > 0);
                }
                // The adapter is updated only when there was no cache. For example, the first
                // instance shows the response and hides the spinner, while a later instance
                // already shows the cache and this response only replaces the cache.
                if (singletonTopProductModels == null) {
                    // update products caroussel adapter
                    mTopFlashAdapter.updateAdapter(productListModelList);
                    mSecondBlockProgressBar.setVisibility(View.GONE);
                }
                singletonTopProductModels = productListModelList;
            }
        }
    }

    @Subscribe
    public void onWishListAddItemEvent(AddToWishListEvent event) {
        // The loader is hidden before the error check, so it closes on both outcomes.
        hideLoader();
        if (event.isError()) {
            manageEventError(event);
        } else {
            Toast.makeText(getActivity(), getString(R.string.product_added_to_wishlist), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onGetWishListEvent(GetWishListEvent event) {
        if (event.isError()) {
            manageEventError(event);
        } else {
            // After a successful wish list fetch, the wish list notification is refreshed.
            reloadWishListNotification();
        }
    }

    @Subscribe
    public void onSynchCartProductUIEvent(SynchCartProductUIEvent event) {
        // Same order as the wish list add handler: hide the loader, then report an error or
        // refresh the cart count and toast.
        hideLoader();
        if (event.isError()) {
            manageEventError(event);
        } else {
            reloadCartNotificationCount();
            Toast.makeText(getActivity(), R.string.added_to_cart, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the wish list add again for the product carried by the event.
     */
    @Subscribe
    public void onAddToWishListRedictionEvent(AddToWishListRedictionEvent event) {
        // Continue to add to wishlist
        WishListHandler.getInstance(getActivity()).addToWishList(event.productId);
    }

    @Override
    protected KindOfLoader getKindOfLoader() {
        // The base fragment's loader for this screen is the GIF kind.
        return KindOfLoader.GIF;
    }

    @Override
    protected boolean hasFloatingButton() {
        // This screen shows the base fragment's floating button.
        return true;
    }

    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener() {
        // Clicking the floating button opens the camera screen with empty arguments.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.goToCamera(view.getContext(), new Bundle());
            }
        };
    }
}
