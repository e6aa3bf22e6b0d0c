package com.garvivex.zoomdle.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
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

/** Job 1, the app's start from the launcher activity, with pushes, links and network changes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static AppHost launched() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
        return host;
    }

    @Test
    public void startOpensMainActivityWithTabsAndHomeData() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("Home\nShop\nPersonal shopper\nWishlist"));
    }

    @Test
    public void secondStartFindsTheCustomerSignedInAndTheCartCount() throws Exception {
        final AppHost host = launched();
        final MainActivity main = (MainActivity) host.top();
        GotoUtils.goToUserLogin(main, new Bundle());
        host.runUntil(() -> main.findViewById(R.id.login_validate_btn) != null);
        ((TextView) main.findViewById(R.id.login_email)).setText("claire.martin@zoomdle.test");
        ((TextView) main.findViewById(R.id.login_password)).setText("lune2016");
        main.findViewById(R.id.login_validate_btn).performClick();
        assertTrue(host.runUntil(() -> UserHandler.getInstance(app).isLogged()));
        ShoppingCartHandler.getInstance(app).addProductToCart("2004", 2);
        assertTrue(host.runUntil(() -> ShoppingCartHandler.getInstance(app).isLocalCartIdValid()));

        host.restart();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && UserHandler.getInstance(app).isLogged()
                && "2".equals(((TextView) host.top().findViewById(R.id.actionbar_cart_count_textview)).getText().toString())));
        assertEquals("claire.martin@zoomdle.test", UserHandler.getInstance(app).getEmail());
    }

    @Test
    public void offlineStartShowsTheOfflineDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentByTag("offline") != null));
    }

    @Test
    public void networkLossShowsTheOfflineDialogUntilTheNetworkComesBack() throws Exception {
        final AppHost host = launched();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentByTag("offline") != null));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentByTag("offline") == null));
    }

    @Test
    public void mandatoryNewerVersionShowsTheUpdateDialog() throws Exception {
        final AppHost host = new AppHost();
        WsTestHelper.standIn().setMinimumVersion("9.0.0");
        try {
            host.launch();
            assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentByTag("splash_tos_dialog") != null));
            assertNotNull(host.top().getFragmentManager().findFragmentByTag("splash_tos_dialog").getView());
        } finally {
            WsTestHelper.standIn().setMinimumVersion("2.0.0");
        }
    }

    private static Intent push(String action, String data) {
        return new Intent(action).putExtra(PushReceiver.PARSE_BUNDLE_DATA_KEY, data);
    }

    private static String screenAfter(final AppHost host) throws Exception {
        host.runUntil(() -> host.top() instanceof MainActivity && ((MainActivity) host.top()).getCurrentFragment() != null);
        return ((MainActivity) host.top()).getCurrentFragment();
    }

    @Test
    public void openedPushStartsTheAppOnItsProductOrCategory() throws Exception {
        AppHost host = new AppHost();
        new PushReceiver().onReceive(app, push("com.parse.push.intent.RECEIVE", "{\"alert\":\"Robe Minuit\",\"magento_id\":\"2004\"}"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        new PushReceiver().onReceive(app, push(PushReceiver.PARSE_BUNDLE_ACTION_OPEN_VALUE, "{\"magento_id\":\"2004\"}"));
        assertEquals("ProductFragment", screenAfter(host));
        host = new AppHost();
        new PushReceiver().onReceive(app, push(PushReceiver.PARSE_BUNDLE_ACTION_OPEN_VALUE, "{\"category_id\":\"941\"}"));
        assertEquals("ProductGalleryFragment", screenAfter(host));
    }

    @Test
    public void linkStartsTheAppOnItsProductOrCategory() throws Exception {
        AppHost host = new AppHost();
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("zoomdle://ProductID=2004"), app, SplashScreenActivity.class));
        assertEquals("ProductFragment", screenAfter(host));
        host = new AppHost();
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("zoomdle://CategoryID=941"), app, SplashScreenActivity.class));
        assertEquals("ProductGalleryFragment", screenAfter(host));
    }
}
