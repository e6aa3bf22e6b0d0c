/*
 * Base fragment that sets up the host activity's chrome and a loading overlay from hook methods
 * that subclasses override. In onViewCreated it configures the floating button, action bar and
 * drawer, adds a GIF loader and a hidden spinner to the root view, and creates the Rx subscription
 * container. That call must come first: the loader methods check isViewCreated, and
 * addSubscription and cancelSubscription use the container it creates. During the lifecycle,
 * onResume refreshes notification counts and checks connectivity, onPause hides the loader, and
 * onStop clears subscriptions. Most host calls run only when the activity is a ZoomdleActivity.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.ui.activities.SearchActivity;
import com.garvivex.zoomdle.ui.activities.ZoomdleActivity;
import com.garvivex.zoomdle.ui.widgets.InterceptClickLayout;
import com.garvivex.zoomdle.ui.widgets.LoadingScreenView;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.NetworkConnectivityUtils;
import com.garvivex.zoomdle.utils.UIUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Subclasses change behaviour by overriding the protected hooks near the end (loader kind, offline
 * use, floating button, action bar, title); the lifecycle methods here read them.
 */
public class ZoomdleFragment extends Fragment {

    private static final String LOG_TAG = ZoomdleFragment.class.getSimpleName();
    private static final boolean DEACTIVATE_ANIMATION = true;

    /**
     * Holds Rx subscriptions from addSubscription. It stays null until onViewCreated, is cleared
     * in each onStop, and is created again on the next onViewCreated.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Added to the root view in onViewCreated and used when getKindOfLoader returns GIF.
     */
    private LoadingScreenView mGifLoaderView;

    /**
     * Inflated from loading_spinner_frame and GONE until showLoader runs with the SPINNER kind.
     */
    private View mSpinnerLoaderView;

    /**
     * The created view is cast straight to ViewGroup, so a subclass whose layout root is not a
     * ViewGroup throws ClassCastException in onViewCreated.
     */
    private ViewGroup mFragmentRootViewGroup;

    /**
     * Set only when the root's parent is a ViewGroup; if it is an InterceptClickLayout, touches
     * are blocked while a GIF or spinner loader shows.
     */
    private ViewGroup mFragmentParentContainer;

    private boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * Guards the loader methods and onStop so they do not touch views or the subscription
     * container before onViewCreated has created them.
     */
    private boolean isViewCreated = false;

    /**
     * Set to true in onViewCreated and not read in this class.
     */
    protected boolean mShouldIRetryWS;

    /**
     * SMOOTH uses the activity's progress indicator and leaves touches alone; GIF and SPINNER draw
     * inside the fragment and block touches through an InterceptClickLayout parent.
     */
    enum KindOfLoader {
        SMOOTH,
        SPINNER,
        GIF
    }

    /**
     * Has no effect when the host is not a ZoomdleActivity.
     */
    public void toggleDrawerUse(boolean activate) {
        final Activity activity = getActivity();
        if (activity instanceof ZoomdleActivity) {
            ((ZoomdleActivity) activity).toggleDrawerUse(activate);
        }
    }

    /**
     * The listener is applied only when hasFloatingButton is true, so a fragment without a button
     * cannot attach one.
     */
    protected void setFloatingBtnClickListener(View.OnClickListener listener) {
        if ((getActivity() instanceof ZoomdleActivity) && hasFloatingButton()) {
            ((ZoomdleActivity) getActivity()).setFloatingActionButtonOnClickListener(listener);
        }
    }

    /**
     * For a logged-in user the activity reloads the wishlist count; otherwise the badge is set to
     * 0. Both paths need a ZoomdleActivity host.
     */
    protected void reloadWishListNotification() {
        // Only a logged user has a wishlist
        if (UserHandler.getInstance(getActivity()).isLogged()) {
            if (getActivity() instanceof ZoomdleActivity) {
                ((ZoomdleActivity) getActivity()).reloadWishListNotification();
            }
        }
        // If not, set the count to 0
        else {
            if (getActivity() instanceof ZoomdleActivity) {
                ((ZoomdleActivity) getActivity()).reloadWishListNotification(0);
            }
        }
    }

    /**
     * Throws NullPointerException if called before onViewCreated, because the container does not
     * exist yet.
     */
    public void cancelSubscription() {
        mCompositeSubscription.clear();
    }

    /**
     * Reads the hook methods: a null listener or an image of -1 keeps the activity's current
     * value, and the colour is always applied. With the default hooks the button gets the camera
     * listener, the flash icon and the accent colour.
     */
    public void configureFloatingButton(Activity activity) {
        if (activity instanceof ZoomdleActivity) {
            ZoomdleActivity zoomdleActivity = (ZoomdleActivity) activity;
            if (hasFloatingButton()) {
                // Showing
                zoomdleActivity.showFloatingButton();

                // Listener
                if (getFloatingButtonOnClickListener() != null)
                    zoomdleActivity.setFloatingActionButtonOnClickListener(getFloatingButtonOnClickListener());

                // Resource image
                if (getFloatingButtonResourceImage() != -1)
                    zoomdleActivity.setFloatingActionButtonResourceImage(getFloatingButtonResourceImage());

                // Color
                zoomdleActivity.setFloatingActionButtonColor(getFloatingButtonColor());
            }
            else {
                // The fragment doesn't want a floating btn
                zoomdleActivity.hideFloatingButton();
            }
        }
    }

    /**
     * @param imgResource The image to show, or -1 to keep the current one
     */
    public void CustomizeFloatingButton(Activity activity, View.OnClickListener listener,
                                        int imgResource, ColorStateList colorFloatingBtn) {
        // Takes its values from the arguments instead of the hooks. On ZoomdleActivity the
        // listener is set even when it is null; any host that is neither activity type is ignored.
        if (activity instanceof ZoomdleActivity) {
            ZoomdleActivity zoomdleActivity = (ZoomdleActivity) activity;
            if (hasFloatingButton()) {
                // Showing
                zoomdleActivity.showFloatingButton();

                // Listener
                zoomdleActivity.setFloatingActionButtonOnClickListener(listener);

                // Resource image
                if (imgResource != -1) {
                    zoomdleActivity.setFloatingActionButtonResourceImage(imgResource);
                }

                // Color
                zoomdleActivity.setFloatingActionButtonColor(colorFloatingBtn);
            }
            else {
                // The fragment doesn't want a floating btn
                zoomdleActivity.hideFloatingButton();
            }
        }
        else if (activity instanceof SearchActivity) {
            // Same steps as the ZoomdleActivity branch, except that a null listener is skipped
            // here.
            SearchActivity searchActivity = (SearchActivity) activity;
            if (hasFloatingButton()) {
                // Showing
                searchActivity.showFloatingButton();

                // Listener
                if (listener != null) {
                    searchActivity.setFloatingActionButtonOnClickListener(listener);
                }

                // Resource image
                if (imgResource != -1) {
                    searchActivity.setFloatingActionButtonResourceImage(imgResource);
                }

                // Color
                searchActivity.setFloatingActionButtonColor(colorFloatingBtn);
            }
            else {
                // The fragment doesn't want a floating btn
                searchActivity.hideFloatingButton();
            }

        }
    }

    /**
     * If hasActionBar is false the bar is hidden; otherwise it uses getActionBarCustomResource or
     * a default layout for tablet or phone. The title always goes to the custom bar when one
     * exists, and to Activity.setTitle otherwise, even for other activity types.
     */
    private void configureActionBar(Activity activity) {
        // Getting the activity
        ZoomdleActivity zoomdleActivity = null;
        if (activity instanceof ZoomdleActivity) {
            zoomdleActivity = (ZoomdleActivity) activity;
            // When there is no support action bar, layout setup is skipped but the title is still
            // set below.
            if (zoomdleActivity.getSupportActionBar() != null) {
                // The fragment wants to deactivate the action bar
                if (!hasActionBar()) {
                    zoomdleActivity.getSupportActionBar().hide();
                }
                else {
                    // Getting the custom layout
                    final int actionBarCustomResource = getActionBarCustomResource();
                    // -1 means the fragment has no layout of its own, so a device-specific default
                    // is chosen.
                    if (actionBarCustomResource != -1)
                        zoomdleActivity.setCustomActionBar(actionBarCustomResource);
                    else {
                        // Default action bar layout, depending on the device
                        if (UIUtils.isTablet(getActivity()))
                            zoomdleActivity.setCustomActionBar(R.layout.actionbar_tablet_normal_v3);
                        else
                            zoomdleActivity.setCustomActionBar(R.layout.actionbar_phone_default_v3);
                    }

                    // Actionbar options configuration
                    zoomdleActivity.getSupportActionBar().show();
                    // Up navigation is turned on whenever the bar is shown, whatever hasGoBackIcon
                    // returns.
                    zoomdleActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }
        }

        // Checking if we have a custom action bar or not
        if (zoomdleActivity != null && zoomdleActivity.getCustomActionBar() != null) {
            // We have a custom action bar
            // Setting the title
            zoomdleActivity.getCustomActionBar().setTitleActionBar(getActionBarTitle());
        }
        else {
            // No custom action bar
            activity.setTitle(getActionBarTitle());
        }
    }

    /**
     * The drawer is enabled only when the fragment shows no back icon; with the default
     * hasGoBackIcon (false) the drawer stays usable.
     */
    private void configureDrawer(Activity activity) {
        if (activity instanceof ZoomdleActivity) {
            ZoomdleActivity zoomdleActivity = (ZoomdleActivity) activity;
            zoomdleActivity.toggleDrawerUse(!hasGoBackIcon());
        }
    }

    /**
     * Method where we configure the view layout
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The configuration below needs the view created and the fragment attached, because it
        // reads getActivity and the view's parent.
        super.onViewCreated(view, savedInstanceState);

        // Checking view composition
        mFragmentRootViewGroup = (ViewGroup) view;
        ViewParent parent = mFragmentRootViewGroup.getParent();
        // Only a fragment whose user-visible hint is true changes the floating button; others
        // leave the activity's button as it is.
        if (getUserVisibleHint()) {
            configureFloatingButton(getActivity());
        }

        configureActionBar(getActivity());
        configureDrawer(getActivity());
        // The parent is kept only when it is a ViewGroup; showLoader and stopInterception check
        // for InterceptClickLayout each time they use it.
        if ((parent != null) && (parent instanceof ViewGroup)) {
            mFragmentParentContainer = (ViewGroup) parent;
        }

        // Creating the view loader
        mGifLoaderView = new LoadingScreenView(view.getContext());
        // Creating the spinner loader
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Inflating with the root but attachToRoot false resolves layout params against the root;
        // the view is added by hand next.
        mSpinnerLoaderView = inflater.inflate(R.layout.loading_spinner_frame, (ViewGroup) view, false);

        // Adding loader to view
        mFragmentRootViewGroup.addView(mGifLoaderView);
        // The spinner is added after the GIF loader, so it draws above it.
        mFragmentRootViewGroup.addView(mSpinnerLoaderView);

        // Recreating the subscription
        mCompositeSubscription = new CompositeSubscription();

        // Hiding the spinner loader by default
        mSpinnerLoaderView.setVisibility(View.GONE);

        // Fragment rdy flag on true
        isViewCreated = true;

        // Web service calls may be retried by default
        mShouldIRetryWS = true;
    }

    /**
     * Does nothing before onViewCreated. For GIF and SPINNER it first starts touch interception on
     * an InterceptClickLayout parent, then starts the GIF or shows the spinner. getKindOfLoader
     * may be called twice, so it should return a steady value.
     */
    public void showLoader() {
        if (isViewCreated) {
            if (getKindOfLoader().equals(KindOfLoader.SMOOTH)) {
                Activity activity = getActivity();
                if (activity instanceof ZoomdleActivity) {
                    ((ZoomdleActivity) activity).showSmoothProgress();
                }
            }
            else {
                if (mFragmentParentContainer instanceof InterceptClickLayout)
                    ((InterceptClickLayout) mFragmentParentContainer).interceptTouch();

                if (getKindOfLoader().equals(KindOfLoader.GIF)) {
                    mGifLoaderView.startIfNeeded();
                }
                else {
                    mSpinnerLoaderView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Passes true, so a GIF loader stops at once instead of finishing its loop; onPause relies on
     * this.
     */
    public void hideLoader() {
        if (isViewCreated) {
            hideLoader(true);
        }
    }

    /**
     * With true, a GIF stops at once and touches are released right away; with false, the GIF
     * finishes its loop and interception is lifted in the stop callback. A SMOOTH kind on a host
     * that is not a ZoomdleActivity falls to the spinner branch and hides the spinner instead.
     */
    public void hideLoader(boolean internetProblem) {
        if (isViewCreated) {
            Activity activity = getActivity();
            // We want a smooth loader
            if (getKindOfLoader().equals(KindOfLoader.SMOOTH)
                    && (activity instanceof ZoomdleActivity)) {
                ((ZoomdleActivity) activity).hideSmoothProgress();
            }
            // We want Gif loader
            else if (getKindOfLoader().equals(KindOfLoader.GIF)) {

                if (internetProblem) {
                    mGifLoaderView.stopNow();
                    // Unable interception of touch.
                    stopInterception();
                }
                else {
                    // We are waiting the end of the loop animation
                    mGifLoaderView.stop(new LoadingScreenView.OnLoaderStopListener() {
                        // Runs when the loader reports the stop, so touches stay blocked until the
                        // animation ends.
                        @Override
                        public void onStopEffective() {
                            // Unable interception of touch.
                            stopInterception();
                        }
                    });
                }
            }
            // Else, we use the standard spinner
            else {
                mSpinnerLoaderView.setVisibility(View.GONE);
                // Unable interception of touch.
                stopInterception();
            }
        }
    }

    /**
     * Does nothing unless the parent container is an InterceptClickLayout.
     */
    private void stopInterception() {
        if (mFragmentParentContainer instanceof InterceptClickLayout)
            ((InterceptClickLayout) mFragmentParentContainer).stopInterceptTouch();
    }

    /**
     * Ignores a null view; the keyboard is hidden for the window that holds the given view.
     */
    public void hideKeyboard(View contentView) {
        if (contentView != null) {
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }

    /**
     * Asks the input manager to show the keyboard for the given view, with flags 0.
     */
    public void showKeyboard(View contentView) {
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(contentView, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner lives in the fragment's root, so it supplies a window token even while GONE;
        // any open keyboard is closed on resume.
        hideKeyboard(mSpinnerLoaderView);

        // The wishlist badge is refreshed only on tablets, while the cart count is refreshed on
        // every device.
        if (UIUtils.isTablet(getActivity()))
            reloadWishListNotification();

        reloadCartNotificationCount();

        // Fragments that cannot be used offline warn the user when there is no connection
        if (!NetworkConnectivityUtils.isOnline(getActivity()) && !canBeUsedOffline()) {
            // Runs on every resume while the device is offline and the fragment does not allow
            // offline use.
            manageNoNetwork();
        }
    }

    @Override
    public void onPause() {
        // Hides the loader before the fragment pauses; a GIF loader stops at once and touch
        // interception is released.
        hideLoader();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Acts only for the visible fragment: it bundles this fragment's arguments and the target
     * fragment id under the two keys, then opens the login screen.
     */
    public void onUserNonAuthentificate(String nextFragmentId) {
        if (DEBUG_MODE) Log.i(LOG_TAG, "User non identificate");
        if (getUserVisibleHint()) {
            Bundle nextFragment = new Bundle();
            nextFragment.putBundle("com.smartsystem.garvivex.Constant.next_bundle", getArguments());
            nextFragment.putString("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT", nextFragmentId);
            GotoUtils.goToUserLogin(getActivity(), nextFragment);
        }
    }

    /**
     * Uses the typed error's message when there is one, or else the raw message. Text that is not
     * null on a ZoomdleActivity goes straight to showErrorMessage; everything else goes through
     * showMessageForUser.
     */
    protected void manageEventError(ZoomdleEvent event) {
        String toDisplay;
        if (event.getErrorType() != null)
            toDisplay = event.getErrorType().getErrorMessage(getActivity());
        else
            toDisplay = event.getMessageError();

        if ((toDisplay != null) && (getActivity() instanceof ZoomdleActivity)) {
            ((ZoomdleActivity) getActivity()).showErrorMessage(toDisplay, false, false);
        }
        else
            showMessageForUser(toDisplay, false);
    }

    public void showMessageForUser(String message) {
        showMessageForUser(message, false);
    }

    /**
     * On a ZoomdleActivity the activity shows the message; any other host gets a Snackbar on the
     * fragment's root view, short when the flag is true and long when it is false.
     */
    public void showMessageForUser(String message, boolean shouldITransferMsgToActivity) {
        if (getActivity() instanceof ZoomdleActivity) {
            ((ZoomdleActivity) getActivity()).showErrorMessage(message, false, shouldITransferMsgToActivity);
        }
        else {
            Snackbar.make(getView(), message, (shouldITransferMsgToActivity
                    ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG)).show();
        }
    }

    public void reloadCartNotificationCount() {
        if (getActivity() instanceof ZoomdleActivity) {
            ((ZoomdleActivity) getActivity()).reloadCartNotificationCount();
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /**
     * Needs onViewCreated to have run; an added subscription lasts at most until the next onStop
     * clears it.
     */
    protected void addSubscription(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onStop() {
        // Clearing keeps the container usable, but it is replaced on the next onViewCreated
        // anyway.
        if (isViewCreated) {
            mCompositeSubscription.clear();
        }
        super.onStop();
    }

    public boolean mustAnimate() {
        return false;
    }

    /**
     * Returns true, meaning back was handled, when the arguments hold a "firstCall" key, whatever
     * its value, and opens home with an empty bundle; otherwise returns false and leaves back to
     * the caller.
     */
    public boolean manageBack() {
        // Retrieving fragment arguments
        Bundle args = getArguments();
        if ((args != null) && (args.containsKey("firstCall"))) {
            // Launching home
            GotoUtils.goToHome(getActivity(), new Bundle());
            return true;
        }
        return false;
    }

    /**
     * By default, a certain number of fragments can be used even if there is
     * no network connection, but some of them are focused on API calls and
     * therefore cannot be used. This methods allows us to manage those ones.
     */
    protected boolean canBeUsedOffline() {
        // Returning false makes onResume call manageNoNetwork whenever the device is offline.
        return true;
    }

    protected KindOfLoader getKindOfLoader() {
        // The default kind, used by showLoader and hideLoader unless a subclass overrides it.
        return KindOfLoader.GIF;
    }

    /**
     * This method is called to manage the no network case.
     */
    protected void manageNoNetwork() {
        // Default handling for no network: a long toast with the connectivity error text.
        Toast.makeText(getActivity(), getString(R.string.notif_connectivity_error), Toast.LENGTH_LONG).show();
    }

    protected void iBecameVisible() {
    }

    /*****************************************************************************
     * Floating button
     */

    /**
     * Whether this fragment shows the floating button
     */
    protected boolean hasFloatingButton() {
        // Read by configureFloatingButton, CustomizeFloatingButton, setFloatingBtnClickListener
        // and getFloatingActionButton; returning false hides the button and blocks those setters.
        return true;
    }

    protected View.OnClickListener getFloatingButtonOnClickListener() {
        // A new listener is built on each call; it opens the camera screen with an empty bundle.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.goToCamera(view.getContext(), new Bundle());
            }
        };
    }

    protected int getFloatingButtonResourceImage() {
        // configureFloatingButton skips the image only when this returns -1.
        return R.drawable.floating_btn_flash_icon_48dp;
    }

    protected ColorStateList getFloatingButtonColor() {
        // Read from the fragment's resources, so the fragment must be attached.
        return getResources().getColorStateList(R.color.zoomdle_color_accent);
    }

    public void hideFloatingBtn() {
        if (getActivity() instanceof ZoomdleActivity) {
            ((ZoomdleActivity) getActivity()).hideFloatingButton();
        }
    }

    public void showFloatingBtn() {
        if (getActivity() instanceof ZoomdleActivity) {
            ((ZoomdleActivity) getActivity()).showFloatingButton();
        }
    }

    /*****************************************************************************
     * ActionBar
     */

    /**
     * Can we activate the action bar or not
     */
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Returns null when the host is not a ZoomdleActivity or the fragment has no button, so
     * callers must check for null.
     */
    public FloatingActionButton getFloatingActionButton() {
        if ((getActivity() instanceof ZoomdleActivity) && hasFloatingButton()) {
            return ((ZoomdleActivity) getActivity()).getFloatingActionButton();
        }
        else {
            return null;
        }
    }

    /**
     * Can we activate the back icon or not
     */
    protected boolean hasGoBackIcon() {
        // Read by configureDrawer; returning true turns the drawer off.
        return false;
    }

    /**
     * Getting the title of this Fragment
     */
    protected String getActionBarTitle() {
        return getString(R.string.app_name);
    }

    /**
     * Getting the custom view for this Fragment
     */
    protected int getActionBarCustomResource() {
        // The -1 default makes configureActionBar choose the tablet or phone default layout.
        return -1;
    }

}
