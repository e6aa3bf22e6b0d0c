/*
 * Drives the tablet layout from launch to a product page through the camera tab. It gets past the
 * first-run guide dialog, opens the camera help pane, hands the PictureCamera shadow a product
 * image fetched from WsTestHelper's server, and takes the picture. The static
 * PictureCamera.picture must be set before the floating button is clicked, because that click is
 * what takes the picture.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.utils.camera.PictureCamera;
import com.garvivex.zoomdle.ws.WsTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;

/**
 * Flash a product: the camera tab of a tablet, against the image-recognition stand-in (a phone's in
 * CameraPhoneJobTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-land", shadows = PictureCamera.class)
public class CameraJobTest {

    @Test
    public void flashedProductOpensItsPage() throws Exception {
        final AppHost host = new AppHost().launch();
        // The home screen counts as ready once MainActivity is on top and a home product name is
        // rendered; only then are its fragments queried.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        final Activity main = host.top();
        // The guide is looked up by its tag and must already be showing; its flash button is the
        // way past it.
        DialogFragment guide = (DialogFragment) main.getFragmentManager().findFragmentByTag("guide_dialog");
        assertTrue(guide.getDialog().isShowing());
        guide.getDialog().findViewById(R.id.dialog_flash_guide_flash).performClick();

        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        host.run(200);
        main.findViewById(R.id.camera_help_handle).performClick();
        // animate(700) lets the sliding pane finish opening before isOpen is checked.
        host.animate(700);
        assertTrue(((SlidingPaneLayout) main.findViewById(R.id.camera_tablet_sliding_layout)).isOpen());

        PictureCamera.showPreview(host);
        try (InputStream productPicture = new URL(WsTestHelper.standIn().url() + "/media/robe-aurore-1.png").openStream()) {
            PictureCamera.picture = productPicture.readAllBytes();
        }
        main.findViewById(R.id.floating_action_button).performClick();
        // Passing needs both a ProductFragment in content_frame and its brand, name and price,
        // each on its own line of the screen text.
        assertTrue(host.runUntil(() -> main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ProductFragment
                && host.screenText().contains("Maison Lune\nRobe Aurore\n99 €")));
    }
}
