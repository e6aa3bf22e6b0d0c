/*
 * Runs a camera preview on a background CameraThread, takes a picture on request and turns the
 * recognition result into navigation: a web view for a URL, a product page for one product, a
 * product gallery for several, or a "not recognized" dialog. Work arrives as Otto bus events,
 * which are delivered only between onStart and onStop. The camera thread is created and waited on
 * in onResume and quit in onPause, so camera messages are only valid while resumed. Several fields
 * hold shared state across events: counters for pending product fetches, the in-progress flag for
 * a shot, and camera readiness. Tablets use a side help pane and phones a sliding-up help panel.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ui.CameraLoadedEvent;
import com.garvivex.zoomdle.event.ws.GetProductEvent;
import com.garvivex.zoomdle.event.ws.RecognizeTriggerEvent;
import com.garvivex.zoomdle.handler.ProductOriginHandler;
import com.garvivex.zoomdle.handler.WSProductHandler;
import com.garvivex.zoomdle.ui.dialogs.FlashNotRecognizedDialog;
import com.garvivex.zoomdle.ui.dialogs.PersonalShopperFlashProductDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent;
import com.garvivex.zoomdle.ui.widgets.CameraPreview;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.camera.CameraHandler;
import com.garvivex.zoomdle.utils.camera.CameraThread;
import com.garvivex.zoomdle.ws.bean.GetProductBeanV3;
import com.garvivex.zoomdle.ws.bean.RecognizedBean;
import com.garvivex.zoomdle.ws.bean.RecognizedTriggerBean;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CameraFragment extends ZoomdleFragment {

    private static final String LOG_TAG = CameraFragment.class.getSimpleName();
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    public static final String TAG_ZOOMDLE_LAST_PICTURE_TAKEN = "Zoomdle_last_picture_taken";

    private static final String CALLER_ID = "CameraFragment";

    public static final String TAG_ZOOMDLE_FIRST_TIME_ON_CAMERA_FRAGMENT = "ZOOMDLE_FIRST_TIME_ON_CAMERA_FRAGMENT";

    /**
     * One-shot flag set from elsewhere; onResume clears it and then opens the personal shopper
     * flow with the last saved picture.
     */
    public static boolean callPersonalShopperDialogOnResume = false;

    /**
     * The container passed to onCreateView; its context is what the hardware error dialog is built
     * from.
     */
    private ViewGroup mRoot;

    @Bind(R.id.camera_help_dialog)
    ViewGroup helpDialog;

    @Bind(R.id.camera_preview_2)
    CameraPreview mCameraPreview;

    @Bind(R.id.camera_toggle_flash_btn)
    ImageView mToggleFlashImageView;

    @Bind(R.id.progress)
    ProgressBar mProgressBar;

    @Nullable
    @Bind(R.id.camera_help_header)
    TextView mCameraHelpHeader;

    @Bind(R.id.help_dialog_magazine_icon)
    ImageView mMagazineDialogIcon;

    @Bind(R.id.help_dialog_flash_icon)
    ImageView mFlashDialogIcon;

    @Nullable
    @Bind(R.id.camera_help_handle)
    ImageView mHelpChevron;

    @Nullable
    @Bind(R.id.camera_phone_sliding_layout)
    SlidingUpPanelLayout mHelpSlidingLayout;

    @Nullable
    @Bind(R.id.camera_drag_panel)
    ViewGroup mPhoneDragHandler;

    @Nullable
    @Bind(R.id.camera_tablet_sliding_layout)
    SlidingPaneLayout mTabletSlidingPaneLayout;

    /**
     * Gates taking a picture: set by CameraReadyEvent and by collapsing the phone help panel,
     * cleared when the surface is destroyed or the panel is expanded.
     */
    private boolean mIsCameraReady;
    private CameraThread mCameraThread;
    private CameraHandler mCameraHandler;
    private boolean mIsFlashActivated;

    private String mLastPicturePath;

    /**
     * Blocks a second shot while one is pending; set just before sendTakePicture and cleared by
     * CameraLoadedEvent, RecognizeTriggerEvent and recognizeFailed.
     */
    private boolean mTakePhotoInProgress = false;

    /**
     * Number of product requests sent for the current recognition; compared with mProductLoaded to
     * detect the last response.
     */
    private int mNumberOfProductToLoad;
    private int mNumberOfNoProduct;
    private int mProductLoaded;
    /**
     * Product ids collected when recognition returns more than one entry.
     */
    private List<String> reconizedProductsId;

    /**
     * Ids of products fetched successfully in the multi-product case; the cast to ArrayList when
     * building the gallery bundle relies on this being an ArrayList.
     */
    private List<String> mProductIdsToCheck = new ArrayList<>();

    public static CameraFragment newInstance(Bundle args) {
        CameraFragment f = new CameraFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The page view is tracked here only on phones.
        if (!UIUtils.isTablet(getActivity())) {
            UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_take_picture));
        }

        mRoot = container;
        mIsFlashActivated = false;
        View view = inflater.inflate(R.layout.fragment_camera_v3, container, false);
        ButterKnife.bind(this, view);

        // Pan mode keeps the layout from being resized if the soft keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        UIUtils.applyPrimaryTint(mMagazineDialogIcon);
        UIUtils.applyPrimaryTint(mFlashDialogIcon);

        // Counters restart with each new view so stale counts from a previous result cannot end a
        // new fetch round early.
        mProductLoaded = 0;
        mNumberOfProductToLoad = 0;
        mNumberOfNoProduct = 0;

        // Tablet branch: the chevron toggles the side pane open or closed and tracks which way it
        // went.
        if (UIUtils.isTablet(getActivity())) {
            mHelpChevron.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabletSlidingPaneLayout.isOpen()) {
                        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_take_picture_help_close));
                        mTabletSlidingPaneLayout.closePane();
                    } else {
                        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_take_picture_help));
                        mTabletSlidingPaneLayout.openPane();
                    }
                }
            });

            // The tablet help pane always starts closed.
            mTabletSlidingPaneLayout.closePane();

        } else {
            UIUtils.applyPrimaryTint(mHelpChevron);

            // Both help views exist only in the phone layout, so the listeners are attached only
            // when they were bound.
            if (mHelpSlidingLayout != null && mHelpChevron != null) {
                mHelpChevron.setOnClickListener(mPhoneHelpClickListener);
                mPhoneDragHandler.setOnClickListener(mPhoneHelpClickListener);
                mHelpSlidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                        // slideOffset runs from 0 (collapsed) to 1 (expanded); halfway, 0.5 gives
                        // a 90 degree flip of the chevron.
                        float rot = 180 * slideOffset;
                        mHelpChevron.setRotationX(rot);
                    }

                    @Override
                    public void onPanelCollapsed(View panel) {
                        // Collapsing the help panel hands touch control back to the camera thread;
                        // mCameraThread exists here because onResume has created it.
                        mIsCameraReady = true;
                        mCameraPreview.setOnTouchListener(mCameraThread.getOnTouchCameraListener());
                    }

                    @Override
                    public void onPanelExpanded(View panel) {
                        mIsCameraReady = false;
                        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_take_picture_help));
                        // While help is expanded, every touch on the preview is consumed so the
                        // camera ignores taps behind the panel.
                        mCameraPreview.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return true;
                            }
                        });

                    }

                    @Override
                    public void onPanelAnchored(View panel) {

                    }

                    @Override
                    public void onPanelHidden(View view) {

                    }
                });
            }
        }

        // An empty listener makes the help dialog consume clicks so views underneath it do not
        // receive them.
        helpDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prevent all child to be clicked
            }
        });

        return view;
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

    @Subscribe
    public void onCameraLoadedEvent(CameraLoadedEvent event) {
        // Any camera load result ends a pending shot and hides the progress bar; only an error
        // result shows a dialog.
        mTakePhotoInProgress = false;
        mProgressBar.setVisibility(View.INVISIBLE);
        if (event.isError()) {
            showCameraHardwareError();
        }
    }

    private void showCameraHardwareError() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mRoot.getContext());
        alert.setTitle(R.string.camera_init_error_title);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setMessage(R.string.camera_init_error);
        // Not cancelable, so the positive button is the only way to close it.
        alert.setCancelable(false);

        alert.setPositiveButton(R.string.neutral, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (DEBUG_MODE) {
                    Log.i(LOG_TAG, "User finish activity");
                }
            }
        });
        alert.show();
    }

    @Subscribe
    public void onTakePictureEvent(TakePictureEvent event) {
        // A shot is taken only when none is pending and the camera is ready; otherwise the request
        // is dropped silently.
        if (!mTakePhotoInProgress && mIsCameraReady) {
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_take_picture_snap));
            // The loader is shown before the handler check, so with no handler it stays visible
            // until something hides it.
            showLoader();
            if (this.mCameraHandler != null) {
                mTakePhotoInProgress = true;
                this.mCameraHandler.sendTakePicture();
            }
        }
    }

    @Subscribe
    public void onRecognizeTriggerEvent(RecognizeTriggerEvent event) {
        // A recognition result starts a new round: the list of fetched ids and the response
        // counter are reset.
        mProductIdsToCheck.clear();
        mProductLoaded = 0;
        // Calls the flash-off handler directly, which ignores its argument; it only updates the
        // flag and icon and sends nothing to the camera.
        this.onDeactivateFlashEvent(null);
        mTakePhotoInProgress = false;

        // On error the loader is hidden, the error is reported and recognizeFailed reopens the
        // camera for another try.
        if (event.isError()) {
            hideLoader(true);
            manageEventError(event);
            this.recognizeFailed();
        } else {
            RecognizedTriggerBean bean = event.getMessage();
            List<RecognizedBean> recognizedBeanList = bean.recognizedBeanList;

            // A null or empty result list means nothing was recognized; the captured image is
            // saved and the not-recognized dialog shown.
            if (recognizedBeanList == null || recognizedBeanList.size() == 0) {
                this.manageObjectNonRecognized(bean.image);
            } else {
                Bundle extras = new Bundle();
                // The captured image bytes travel in the same bundle used for a web view
                // destination.
                extras.putByteArray("com.zoomdle.Constant.last_taken_img_byte_array", bean.imageByteArray);

                // With exactly one entry, an ID triggers one product fetch and any other type is
                // opened as a web view URL.
                if (recognizedBeanList.size() == 1) {
                    RecognizedBean reconizedBean = recognizedBeanList.get(0);

                    if (reconizedBean.type == RecognizedBean.RecognizedIdentifierType.ID) {
                        mNumberOfProductToLoad = 1;
                        Subscription subscription = WSProductHandler.getInstance().retrieveProduct(getActivity(), reconizedBean.data, GetProductEvent.class, CALLER_ID);
                        super.addSubscription(subscription);
                    } else {
                        hideLoader(true);
                        extras.putString("com.smartsystem.garvivex.Constant.web_view_url", reconizedBean.data);
                        GotoUtils.goToWebView(getActivity(), extras);
                    }
                } else {
                    // With several entries, ids are collected until the first URL; that URL wins
                    // and returns at once, so [ID a, URL u, ID b] opens u and fetches nothing.
                    reconizedProductsId = new ArrayList<>();
                    for (int i = 0; i < recognizedBeanList.size(); i++) {
                        if (recognizedBeanList.get(i).type == RecognizedBean.RecognizedIdentifierType.ID) {
                            reconizedProductsId.add(recognizedBeanList.get(i).data);
                        } else if (recognizedBeanList.get(i).type == RecognizedBean.RecognizedIdentifierType.URL) {
                            hideLoader(true);
                            extras.putString("com.smartsystem.garvivex.Constant.web_view_url", recognizedBeanList.get(i).data);
                            GotoUtils.goToWebView(getActivity(), extras);
                            return;
                        }
                    }

                    // One id fetches a single product; several ids fetch each one. If no entry was
                    // ID or URL, no request is sent.
                    if (reconizedProductsId.size() == 1) {
                        mNumberOfProductToLoad = 1;
                        Subscription subscription = WSProductHandler.getInstance().retrieveProduct(getActivity(), reconizedProductsId.get(0), GetProductEvent.class, CALLER_ID);
                        super.addSubscription(subscription);
                    } else if (reconizedProductsId.size() > 1) {
                        // Each request answers through a GetProductEvent tagged with CALLER_ID;
                        // the count lets onGetProductEvent know which response is the last.
                        mNumberOfProductToLoad = reconizedProductsId.size();
                        for (String productId : reconizedProductsId) {
                            Subscription subscription = WSProductHandler.getInstance().retrieveProduct(getActivity(), productId, GetProductEvent.class, CALLER_ID);
                            super.addSubscription(subscription);
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onGetProductEvent(GetProductEvent event) {
        // Product responses share the bus with other screens, so only those tagged with this
        // fragment's caller id are handled.
        String callerId = event.getCallerId();

        if (CALLER_ID.equals(callerId)) {
            // The counter grows on both success and error, so the last response is detected
            // whatever its outcome.
            mProductLoaded++;

            // The loader is hidden when the final response arrives, not after each one.
            if (mNumberOfProductToLoad == mProductLoaded) {
                hideLoader(true);
            }

            if (event.isError()) {
                // An error that is also the last response opens a gallery of the products already
                // fetched, or reports the error if none succeeded; for 3 requests with 2 successes
                // and a failing last one, the gallery shows 2.
                if (mProductLoaded == mNumberOfProductToLoad) {
                    if (mProductIdsToCheck.isEmpty()) {
                        manageEventError(event);
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("com.zoomdle.Constant.category_name", getActivity().getString(R.string.category_your_flash));
                        extras.putStringArrayList("com.zoomdle.Constant.product_list_ids", (ArrayList<String>) mProductIdsToCheck);
                        GotoUtils.goToProductGalleryV3(getActivity(), extras);
                    }
                }
            } else {
                GetProductBeanV3 bean = event.getMessage();

                // Each successful fetch is tracked with the product sku before navigation.
                UATracker.getInstance(getActivity())
                        .trackCustomEvent("I.R", "FLASH",
                                String.format(getString(R.string.ua_event_reconized_product), bean.data.sku));

                // When only one product was requested, its page opens directly instead of a
                // one-item gallery.
                if (mNumberOfProductToLoad == 1) {
                    Bundle args = new Bundle();
                    if (bean != null) {
                        args.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", bean.data.product_id);
                        GotoUtils.goToProduct(getActivity(), args);
                    }
                } else {
                    // In the multi-product case each success is collected, and the gallery opens
                    // once the counter reaches the request count, even if earlier responses
                    // failed.
                    if (bean != null) {
                        mProductIdsToCheck.add(bean.data.product_id);
                    }
                    if (mNumberOfProductToLoad == mProductLoaded) {
                        Bundle extras = new Bundle();
                        extras.putString("com.zoomdle.Constant.category_name", getActivity().getString(R.string.category_your_flash));
                        extras.putStringArrayList("com.zoomdle.Constant.product_list_ids", (ArrayList<String>) mProductIdsToCheck);
                        GotoUtils.goToProductGalleryV3(getActivity(), extras);
                    }
                }
            }
        }
    }

    private void manageObjectNonRecognized(Bitmap bitmap) {

        // The bitmap is saved before recycle because it cannot be used after recycling; with a
        // null bitmap, mLastPicturePath keeps its previous value.
        if (bitmap != null) {
            savePicture(bitmap);
            bitmap.recycle();
        }

        Bundle bundle = new Bundle();
        bundle.putString(TAG_ZOOMDLE_LAST_PICTURE_TAKEN, mLastPicturePath);
        FlashNotRecognizedDialog alertDialogFragment = FlashNotRecognizedDialog.newInstance(bundle);
        alertDialogFragment.show(getFragmentManager(), "dialog_error_no_product");
    }

    /**
     * Phone help toggle: expands a collapsed panel or collapses an expanded one, flipping the
     * chevron by 180 degrees over 300 ms; any other panel state is ignored.
     */
    View.OnClickListener mPhoneHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mHelpSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mHelpSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mHelpChevron.animate().rotationXBy(-180).setDuration(300).start();
            } else if (mHelpSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mHelpSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                mHelpChevron.animate().rotationXBy(180).setDuration(300).start();
            }
        }
    };

    private void recognizeFailed() {
        // Reopens the camera so the user can take another picture after a failed recognition.
        mCameraHandler.sendOpenCamera();
        hideLoader();
        mTakePhotoInProgress = false;
    }

    // ----------------------------------------------------------------------------------------
    // OTHERS f***ng METHODS
    // ----------------------------------------------------------------------------------------
    private void savePicture(Bitmap bitmap) {
        // insertImage adds the bitmap to the shared media store and returns its content URI
        // string, or null on failure.
        mLastPicturePath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, TAG_ZOOMDLE_LAST_PICTURE_TAKEN, "");
        if (mLastPicturePath == null) {
            Log.d(LOG_TAG, "savePicture failed");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        hideLoader();

        // Marks products opened from here as having the FLASH origin.
        ProductOriginHandler.getInstance(getActivity()).setCurrentOrigin(ProductOriginHandler.ProductOrigin.FLASH);

        // A fresh camera thread is created on every resume because onPause quits the previous one.
        mCameraThread = new CameraThread(getActivity(), mCameraPreview);
        mCameraThread.start();

        // Blocks until the thread is ready so getHandler below returns a usable handler.
        mCameraThread.waitUntilReady();

        mCameraHandler = mCameraThread.getHandler();

        if (callPersonalShopperDialogOnResume) {
            callPersonalShopperDialogOnResume = false;

            Bundle bundle = new Bundle();
            bundle.putString(TAG_ZOOMDLE_LAST_PICTURE_TAKEN, mLastPicturePath);

            if (UIUtils.isTablet(getActivity())) {
                PersonalShopperFlashProductDialog dialog = PersonalShopperFlashProductDialog.newInstance(bundle);
                // On tablets, closing the dialog goes back to the camera screen to refresh it.
                dialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
                    @Override
                    public void onDismiss(Context context) {
                        // We refresh the screen by calling the same
                        GotoUtils.goToCamera(context, new Bundle());
                    }
                });
                dialog.show(getFragmentManager(), "personal_shopper_flash_dialog_from_flash");
            } else {
                GotoUtils.goToPersonalShopperFlash(getActivity(), bundle);
            }
        }
    }

    @Override
    public void onPause() {
        // The camera thread is quit before the superclass pause so the camera is released while
        // the fragment is still pausing.
        mCameraThread.quit();
        super.onPause();
    }

    @Override
    protected KindOfLoader getKindOfLoader() {
        return KindOfLoader.SPINNER;
    }

    @OnClick(R.id.camera_toggle_flash_btn)
    public void onToggleFlashClicked(View v) {
        // Only a request is sent here; the flag and icon change when the camera thread answers
        // with ActivateFlashEvent or DeactivateFlashEvent.
        if (mIsFlashActivated) {
            mCameraHandler.sendDeactivateFlash();
        } else {
            mCameraHandler.sendActivateFlash();
        }
    }

    @Nullable
    @OnClick(R.id.camera_take_picture_mask)
    public void onFlashMaskClicked(View v) {
        this.onToggleFlashClicked(v);
    }

    @Nullable
    @OnClick(R.id.camera_body_layout)
    public void onTakePictureMaskClicked(View v) {
        // onTakePictureEvent never reads its argument, so passing null is accepted.
        this.onTakePictureEvent(null);
    }

    @Subscribe
    public void onActivateFlashEvent(ActivateFlashEvent event) {
        mIsFlashActivated = true;
        // The icon is swapped to match the new flash state.
        mToggleFlashImageView.setImageResource(R.drawable.desactivated_flash_icon);
    }

    @Subscribe
    public void onDeactivateFlashEvent(DeactivateFlashEvent event) {
        mIsFlashActivated = false;
        mToggleFlashImageView.setImageResource(R.drawable.activated_flash_icon);
    }

    @Subscribe
    public void onDisableFlashBtnEvent(DisableFlashBtnEvent event) {
        // Hides the flash button for the rest of this view's life; nothing here makes it visible
        // again.
        mIsFlashActivated = false;
        mToggleFlashImageView.setVisibility(View.GONE);
    }

    @Subscribe
    public void onSurfaceCreatedEvent(SurfaceCreatedEvent event) {
        // Surface creation may arrive before the camera thread exists, so it is forwarded only
        // when a handler is available.
        if (mCameraThread != null && mCameraThread.getHandler() != null) {
            mCameraThread.getHandler().sendSurfaceCreated();
        }
    }

    @Subscribe
    public void onCameraReadyEvent(CameraReadyEvent event) {
        mIsCameraReady = true;
    }

    @Subscribe
    public void onSurfaceDestroyedEvent(SurfaceDestroyedEvent event) {
        mIsCameraReady = false;
        // Readiness is cleared first so no shot is requested while the camera thread tears the
        // surface down.
        mCameraThread.getHandler().sendSurfaceDestroyed();
    }

    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the phone help panel is open (camera not ready), the floating button
                // collapses it instead of taking a picture.
                if (!mIsCameraReady && mHelpSlidingLayout != null) {
                    mHelpSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (!mTakePhotoInProgress) {
                    onTakePictureEvent(new TakePictureEvent());
                }
            }
        };
    }

    @Override
    protected int getFloatingButtonResourceImage() {
        return R.drawable.floating_btn_flash_icon_24dp;
    }

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.camera_fragment_v3_title);
    }

    // --------------------------------
    // OTTO EVENTS
    // --------------------------------

    public static class TakePictureEvent {
    }

    public static class ActivateFlashEvent {
    }

    public static class DeactivateFlashEvent {
    }

    public static class DisableFlashBtnEvent {
    }

    public static class SurfaceCreatedEvent {
    }

    public static class SurfaceDestroyedEvent {
    }

    public static class CameraReadyEvent {
    }
}
