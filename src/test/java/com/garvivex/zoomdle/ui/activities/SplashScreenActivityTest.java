/*
 * Drives the app from its launcher activity through AppHost, which runs the main looper and starts
 * each activity the app asks for, and checks where each kind of start ends: the home with its
 * tabs, a signed-in customer and cart kept across a restart, a pause during the splash, the
 * offline and update dialogs, and the screen a push or a link opens. Each test makes its own
 * AppHost, and a new one resets the app's static state as a new process would, so only what the
 * app stored (database, preferences) carries over. Conditions are polled with runUntil, which
 * returns false after 20 s instead of throwing, so most waits sit inside assertTrue.
 */
package com.garvivex.zoomdle.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.receiver.PushReceiver;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.ws.WsTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start from the launcher activity, with pushes, links and network changes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * The test's Robolectric application, used as the context for the handlers' getInstance calls,
     * the system services and the broadcasts below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Launches and waits for MainActivity on top, the common starting point of the tests that
     * begin on the home.
     */
    private static AppHost launched() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
        return host;
    }

    @Test
    public void startOpensMainActivityWithTabsAndHomeData() throws Exception {
        final AppHost host = new AppHost().launch();
        // MainActivity on top is not enough: the wait also needs a home product's name on screen,
        // so the tab titles are checked on a filled screen. screenText gives one visible text a
        // line in view order, so the four titles must come one after the other in that order.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("Home\nShop\nPersonal shopper\nWishlist"));
    }

    @Test
    public void secondStartFindsTheCustomerSignedInAndTheCartCount() throws Exception {
        final AppHost host = launched();
        final MainActivity main = (MainActivity) host.top();
        GotoUtils.goToUserLogin(main, new Bundle());
        // The login screen is opened from code rather than from the menu; its validate button
        // existing means the form's fields can be filled.
        host.runUntil(() -> main.findViewById(R.id.login_validate_btn) != null);
        ((TextView) main.findViewById(R.id.login_email)).setText("claire.martin@zoomdle.test");
        ((TextView) main.findViewById(R.id.login_password)).setText("lune2016");
        main.findViewById(R.id.login_validate_btn).performClick();
        // Sign-in finishes asynchronously; the handler's isLogged is the signal that the cart work
        // below runs for a signed-in customer.
        assertTrue(host.runUntil(() -> UserHandler.getInstance(app).isLogged()));
        // Adds 2 of product 2004; after the restart the action bar's cart count must read 2, this
        // quantity.
        ShoppingCartHandler.getInstance(app).addProductToCart("2004", 2);
        assertTrue(host.runUntil(() -> ShoppingCartHandler.getInstance(app).isLocalCartIdValid()));

        // restart closes the activities and nulls the app's static fields, the handler singletons
        // among them, so the signed-in state and cart count seen next must come from what the app
        // stored.
        host.restart();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && UserHandler.getInstance(app).isLogged()
                && "2".equals(((TextView) host.top().findViewById(R.id.actionbar_cart_count_textview)).getText().toString())));
        assertEquals("claire.martin@zoomdle.test", UserHandler.getInstance(app).getEmail());
    }

    /** A call passes over the splash while it starts: the start goes on, and opens its first screen once. */
    @Test
    public void splashPausedWhileStartingOpensItsFirstScreenOnce() throws Exception {
        final AppHost host = new AppHost().launch();
        // Right after launch the top of the stack is the splash itself, so the pause falls while
        // it is still starting.
        host.pauseAndResume();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
        // A further second lets a second start of the home, if the resume caused one, reach
        // started() before the intents are counted.
        host.run(1000);
        // the home that the splash opens, and MainActivity's start of itself
        assertEquals(2, host.started().stream()
                .filter(intent -> intent.getComponent().getClassName().equals(MainActivity.class.getName())).count());
    }

    @Test
    public void offlineStartShowsTheOfflineDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app's first check finds it offline; this is set before the
        // launch so the start itself runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final AppHost host = new AppHost().launch();
        // The offline state shows as a fragment tagged offline on the top activity's fragment
        // manager.
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentByTag("offline") != null));
    }

    /** A support page reads from the cache while the network is gone, and from the network again once it is back. */
    @Test
    public void supportPageReadsFromTheCacheWhileOffline() throws Exception {
        final AppHost host = launched();
        GotoUtils.goToSupportHome(host.top(), new Bundle());
        assertTrue(host.runUntil(() -> host.top().findViewById(R.id.support_webview) != null));
        // The settings object is taken once and polled, so the app has to change the cache mode on
        // this same WebView.
        WebSettings page = ((WebView) host.top().findViewById(R.id.support_webview)).getSettings();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back below; setting it and sending
        // CONNECTIVITY_ACTION is how the app learns of each change.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Offline the page reads cache first; once the network is back it returns to the default
        // mode.
        assertTrue(host.runUntil(() -> page.getCacheMode() == WebSettings.LOAD_CACHE_ELSE_NETWORK));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.runUntil(() -> page.getCacheMode() == WebSettings.LOAD_DEFAULT));
    }

    @Test
    public void mandatoryNewerVersionShowsTheUpdateDialog() throws Exception {
        final AppHost host = new AppHost();
        // A required minimum of 9.0.0 makes the installed app too old; it is set before launch and
        // put back to 2.0.0 in finally so later tests start normally.
        WsTestHelper.standIn().setMinimumVersion("9.0.0");
        try {
            host.launch();
            assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentByTag("splash_tos_dialog") != null));
            // the customer reads it past the splash's longest wait: the app goes no further
            host.run(8000);
            assertTrue(host.top() instanceof SplashScreenActivity);
            View dialog = host.top().getFragmentManager().findFragmentByTag("splash_tos_dialog").getView();
            assertNotNull(dialog);
            dialog.findViewById(R.id.dialog_no_button).performClick();
            host.run(1000);
            // Declining the mandatory update finishes the splash, so no activity is left that is
            // not finishing and top() returns null.
            assertNull(host.top());
        } finally {
            WsTestHelper.standIn().setMinimumVersion("2.0.0");
        }
    }

    private static Intent push(String action, String data) {
        // A push as PushReceiver receives it: the action, and the JSON payload under the
        // receiver's data key.
        return new Intent(action).putExtra(PushReceiver.PARSE_BUNDLE_DATA_KEY, data);
    }

    private static String screenAfter(final AppHost host) throws Exception {
        // The wait is not asserted; the caller's assertEquals on the returned fragment name is the
        // check.
        host.runUntil(() -> host.top() instanceof MainActivity && ((MainActivity) host.top()).getCurrentFragment() != null);
        return ((MainActivity) host.top()).getCurrentFragment();
    }

    @Test
    public void openedPushStartsTheAppOnItsProductOrCategory() throws Exception {
        // The host is made but not launched: the push itself has to start the app.
        AppHost host = new AppHost();
        new PushReceiver().onReceive(app, push("com.parse.push.intent.RECEIVE", "{\"alert\":\"Robe Minuit\",\"magento_id\":\"2004\"}"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A received push only posts a notification, exactly one, and opens no screen.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Opening a push with a magento_id lands on the product screen; with a category_id, below,
        // on the product gallery.
        new PushReceiver().onReceive(app, push(PushReceiver.PARSE_BUNDLE_ACTION_OPEN_VALUE, "{\"magento_id\":\"2004\"}"));
        assertEquals("ProductFragment", screenAfter(host));
        // A second AppHost stops the first one's activities and resets static state, so the
        // category push starts a fresh app.
        host = new AppHost();
        new PushReceiver().onReceive(app, push(PushReceiver.PARSE_BUNDLE_ACTION_OPEN_VALUE, "{\"category_id\":\"941\"}"));
        assertEquals("ProductGalleryFragment", screenAfter(host));
    }

    /** A link opened in a browser: the system starts the activity that takes it, as the package manager resolves it. */
    private Intent link(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // BROWSABLE with MATCH_DEFAULT_ONLY selects the activity whose manifest filter takes the
        // link; the intent is then made explicit because AppHost.start reads its component.
        ActivityInfo target = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        return link.setClassName(target.packageName, target.name);
    }

    @Test
    public void linkStartsTheAppOnItsProductOrCategory() throws Exception {
        AppHost host = new AppHost();
        host.start(link("zoomdle://ProductID=2004"));
        assertEquals("ProductFragment", screenAfter(host));
        host = new AppHost();
        host.start(link("zoomdle://CategoryID=941"));
        assertEquals("ProductGalleryFragment", screenAfter(host));
    }
}
