/*
 * Covers screens outside the shopping flow: the contact screen's call and mail actions, the tablet
 * account's help and terms pages, and the debug launcher's entries. Each test builds its own
 * AppHost and reaches screens through the navigation menu or by starting an activity. It then
 * checks the intents the app sends out through host.outside() and the page each web view loaded
 * through Robolectric's WebView shadow. content and openMenuEntry are shared by all three tests.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.Signature;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.DebugLauncherActivity;
import com.garvivex.zoomdle.ui.activities.GifDemoActivity;
import com.garvivex.zoomdle.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contact screen's actions, the support pages of the account, the developer screens. */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportJobTest {

    /**
     * The help page that both the tablet account and the debug launcher must open.
     */
    private static final String HELP_URL = "http://dev.support-portal.example/index.php/aidemobile/";

    @Test
    public void contactScreenCallsAndMailsTheShop() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        openMenuEntry(host, "Contact us");
        assertTrue(host.runUntil(() -> content(host) instanceof ContactFragment));

        host.top().findViewById(R.id.contact_telephone_number).performClick();
        assertTrue(host.runUntil(() -> !host.outside().isEmpty()));
        // Removing the intent consumes it, so the next wait on outside() sees only what the mail
        // tap sends.
        Intent call = host.outside().remove(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tap places the call directly with ACTION_CALL to the shop's number.
        assertEquals("tel:0123456789", call.getDataString());

        host.top().findViewById(R.id.contact_mail_address).performClick();
        // With no app able to send mail installed, the app shows a message instead of sending an
        // intent.
        assertTrue(host.runUntil(() -> host.screenText().contains("No email application was found.")));

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Installs two apps that answer plain-text sends; the assertions below show that only the
        // second becomes the mail target.
        AppHost.installApp("com.whatsapp", share);
        AppHost.installApp("com.google.android.gm", share);
        host.top().findViewById(R.id.contact_mail_address).performClick();
        assertTrue(host.runUntil(() -> !host.outside().isEmpty()));
        Intent chooser = host.outside().remove(0);
        // The chooser wraps the mail intent, which is pinned to that app's package and addressed
        // to the shop.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[] {"contact@zoomdle.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // No extra initial intents are offered beside it.
        assertNull(chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS));
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void accountSupportPagesLoadTheirContent() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        openMenuEntry(host, "My account");
        assertTrue(host.runUntil(() -> content(host) instanceof UserLoginFragment));
        ((EditText) host.top().findViewById(R.id.login_email)).setText("claire.martin@zoomdle.test");
        EditText password = (EditText) host.top().findViewById(R.id.login_password);
        password.setText("lune2016");
        // Submitting from the keyboard's Done action signs in without tapping a button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // In this tablet configuration, a signed-in account shows ProfileTabletFragment.
        assertTrue(host.runUntil(() -> content(host) instanceof ProfileTabletFragment));

        host.top().findViewById(R.id.profile_tablet_how).performClick();
        assertTrue(host.runUntil(() -> content(host) instanceof SupportDetailFragment));
        assertEquals(HELP_URL, loadedPage(host.top()));

        host.top().onBackPressed();
        // Going back returns to the profile so that its second entry can be tapped.
        assertTrue(host.runUntil(() -> content(host) instanceof ProfileTabletFragment));
        host.top().findViewById(R.id.profile_tablet_cvg).performClick();
        // Also waits for the title, since both pages use the same detail fragment class.
        assertTrue(host.runUntil(() -> content(host) instanceof SupportDetailFragment
                && host.screenText().contains("Terms and conditions")));
        assertEquals("http://shop.support-portal.example/index.php/conditions-generales-dutilisation-mobile-android/",
                loadedPage(host.top()));
    }

    @Test
    public void debugLauncherEntriesOpenTheirScreens() throws Exception {
        // the installed app is signed, as on a device
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature("0a1b2c3d")};
        // Starts the debug launcher directly; it stays under the screens it opens, which is why
        // debug is kept for later taps.
        final AppHost host = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), DebugLauncherActivity.class));
        final Activity debug = host.top();

        debug.findViewById(R.id.debug_config_get_hashkey).performClick();
        assertTrue(host.runUntil(() -> debug.getFragmentManager().findFragmentByTag("dialog_notif_key") != null));

        debug.findViewById(R.id.debug_show_gif).performClick();
        // The demo counts as loaded once its image has a drawable; its gif view must also have a
        // background.
        assertTrue(host.runUntil(() -> host.top() instanceof GifDemoActivity
                && ((ImageView) host.top().findViewById(R.id.gif_demo_image)).getDrawable() != null));
        assertNotNull(host.top().findViewById(R.id.gif_demo_gif_image_view).getBackground());
        // Finishing returns to the launcher for the next entry.
        host.top().finish();

        debug.findViewById(R.id.debug_start_support).performClick();
        assertTrue(host.runUntil(() -> content(host) instanceof SupportDetailFragment));
        assertEquals(HELP_URL, loadedPage(host.top()));

        debug.findViewById(R.id.debug_show_interstitial).performClick();
        // The interstitial shows its image inside the launcher, then leads to the camera screen
        // without a tap.
        assertTrue(host.runUntil(() -> ((ImageView) debug.findViewById(R.id.interstitial_main_image)).getDrawable() != null));
        assertTrue(host.runUntil(() -> content(host) instanceof CameraFragment));
        // Finishing the camera's activity returns to the launcher.
        host.top().finish();

        // closed before its 3 s, the interstitial opens the camera once
        assertTrue(host.runUntil(() -> host.top() == debug));
        debug.findViewById(R.id.debug_show_interstitial).performClick();
        ViewGroup root = (ViewGroup) debug.findViewById(R.id.root_activity_debug_launcher);
        // The interstitial is the last child added to the launcher's root view.
        View close = root.getChildAt(root.getChildCount() - 1).findViewById(R.id.interstitial_close_group);
        assertTrue(host.runUntil(close::isShown));
        close.performClick();
        assertTrue(host.runUntil(() -> host.top() != debug && content(host) instanceof CameraFragment));
        Fragment camera = content(host);
        // 3500 ms runs past the interstitial's 3 s; finding the same fragment instance afterwards
        // shows that no second camera screen opened.
        host.run(3500);
        assertSame(camera, content(host));
    }

    private static void openMenuEntry(AppHost host, String title) {
        // Triggers every item whose title matches exactly; an unknown title does nothing.
        Menu menu = ((NavigationView) host.top().findViewById(R.id.navigation_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
    }

    private static Fragment content(AppHost host) {
        return host.top().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String loadedPage(Activity activity) {
        // Reads the URL the support web view last loaded, from Robolectric's shadow of it.
        return shadowOf((WebView) activity.findViewById(R.id.support_webview)).getLastLoadedUrl();
    }
}
