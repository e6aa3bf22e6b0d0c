package com.garvivex.zoomdle.utils.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.ui.fragments.ProductFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    static String find(View v) {
        if (v instanceof android.webkit.WebView) return shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { String s = find(((android.view.ViewGroup) v).getChildAt(i)); if (s != null) return s; }
        return null;
    }

    @Test
    public void explore() throws Exception {
        System.out.println(System.currentTimeMillis() % 1000000 + " START");
        final AppHost host = new AppHost().launch();
        System.out.println(System.currentTimeMillis() % 1000000 + " LAUNCHED");
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        final RecyclerView top = (RecyclerView) host.top().findViewById(R.id.home_top_ten_flashs_recycler);
        top.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentById(R.id.content_frame) instanceof ProductFragment));
        host.run(3000);
        System.out.println(System.currentTimeMillis() % 1000000 + " SCREEN\n" + host.screenText());
        host.top().findViewById(R.id.product_button_share).performClick();
        host.run(3000);
        System.out.println(System.currentTimeMillis() % 1000000 + " TOP " + host.top());
        for (Intent i : host.outside()) { System.out.println(System.currentTimeMillis() % 1000000 + " OUT " + i + " " + i.getExtras()); }
        Intent chooser = host.outside().get(0);
        Intent fb = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        System.out.println(System.currentTimeMillis() % 1000000 + " FB " + fb.getExtras());
        host.start(fb);
        host.run(2000);
        System.out.println(System.currentTimeMillis() % 1000000 + " TOP " + host.top());
        for (Intent i : host.outside()) { System.out.println(System.currentTimeMillis() % 1000000 + " OUT " + i + " " + i.getExtras()); }
        android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) ((com.facebook.FacebookActivity) host.top()).getCurrentFragment();
        System.out.println("FBF " + f + " " + f.getDialog() + " " + f.getDialog().isShowing());
        System.out.println("FBW " + find(f.getDialog().getWindow().getDecorView()));
        Intent tw = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println(System.currentTimeMillis() % 1000000 + " TW " + tw.getExtras());
        host.start(tw);
        host.run(2000);
        System.out.println(System.currentTimeMillis() % 1000000 + " TOP " + host.top());
        for (Intent i : host.outside()) { System.out.println(System.currentTimeMillis() % 1000000 + " OUT " + i + " " + i.getExtras()); }
    }
}
