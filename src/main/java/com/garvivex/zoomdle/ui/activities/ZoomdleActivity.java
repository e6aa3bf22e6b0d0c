/*
 * Provides the shared base screen that concrete activities extend. onCreate locks orientation by
 * device type, inflates one common layout, binds its views, installs the toolbar with an
 * ActionBarHelper, and builds a navigation drawer. Drawer item selections are routed through
 * DrawerLayoutHelper's title maps to GotoUtils. The helper's cart and wish list badges are
 * refreshed from handler singletons, and subclasses drive the shared progress bar, floating
 * button, error messages, drawer-or-back toggle and custom action bar through public methods.
 * Activity results go either to a card scan trace or to the Facebook callback manager, and an Otto
 * update event opens a non-cancelable update dialog.
 */
package com.garvivex.zoomdle.ui.activities;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ws.UpdateZoomdleAppEvent;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.actionbar.ActionBarHolderable;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleUpdateDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleYesNoDialogParent;
import com.garvivex.zoomdle.ui.helper.ActionBarHelper;
import com.garvivex.zoomdle.ui.helper.DrawerLayoutHelper;
import com.garvivex.zoomdle.ui.widgets.InterceptClickLayout;
import com.garvivex.zoomdle.ui.widgets.MySearchView;
import com.garvivex.zoomdle.utils.FacebookUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.bean.UpdateZoomdleAppBean;
import com.squareup.otto.Subscribe;

import io.card.payment.CreditCard;

/**
 * Declared abstract, so it is used only through subclasses, which inherit the layout, drawer and
 * action bar setup done in onCreate.
 */
public abstract class ZoomdleActivity extends AppCompatActivity {

    private static final String TAG = ZoomdleActivity.class.getSimpleName();
    /**
     * Read once from the application class when this class loads, and gates the Log.i traces in
     * onActivityResult.
     */
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * Layout inflated in onCreate; the ids bound below and the toolbar, drawer and navigation ids
     * looked up in onCreate must all exist in it.
     */
    public static final int CONTENT_VIEW = R.layout.zoomdle_activity_layout_v3_2;

    /**
     * These fields are package-visible rather than private because the binder in this package
     * assigns them directly. They are null before ButterKnife.bind and after unbind.
     */
    @Bind(R.id.smooth_progress_bar)
    View mSmoothProgress;

    @Bind(R.id.search_overlay)
    View mSearchBlurOverlay;

    @Bind(R.id.search_intercept_layout)
    InterceptClickLayout mSearchIntercept;

    @Bind(R.id.floating_action_button)
    FloatingActionButton mFloatingActionButton;

    @Bind(R.id.zoomdle_activity_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    protected DrawerLayoutHelper mDrawerLayoutHelper;
    protected ActionBarHelper mActionBarHelper;

    /**
     * Captured in onCreate so that toggleDrawerUse(true) can restore the toggle's navigation click
     * behaviour after a back-arrow listener has replaced it.
     */
    protected View.OnClickListener mOriginalListener;

    /**
     * Handed to ActionBarHelper on tablets and for custom action bars. While search is expanded,
     * the intercept layout captures touches and the overlay covers the content; both are undone
     * when search collapses.
     */
    private MySearchView.OnExpandChangeListener mOnExpandSearchChangeListener = new MySearchView.OnExpandChangeListener() {
        @Override
        public void onExpandStatusChanged(boolean isExpand) {
            if (isExpand) {
                mSearchIntercept.interceptTouch();
                mSearchBlurOverlay.setVisibility(View.VISIBLE);
            } else {
                mSearchIntercept.stopInterceptTouch();
                mSearchBlurOverlay.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In tablet mode Activity should be only in landscape mode
        if (UIUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            // Phones are locked to portrait, following the sensor in either portrait direction.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // setContentView must come before ButterKnife.bind and the findViewById calls, otherwise
        // there are no views to find.
        setContentView(CONTENT_VIEW);
        ButterKnife.bind(this);

        // setActionBar creates mActionBarHelper, which reloadCartNotificationCount at the end of
        // onCreate depends on.
        final Toolbar toolbar = setActionBar();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);

        // The helper is built before the toggle because updateBurgerHeaderContent, called below
        // and from onDrawerOpened, uses it.
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, navigationView, mDrawerLayout);

        // Links the toolbar's hamburger to the drawer. Each opening records a left-menu page view
        // and redraws the header, so login changes made elsewhere appear.
        mDrawerToggle =
                new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);

                        UATracker.getInstance(ZoomdleActivity.this)
                                .trackPageView(ZoomdleActivity.this.getString(R.string.ua_screen_leftmenu));

                        // Update info about User
                        updateBurgerHeaderContent();
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                    }
                };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Reads whatever navigation listener the toggle holds before toggleDrawerUse can swap it.
        mOriginalListener = mDrawerToggle.getToolbarNavigationClickListener();
        updateBurgerHeaderContent();
        // Aligns the hamburger icon with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        setupDrawerContent(navigationView);

        reloadCartNotificationCount();
    }

    /**
     * Init ActionBar
     * @return the toolbar used as action bar
     */
    public Toolbar setActionBar() {

        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        if (UIUtils.isTablet(this)) {
            mActionBarHelper = new ActionBarHelper(getSupportActionBar(), this, R.layout.actionbar_tablet_normal_v3, mOnExpandSearchChangeListener);
        } else {
            mActionBarHelper = new ActionBarHelper(getSupportActionBar(), this);
        }

        return toolbar;
    }

    /**
     * The menu item title is the key for everything. It picks a tracking tag from getUATagMap and
     * a destination key from getGotoMap, which GotoUtils.gotoMap turns into a navigator. Each
     * drawer title therefore needs matching entries in those maps.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Every destination reached from the drawer receives an empty bundle.
                        Bundle extras = new Bundle();

                        final String title = menuItem.getTitle().toString();

                        // Track UserAction
                        UATracker.getInstance(ZoomdleActivity.this)
                                .trackEvent(mDrawerLayoutHelper.getUATagMap().get(title));

                        // Go to ... Activity
                        GotoUtils.gotoMap.get(mDrawerLayoutHelper.getGotoMap().get(title)).goThere(ZoomdleActivity.this, extras);

                        // Marks the tapped entry as the current item in the navigation view before
                        // the drawer closes.
                        menuItem.setChecked(true);

                        // Close the navigation drawer when an item is selected.
                        mDrawerLayout.closeDrawer(Gravity.START);

                        return true;
                    }
                }
        );
    }

    /**
     * Reads the login flag and user model from the UserHandler singleton and redraws the drawer
     * header from them. It runs at creation and on every drawer opening.
     */
    public void updateBurgerHeaderContent() {
        UserModel userModel = UserHandler.getInstance(this).getUserModel();
        boolean isLogged = UserHandler.getInstance(this).isLogged();

        mDrawerLayoutHelper.updateHeaderView(isLogged, userModel);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing here picks up cart changes made on other screens while this one was paused.
        reloadCartNotificationCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hide soft keyboard
     */
    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to pass, so nothing happens.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The null check lets this run when the field is not bound, for example after unbind.
     */
    public void hideSmoothProgress() {
        if (mSmoothProgress != null) {
            mSmoothProgress.setVisibility(View.GONE);
        }
    }

    public void showSmoothProgress() {
        mSmoothProgress.setVisibility(View.VISIBLE);
    }

    public void hideFloatingButton() {
        mFloatingActionButton.setVisibility(View.GONE);
    }

    public void showFloatingButton() {
        mFloatingActionButton.setVisibility(View.VISIBLE);
    }

    public void setFloatingActionButtonResourceImage(int resourceImage) {
        mFloatingActionButton.setImageResource(resourceImage);
    }

    public void setFloatingActionButtonOnClickListener(View.OnClickListener listener) {
        mFloatingActionButton.setOnClickListener(listener);
    }

    /**
     * The annotation only tells lint that this method targets API level 21; it does not check the
     * running version.
     */
    @TargetApi(21)
    public void setFloatingActionButtonColor(ColorStateList colorStateList) {
        mFloatingActionButton.setBackgroundTintList(colorStateList);
    }

    /**
     * Toasts are short whatever isShortMessage says; only the snackbar honours that flag.
     */
    public void showErrorMessage(String message,
                                 boolean showInToast,
                                 boolean isShortMessage) {
        if (showInToast) {
            showErrorMessageInToast(message);
        } else {
            showErrorMessageInSnackbar(message, isShortMessage);
        }
    }

    private void showErrorMessageInSnackbar(String message) {
        showErrorMessageInSnackbar(message, false);
    }

    /**
     * The snackbar is attached to the coordinator layout. Its text view is found by the design
     * library's snackbar_text id and allowed up to six lines so that long messages wrap instead of
     * being cut short.
     */
    private void showErrorMessageInSnackbar(String message, boolean isShortMessage) {
        Snackbar snackbar = Snackbar.make(mCoordinatorLayout,
                message,
                isShortMessage ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG)
                .setAction("Action", null);

        TextView view = (TextView) ButterKnife.findById(snackbar.getView(), R.id.snackbar_text);
        view.setMaxLines(6);
        snackbar.show();
    }

    private void showErrorMessageInToast(String message) {
        Toast.makeText(this,
                message,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * A result carrying a card scan extra is summarised for a debug trace only. Every other
     * result, including one with null data, goes to the Facebook callback manager. Any exception
     * it throws is logged so it does not propagate out of this callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (DEBUG_MODE) Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode); // Just a trace...

        if (data != null && data.hasExtra("io.card.payment.scanResult")) {

            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
            // Only the redacted card number is used, so the full number never enters the trace
            // string.
            String resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";

            if (scanResult.isExpiryValid()) {
                resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
            }

            if (scanResult.cvv != null) {
                resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n"; // Never log or display a CVV
            }

            if (scanResult.postalCode != null) {
                resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
            }

            if (DEBUG_MODE) Log.i(TAG, "onActivityResult requestCode=" + resultDisplayStr);  // Just a trace...
        }
        else {
            try {
                FacebookUtils.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
            catch (Exception e) {
                Log.d(TAG,"Parse Facebook utils exception : ", e);
            }
        }
    }

    /**
     * The count comes from the ShoppingCartHandler singleton and is pushed to the action bar badge
     * through mActionBarHelper, which must already exist.
     */
    public void reloadCartNotificationCount() {
        updateCartNotification(ShoppingCartHandler.getInstance(this).getNumberOfProducts());
    }

    public void reloadWishListNotification(){
        final int nb = WishListHandler.getInstance(this).getNumberOfProductsInWishList();
        updateWishListNotification(nb);
    }

    /**
     * Overload for callers that already know the count, avoiding another WishListHandler query.
     */
    public void reloadWishListNotification(int nb){
        updateWishListNotification(nb);
    }

    private void updateWishListNotification(int nb){
        mActionBarHelper.setWishListCount(nb);
    }

    private void updateCartNotification(int nb) {
        mActionBarHelper.setCartItemCount(nb);
    }

    /**
     * Returning true marks the item as handled. The search id is consumed with no action, the cart
     * id opens the cart screen with a start-new-activity flag in its extras, and any other id goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean rc;
        Bundle extras = new Bundle();
        extras.putBoolean("com.smartsystem.garvivex.Constant.start_new_activity", true);

        switch (id) {
            case R.id.action_bar_search:
                rc = true;
                break;
            case R.id.action_bar_cart:
                // Go to cart activity
                GotoUtils.goToCartDetail(getApplicationContext(), extras);
                rc = true;
                break;
            default:
                rc = super.onOptionsItemSelected(item);
                break;
        }

        return rc;
    }

    /**
     * On click on Cart icon
     * @param v View
     */
    @Nullable
    @OnClick(R.id.action_bar_cart)
    public void onCartClicked(View v) {
        // Any open keyboard is dismissed before navigating to the cart.
        hideSoftKeyboard();

        // Go to cart activity
        GotoUtils.goToCartDetail(this, new Bundle());
    }

    public void setMenuItemChecked(final String fragmentId) {
        // DrawerLayoutHelper uses fragmentId to find the drawer entry to highlight.
        mDrawerLayoutHelper.setSelectedItem(fragmentId);
    }

    /**
     * If true: drawer will be available.
     * If false: a back arrow replaces the hamburger and navigates back
     * @param useDrawer true or false
     */
    public void toggleDrawerUse(boolean useDrawer) {
        // Once the drawer indicator is disabled, enabling home-as-up makes the toolbar show the up
        // arrow instead of the hamburger.
        if (!useDrawer) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        }
        // Redraws the navigation icon for the new indicator setting before the click listener is
        // swapped below.
        mDrawerToggle.syncState();
        if (useDrawer) {
            mDrawerToggle.setToolbarNavigationClickListener(mOriginalListener);
        } else {
            // In back mode, tapping the navigation icon behaves like pressing the system back
            // button.
            mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZoomdleActivity.this.onBackPressed();
                }
            });
        }
    }

    /**
     * Getters
     */

    public FloatingActionButton getFloatingActionButton() {
        return mFloatingActionButton;
    }

    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    @Override
    protected void onDestroy() {
        mActionBarHelper.clear();
        super.onDestroy();
    }

    /**
     * Update client application
     * @param event received update information
     */
    @Subscribe
    public void onUpdateZoomdleAppEvent(UpdateZoomdleAppEvent event) {
        // Error events are ignored. The dialog appears when the bean marks the update as optional,
        // forced, or a new app download. For example, force_update=true with optional=false shows
        // it and makes refusing close the activity. optional=true with force_update=false lets the
        // user refuse and stay.
        if (!event.isError()) {
            final UpdateZoomdleAppBean bean = event.getMessage();

            final boolean isUpdateOptional = bean.data.optional;
            final boolean isForceUpdate = bean.data.force_update;

            if (isUpdateOptional || isForceUpdate ||  bean.data.download_newapp) {

                Bundle extras = new Bundle();

                // The bundle is empty; the dialog's behaviour comes from the listener and from
                // setNewAppData below.
                ZoomdleUpdateDialog dialog = ZoomdleUpdateDialog.newInstance(extras);
                dialog.setZoomdleYesNoListener(new ZoomdleYesNoDialogParent.ZoomdleYesNoListener() {
                    @Override
                    public void onUserAcceptYesNo(View v) {
                        // A non-empty url_newapp is opened as a link. Otherwise the store page for
                        // this package opens through the market scheme, falling back to the web
                        // store page when no app handles that scheme. The activity then finishes
                        // either way.
                        if (bean.data.url_newapp != null && bean.data.url_newapp.length() > 0) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(bean.data.url_newapp)));
                        } else {
                            final String appPackageName = ZoomdleActivity.this.getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                        ZoomdleActivity.this.finish();
                    }

                    @Override
                    public void onUserRefuseYesNo(View v) {
                        if (isForceUpdate) {
                            ZoomdleActivity.this.finish();
                        }
                    }
                });

                // Cannot be cancel by touching outside dialog
                dialog.setCancelable(false);

                // For a new app download, the dialog also receives the server's message and button
                // label.
                if (bean.data.download_newapp) {
                    dialog.setNewAppData(bean.data.message_newapp, bean.data.button_newapp);
                }
                dialog.show(getFragmentManager(), "update_app_dialog");
            }
        }
    }

    public void setCustomActionBar(int customActionBarResource) {
        // Reuses the search expand listener, so the overlay and touch interception work with the
        // custom bar just as with the tablet bar.
        mActionBarHelper.setCustomActionBar(
                getSupportActionBar(),
                this,
                customActionBarResource,
                mOnExpandSearchChangeListener);
    }

    public void removeCustomActionBar() {
        // Nothing is removed when the activity has no support action bar.
        if (getSupportActionBar() != null) {
            mActionBarHelper.removeCustomActionBar(getSupportActionBar(), this);
        }
    }

    /**
     * @return the custom action bar holder
     */
    public ActionBarHolderable getCustomActionBar() {
        // Returns the holder that the helper keeps for the current custom action bar.
        return mActionBarHelper.getActionBarHolder();
    }

}
