/*
 * Shows a user's wish list, switching between a filled grid of saved products and an empty state
 * that shows a grid of products fetched from category "939". onCreateView binds views, builds
 * phone-only header views or sets tablet column counts, and attaches one shared item-click
 * listener to both grids. onResume picks which state to show from the filled adapter's count and,
 * when mForceRefresh is set, fires the web-service calls. Results come back as bus events,
 * received only between onStart and onStop, which refill the two adapters and flip visibility.
 * Phone and tablet layouts differ, so most steps branch on UIUtils.isTablet.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.ShowLoaderEvent;
import com.garvivex.zoomdle.event.ws.AddToWishListEvent;
import com.garvivex.zoomdle.event.ws.GetCategoryProductEvent;
import com.garvivex.zoomdle.event.ws.GetWishListEvent;
import com.garvivex.zoomdle.event.ws.RemoveFromWishListEvent;
import com.garvivex.zoomdle.handler.ProductOriginHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.adapters.ProductListAdapter;
import com.garvivex.zoomdle.ui.wrapper.GalleryProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.ProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.TabletTopFlashGalleryProductItemWrapper;
import com.garvivex.zoomdle.ui.wrapper.WishListProductItemWrapper;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;
import com.garvivex.zoomdle.ws.bean.GetWishListBeanV3;
import com.garvivex.zoomdle.ws.data.GalleryData;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class WishListFragment extends ZoomdleFragment {

    /**
     * Tags category-product requests so onGetCategoryProductEvent ignores responses meant for
     * other screens; it is not the lowercase "wishlist" id checked in onShowLoaderEvent.
     */
    private static final String CALLER_ID = "WISHLIST";
    /**
     * When true, the next onResume issues the category and wish-list requests and then clears it;
     * set by newInstance and by state restore.
     */
    private boolean mForceRefresh;

    @Bind(R.id.empty_grid)
    GridViewWithHeaderAndFooter mTopFlashGrid;

    @Bind(R.id.wishlist_filled)
    GridViewWithHeaderAndFooter mFilledWishList;

    /**
     * The nullable fields are found only in layouts that contain them, and the code reaches them
     * only inside tablet branches.
     */
    @Nullable
    @Bind(R.id.wishlist_tablet_filled_block)
    ViewGroup mWishListFilledBlock;

    @Nullable
    @Bind(R.id.wishlist_tablet_empty_block)
    ViewGroup mWishListEmptyBlock;

    @Nullable
    @Bind(R.id.wishlist_heart_image)
    ImageView mWishListBigHeart;

    @Nullable
    @Bind(R.id.empty_wishlist_header_heart)
    ImageView mEmptyWishListBigHeart;

    @Nullable
    @Bind(R.id.top_flash_empty_grid_spinner)
    ProgressBar mTabletTopFlashGridProgressBar;

    /**
     * Header holders exist only on phones and stay null on tablets, so every use of them sits
     * behind an isTablet check.
     */
    private EmptyWishListHeaderHolder mEmptyWishListHeaderHolder;
    private UserHeaderHolder mFilledWishListUserHeaderHolder;

    /**
     * Adapters survive view recreation because onCreateView builds them only when null, so a
     * recreated view reattaches the products already loaded.
     */
    private ProductListAdapter mFilledWishListAdapter;
    private ProductListAdapter mEmptyListAdapter;

    /**
     * Creating through here forces a refresh on the first resume; a fragment re-created by the
     * system instead gets the flag from the saved bundle.
     */
    public static WishListFragment newInstance(Bundle args) {
        WishListFragment fragment = new WishListFragment();
        fragment.setArguments(args);
        fragment.mForceRefresh = true;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSaveInstanceState always writes true under this key, so a restored instance also
        // refreshes on its first resume.
        if (savedInstanceState != null && savedInstanceState.containsKey("refresh")) {
            mForceRefresh = savedInstanceState.getBoolean("refresh");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("refresh", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tablets record the page view here; the phone path does not track it in this method.
        if (UIUtils.isTablet(getActivity())) {
            UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_wishlist));
        }

        final View view = inflater.inflate(R.layout.fragment_wishlist_v3, container, false);
        // Binding must come before the header setup below, which reads the grid fields.
        ButterKnife.bind(this, view);

        // On phones the profile header sits above the filled grid and the empty-state header, with
        // its spinner, sits above the top-flash grid.
        if (!UIUtils.isTablet(getActivity())) {
            View headerFilledWishList = LayoutInflater.from(getActivity())
                    .inflate(R.layout.fragment_filled_wishlist_header_v3, container, false);

            View headerEmptyWishList = LayoutInflater.from(getActivity())
                    .inflate(R.layout.fragment_empty_wishlist_header_v3, container, false);

            // Include proper layout parameters to the header
            headerEmptyWishList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mTopFlashGrid.addHeaderView(headerEmptyWishList);
            mEmptyWishListHeaderHolder = new EmptyWishListHeaderHolder(headerEmptyWishList);

            mFilledWishListUserHeaderHolder = new UserHeaderHolder(headerFilledWishList);

            mFilledWishList.addHeaderView(headerFilledWishList);

            // On the first view creation the empty-state adapter does not exist yet, so the
            // spinner shows until onGetCategoryProductEvent hides it; on a recreated view the
            // adapter already exists and the spinner is hidden.
            if (mEmptyListAdapter == null) {
                mEmptyWishListHeaderHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mEmptyWishListHeaderHolder.mProgressBar.setVisibility(View.GONE);
            }
        } else {
            // Same rule on tablets, but the spinner lives in the main layout and may be absent,
            // hence the null checks.
            if (mEmptyListAdapter == null && mTabletTopFlashGridProgressBar != null) {
                mTabletTopFlashGridProgressBar.setVisibility(View.VISIBLE);
            } else {
                if (mTabletTopFlashGridProgressBar != null) {
                    mTabletTopFlashGridProgressBar.setVisibility(View.GONE);
                }
            }

            // On tablets both grids take the same column count from resources.
            mTopFlashGrid.setNumColumns(getResources().getInteger(R.integer.top_flash_cart_column));
            mFilledWishList.setNumColumns(getResources().getInteger(R.integer.top_flash_cart_column));
            UIUtils.applyPrimaryTint(mWishListBigHeart);
            UIUtils.applyPrimaryTint(mEmptyWishListBigHeart);
        }

        if (mFilledWishListAdapter == null) {
            mFilledWishListAdapter = new ProductListAdapter();
        }

        mFilledWishList.setAdapter(mFilledWishListAdapter);

        // One listener serves both grids; it looks the item up through parent.getAdapter(), so it
        // resolves against whichever grid was clicked.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id > -1) {
                    ProductItemWrapper<ProductListModel> item = (ProductItemWrapper<ProductListModel>) parent.getAdapter().getItem((int) id);
                    if (item != null) {
                        UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_wishlist_clicked), item.getModel().getSkuid()));
                        // The same item id is sent under both extras keys, so the product page
                        // receives it whichever key it reads.
                        String productId = item.getItemId();
                        Bundle extras = new Bundle();
                        extras.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", productId);
                        extras.putString("com.garvivex.zoomdle.Constant.EXTRA_SMART_ID", productId);
                        GotoUtils.goToProduct(getActivity(), extras);
                    }
                }

            }
        };

        mFilledWishList.setOnItemClickListener(onItemClickListener);

        if (mEmptyListAdapter == null) {
            mEmptyListAdapter = new ProductListAdapter();
        }

        mTopFlashGrid.setAdapter(mEmptyListAdapter);
        mTopFlashGrid.setOnItemClickListener(onItemClickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called before becoming visible and after onCreateView
        BusUtils.bus.register(this);

    }

    @Override
    public void onStop() {
        // Unregistering pairs with the registration in onStart, so bus events posted while stopped
        // are not delivered to this fragment's handlers.
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Visibility is decided from what the filled adapter already holds, before any new
        // response; on a first resume it is empty, so the empty state shows until
        // onGetWishListEvent arrives.
        if (mFilledWishListAdapter.getCount() > 0) {
            showFilledWishList();
        } else {
            showEmptyWishList();
        }

        // Requests fire once per forced refresh; the flag is cleared at the end, so later resumes
        // only re-apply visibility.
        if (mForceRefresh) {
            ProductOriginHandler.getInstance(getActivity()).setCurrentOrigin(ProductOriginHandler.ProductOrigin.WISHLIST);

            // Both branches use the same caller id, so either response passes the CALLER_ID check
            // in onGetCategoryProductEvent; they differ only in the last argument, 10 versus 9.
            if (!UIUtils.isTablet(getActivity())) {
                WsCallManager.getInstance().callGetCategoryProductsV2(getActivity(), WishListFragment.CALLER_ID, "939", 1, 10);
            } else {
                WsCallManager.getInstance().callGetCategoryProductsV2(getActivity(), WishListFragment.CALLER_ID, "939", 1, 9);
            }

            // The wish list is fetched only for a logged-in user; a logged-out user keeps the
            // empty state with its category products.
            if (UserHandler.getInstance(getActivity()).isLogged()) {
                if (UIUtils.isForwardTransition || mForceRefresh) {
                    WsCallManager.getInstance().callGetWishListV3(
                            getActivity(),
                            UserHandler.getInstance(getActivity()).getCustomerId());
                }
            }

            mForceRefresh = false;
        }
    }

    /**
     * Fills the phone user header from the stored user model. A null user leaves the header
     * untouched, and a null picture falls back to a placeholder drawable. It reads the phone-only
     * header holder, so callers reach it only in non-tablet branches.
     */
    private void setUserProfile() {
        UserModel user = UserHandler.getInstance(getActivity()).getUserModel();
        if (user != null) {
            String userImage = user.getPicture();
            if (userImage != null) {
                // Glide loads the picture as a bitmap, caching the original downloaded data on
                // disk, and sets it into the circular image view.
                Glide.with(this).load(userImage).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mFilledWishListUserHeaderHolder.mUserProfileImage);

            } else {
                mFilledWishListUserHeaderHolder.mUserProfileImage.setImageResource(R.drawable.account_placeholder_icon);
            }
            mFilledWishListUserHeaderHolder.mUserProfileName.setText(user.getFullName());
        }
    }

    /**
     * Phones hide the top-flash grid and refresh the profile header, while tablets swap the filled
     * block in for the empty block; both paths end with the filled grid visible.
     */
    private void showFilledWishList() {
        if (!UIUtils.isTablet(getActivity())) {
            setUserProfile();
            mTopFlashGrid.setVisibility(View.GONE);
        } else {
            assert mWishListFilledBlock != null;
            assert mWishListEmptyBlock != null;
            mWishListFilledBlock.setVisibility(View.VISIBLE);
            mWishListEmptyBlock.setVisibility(View.GONE);
        }

        mFilledWishList.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both tablet blocks and the filled grid; on phones it also refreshes the profile header
     * and hides the top-flash grid, leaving neither grid visible.
     */
    private void hideWishListBlocks() {
        if (!UIUtils.isTablet(getActivity())) {
            setUserProfile();
            mTopFlashGrid.setVisibility(View.GONE);
        } else {
            assert mWishListFilledBlock != null;
            assert mWishListEmptyBlock != null;
            mWishListFilledBlock.setVisibility(View.GONE);
            mWishListEmptyBlock.setVisibility(View.GONE);
        }

        mFilledWishList.setVisibility(View.GONE);
    }

    /**
     * On success the filled adapter is cleared and refilled from the response, so earlier
     * responses do not pile up, and a null or empty product array shows the empty state. On error
     * the empty state shows but the adapter keeps its old contents.
     */
    @Subscribe
    public void onGetWishListEvent(GetWishListEvent event) {
        hideLoader();

        if (event.isError()) {
            manageEventError(event);
            showEmptyWishList();
        } else {
            reloadWishListNotification();
            mFilledWishListAdapter.clear();

            GetWishListBeanV3 bean = event.getMessage();

            if (bean.data.products != null && bean.data.products.length > 0) {
                for (GalleryData.Product product : bean.data.products) {
                    ProductListModel plm = product.getProductListModel();
                    mFilledWishListAdapter.addProduct(plm, WishListProductItemWrapper.class, null);
                }

                showFilledWishList();
            } else {
                showEmptyWishList();
            }
        }
    }

    /**
     * Phones swap the two grids and tablets swap the blocks; unlike showFilledWishList it leaves
     * the profile header alone.
     */
    private void showEmptyWishList() {
        if (!UIUtils.isTablet(getActivity())) {
            mFilledWishList.setVisibility(View.GONE);
            mTopFlashGrid.setVisibility(View.VISIBLE);
        } else {
            assert mWishListFilledBlock != null;
            assert mWishListEmptyBlock != null;
            mWishListFilledBlock.setVisibility(View.GONE);
            mWishListEmptyBlock.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The loader is hidden even for other callers' responses before they are filtered out. On
     * success the matching spinner is hidden and the empty-state adapter is cleared and refilled,
     * each product tagged as created from WISHLIST and wrapped in the tablet or phone gallery item
     * class. On error the spinner stays visible.
     */
    @Subscribe
    public void onGetCategoryProductEvent(GetCategoryProductEvent event) {
        hideLoader();

        if (event.getCallerId().equals(CALLER_ID)) {
            if (event.isError()) {
                manageEventError(event);
            } else {
                mEmptyListAdapter.clear();

                if (!UIUtils.isTablet(getActivity())) {
                    mEmptyWishListHeaderHolder.mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mTabletTopFlashGridProgressBar != null) {
                        mTabletTopFlashGridProgressBar.setVisibility(View.GONE);
                    }
                }

                GetCategoryProductBeanV2 bean = event.getMessage();

                if (bean.data.products != null && bean.data.products.length != 0) {
                    for (GalleryData.Product product : bean.data.products) {
                        ProductListModel plm = product.getProductListModel();
                        plm.setCreatedFrom(ProductListModel.CreatedFrom.WISHLIST);
                        if (UIUtils.isTablet(getActivity())) {
                            mEmptyListAdapter.addProduct(plm, TabletTopFlashGalleryProductItemWrapper.class, null);
                        } else {
                            mEmptyListAdapter.addProduct(plm, GalleryProductItemWrapper.class, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Add and remove results only show a toast and reload the notification; neither touches the
     * adapters here, so the grid changes only when the next wish-list response arrives.
     */
    @Subscribe
    public void onRemoveFromWishListEvent(RemoveFromWishListEvent event) {
        hideLoader();

        if (event.isError()) {
            manageEventError(event);
        } else {
            Toast.makeText(getActivity(), getString(R.string.product_removed_from_wishlist), Toast.LENGTH_SHORT).show();
            reloadWishListNotification();
        }
    }

    @Subscribe
    public void onAddToWishListEvent(AddToWishListEvent event) {
        hideLoader();

        if (event.isError()) {
            manageEventError(event);
        } else {
            Toast.makeText(getActivity(), getString(R.string.product_added_to_wishlist), Toast.LENGTH_SHORT).show();
            reloadWishListNotification();
        }
    }

    /**
     * Shows the loader only for caller id "wishlist", which differs from the CALLER_ID used for
     * category requests.
     */
    @Subscribe
    public void onShowLoaderEvent(ShowLoaderEvent event) {
        if ("wishlist".equals(event.getCallerId())) {
            showLoader();
        }
    }

    /**
     * The view binder wires this only when the layout has the start-shopping button; it opens the
     * shop with firstCall set to true.
     */
    @Nullable
    @OnClick(R.id.wishlist_start_shopping)
    public void onStartShoppingClicked(View v) {
        Bundle extras = new Bundle();
        extras.putBoolean("firstCall", true);
        GotoUtils.goToShop(getActivity(), extras);
    }

    /**
     * Phones show the floating button and tablets do not.
     */
    @Override
    protected boolean hasFloatingButton() {
        return !UIUtils.isTablet(getActivity());
    }

    /**
     * Wraps the phone empty-state header; binding in the constructor sets mProgressBar as soon as
     * the holder exists, which onCreateView relies on right after creating it.
     */
    class EmptyWishListHeaderHolder {
        @Bind(R.id.progress_bar)
        ProgressBar mProgressBar;

        public EmptyWishListHeaderHolder(View source) {
            ButterKnife.bind(this, source);
        }
    }

    /**
     * Wraps the phone filled-list header; setUserProfile writes its name and picture into these
     * two views.
     */
    class UserHeaderHolder {
        @Bind(R.id.wishlist_profile_user_name)
        TextView mUserProfileName;

        @Bind(R.id.wishlist_profile_user_image)
        CircleImageView mUserProfileImage;

        public UserHeaderHolder(View source) {
            ButterKnife.bind(this, source);
        }
    }

    @Override
    public boolean mustAnimate() {
        return false;
    }

    @Override
    public boolean manageBack() {
        return false;
    }

    /**
     * Becoming visible re-runs onResume, so visibility is re-applied and, if mForceRefresh is
     * still set, the requests fire.
     */
    @Override
    protected void iBecameVisible() {
        onResume();
    }
}
