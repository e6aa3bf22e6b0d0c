package com.garvivex.zoomdle.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugExploreTest {

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.setLoggable("GenericRequest", 2);
        org.robolectric.shadows.ShadowLog.setLoggable("Engine", 2);
        org.robolectric.shadows.ShadowLog.setLoggable("EngineRunnable", 2);
        org.robolectric.shadows.ShadowLog.setLoggable("DecodeJob", 2);
        org.robolectric.shadows.ShadowLog.setLoggable("Glide", 2);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        final AppHost host = new AppHost();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0123456789abcdef")};
        host.start(new Intent(RuntimeEnvironment.getApplication(), DebugLauncherActivity.class));
        host.run(500);
        System.out.println("SCREEN\n" + host.screenText());
        int[] ids = {R.id.debug_start_support, R.id.debug_config_get_hashkey, 
                R.id.debug_config_get_hashkey, 
                };
        DebugLauncherActivity debug = (DebugLauncherActivity) host.top();
        for (int id : ids) {
            System.out.println("CLICK " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
            try {
                debug.findViewById(id).performClick();
                host.run(1500);
                if (id == R.id.debug_show_interstitial) { View iv = debug.findViewById(R.id.interstitial_main_image); System.out.println("INTER " + iv + " " + ((android.widget.ImageView) iv).getDrawable()); host.run(4000);}
                android.app.Activity top = host.top();
                System.out.println("TOP " + top + " content=" + (top.findViewById(R.id.content_frame) != null ? top.getFragmentManager().findFragmentById(R.id.content_frame) : null)
                        + " toast=" + ShadowToast.getTextOfLatestToast() + " dialog=" + top.getFragmentManager().findFragmentByTag("dialog_notif_key"));
                System.out.println(host.screenText());
                if (top instanceof GifDemoActivity) {
                    android.widget.ImageView iv = (android.widget.ImageView) top.findViewById(R.id.gif_demo_image);
                    View gv = top.findViewById(R.id.gif_demo_gif_image_view);
                    System.out.println("GIF " + iv.getDrawable() + " " + gv.getBackground() + " " + iv.getWidth());
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    host.run(1000);
                    Object req = iv.getTag(); System.out.println("REQ " + req + " " + (req instanceof com.bumptech.glide.request.Request ? ((com.bumptech.glide.request.Request) req).isRunning() + " c=" + ((com.bumptech.glide.request.Request) req).isComplete() + " f=" + ((com.bumptech.glide.request.Request) req).isFailed() : ""));
                    System.out.println("GIF2 " + iv.getDrawable() + " " + gv.getBackground() + " " + iv.getWidth());
                    top.finish();
                }
                for (Intent i : host.outside()) { System.out.println("OUT " + i); }
                host.outside().clear();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
        android.os.Bundle b = new android.os.Bundle();
        b.putString("com.smartsystem.garvivex.Constant.web_view_url", "http://www.shop.example/page");
        com.garvivex.zoomdle.utils.GotoUtils.goToWebView(host.top(), b);
        host.run(1000);
        System.out.println("WEB " + host.top().getFragmentManager().findFragmentById(R.id.content_frame) + " " + shadowOf((android.webkit.WebView) host.top().findViewById(R.id.webview_zoomdle)).getLastLoadedUrl());
        System.out.println(host.screenText());
    }
}
