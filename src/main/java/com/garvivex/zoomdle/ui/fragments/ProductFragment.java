/*
 * Shows the detail screen of one product whose id comes from the fragment arguments, combining
 * cached database rows with a web-service answer. On a resume with a refresh pending, it sends a
 * product request tagged with a caller id built from a static counter, and reads the product row
 * and image rows on an IO thread, applying them on the main thread. When the service answers for
 * the same id, a configurable product triggers one request per associated product under that same
 * caller id. Size buttons are collected until the answers reach the associated count, and then the
 * add-to-cart control is shown. Otto bus events, received only between onStart and onStop, deliver
 * service results, cart and wishlist outcomes, size clicks and dialog closes.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.event.ui.AddProductToCartUIEvent;
import com.garvivex.zoomdle.event.ui.GoBackEvent;
import com.garvivex.zoomdle.event.ui.PSCloseFlashDialogEvent;
import com.garvivex.zoomdle.event.ui.UpdateProductInCartUIEvent;
import com.garvivex.zoomdle.event.ws.AddToWishListEvent;
import com.garvivex.zoomdle.event.ws.CrossSaleEvent;
import com.garvivex.zoomdle.event.ws.GetCategoryProductEvent;
import com.garvivex.zoomdle.event.ws.GetProductEvent;
import com.garvivex.zoomdle.event.ws.GetWishListEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.exception.NotInitializedException;
import com.garvivex.zoomdle.handler.CategoryHandler;
import com.garvivex.zoomdle.handler.ProductOriginHandler;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.handler.WSProductHandler;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.adapters.ProductImageCarouselCursorAdapter;
import com.garvivex.zoomdle.ui.adapters.TopFlashAdapter;
import com.garvivex.zoomdle.ui.dialogs.LoginRequiredDialog;
import com.garvivex.zoomdle.ui.dialogs.PersonalShopperFromProductDialog;
import com.garvivex.zoomdle.ui.dialogs.PersonalShopperRequestDoneDialog;
import com.garvivex.zoomdle.ui.dialogs.ProductMoreInformationDialog;
import com.garvivex.zoomdle.ui.helper.ProductSizeContentHelper;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.ParsingUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.share.ShareHandler;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;
import com.garvivex.zoomdle.ws.bean.GetProductBeanV3;
import com.garvivex.zoomdle.ws.bean.GetWishListBeanV3;
import com.garvivex.zoomdle.ws.bean.ProductCrossSaleBeanV3;
import com.garvivex.zoomdle.ws.data.GalleryData;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Product Fragment
 * Display the product content of the product's id
 * passed in arguments
 */
public class ProductFragment extends ZoomdleFragment{

    /**
     * Bundle key under which this product's id is handed to the personal shopper dialog.
     */
    public static final String TAG_ZOOMDLE_PRODUCT_ID = "com.garvivex.zoomdle.product_id";
    /**
     * Static and shared by every instance; onResume increments it and appends it to CALLER_ID, so
     * only answers to the latest round of requests match. For example, after the third resume the
     * expected id is the class name followed by "3", and late answers tagged "2" are ignored.
     */
    private static final String LOG_TAG = ProductFragment.class.getSimpleName();
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    private static int callCount = 0;


    /******************* Previous fragment caller *****************************/
    private static final String CALLER_ID = ProductFragment.class.getName();
    /**
     * When set, the next onResume of any instance replays the personal shopper click and clears
     * the flag; newInstance resets both flags to false.
     */
    public static boolean callPersonalShopperDialogOnResume = false;
    /**
     * Same replay mechanism for the wishlist click, run through onAddToWishListClicked(null) on
     * the next resume.
     */
    public static boolean callAddToWishListOnResume = false;


    /******************* Boolean Condition *****************************/
    private boolean forceRefresh;
    /**
     * Only read in onAddToWishListClicked, where true shows the "already in wishlist" toast
     * instead of sending a request.
     */
    private boolean mIsAddedToWishList = false;
    /**
     * Set true by onGetWishListEvent when the product is found in the fetched wishlist;
     * onCreateView uses it to restore the filled heart after the view is rebuilt.
     */
    private boolean mIsInWishlist;
    /**
     * Becomes true once the database row or the service answer has been applied. Wishlist and
     * share clicks do nothing until then. It also decides whether a product-request error is shown
     * or just counted as a failed size answer.
     */
    private boolean mIsProductLoaded = false;
    //If there's stock to sell
    private boolean mHasStock = false;
    private boolean mIsAddToCartVisible = false;
    /**
     * True only after every associated product answer has arrived. Until then, fillUiWithData and
     * showHasStock leave the buttons of a configurable product untouched.
     */
    private boolean mIsSizeLoaded = false;

    //configurable product can't be a price on demand product
    private boolean mIsPriceOnDemand;
    /**
     * Taken from the database flag when the row loads, and overwritten from the response's
     * product_type when the service answers.
     */
    private boolean mIsConfigurable;




    /******************* Getted passed parameters *****************************/
    private String mExtrasMagentoId;

    /******************* Passed parameters after parsing *****************************/
    private Map<String, GetProductBeanV3> mMapConfigurableProductId;
    /**
     * Maps each size label to the id of the associated product that carries it. Together with
     * mMapConfigurableProductId, which maps that id to its full bean, it resolves a size click to
     * the product to display.
     */
    private Map<String, String> mMapSizeProductId;
    private String mProductDescription;
    private String mBrandName;
    private String mProductName;
    private String mSku;
    private String mProductId;
    /**
     * Prices are kept as the raw strings from the database row; displayPrice normalises and
     * formats them.
     */
    private String mOriginalProductPrice;
    private String mProductPrice;
    private String mSmallImageUrl;
    private String mCategoryName;
    /**
     * Id that goes into the cart. It starts equal to mExtrasMagentoId and is replaced by the
     * associated product id whenever a size is displayed, while mExtrasMagentoId keeps the id of
     * the page's main product.
     */
    private String mMagentoProductId;

    /******************* Linearlayout *****************************/
    @Bind(R.id.product_size_layout)
    LinearLayout mProductSizeLinearLayout;

    /******************* GifImageView *****************************/
    @Bind(R.id.product_button_personnal_shopper)
    GifImageView mPersonalShopperImage;

    /******************* TextView *****************************/
    @Bind(R.id.product_brand)
    TextView mProductBrand;

    @Bind(R.id.product_name1)
    TextView mProductName1;

    @Bind(R.id.original_product_price)
    TextView mOriginalProductPriceView;

    @Bind(R.id.product_price)
    TextView mProductPriceView;

    @Nullable
    @Bind(R.id.product_delivery_info)
    TextView mDeliveryTextView;

    /******************* Image button *****************************/
    @Bind(R.id.product_button_add_to_wishlist)
    ImageView mAddToWishlistImage;

    @Nullable
    @Bind(R.id.product_button_share)
    ImageView mShareImage;

    @Nullable
    @Bind(R.id.product_button_share_twitter)
    ImageView mTwitterImage;

    @Nullable
    @Bind(R.id.product_button_share_facebook)
    ImageView mFacebookImage;

    @Nullable
    @Bind(R.id.product_button_share_email)
    ImageView mEmailShareImage;

    /******************* Caroussel *****************************/
    @Bind(R.id.product_indicator)
    CirclePageIndicator mProductIndicator;

    @Bind(R.id.product_carousel)
    ViewPager mProductCarousel;

    @Bind(R.id.cross_sale_view)
    RecyclerView mCrossSaleRecycleView;
    /**
     * Created once per fragment instance and reattached in each onCreateView, so the cross-sale
     * cards survive view recreation.
     */
    private TopFlashAdapter mCrossSaleTopFlashAdapter;

    @Bind(R.id.product_size_progress_bar)
    ProgressBar mSizeProgressBar;

    /******************* Drawing data caroussel *****************************/
    private ProductImageCarouselCursorAdapter mProductImageAdapter;

    @Nullable
    @Bind(R.id.product_size_horizontal_scroll)
    HorizontalScrollView mSizeHorizontalScrollView;

    @Bind(R.id.product_description_webview)
    WebView mProductDescriptionWebView;

    @Bind(R.id.product_no_stock_card_view)
    ViewGroup mNoStockRoot;

    @Bind(R.id.product_size_card_view)
    ViewGroup mSizeRoot;

    @Nullable
    @Bind(R.id.product_price_on_demand_card_view)
    ViewGroup mPriceOnDemandRoot;

    @Nullable
    @Bind(R.id.price_on_demand_btn)
    View mPriceOnDemandBtn;

    /**
     * Holds the size buttons and survives view recreation. onCreateView decides whether it can be
     * reused or must be rebuilt.
     */
    private ProductSizeContentHelper mProductSizeContentHelper;

    @Nullable
    @Bind(R.id.add_to_cart)
    View mAddToCartTabletBtn;

    /**
     * Requires a non-null bundle. It copies the product id and category name into fields so they
     * are ready before onCreateView. It sets forceRefresh so the first onResume loads everything,
     * and clears both static replay flags so state left by an earlier product page is not
     * replayed.
     */
    public static ProductFragment newInstance(Bundle arguments) {

        ProductFragment productFragment = new ProductFragment();
        productFragment.mExtrasMagentoId = arguments.getString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID");
        productFragment.mMagentoProductId = productFragment.mExtrasMagentoId;
        productFragment.setArguments(arguments);
        productFragment.mCategoryName = arguments.getString("com.zoomdle.Constant.category_name");
        productFragment.forceRefresh = true;
        ProductFragment.callPersonalShopperDialogOnResume = false;
        ProductFragment.callAddToWishListOnResume = false;

        return productFragment;
    }

    /**
     * Inflates and binds the layout, then wires adapters, the size row, the animated bell, button
     * tints and the wishlist heart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_product));

        View view = inflater.inflate(R.layout.fragment_product_v3, container, false);
        ButterKnife.bind(this, view);
        // When the fields are empty, as after the framework recreates the fragment through its
        // no-argument constructor, the id and category are read back from the arguments and a full
        // refresh is forced.
        if (mExtrasMagentoId == null && getArguments() != null) {
            mExtrasMagentoId = getArguments().getString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID");
            mMagentoProductId = mExtrasMagentoId;
            mCategoryName = getArguments().getString("com.zoomdle.Constant.category_name");
            forceRefresh = true;
        }

        mCrossSaleRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Adapters are kept in fields and only created the first time, so a rebuilt view shows the
        // same cross-sale cards and carousel cursor without a new load.
        if(null == mCrossSaleTopFlashAdapter)
            mCrossSaleTopFlashAdapter = new TopFlashAdapter(R.layout.item_cross_sale_product_card, TopFlashAdapter.TopFlashFrom.PRODUCT);
        mCrossSaleRecycleView.setAdapter(mCrossSaleTopFlashAdapter);

        if(null == mProductImageAdapter)
            mProductImageAdapter = new ProductImageCarouselCursorAdapter(getActivity(), null);
        mProductCarousel.setAdapter(mProductImageAdapter);

        // A first-time helper starts with the size row invisible; the global layout listener
        // reveals it once sizes are measured. On a rebuilt view for a configurable product, the
        // helper is reused only if it holds exactly as many sizes as were mapped. For example, 4
        // mapped sizes and 4 helper entries means rebinding the helper to the new layout and
        // hiding the spinner. With 3 entries, a fresh helper is created and forceRefresh reloads
        // everything.
        if(null == mProductSizeContentHelper){
            mProductSizeContentHelper = new ProductSizeContentHelper(mProductSizeLinearLayout);
            mProductSizeLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            if (mIsConfigurable) {
                if (null != mMapSizeProductId && !mMapSizeProductId.isEmpty() && mProductSizeContentHelper.getCount() == mMapSizeProductId.size()){
                    mProductSizeContentHelper.setLinearLayout(mProductSizeLinearLayout);
                    mSizeProgressBar.setVisibility(View.GONE);
                    mProductSizeLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(mSizeOnGlobalLayoutListener);
                } else {
                    forceRefresh = true;
                    mProductSizeContentHelper = new ProductSizeContentHelper(mProductSizeLinearLayout);
                    mProductSizeLinearLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The cart control stays hidden until product type, price-on-demand state and stock are
        // known.
        hideAddToCartBtn();

        /******************* Loading bell animate *****************************/
        if(null != mPersonalShopperImage){
            // The bell GIF loops 10 times. A loading failure is only logged, so the view keeps
            // whatever image the layout gave it.
            try{
                GifDrawable drawable = new GifDrawable(getResources(), R.drawable.gif_bell_icon);
                drawable.setLoopCount(10);
                mPersonalShopperImage.setImageDrawable(drawable);
            }
            catch(Exception e){
                Log.d(LOG_TAG, "drawable gif exception : " + e);
            }
        }

        /******************* Loading share button tint to black *****************************/
        if(null != mShareImage)
            UIUtils.applyTint(mShareImage, getResources().getColor(R.color.black));

        if(null != mTwitterImage)
            UIUtils.applyTint(mTwitterImage, getResources().getColor(R.color.black));

        if(null != mFacebookImage)
            UIUtils.applyTint(mFacebookImage, getResources().getColor(R.color.black));

        if(null != mEmailShareImage)
            UIUtils.applyTint(mEmailShareImage, getResources().getColor(R.color.black));

        // Restores the filled heart when the wishlist check already matched before this view was
        // rebuilt.
        if(mIsInWishlist){
            mAddToWishlistImage.setImageResource(R.drawable.ic_heart_black_24dp);
        }

        return view;
    }

    /**
     * Opens the fullscreen gallery for this product, starting at the clicked carousel position.
     */
    @Subscribe
    public void onProductCarousselImageClickedEvent(ProductImageCarouselCursorAdapter.ProductCarousselImageClickedEvent event){
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_image_gallery_viewed));
        Bundle b = new Bundle();
        b.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", mExtrasMagentoId);
        b.putInt("com.zoomdle.Constant.caroussel_img_pos", event.position);

        GotoUtils.goToImageFullscreen(getActivity(), b);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Bus registration follows onStart/onStop, so answers that arrive while the fragment is
        // stopped are not delivered to it.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop(){
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Incremented before any request is sent so the new caller id differs from every earlier
        // round.
        callCount++;

        // A refresh clears the size state, hides the floating button and syncs the wishlist. It
        // then requests the product and shows the cached row and images while the request runs.
        // Clearing the size helper first prevents buttons from a previous load from mixing with
        // new ones. A forward transition pushes a new product origin, while returning to this page
        // resets the current origin from this product. The flag is cleared so later resumes only
        // redraw from fields.
        if(forceRefresh){
            mIsSizeLoaded = false;
            hideFloatingBtn();
            WishListHandler.getInstance(getActivity()).synchWishList();
            mProductSizeContentHelper.clearContent();
            Subscription s = WSProductHandler.getInstance().retrieveProduct(getActivity(), mExtrasMagentoId, GetProductEvent.class,  CALLER_ID + callCount);
            addSubscription(s);
            loadProductFromDb();
            loadProductImage(null);
            if (UIUtils.isForwardTransition)
                ProductOriginHandler.getInstance(getActivity()).addProductOrigin(mExtrasMagentoId);
            else
                ProductOriginHandler.getInstance(getActivity()).setCurrentOriginFromProduct(mExtrasMagentoId);
            forceRefresh = false;
        }
        else
            fillUiWithData();

        // Replays a click that was deferred, for example until after a login, then clears the flag
        // so it runs only once.
        if(ProductFragment.callPersonalShopperDialogOnResume) {
            onClickButtonPersonalShopper();
            ProductFragment.callPersonalShopperDialogOnResume = false;
        }

        if(ProductFragment.callAddToWishListOnResume){
            onAddToWishListClicked(null);
            ProductFragment.callAddToWishListOnResume = false;
        }

        //Reload the icon add to wishlist when coming back from login page
        UIUtils.applyTint(mAddToWishlistImage, getResources().getColor(R.color.black));
    }


    /**
     * Go back event call back
     * @param event
     */
    @Subscribe
    public void onGoBackEvent(GoBackEvent event){
        // Any GoBackEvent posted while this fragment is registered triggers the activity's back
        // handling.
        getActivity().onBackPressed();
    }

    /**
     * Product's information call back
     * @param event
     */
    @Subscribe
    public void onGetProductEvent(GetProductEvent event){
        // Handles both the main product answer and the associated product answers; both were
        // requested with the current caller id, and stale ids are dropped.
        if(event.getCallerId().equals(CALLER_ID + callCount)) {
            // An error before the main product loaded is shown to the user. After that, the error
            // is treated as one failed size answer and still counted, so the completion check can
            // still reach the total.
            if (event.isError()) {
                //If you get the product ok and error the sizes
                if(!mIsProductLoaded){
                    hideLoader();
                    super.manageEventError(event);
                }else{
                    mSizeCount ++;
                }
            } else {

                GetProductBeanV3 productBeanV3 = event.getMessage();

                // An answer for the page's own id is the main product; any other id matching the
                // caller id is an associated size product requested by loadProductSizes.
                if(productBeanV3.data.product_id.equals(mExtrasMagentoId)) {
                    // A disabled product is turned into a NO_PRODUCT error and handled like any
                    // failed request.
                    if (productBeanV3.data.isEnable()) {
                        mBrandName = productBeanV3.data.getBrandName();
                        mProductName = productBeanV3.data.getProductName();
                        mProductId = productBeanV3.data.getProductId();
                        UATracker.getInstance(getActivity()).trackEcommerceActionDetail(productBeanV3.data.product_id, mProductName, mBrandName, productBeanV3.data.getPrice(), mCategoryName, getString(R.string.ua_screen_product));
                        if(productBeanV3.data.product_id == null)
                            return;
                        mMagentoProductId = productBeanV3.data.product_id;
                        // Only the exact string "configurable" marks a configurable product; any
                        // other type is treated as a simple product.
                        mIsConfigurable = productBeanV3.data.product_type.equals("configurable");

                        onProductLoaded(productBeanV3);
                        // Cross-sale cards come from the response's recommended products. Failing
                        // that, they come from the static top products list in HomeFragment, and
                        // otherwise from a category request.
                        if(productBeanV3.data.recommanded_products != null && productBeanV3.data.recommanded_products.length > 0){
                            updateCrossSaleView(productBeanV3.data.recommanded_products);
                        } else {
                            if (HomeFragment.singletonTopProductModels != null && !HomeFragment.singletonTopProductModels.isEmpty()) {
                                mCrossSaleTopFlashAdapter.updateAdapter(HomeFragment.singletonTopProductModels);
                            } else {
                                // Either the returned model or the later search callback supplies
                                // the category. Each path calls callGetCategoryProductsV2 with the
                                // plain CALLER_ID, without the counter, which
                                // onGetCategoryProductEvent matches.
                                CategoryModel categoryModel = CategoryHandler.getInstance(getActivity()).getTopFlashCategoryModel(new CategoryHandler.SearchCallBack() {

                                    @Override
                                    public void onSearchResult(CategoryTreeBeanV3.Category category) {
                                        WsCallManager.getInstance().callGetCategoryProductsV2(getActivity(), CALLER_ID, category.category_id, 0, 10);
                                    }
                                });
                                if (categoryModel != null)
                                    WsCallManager.getInstance().callGetCategoryProductsV2(getActivity(), CALLER_ID, categoryModel.getId(), 0, 10);
                            }
                        }
                    } else {//product unvailable
                        event.setError(true);
                        event.setErrorType(ZoomdleEvent.ErrorType.NO_PRODUCT);
                        super.manageEventError(event);
                    }
                }else{//Product's size loader
                    // Every associated answer is stored by its id, but only answers with a size
                    // label get a map entry and a button. The counter moves forward either way.
                    mMapConfigurableProductId.put(productBeanV3.data.product_id, productBeanV3);
                    String size = productBeanV3.data.getSize();
                    if(null != size){
                        mMapSizeProductId.put(size, productBeanV3.data.product_id);
                        addProductSize(size, productBeanV3);
                    }
                    mSizeCount ++;
                }
            }

            // A non-zero total means loadProductSizes ran for this round. For example, with 3
            // associated ids, two successes and one error bring the count to 3. The sizes are then
            // sorted, the spinner hides, the size row is queued for centering, and the cart
            // control appears.
            if(mSizeTotalItems != 0 && mSizeCount == mSizeTotalItems){
                mIsSizeLoaded = true;
                mProductSizeContentHelper.sort(getActivity());
                mSizeProgressBar.setVisibility(View.GONE);
                if(null != mSizeHorizontalScrollView)
                    mSizeHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mSizeOnGlobalLayoutListener);
                showAddToCartBtn();
            }
        }
    }

    /**
     * Removes itself first so it runs once per registration. When the sizes are narrower than the
     * scroll view, the row is centered through its FrameLayout gravity. It is made visible 10 ms
     * later so the new layout params apply before the row shows.
     */
    ViewTreeObserver.OnGlobalLayoutListener mSizeOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mSizeHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mSizeOnGlobalLayoutListener);
            boolean fillParent = mProductSizeContentHelper.isLinearLayoutLongerThan(mSizeHorizontalScrollView.getWidth());
            if(!fillParent){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mProductSizeLinearLayout.getLayoutParams();
                params.gravity = Gravity.CENTER;
                mProductSizeLinearLayout.setLayoutParams(params);
            }

            mProductSizeLinearLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProductSizeLinearLayout.setVisibility(View.VISIBLE);
                }
            }, 10L);
        }
    };

    /**
     * mSizeCount counts associated answers received, successes and errors alike; mSizeTotalItems
     * is the number requested. Both are reset in loadProductSizes.
     */
    private int mSizeCount = 0;
    private int mSizeTotalItems = 0;

    /**
     * Adds the size button. When the stored product is the first associated one, it also becomes
     * the selected product, so its price and stock show without a click.
     */
    private void addProductSize(String sizeValue, GetProductBeanV3 productBeanV3) {
        mProductSizeContentHelper.addSize(sizeValue);

        //First loaded size is displayed by default
        if(mMapConfigurableProductId.size() == 1){
            mMagentoProductId = productBeanV3.data.product_id;
            displaySizeProduct(productBeanV3);
        }
    }

    /**
     * Handles cross-sale answers: each successful one sends an impression hit and replaces the
     * cross-sale cards.
     */
    @Subscribe
    public void onCrossSaleEvent(CrossSaleEvent event){
        if(!event.isError()){
            ProductCrossSaleBeanV3 crossSaleBeanV3 = event.getMessage();
            UATracker.getInstance(getActivity()).sendEcommerceImpression(getString(R.string.ua_screen_product));
            updateCrossSaleView(crossSaleBeanV3.data.products);
        }
    }

    /**
     * Builds one card model per product in array order. A product is marked configurable when its
     * associated id list is non-empty. Each product is saved to the database, and an impression is
     * reported with its index as position, so the first card is position 0. A
     * NotInitializedException from the tracker is swallowed so the remaining cards are still
     * built.
     */
    private void updateCrossSaleView(GetProductBeanV3.Product[] products){
        int position = 0;
        List<ProductListModel> productListModelList = new ArrayList<>();
        for(GetProductBeanV3.Product product : products){
            ProductListModel model = new ProductListModel(
                    product.product_id,
                    product.getBrandName(),
                    product.getProductName(),
                    product.getPrice(),
                    product.sku,
                    product.getMainImage(),
                    product.getOriginalPrice(),
                    product.isEnable(),
                    product.is_price_on_demand > 0,
                    product.isConfigurable());
            model.setAssociatedProductsIds(product.configurable_associated_products_id);
            model.setConfigurableProduct(product.configurable_associated_products_id != null && product.configurable_associated_products_id.length > 0);

            productListModelList.add(model);
            product.saveInDb(getActivity());
            try {
                UATracker.getInstance(getActivity()).addEcommerceImpression(model.getProductId(), model.getProductName(), model.getProductBrand(), model.getProductPrice(), "Recommendations", "", position, getString(R.string.ua_screen_product));
            } catch (NotInitializedException e) {
                e.getMessage();
            }
            position ++;
        }
        mCrossSaleTopFlashAdapter.updateAdapter(productListModelList);
    }

    /**
     * Reloads the cached row and shows the response's images. The database reload finishes
     * asynchronously, so the price-on-demand check here uses the flag from the row applied
     * earlier. A simple product shows the cart control only when no size load is pending, that is
     * when mSizeTotalItems is 0.
     */
    private void onProductLoaded(GetProductBeanV3 productBeanV3) {
        loadProductFromDb();
        loadProductImage(productBeanV3.data.images);

        if(!mIsPriceOnDemand){
            hidePriceOnDemand();
            if (mIsConfigurable && !mIsPriceOnDemand) {
                loadProductSizes(productBeanV3);
            }else{
                if(mSizeTotalItems == 0)
                    showAddToCartBtn();
            }
        }else{
            showPriceOnDemand();
        }
        mIsProductLoaded = true;
        hideLoader();
    }

    /**
     * Hides the size card either way. Tablets show the inline price-on-demand button, while phones
     * show the card and turn the floating button into an orange price-on-demand button that opens
     * the email chooser.
     */
    private void showPriceOnDemand() {
        mSizeRoot.setVisibility(View.GONE);

        if (UIUtils.isTablet(getActivity())) {
            assert mPriceOnDemandBtn != null: "mPriceOnDemandBtn null";
            mPriceOnDemandBtn.setVisibility(View.VISIBLE);
        }else{
            assert mPriceOnDemandRoot != null: "mPriceOnDemandRoot null";
            mPriceOnDemandRoot.setVisibility(View.VISIBLE);
            ColorStateList color = getResources().getColorStateList(R.color.zoomdle_orange_buy_btn);
            int imageResource = R.drawable.price_on_demand_icon;
            View.OnClickListener onClickButton = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPriceOnDemandClicked(view);
                }
            };

            super.CustomizeFloatingButton(getActivity(), onClickButton, imageResource, color);
        }
    }

    /**
     * Answers the category fallback request matched by the plain CALLER_ID. Product models are
     * paired by index with the raw products to copy their associated ids. The adapter is filled
     * only if there is no static list yet or the adapter is still empty. The list is then stored
     * in HomeFragment's static field so later product pages reuse it without a request.
     */
    @Subscribe
    public void onGetCategoryProductEvent(GetCategoryProductEvent event){
        if(CALLER_ID.equals(event.getCallerId())){
            if(event.isError()){
                manageEventError(event);
            }else{
                GetCategoryProductBeanV2 categoryProductBean = event.getMessage();

                if(null != categoryProductBean.data.products){
                    List<ProductListModel> productListModels = ProductListModel.getProductListModel(categoryProductBean.data.products);
                    for(int i = 0; i < categoryProductBean.data.products.length; i++){
                        GalleryData.Product p = categoryProductBean.data.products[i];
                        ProductListModel m = productListModels.get(i);
                        m.setAssociatedProductsIds(p.configurable_associated_products_id);
                        m.setConfigurableProduct(p.configurable_associated_products_id != null && p.configurable_associated_products_id.length > 0);
                    }
                    if(null == HomeFragment.singletonTopProductModels || mCrossSaleTopFlashAdapter.getItemCount() == 0) {
                        mCrossSaleTopFlashAdapter.updateAdapter(productListModels);
                    }
                    HomeFragment.singletonTopProductModels = productListModels;
                }
            }
        }
    }

    /**
     * Shows the size card only for configurable products and hides the price-on-demand view
     * matching the device type.
     */
    private void hidePriceOnDemand() {
        if (mIsConfigurable) {
            mSizeRoot.setVisibility(View.VISIBLE);
        }else{
            mSizeRoot.setVisibility(View.GONE);
        }

        if (UIUtils.isTablet(getActivity())) {
            mPriceOnDemandBtn.setVisibility(View.GONE);
        }else{
            mPriceOnDemandRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Load product details from SQLite database
     */
    private void loadProductFromDb() {

        // Queries the product row on an IO thread and delivers the cursor on the main thread; the
        // subscription is registered with the base class. onError is empty, so a failing query
        // leaves the screen unchanged.
        Subscription s = Observable.create(
                new Observable.OnSubscribe<Cursor>() {
                    @Override
                    public void call(Subscriber<? super Cursor> subscriber) {
                        String[] selectionArgs = new String[1];

                        selectionArgs[0] = mExtrasMagentoId;

                        // Apply query
                        Cursor cursor = ZoomdleDatabase.getInstance(getActivity()).query(
                                "magento_product",
                                null,
                                "magentoProductId=?",
                                selectionArgs,
                                null,
                                null,
                                null,
                                null);

                        // Emits exactly one cursor, possibly empty, then completes.
                        subscriber.onNext(cursor);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Cursor>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Cursor c) {
                        // An empty cursor means the product is not cached yet, and nothing is
                        // applied; the service answer fills the screen later.
                        if (c.moveToFirst()) {

                            String sku = c.getString(c.getColumnIndex("magentoProductSku"));
                            String productName = c.getString(c.getColumnIndex("magentoProductName"));
                            // Sends the flash hit only when the current origin is FLASH and this
                            // sku has not been flagged; flagging the sku keeps later loads from
                            // repeating the hit.
                            if(!ProductOriginHandler.getInstance(getActivity()).isAlreadyFlagged(sku) && ProductOriginHandler.getInstance(getActivity()).getCurrentOrigin().compareTo(ProductOriginHandler.ProductOrigin.FLASH) == 0){
                                UATracker.getInstance(getActivity()).trackCustomEvent(
                                        "I.R",
                                        "FLASH",
                                        sku);
                                ProductOriginHandler.getInstance(getActivity()).addFlashedProduct(sku);
                            }
                            // The column holds 1 for configurable products, and any other value
                            // counts as not configurable. The flag is set here before
                            // applyCursorToMagentoProduct reads it for the stock check.
                            mIsConfigurable = 1 == c.getInt(c.getColumnIndex("magentoProductIsConfigurable"));

                            // The spinner stays visible until the size completion check in
                            // onGetProductEvent hides it.
                            if(!mIsPriceOnDemand && mIsConfigurable)
                                mSizeProgressBar.setVisibility(View.VISIBLE);

                            if(forceRefresh) {
                                UATracker.getInstance(getActivity()).trackPageView(
                                        String.format(getString(R.string.ua_screen_product_sku), sku));

                                UATracker.getInstance(getActivity()).trackPageView(
                                        String.format(getString(R.string.ua_screen_product_name), productName));
                            }

                            // Passes the same cursor on; applyCursorToMagentoProduct moves back to
                            // the first row and closes the cursor once it has read it.
                            applyCursorToMagentoProduct(c);
                        }
                    }

                });
        super.addSubscription(s);
    }

    @Subscribe
    public void onAddToCartUIEvent(AddProductToCartUIEvent event){
        // Cart additions and cart updates share one handler.
        manageAddEvent(event);
    }

    @Subscribe
    public void onUpdateProductInCartUIEvent(UpdateProductInCartUIEvent event){
        manageAddEvent(event);
    }

    /**
     * Hides the loader shown by addToCart, then either reports the error or opens the cart detail
     * screen.
     */
    private void manageAddEvent(ZoomdleEvent event){
        hideLoader();
        if(event.isError())
            manageEventError(event);
        else
            GotoUtils.goToCartDetail(getActivity(), new Bundle());

    }



    /**
     * Update the images carousel with a cursor of product images
     */
    private void applyCursorToImageCarousel(Cursor c) {

        // Swaps the image cursor into the carousel adapter and rebinds the page indicator.
        if (DEBUG_MODE) Log.d(LOG_TAG, "applyCursorToImageCarousel");

        mProductImageAdapter.swapCursor(c);
        mProductIndicator.setViewPager(mProductCarousel);
        
        // On tablets, the indicator shows fewer circles than there are images. For example, 5
        // images give 5 - 2 = 3 circles, 2 images give 1, and a single image keeps 1.
        if (UIUtils.isTablet(getActivity())){
            int delta = 0;
            if( c.getCount() >=3 )
                delta = 2;
            else if( c.getCount() == 2 )
                delta = 1;
            mProductIndicator.setMaxCircle( c.getCount() - delta );
        }
    }

    /**
     * Update the details of a product according to a cursor
     *
     * @param c
     */
    private void applyCursorToMagentoProduct(Cursor c) {

        if (DEBUG_MODE) Log.d(LOG_TAG, "applyCursorToMagentoProduct");

        if (c == null) {
            if (DEBUG_MODE)
                Log.d(LOG_TAG, "Cursor is null, operation aborded !");
        } else if (!c.moveToFirst()) {
            if (DEBUG_MODE)
                Log.d(LOG_TAG, "Cursor is empty, operation aborded !");
        } else {
            mSmallImageUrl = c.getString(c.getColumnIndex("magentoProductMainImage"));
            c.getString(c.getColumnIndex("magentoProductCategorieURL"));
            mBrandName = c.getString(c.getColumnIndex("magentoProductBrandName"));
            mProductName = c.getString(c.getColumnIndex("magentoProductName"));
            mSku = c.getString(c.getColumnIndex("magentoProductSku"));
            mProductPrice = c.getString(c.getColumnIndex("magentoProductPrice"));
            mOriginalProductPrice = c.getString(c.getColumnIndex("magentoOriginaleProductPrice"));
            mProductDescription = c.getString(c.getColumnIndex("magentoProductDescription"));

            //If the product is a price on demand product
            int nbIsPriceOnDemand = c.getInt(c.getColumnIndex("magentoProductPriceOnDemand"));
            mIsPriceOnDemand = nbIsPriceOnDemand > 0;
            // Stock is assumed unless a simple product's inventory string parses to zero or less.
            // For example, "3.0000" parses to 3.0 and keeps stock, while "0" gives no stock. An
            // empty, null or unparseable value keeps the assumption. Configurable products take
            // their stock from the selected size in displaySizeProduct.
            mHasStock = true;
            if(!mIsConfigurable){
                String inventoryData = c.getString(c.getColumnIndex("magentoProductInventory"));

                if(null != inventoryData && inventoryData.length() > 0){
                    try{
                        float nbStock = Float.parseFloat(inventoryData);
                        mHasStock = nbStock > 0;
                    }catch(Exception e){
                        Log.d(LOG_TAG, "WSProductHandler.parsingProductArray() > inventory parseInt error : " + e);
                    }
                }
            }

            // Display the content of datas
            fillUiWithData();
            mIsProductLoaded = true;

            UATracker.getInstance(getActivity()).trackCustomEvent(
                    "I.R",
                    "FLASH",
                    String.format(getString(R.string.ua_event_sku), mSku));

            // Clean cursor
            c.close();
        }

    }

    /**
     * Display the loaded product data
     */
    private void fillUiWithData(){
        // Draws the texts, prices and description from fields, so it also serves to redraw after
        // view recreation without a new load.
        displayPrice(mProductPrice, mOriginalProductPrice);

        mProductBrand.setText(mBrandName);
        mProductName1.setText(mProductName);
        // The original price is always struck through; displayPrice decides whether that view is
        // shown.
        mOriginalProductPriceView.setPaintFlags(mOriginalProductPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A transparent background lets the card show behind the HTML. JavaScript is enabled and
        // the description is loaded as UTF-8 HTML with no base URL.
        mProductDescriptionWebView.setBackgroundColor(0x00000000);
        mProductDescriptionWebView.setVisibility(View.VISIBLE);
        mProductDescriptionWebView.setWebChromeClient(new WebChromeClient());
        mProductDescriptionWebView.getSettings().setJavaScriptEnabled(true);
        mProductDescriptionWebView.loadDataWithBaseURL(null, mProductDescription, "text/html", "UTF-8", null);

        //If it is a configurable product then
        if((mIsConfigurable && mIsSizeLoaded) || !mIsConfigurable){
            //we need to display the product has a price on demand one
            if(mIsPriceOnDemand){
                showPriceOnDemand();
            }else{//else
                hidePriceOnDemand();
            }

            if(mHasStock){
                showHasStock();
            }else{
                showNoStock();
            }
        }
    }

    /**
     * The phone uses the floating button, the tablet its inline add-to-cart view.
     */
    private void hideAddToCartBtn() {
        if (!UIUtils.isTablet(getActivity())) {
            hideFloatingBtn();
        }else{
            mAddToCartTabletBtn.setVisibility(View.GONE);
        }
    }

    /**
     * On phones, the floating button is rebuilt with the cart icon, orange color and add-to-cart
     * listener from the overridden getters.
     */
    private void showAddToCartBtn() {
        if (!UIUtils.isTablet(getActivity())) {

            super.CustomizeFloatingButton(
                    getActivity(),
                    getFloatingButtonOnClickListener(),
                    getFloatingButtonResourceImage(),
                    getFloatingButtonColor());
        } else {
            mAddToCartTabletBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On phones, the floating button becomes a grey closed icon with no click listener; tablets
     * get no change here.
     */
    private void showNoStock(){
        if (!UIUtils.isTablet(getActivity())) {
            ColorStateList color = getResources().getColorStateList(R.color.zoomdle_text_grey_v3);
            int imageResource = R.drawable.closed_icon;
            View.OnClickListener onClickButton = null;

            super.CustomizeFloatingButton(getActivity(), onClickButton, imageResource, color);
        }
    }

    /**
     * Price on demand takes precedence over the cart control. A configurable product shows the
     * cart control only after its sizes are loaded.
     */
    private void showHasStock() {
        if(mIsPriceOnDemand)
            showPriceOnDemand();
        else if(!mIsConfigurable || mIsSizeLoaded)
            showAddToCartBtn();
    }

    /**
     * Formats a price and appends the euro sign, or clears the view when the result is "0". For
     * example, "12" gives "12 €", "12.5" gives "12.5 €", and "12.50" gives "12.50 €". A
     * non-numeric string makes Float.valueOf throw NumberFormatException.
     */
    private void managePriceText(String priceString, TextView tv) {
        String displayPrice;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        configureDecimalFormat(decimalFormat, priceString);

        displayPrice = decimalFormat.format(Float.valueOf(priceString));

        if (!"0".equals(displayPrice)) {
            tv.setText(displayPrice + " \u20ac");
        } else {
            tv.setText("");
        }
    }

    /**
     * Without a dot, decimals are dropped entirely. With two or more decimals that do not begin
     * with "00", two decimals are forced. For example, "19.99" shows as 19.99, while "19.00" keeps
     * the pattern's optional decimals and shows as 19.
     */
    private void configureDecimalFormat(DecimalFormat decimalFormat, String price) {
        boolean hasDecimal = price.contains(".");

        if (hasDecimal) {
            String[] priceSplit = price.split("\\.");
            if (priceSplit != null && priceSplit.length > 0) {
                String decimalValue = priceSplit[1];
                if ((decimalValue.length() >= 2) && !decimalValue.startsWith("00")) {
                    decimalFormat.setMinimumFractionDigits(2);
                }
            }
        } else {
            decimalFormat.setMaximumFractionDigits(0);
        }
    }

    /**
     * Does nothing until the product is loaded. A logged-in user gets the loader and an add
     * request, answered by onUserAddToWishListEvent. Otherwise, the login screen opens with flags
     * asking it to go back and to add to the wishlist.
     */
    @OnClick(R.id.product_button_add_to_wishlist)
    public void onAddToWishListClicked(View view) {
        if(mIsProductLoaded){
            if(!mIsAddedToWishList) {
                if (UserHandler.getInstance(getActivity()).isLogged()) {
                    UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_add_product_to_wishlist), mProductName));
                    showLoader();
                    WishListHandler.getInstance(getActivity()).addToWishList(mExtrasMagentoId);
                } else {
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("shouldGoBack", true);
                    arguments.putBoolean("com.zoomdle.Constant.add_to_wishlist", true);
                    GotoUtils.goToUserLogin(getActivity(), arguments);
                }
            }
            else{
                String string1 = this.getActivity().getString(R.string.product_already_in_wishlist);
                Toast.makeText(this.getActivity(), string1, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shares through the generic share handler using the product id, the name as shortened by
     * ParsingUtils, and the carousel's first image URL.
     */
    @OnClick(R.id.product_button_share)
    @Nullable
    public void onClickShareProduct(View view) {
        if(mIsProductLoaded) {
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_product_share), mProductName));
            ShareHandler.getInstance(view.getContext()).manageShareProduct(mExtrasMagentoId, ParsingUtils.getFirstPartProductName(mProductName), mProductImageAdapter.getFirstImageUrl());
        }
    }

    /**
     * Same data as the generic share, sent through the Facebook share path.
     */
    @OnClick(R.id.product_button_share_facebook)
    @Nullable
    public void onProductFacebookClicked(View view) {
        if(mIsProductLoaded) {
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_product_share_facebook), mProductName));
            ShareHandler.getInstance(view.getContext()).shareProductWithFacebook(mExtrasMagentoId, ParsingUtils.getFirstPartProductName(mProductName), mProductImageAdapter.getFirstImageUrl());
        }
    }

    /**
     * The Twitter share only needs the product id.
     */
    @OnClick(R.id.product_button_share_twitter)
    @Nullable
    public void onProductTwitterClicked(View view) {
        if(mIsProductLoaded) {
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_product_share_twitter), mProductName));
            ShareHandler.getInstance(view.getContext()).shareProductWithTwitter(mExtrasMagentoId);
        }
    }

    /**
     * When no mail application can handle the share, the user gets an error message instead of the
     * email share.
     */
    @OnClick(R.id.product_button_share_email)
    @Nullable
    public void onProductShareEmailClicked(View view) {
        if(mIsProductLoaded){
            UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_product_share_email), mProductName));
            List<Intent> emailIntent = ShareHandler.getMailIntents(view.getContext(), null);
            if (emailIntent.size() > 0)
                ShareHandler.getInstance(view.getContext()).shareProductWithEmail(mExtrasMagentoId);
            else
                showMessageForUser(getResources().getString(R.string.error_no_mail_application_found));
        }
    }

    /**
     * Hides the loader from onAddToWishListClicked. On success, the message depends on whether the
     * local wishlist already contains this product id.
     */
    @Subscribe
    public void onUserAddToWishListEvent(AddToWishListEvent event){
        hideLoader();
        if(event.isError()){
            super.manageEventError(event);
        }else{
            Map<String, ProductListModel> map = WishListHandler.getInstance(getActivity()).getLocalWishList();
            if(map.containsKey(mExtrasMagentoId))
                showMessageForUser(getString(R.string.product_already_in_wishlist));
            else
                showMessageForUser(getString(R.string.product_added_to_wishlist));
        }
    }

    /**
     * Refreshes the wishlist notification. It then marks the heart filled on the first wishlist
     * product whose id matches this page and stops looking; a list without a match leaves the
     * heart unchanged.
     */
    @Subscribe
    public void onGetWishListEvent(GetWishListEvent event) {
        if (event.isError()) {
            manageEventError(event);
        } else {
            reloadWishListNotification();
            GetWishListBeanV3 wishListBeanV3 = event.getMessage();
            if(wishListBeanV3.data != null) {
                GalleryData.Product[] productArray = wishListBeanV3.data.products;
                for (GalleryData.Product product : productArray){
                    if(product.product_id.equals(mExtrasMagentoId)){
                        mIsInWishlist = true;
                        mAddToWishlistImage.setImageResource(R.drawable.ic_heart_black_24dp);
                        UIUtils.applyTint(mAddToWishlistImage, getResources().getColor(R.color.black));
                        return;
                    }
                }
            }
        }
    }

    //need to fetch size if product enable and Configurable product if horizontal and vertical version
    private void loadProductSizes(GetProductBeanV3 productBeanV3) {
        if(null == mMapConfigurableProductId) mMapConfigurableProductId = new HashMap<>();
        if(null == mMapSizeProductId) mMapSizeProductId = new HashMap<>();
        hideAddToCartBtn();
        mSizeCount = 0;
        mIsSizeLoaded = false;
        mMapConfigurableProductId.clear();
        mMapSizeProductId.clear();
        mSizeTotalItems = productBeanV3.data.configurable_associated_products_id.length;
        for(String association : productBeanV3.data.configurable_associated_products_id){
            WSProductHandler.getInstance().retrieveProduct(getActivity(), association, GetProductEvent.class, CALLER_ID + callCount);
        }
    }

    /**
     * The first image from the response, when present, becomes mSmallImageUrl. The image rows are
     * then read from the database on an IO thread and handed to the carousel on the main thread.
     */
    private void loadProductImage(GetProductBeanV3.Product.Image[] getProductBeanV3Images){
        if(null != getProductBeanV3Images && getProductBeanV3Images.length > 0) {
            mSmallImageUrl = getProductBeanV3Images[0].url;
        }
        Subscription s = Observable.create(
                new Observable.OnSubscribe<Cursor>() {
                    @Override
                    public void call(Subscriber<? super Cursor> subscriber) {
                        String[] selectionArgs = new String[1];
                        selectionArgs[0] = mExtrasMagentoId;
                        // Apply query

                        Cursor cursor = ZoomdleDatabase
                                .getInstance(getActivity())
                                .query(
                                        "magento_product_image",
                                        null,
                                        "magentoProductId=?",
                                        selectionArgs,
                                        null,
                                        null,
                                        null,
                                        null);

                        // Emits one cursor, possibly empty, and completes; onError is empty, so a
                        // failed query leaves the carousel as it was.
                        subscriber.onNext(cursor);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Cursor>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Cursor c) {
                        applyCursorToImageCarousel(c);
                    }

                });
        super.addSubscription(s);
    }

    /**
     * Display a the price of the product
     * by example, we display two prices :
     * - item A : "new list price"
     * - item B : "old list price"
     *
     * @param newPrice
     * @param oldPrice
     */
    private void displayPrice(String newPrice, String oldPrice) {
        if ((null != newPrice) && (null != oldPrice)) {
            if (!oldPrice.equals(newPrice)) {
                mOriginalProductPriceView.setVisibility(View.VISIBLE);
                mProductPriceView.setTextColor(getActivity().getResources().getColor(R.color.zoomdle_red));
                mProductPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.product_fragment_price_discount));
            } else {
                mProductPriceView.setTextColor(getActivity().getResources().getColor(R.color.black));
                mOriginalProductPriceView.setVisibility(View.GONE);
                mProductPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.product_fragment_price_normal));
            }

            // set price
            mProductPriceView.setVisibility(View.VISIBLE);

            // Commas are turned into dots so Float.valueOf in managePriceText can parse prices
            // written with a comma.
            newPrice = newPrice.contains(",")
                    ? newPrice.replace(",", ".")
                    : newPrice;
            oldPrice = oldPrice.contains(",")
                    ? oldPrice.replace(",", ".")
                    : oldPrice;

            // The digits after the first dot are parsed, and an all-zero fraction drops the
            // decimal part. For example, "25.00" parses to 0 and becomes "25", while "25.50"
            // parses to 50 and is kept. Without a dot, the whole string is parsed and left as is.
            // A parse failure keeps -1, so the string is unchanged.
            int priceDecimals = -1;

            try {
                priceDecimals = Integer.parseInt(newPrice.substring(newPrice.indexOf(".") + 1, newPrice.length()));
            } catch (NumberFormatException nfe) {
                //Keep the default value of priceDecimals
            }

            newPrice = priceDecimals == 0 && newPrice.contains(".") ? newPrice.substring(0, newPrice.indexOf(".")) : newPrice;

            managePriceText(newPrice, mProductPriceView);
            managePriceText(oldPrice, mOriginalProductPriceView);
        }
    }

    /**
     * Before the default back handling, the product origin entry for the current id is removed
     * when its status is false.
     */
    @Override
    public boolean manageBack(){
        Map<String, ProductOriginHandler.OriginStatus> map = ProductOriginHandler.getInstance(getActivity()).getProductOriginMap();
        ProductOriginHandler.OriginStatus status = map.get(mMagentoProductId);
        if(null != status && !status.getStatus()){
            ProductOriginHandler.getInstance(getActivity()).removeProductOrigin(mMagentoProductId);
        }
        return super.manageBack();
    }

    /**
     * Phones use a floating action button; tablets use inline buttons instead.
     */
    @Override
    protected boolean hasFloatingButton() {
        return !UIUtils.isTablet(getActivity());
    }

    /**
     * The floating button's click runs the same addToCart as the tablet button.
     */
    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart(view);
            }
        };
    }

    /**
     * Adds one unit of mMagentoProductId, which is the selected size's product for configurable
     * items. The loader stays until manageAddEvent receives the cart answer.
     */
    @Nullable
    @OnClick(R.id.add_to_cart)
    public void addToCart(View view){
        this.showLoader();
        ShoppingCartHandler.getInstance(this.getActivity()).addProductToCart(mMagentoProductId, 1);

        UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_product_add_cart), mProductName));
    }

    /**
     * Opens an email chooser using a SENDTO URI, subject and body from resources; the subject and
     * body are formatted with the product name.
     */
    @Nullable
    @OnClick(R.id.price_on_demand_btn)
    public void onPriceOnDemandClicked(View view){
        UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_product_price_on_demand), mProductName));

        Intent emailIntentTest = new Intent("android.intent.action.SENDTO", Uri.parse(getResources().getString(R.string.product_priceondemand_uri)));
        emailIntentTest.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.product_priceondemand_subject, mProductName));
        emailIntentTest.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.product_priceondemand_body, mProductName));
        this.startActivity(Intent.createChooser(emailIntentTest, getResources().getString(R.string.product_priceondemand_email)));
    }

    /**
     * Cart icon and orange color used by showAddToCartBtn when rebuilding the floating button.
     */
    @Override
    protected int getFloatingButtonResourceImage() {
        return R.drawable.ic_cart_white_24dp;
    }

    @Override
    protected ColorStateList getFloatingButtonColor() {
        return getResources().getColorStateList(R.color.zoomdle_orange_buy_btn);
    }

    @Override
    protected boolean hasGoBackIcon(){
        return true;
    }

    /**
     * Logged-in users get the contact dialog with the product id and sku. Others get the
     * login-required dialog built from this fragment's own arguments bundle. That bundle is
     * modified in place, so the call_ps_from_product flag stays in these arguments.
     */
    @OnClick(R.id.product_button_personnal_shopper)
    public void onClickButtonPersonalShopper(){

        Bundle bundle = new Bundle();
        bundle.putString(TAG_ZOOMDLE_PRODUCT_ID, mExtrasMagentoId);
        bundle.putString("com.zoomdle.Constant.product_sku", mSku);

        if(!UserHandler.getInstance(getActivity()).isLogged()){
            Bundle tmp = getArguments();
            if(null == tmp)
                tmp = new Bundle();
            tmp.putBoolean("com.zoomdle.Constant.call_ps_from_product", true);
            LoginRequiredDialog loginRequiredDialog = LoginRequiredDialog.newInstance(tmp);
            loginRequiredDialog.show(getFragmentManager(), "login_required_dialog");
        }else {
            DialogFragment dialog = PersonalShopperFromProductDialog.newInstance(bundle);
            dialog.show(getFragmentManager(), "zoomdle_personal_shopper_contact");
        }
    }

    /******************* Size specific call *****************************/
    private void displaySizeProduct(GetProductBeanV3 productBeanV3) {

        // Shows the chosen associated product and makes it the one added to the cart. Both prices
        // are formatted with the pattern configured from the new price. For example, "49.9" and
        // "59.90" both get at most two decimals and become "49.9" and "59.9". Stock is then shown
        // only when the product is not price on demand: an inventory string starting with "0"
        // means none.
        String productPrice = productBeanV3.data.getPrice();
        String oldPrice = productBeanV3.data.getOriginalPrice();
        String inventoryData = productBeanV3.data.inventory;
        mMagentoProductId = productBeanV3.data.product_id;

        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        configureDecimalFormat(decimalFormat, productPrice);

        productPrice = decimalFormat.format(Float.valueOf(productPrice));
        oldPrice = decimalFormat.format(Float.valueOf(oldPrice));

        displayPrice(productPrice, oldPrice);

        if(!mIsPriceOnDemand){
            if(inventoryData.startsWith("0"))
                showNoStock();
            else
                showHasStock();
        }

    }
    /**
     * Tracks the click and opens the delivery information dialog.
     */
    @Nullable
    @OnClick(R.id.product_delivery_info)
    public void onClickMoreText(){
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_product_delivery_info));
        ProductMoreInformationDialog.showDialog(getFragmentManager(), "open show more of product");
    }

    /**
     * Resolves the clicked size label to its product id, then to the stored bean, then tracks the
     * choice and displays that product.
     */
    @Subscribe
    public void onClickedOnSizeEvent(ProductSizeContentHelper.ClickedOnSizeEvent event){
        String size = event.sizeValue;
        String productId = mMapSizeProductId.get(size);
        GetProductBeanV3 productBeanV3 = mMapConfigurableProductId.get(productId);
        UATracker.getInstance(getActivity()).trackEvent(String.format(getString(R.string.ua_event_product_choose_size), productBeanV3.data.sku, size));
        displaySizeProduct(productBeanV3);
    }

    /**
     * Uses the category name as the title unless it is null, empty, or the text "null" in any
     * letter case.
     */
    @Override
    protected String getActionBarTitle(){
        return null != mCategoryName && mCategoryName.length() > 0 && !mCategoryName.toLowerCase().equals("null")
                ? mCategoryName
                : getString(R.string.product_fragment_title);
    }

    /**
     * After the personal shopper dialog closes, the success dialog is shown only when the event
     * asks for it.
     */
    @Subscribe
    public void onPSCloseFlashDialogEvent(PSCloseFlashDialogEvent event){
        if(event.mShowSuccessDialog){
            PersonalShopperRequestDoneDialog d = PersonalShopperRequestDoneDialog.newInstance(new Bundle());
            d.setOnDismissZoomdleDialogV3(null);
            d.show(getFragmentManager(), "ps_request_done_dialog");
        }
    }
}
