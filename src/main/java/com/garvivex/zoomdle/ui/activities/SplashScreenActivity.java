/*
 * Shows a splash layout while a background start-up sequence runs, then opens the first real
 * screen. onResume starts that sequence (run) and asks the server whether an app update is needed.
 * run starts syncs and server calls whose replies come back as bus events, and the handlers for
 * those events open ConditionVariable gates that run waits on in a fixed order. User info leads to
 * an interstitial request sized to the root view, and both the interstitial and the update check
 * must let start-up through. Only then is a product, category or home screen chosen from the
 * launching intent.
 */
package com.garvivex.zoomdle.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.mobileapptracker.MobileAppTracker;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.event.ui.ListCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.SynchCartProductsCountEventUIEvent;
import com.garvivex.zoomdle.event.ws.GetCustomerEvent;
import com.garvivex.zoomdle.event.ws.GetInterstitialEvent;
import com.garvivex.zoomdle.event.ws.UpdateZoomdleAppEvent;
import com.garvivex.zoomdle.handler.CategoryHandler;
import com.garvivex.zoomdle.handler.InterstitialHandler;
import com.garvivex.zoomdle.handler.ProductOriginHandler;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.receiver.PushReceiver;
import com.garvivex.zoomdle.ui.dialogs.NetworkOfflineDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleUpdateDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleYesNoDialogParent;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.CountryUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.NetworkConnectivityUtils;
import com.garvivex.zoomdle.utils.PreferencesUtils;
import com.garvivex.zoomdle.utils.SecurityKeyUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetCustomerBean;
import com.garvivex.zoomdle.ws.bean.GetInterstitialBeanV2;
import com.garvivex.zoomdle.ws.bean.UpdateZoomdleAppBean;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

/**
 * Implements Runnable so the activity itself is the body of the start-up thread; the fields below
 * are shared by that thread, the UI thread and bus callbacks.
 */
public class SplashScreenActivity extends Activity implements Runnable {

    private static final String LOG_TAG = SplashScreenActivity.class.getSimpleName();
    private static final boolean DESACTIVATE_TOS_POPUP = true;

    private static final boolean DEBUG_MODE = false;
    private static final boolean ACTIVE_SPLASH_ANIMATION = false;
    /**
     * Minimum splash time in ms, counted from startTime. run uses what is left of it as the cap on
     * the user-info wait: with 1,500 ms already spent, that wait lasts at most 4,500 ms.
     */
    private static long SPLASH_TIME = 6000;
    /**
     * Cap in ms on run's wait for the cart count sync.
     */
    private static long WAIT_TIMEOUT = 4500;
    /**
     * Cap in ms on run's wait for the interstitial to end or fail; after it, run still waits
     * without limit on the response gate.
     */
    private static long INTERSTITIAL_WAIT_TIMEOUT = 6000;

    /**
     * Both flags start true in onCreate, so run's consent polling ends at once and consent counts
     * as given.
     */
    private boolean consentToS;
    private boolean didUserRespondToConsentQuestion;

    private long startTime;
    /**
     * Set in run once the tracker is initialised; used to measure the session only after every
     * gate has passed.
     */
    public MobileAppTracker mobileAppTracker = null;

    private final ConditionVariable condition = new ConditionVariable();
    /**
     * Opened by the cart count event, or at once in run when there is no valid local cart.
     */
    private final ConditionVariable conditionSynchCart = new ConditionVariable();
    /**
     * Opened by onUserInfoLoaded, whichever path (no user, error, address list) reaches it.
     */
    private final ConditionVariable conditionSynchAddress = new ConditionVariable();
    /**
     * Opened when an interstitial ends, fails, is inactive or the request errors.
     */
    private final ConditionVariable conditionInitInterstitial = new ConditionVariable();
    /**
     * Opened by the layout listener once the root view has a size; manageInterstitial waits on it
     * before building the resolution.
     */
    private final ConditionVariable conditionWaitForScreenSize = new ConditionVariable();
    /**
     * Opened on error, on a build or show failure, when no interstitial is active, or when a
     * finite one ends; run waits on it without a timeout.
     */
    private final ConditionVariable conditionWaitForInterstitialResponse = new ConditionVariable();
    /**
     * Opened when no update is needed, when the check fails, or when the user declines an optional
     * update.
     */
    private final ConditionVariable conditionUpdateZoomdle = new ConditionVariable();

    /**
     * Root view size in px from the latest layout; manageInterstitial reads these only after the
     * screen-size gate opens.
     */
    private int mScreenHeight;
    private int mScreenWidth;

    // the start-up of the last resume: a start-up that a pause cut off is done again, and only the last opens the first screen
    private volatile Thread initThread;
    /**
     * Set from the update reply; onUserRefuseYesNo reads isForceUpdate to choose between finishing
     * and letting start-up go on.
     */
    private boolean isUpdateOptional;
    private boolean isForceUpdate;

    /**
     * Bound by ButterKnife in onCreate; it is measured for the interstitial resolution and serves
     * as the interstitial's container.
     */
    @Bind(R.id.splash_layout) ViewGroup mSplashRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        consentToS = true;
        didUserRespondToConsentQuestion = true;
        // Crashlytics is set up before the rest of onCreate, so the later start-up steps run with
        // it active.
        Fabric.with(this, new Crashlytics());

        // Start of the minimum splash time that run measures its address wait against.
        startTime = System.currentTimeMillis();

        // Tablets are locked to landscape and phones to portrait, and the measured root size
        // follows the requested orientation.
        if (UIUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_splash);
        // Binding has to follow setContentView because it looks views up in the inflated layout;
        // mSplashRootView is null before it.
        ButterKnife.bind(this);

        // Fires on every layout change, so the size tracks the latest layout; only the first open
        // of the gate matters, and later opens have no further effect.
        mSplashRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenWidth = mSplashRootView.getWidth();
                mScreenHeight = mSplashRootView.getHeight();
                conditionWaitForScreenSize.open();
            }
        });

        manageConsentDialog();
    }

    private void manageConsentDialog() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering before the thread and the update call start lets their replies, posted on
        // the bus, reach the @Subscribe methods here.
        BusUtils.bus.register(this);

        // When offline, no start-up thread runs and no update check is made; only the offline
        // dialog is shown.
        if (NetworkConnectivityUtils.isOnline(this)) {
            initThread = new Thread(this);
            initThread.start();

            try {
                String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                // The reply arrives as UpdateZoomdleAppEvent, and run cannot pass its update gate
                // until that handler or its dialog opens it.
                WsCallManager.getInstance().callUpdateApp(this, version);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            NetworkOfflineDialog.showDialog(getFragmentManager(), "offline");
        }
    }

    /**
     * Reply to the cart count refresh started in run; it releases run's cart wait before
     * WAIT_TIMEOUT runs out.
     */
    @Subscribe
    public void onSynchCartProductsCountEventUIEvent(SynchCartProductsCountEventUIEvent event) {
        conditionSynchCart.open();
    }

    /**
     * Picks the screen to open: a deep link comes first, then a push payload in the extras, and
     * anything else goes home. Called from the start-up thread; each goto method switches to the
     * UI thread itself.
     */
    private void startFirstScreen() {
        Intent fromIntent = getIntent();

        // Checks for a link target.
        Bundle bundle = null;
        if (fromIntent != null) {
            // A link URI that matches neither target goes home without looking at push extras.
            Uri data = fromIntent.getData();
            if (data != null) {
                // The target is read from the URI authority as name=value. For example,
                // ProductID=42 splits at index 9 into ProductID and 42, and product 42 is opened.
                String pId = data.getAuthority();
                if (pId != null) {
                    int separatorIdex = pId.indexOf("=");
                    // An = at index 0 or no = at all skips to home, as does any name other than
                    // ProductID or CategoryID.
                    if (separatorIdex > 0) {
                        String firstPart = pId.substring(0, separatorIdex);
                        String id = pId.substring(separatorIdex + 1);
                        if (firstPart.equals("ProductID")) {
                            // go to product
                            gotoProduct(id);
                            return;
                        } else if (firstPart.equals("CategoryID")) {
                            gotoCategory(id);
                            return;
                        }
                    }
                }
            } else {
                // push notifications
                bundle = fromIntent.getExtras();

                // The push payload is JSON under com.parse.Data. magento_id wins over category_id,
                // and a payload with neither goes home.
                if (bundle != null && bundle.containsKey("com.parse.Data")) {
                    String json = bundle.getString("com.parse.Data");
                    Gson gson = new Gson();
                    PushReceiver.PushAlertBean pushAlertBean = gson.fromJson(json, PushReceiver.PushAlertBean.class);

                    if (pushAlertBean.magento_id != null) {
                        gotoProduct(pushAlertBean.magento_id);
                        return;

                    } else if (pushAlertBean.category_id != null) {
                        gotoCategory(pushAlertBean.category_id);
                        return;
                    }
                }
            }
        }

        gotoHome();
    }

    /**
     * Logs the user out on the calling thread, then on the UI thread opens LoginAskingActivity.
     * The fade options exist only on Lollipop and later (null below that), and the splash finishes
     * even if the start throws.
     */
    @SuppressLint("NewApi")
    private void manageNotLogged() {
        UserHandler.getInstance(this).logout();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this,
                        LoginAskingActivity.class);
                Bundle options = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeCustomAnimation(SplashScreenActivity.this, R.anim.fade_in, R.anim.fade_out);
                    options = activityOptions.toBundle();
                }
                try {
                    ActivityCompat.startActivity(SplashScreenActivity.this, intent, options);
                } catch (Exception e) {
                }
                finish();
            }
        });
    }

    /**
     * Posts to the UI thread because callers run on the start-up thread. It passes the
     * splash-animation flag (false here) to home and finishes, so Back does not return to the
     * splash.
     */
    private void gotoHome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle b = new Bundle();
                b.putBoolean("com.garvivex.zoomdle.Constant.EXTRA_HAS_SPLASH_ANIMATION", ACTIVE_SPLASH_ANIMATION);
                GotoUtils.goToHome(SplashScreenActivity.this, b);
                finish();
            }
        });
    }

    /**
     * Marks the product origin as OTHER, then opens the product page with its id and a firstCall
     * flag and finishes the splash.
     */
    private void gotoProduct(final String pId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProductOriginHandler.getInstance(SplashScreenActivity.this).setCurrentOrigin(ProductOriginHandler.ProductOrigin.OTHER);
                Bundle extras = new Bundle();
                extras.putString("com.garvivex.zoomdle.Constant.EXTRA_MAGENTO_ID", pId);
                extras.putBoolean("firstCall", true);
                GotoUtils.goToProduct(SplashScreenActivity.this, extras);
                finish();
            }
        });
    }

    /**
     * Same as gotoProduct, but opens the product gallery with the id under category_id.
     */
    private void gotoCategory(final String categoryId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProductOriginHandler.getInstance(SplashScreenActivity.this).setCurrentOrigin(ProductOriginHandler.ProductOrigin.OTHER);
                Bundle extras = new Bundle();
                extras.putString("category_id", categoryId);
                extras.putBoolean("firstCall", true);
                GotoUtils.goToProductGalleryV3(SplashScreenActivity.this, extras);
                finish();
            }
        });
    }

    /**
     * Fetches the advertising id on its own thread because the lookup blocks. It only logs the id
     * and the limit flag, and each caught failure is just logged without touching start-up.
     */
    private void launchMobileAppTrackerThread() {
        // test the advertising id (if available, i.e if Google Play Services available)
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    Log.d("TRACKER", "adInfo id : " + adInfo.getId());
                    Log.d("TRACKER", "adInfo limit : " + adInfo.isLimitAdTrackingEnabled());

                } catch (IOException e) {
                    Log.e(LOG_TAG + "TRACKER", "IOException error");
                } catch (GooglePlayServicesNotAvailableException e) {
                    Log.e(LOG_TAG + "TRACKER", "GooglePlayServicesNotAvailableException error");
                } catch (GooglePlayServicesRepairableException e) {
                    Log.e(LOG_TAG + "TRACKER", "GooglePlayServicesRepairableException error");
                } catch (NullPointerException npe) {
                    Log.e(LOG_TAG + "TRACKER", "NullPointerException error");
                }
            }
        }).start();
    }

    /**
     * Unregisters before super, pairing with the register in onResume. A running start-up thread
     * keeps going while paused, but replies posted meanwhile do not reach this activity.
     */
    @Override
    protected void onPause() {
        // Unregister for message bus
        BusUtils.bus.unregister(this);

        super.onPause();
    }

    /**
     * Start-up sequence on the thread made in onResume: starts syncs and server calls, waits on
     * the gates in order, then opens the first screen. Gates with timeouts let start-up go on
     * without a reply; the interstitial-response and update gates have none, so run stops there
     * until their handlers open them.
     */
    @Override
    public void run() {

        // Runs only when no consent is stored. The loop polls every 200 ms, and an interrupt or a
        // refusal finishes the activity instead of continuing.
        if (!PreferencesUtils.getInstance(this).getPreferenceBoolean("prefUserConsent", false)) {
            while (!didUserRespondToConsentQuestion) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    quitZoomdle();
                    return;
                }
            }
            if (!consentToS) {
                quitZoomdle();
                return;
            }
        }

        UATracker.getInstance(this).trackPageView(getString(R.string.ua_screen_splash));

        Resources res = getResources();
        // The tracker is set up here, but it measures the session only after all gates have
        // passed.
        MobileAppTracker.init(getApplicationContext(), res.getString(R.string.mobile_app_tracker_advertiser_id)
                , res.getString(R.string.mobile_app_tracker_conversion_key));
        this.mobileAppTracker = MobileAppTracker.getInstance();
        launchMobileAppTrackerThread();

        CountryUtils.getInstance(this).synchCountries();
        CategoryHandler.getInstance(this).synchCategoryTree();
        SecurityKeyUtils.getInstance();
        // With a valid local cart id, the cart gate waits for SynchCartProductsCountEventUIEvent
        // or WAIT_TIMEOUT; without one there is nothing to sync, so the gate opens at once.
        if (ShoppingCartHandler.getInstance(this).isLocalCartIdValid()) {
            ShoppingCartHandler.getInstance(this).updateNumberOfProducts();
            ProductOriginHandler.getInstance(this).init();
        } else {
            conditionSynchCart.open();
        }

        // Retrieve ping server data
        WsCallManager.getInstance().callPingServer(this);

        // Retrieve user info
        retrieveUserInfo();

        long remainingTime = SPLASH_TIME - (System.currentTimeMillis() - startTime);

        // Wait for synch address, synch cart and minimum time
        long timeout = SPLASH_TIME - (System.currentTimeMillis() - startTime);
        // Waits up to what is left of SPLASH_TIME: with 2,000 ms gone since onCreate it waits at
        // most 4,000 ms. Once that time is spent, the negative value becomes 1 ms, which is close
        // to an immediate check.
        conditionSynchAddress.block((timeout < 0) ? 1 : timeout);
        // The waits run one after another, so each timeout adds to the time already spent: up to
        // 4,500 ms more for the cart, then up to 6,000 ms for the interstitial.
        conditionSynchCart.block(WAIT_TIMEOUT);

        conditionInitInterstitial.block(INTERSTITIAL_WAIT_TIMEOUT);
        // Neither this gate nor the update gate has a timeout, so start-up stops until the
        // interstitial handler and the update handler or dialog open them.
        conditionWaitForInterstitialResponse.block();
        conditionUpdateZoomdle.block();
        if (Thread.currentThread() != initThread) {
            return;
        }

        // track session and referral sources with MobileAppTracker
        mobileAppTracker.setReferralSources(this);
        mobileAppTracker.measureSession();

        // Open the first screen
        overridePendingTransition(0, R.anim.grow_to_outside);
        // Runs on the start-up thread; the goto methods in startFirstScreen post their work to the
        // UI thread.
        startFirstScreen();
    }

    /**
     * Builds a width_height resolution from the measured root view (1080 by 1920 px gives
     * 1080_1920) and requests an interstitial for it. On the UI thread the request moves to a new
     * thread so the UI thread does not wait on it; on any other thread the request runs there, and
     * the thread then waits for the response gate.
     */
    private void manageInterstitial() {
        conditionWaitForScreenSize.block();
        float wantedPXHeight = mScreenHeight;
        float wantedPXWidth = mScreenWidth;
        final String resolution = ((int) wantedPXWidth) + "_" + ((int) wantedPXHeight);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WsCallManager.getInstance().callGetInterstitialV3(SplashScreenActivity.this, resolution);
                }
            }
            ).start();
        } else {
            WsCallManager.getInstance().callGetInterstitialV3(SplashScreenActivity.this, resolution);
            conditionWaitForInterstitialResponse.block();
        }
    }

    /**
     * Reads the stored customer id. A read failure shows a login-failed toast and a missing id
     * means no user; both go straight on through onUserInfoLoaded, and otherwise the GetCustomer
     * reply carries the flow on.
     */
    private void retrieveUserInfo() {
        Integer customerIntId = null;
        try {
            customerIntId = ZoomdleDatabase.getInstance(this).getCustomerId();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(SplashScreenActivity.this,
                            getString(R.string.login_failed), Toast.LENGTH_LONG)
                            .show();
                }
            });
            // Called on the start-up thread, so manageInterstitial holds run here until the
            // interstitial response gate opens, before run reaches its own waits.
            onUserInfoLoaded();
            return;
        }

        if (customerIntId != null) {
            String customerId = Integer.toString(customerIntId);
            WsCallManager.getInstance().callGetCustomer(this, customerId);
        } else {
            onUserInfoLoaded();
        }
    }

    /**
     * On error, start-up continues through onUserInfoLoaded on the UI thread, where
     * manageInterstitial moves the request to a new thread. On success only UserHandler is
     * initialised here, and the address gate waits for ListCustomerAddressUIEvent.
     */
    @Subscribe
    public void onGetCustomerEvent(GetCustomerEvent event) {
        if (event.isError()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SplashScreenActivity.this.onUserInfoLoaded();

                    Toast.makeText(SplashScreenActivity.this,
                            getString(R.string.login_failed),
                            Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        GetCustomerBean bean = event.getMessage();

        // init user handler
        UserHandler.getInstance(this).init(bean);
    }

    /**
     * Finishes on the UI thread because it is called from the start-up thread.
     */
    private void quitZoomdle() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashScreenActivity.this.finish();
            }
        });
    }

    /**
     * The address list has loaded: same continuation as the no-user and error paths.
     */
    @Subscribe
    public void onListCustomerAddressUIEvent(ListCustomerAddressUIEvent event) {
        onUserInfoLoaded();
    }

    /**
     * Opens the address gate, then starts the interstitial request on whatever thread called it;
     * that thread decides whether manageInterstitial also waits for the response.
     */
    private void onUserInfoLoaded() {
        conditionSynchAddress.open();
        manageInterstitial();
    }

    /**
     * Every outcome opens both interstitial gates, except a shown interstitial, which opens them
     * when it ends. An error, an inactive interstitial or a failure to build or show one lets
     * start-up continue at once.
     */
    @Subscribe
    public void onGetInterstitialEvent(GetInterstitialEvent event) {
        if (event.isError()) {
            conditionInitInterstitial.open();
            conditionWaitForInterstitialResponse.open();
        } else {
            GetInterstitialBeanV2 bean = event.getMessage();
            if (bean.data.isActive == 1) {
                // A duration of 1000000 marks an endless interstitial. Seconds become ms (5 gives
                // 5000), and zero or negative is raised to 1 ms.
                final boolean isInfinite = bean.data.duration == 1000000;
                int durationInMilli = bean.data.duration * 1000;
                if (durationInMilli <= 0) {
                    durationInMilli = 1;
                }
                try {
                    InterstitialHandler interstitialHandler
                            = new InterstitialHandler.InterstitialBuilder()
                            .setDuration(durationInMilli)
                            .setRootView(mSplashRootView)
                            .setImageUrl(bean.data.url)
                            .setOnEndListener(new InterstitialHandler.InterstitialListener() {
                                @Override
                                public void onInterstitialEnded() {
                                    // An endless interstitial leaves the response gate closed, so
                                    // run keeps waiting at that gate; the init gate still opens.
                                    if (!isInfinite) {
                                        conditionWaitForInterstitialResponse.open();
                                    }
                                    conditionInitInterstitial.open();
                                }
                            })
                            .setIsInfinite(isInfinite)
                            .build();
                    interstitialHandler.show();
                } catch (IllegalStateException e) {
                    Log.d(LOG_TAG,
                            "SplashScreenActivity.onGetInterstitialEvent() : can't show interstitial");
                    conditionInitInterstitial.open();
                    conditionWaitForInterstitialResponse.open();
                }
            } else {
                // No interstitial to show: let the splash go on
                conditionInitInterstitial.open();
                conditionWaitForInterstitialResponse.open();
            }
        }
    }

    /**
     * A failed check, or a reply with none of the optional, forced or new-app flags, lets start-up
     * go on; otherwise a dialog decides. Accepting opens url_newapp when it is non-empty, else the
     * store page for this package, and finishes. Declining finishes on a forced update and
     * otherwise lets start-up continue.
     */
    @Subscribe
    public void onUpdateZoomdleAppEvent(final UpdateZoomdleAppEvent event) {
        if (!event.isError()) {
            final UpdateZoomdleAppBean bean = event.getMessage();

            isUpdateOptional = bean.data.optional;
            isForceUpdate = bean.data.force_update;

            if (!isUpdateOptional && !isForceUpdate && !bean.data.download_newapp) {
                conditionUpdateZoomdle.open();
            } else {
                Bundle extras = new Bundle();
                ZoomdleUpdateDialog dialog = ZoomdleUpdateDialog.newInstance(extras);
                dialog.setZoomdleYesNoListener(new ZoomdleYesNoDialogParent.ZoomdleYesNoListener() {
                    @Override
                    public void onUserAcceptYesNo(View view) {
                        if (bean.data.url_newapp != null && bean.data.url_newapp.length() > 0) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.data.url_newapp)));
                        } else {
                            final String appPackageName = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.app_store_url, appPackageName)))));
                            }
                        }

                        finish();
                    }

                    @Override
                    public void onUserRefuseYesNo(View view) {
                        if (isForceUpdate) {
                            finish();
                        } else {
                            conditionUpdateZoomdle.open();
                        }
                    }
                });
                // Not cancelable, so Back cannot dismiss the dialog and leave the update gate
                // closed.
                dialog.setCancelable(false);

                // With download_newapp set, the dialog shows the server's message and button text
                // for the new app.
                if (bean.data.download_newapp) {
                    dialog.setNewAppData(bean.data.message_newapp, bean.data.button_newapp);
                }

                dialog.show(getFragmentManager(), "splash_tos_dialog");
            }
        } else {
            conditionUpdateZoomdle.open();
        }
    }
}
