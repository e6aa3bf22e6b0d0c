package com.garvivex.zoomdle.ui.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.ws.WsTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1, the app's start from the launcher activity, against the web-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void startOpensMainActivityWithTabsAndHomeData() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("Home\nShop\nPersonal shopper\nWishlist"));
    }

    @Test
    public void offlineStartShowsTheOfflineDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentByTag("offline") != null));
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
}
