/*
 * Exercises the phone camera flow through the helper cameraScreen, which launches the app and
 * opens CameraFragment from the floating button. Each test then sets the static
 * PictureCamera.picture and clicks the same button again to take the picture. One test feeds a
 * rotated product image and expects its page. One feeds a plain grey JPEG and tries both actions
 * of the not-recognised dialog. One cuts the network, then supplies empty bytes, to reach two
 * error messages. The pictures are JPEG bytes made by jpeg, either from a decoded server image or
 * from greyPicture.
 */
package com.garvivex.zoomdle.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.MainActivity;
import com.garvivex.zoomdle.utils.camera.PictureCamera;
import com.garvivex.zoomdle.ws.WsTestHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Flash a product, on a phone: the camera entry, its help, a product recognised, pictures it does not
 * recognise or cannot send. The phone turns the sensor's picture a quarter, which only Robolectric's native graphics draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPhoneJobTest {

    @Test
    public void flashedProductOpensItsPage() throws Exception {
        final AppHost host = cameraScreen();
        PictureCamera.showPreview(host);
        Bitmap product;
        try (InputStream productPicture = new URL(WsTestHelper.standIn().url() + "/media/robe-aurore-1.png").openStream()) {
            product = BitmapFactory.decodeStream(productPicture);
        }
        // the sensor lies a quarter turn from the phone held upright
        Matrix sensor = new Matrix();
        sensor.postRotate(-90);
        // With the filter flag set to true, createBitmap returns the rotated copy with width and
        // height swapped, so a 300x400 image becomes 400x300 before it is compressed.
        PictureCamera.picture = jpeg(Bitmap.createBitmap(product, 0, 0, product.getWidth(), product.getHeight(), sensor, true));
        host.top().findViewById(R.id.floating_action_button).performClick();
        // Only the product name is checked here, not the brand and price lines the tablet test
        // requires.
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentById(R.id.content_frame) instanceof ProductFragment
                && host.screenText().contains("Robe Aurore")));
    }

    @Test
    public void unknownPictureShowsTheNotRecognisedDialogWhoseActionsWork() throws Exception {
        final AppHost host = cameraScreen();
        Activity main = host.top();
        SlidingUpPanelLayout help = (SlidingUpPanelLayout) main.findViewById(R.id.camera_phone_sliding_layout);
        // The help handle toggles the panel: the first click expands it and the second toggles it
        // back, so the panel is out of the way before any picture is taken.
        main.findViewById(R.id.camera_help_handle).performClick();
        host.animate(700);
        assertEquals(PanelState.EXPANDED, help.getPanelState());
        main.findViewById(R.id.camera_help_handle).performClick();
        host.animate(700);

        // A uniform 64x64 grey JPEG is expected to match no product, which brings up the
        // not-recognised dialog.
        PictureCamera.picture = greyPicture();
        flash(host).getDialog().findViewById(R.id.personal_shopper_product_unroconized_flash).performClick();
        // The flash action must both remove the dialog and leave CameraFragment in content_frame,
        // ready for another picture.
        assertTrue(host.runUntil(() -> main.getFragmentManager().findFragmentByTag("dialog_error_no_product") == null
                && main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof CameraFragment));
        // flash can run a second time only because the previous action left the camera screen in
        // place; here the call action on a fresh dialog must lead to the login-required dialog.
        flash(host).getDialog().findViewById(R.id.personal_shopper_product_unroconized_call).performClick();
        assertTrue(host.runUntil(() -> main.getFragmentManager().findFragmentByTag("login_required_dialog") != null));
    }

    @Test
    public void pictureNotSentShowsWhyAndTheCameraTakesTheNext() throws Exception {
        final AppHost host = cameraScreen();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the second half of the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        PictureCamera.showPreview(host);

        // Setting the active network to null makes the shadowed ConnectivityManager report no
        // connection, so sending the picture ends in the generic server error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PictureCamera.picture = greyPicture();
        host.top().findViewById(R.id.floating_action_button).performClick();
        assertTrue(host.runUntil(() -> host.screenText().contains("A server error occurred. Please retry.")));

        // With the network restored, only the empty picture can explain the message asserted next.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as Android: bytes that are no picture decode to null
        PictureCamera.picture = new byte[0];
        host.top().findViewById(R.id.floating_action_button).performClick();
        assertTrue(host.runUntil(() -> host.screenText().contains("No picture was taken.")));
    }

    /** Starts the app and opens the camera from its entry, the floating button. */
    private static AppHost cameraScreen() throws Exception {
        final AppHost host = new AppHost().launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.screenText().contains("Robe Céleste")));
        // The same floating button is both the camera entry and, once the camera is shown, the
        // shutter; callers therefore click it again to take a picture.
        host.top().findViewById(R.id.floating_action_button).performClick();
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentById(R.id.content_frame) instanceof CameraFragment));
        return host;
    }

    /** Takes the picture on the camera screen shown; returns the not-recognised dialog. */
    private static DialogFragment flash(final AppHost host) throws Exception {
        // The preview is shown again on every call, so a test can call flash twice.
        PictureCamera.showPreview(host);
        host.top().findViewById(R.id.floating_action_button).performClick();
        // Waiting on the tag ensures the dialog is attached before it is returned; the cast
        // assumes that tag names a DialogFragment.
        assertTrue(host.runUntil(() -> host.top().getFragmentManager().findFragmentByTag("dialog_error_no_product") != null));
        return (DialogFragment) host.top().getFragmentManager().findFragmentByTag("dialog_error_no_product");
    }

    private static byte[] greyPicture() {
        // At ARGB_8888 the bitmap holds 64*64*4 = 16384 bytes before JPEG compression shrinks it.
        Bitmap grey = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        return jpeg(grey);
    }

    private static byte[] jpeg(Bitmap picture) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality is 90 of 100; the whole stream is returned so it can be assigned to
        // PictureCamera.picture as is.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }
}
