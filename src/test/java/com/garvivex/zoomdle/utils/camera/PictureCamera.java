package com.garvivex.zoomdle.utils.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.widgets.CameraPreview;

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
        jpeg.onPictureTaken(picture, camera);
    }

    /** The window system gives the camera preview on the screen its surface. */
    public static void showPreview(Activity activity) {
        CameraPreview preview = (CameraPreview) activity.findViewById(R.id.camera_preview_2);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }
}
