package com.garvivex.zoomdle.utils.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.garvivex.zoomdle.AppHost;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.fragments.CameraFragment;
import com.garvivex.zoomdle.ui.widgets.CameraPreview;
import com.garvivex.zoomdle.utils.BusUtils;
import com.squareup.otto.Subscribe;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** The camera device of the tests: Robolectric's camera, taking the picture that a test puts in front of it. */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {

    /** The JPEG bytes the next picture gives. */
    public static byte[] picture = new byte[0];

    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Calls only the JPEG callback, at once and on the caller's thread, and ignores shutter
        // and raw. A test that never sets picture gets zero bytes.
        jpeg.onPictureTaken(picture, camera);
    }

    /** The window system gives the camera preview on the screen its surface; returns once the screen has its camera. */
    public static void showPreview(AppHost host) throws Exception {
        // An array, because the anonymous subscriber below can capture only effectively final
        // locals and still has to flip the flag.
        final boolean[] ready = {false};
        Object screen = new Object() {
            @Subscribe
            public void onCameraReadyEvent(CameraFragment.CameraReadyEvent event) {
                ready[0] = true;
            }
        };
        // Registered before the surface is created, so a ready event posted during surfaceCreated
        // is not missed.
        BusUtils.bus.register(screen);
        CameraPreview preview = (CameraPreview) host.top().findViewById(R.id.camera_preview_2);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(host.runUntil(() -> ready[0]));
        BusUtils.bus.unregister(screen);
    }
}
