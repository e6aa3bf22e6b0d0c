package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.Menu;
import android.webkit.WebView;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ContactSupportJobTest {

    static void menu(AppHost host, String title) {
        Menu menu = ((NavigationView) host.top().findViewById(R.id.navigation_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
    }

    static void dump(View v, String p) {
        System.out.println("DUMP " + p + v + " vis=" + v.getVisibility() + (v instanceof android.widget.TextView ? " " + ((android.widget.TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), p + "  ");
    }

    static Fragment content(AppHost host) {
        return host.top().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void phone() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        menu(host, "Contact us");
        assertTrue(host.runUntil(() -> content(host) instanceof ContactFragment));
        System.out.println("SCREEN\n" + host.screenText());
        host.top().findViewById(R.id.contact_telephone_number).performClick();
        host.run(100);
        host.top().findViewById(R.id.contact_mail_address).performClick();
        android.view.ViewGroup co = (android.view.ViewGroup) host.top().findViewById(R.id.zoomdle_activity_coordinator_layout);
        System.out.println("CO0 " + co.getChildCount() + " " + android.os.SystemClock.uptimeMillis());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("CO1 " + co.getChildCount() + " " + android.os.SystemClock.uptimeMillis());
        host.run(500);
        System.out.println("CO2 " + co.getChildCount() + " " + android.os.SystemClock.uptimeMillis());
        host.run(1000);
        System.out.println("SCREEN\n" + host.screenText());
        Object mgr = null;
        try { Class<?> c = Class.forName("android.support.design.widget.SnackbarManager"); java.lang.reflect.Method m = c.getDeclaredMethod("getInstance"); m.setAccessible(true); mgr = m.invoke(null);
          for (java.lang.reflect.Field f : c.getDeclaredFields()) { f.setAccessible(true); System.out.println("MGR " + f.getName() + "=" + f.get(mgr)); } } catch (Exception e) { e.printStackTrace(); }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        System.out.println("SCREEN2\n" + host.screenText());
        for (Intent i : host.outside()) { System.out.println("OUT " + i + " " + i.getExtras()); }
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void tablet() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        menu(host, "My account");
        assertTrue(host.runUntil(() -> content(host) instanceof UserLoginFragment));
        ((android.widget.EditText) host.top().findViewById(R.id.login_email)).setText("claire.martin@zoomdle.test");
        ((android.widget.EditText) host.top().findViewById(R.id.login_password)).setText("lune2016");
        ((android.widget.EditText) host.top().findViewById(R.id.login_password)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        host.run(3000);
        System.out.println("TABLET " + content(host) + "\n" + host.screenText());
        assertTrue(host.runUntil(() -> content(host) instanceof ProfileTabletFragment));
        System.out.println("SCREEN\n" + host.screenText());
        host.top().findViewById(R.id.profile_tablet_how).performClick();
        assertTrue(host.runUntil(() -> content(host) instanceof SupportDetailFragment));
        System.out.println("SCREEN\n" + host.screenText());
        System.out.println("URL " + shadowOf((WebView) host.top().findViewById(R.id.support_webview)).getLastLoadedUrl());
        host.top().onBackPressed();
        assertTrue(host.runUntil(() -> content(host) instanceof ProfileTabletFragment));
        host.top().findViewById(R.id.profile_tablet_cvg).performClick();
        assertTrue(host.runUntil(() -> content(host) instanceof SupportDetailFragment));
        System.out.println("SCREEN\n" + host.screenText());
        System.out.println("URL " + shadowOf((WebView) host.top().findViewById(R.id.support_webview)).getLastLoadedUrl());
        host.top().onBackPressed();
        assertTrue(host.runUntil(() -> content(host) instanceof ProfileTabletFragment));
        host.top().findViewById(R.id.profile_tablet_contact).performClick();
        host.run(1000);
        for (Intent i : host.outside()) { System.out.println("OUT " + i + " " + i.getExtras()); }
    }
}
