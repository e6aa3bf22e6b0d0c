/*
 * Camera preview surface that reports its lifecycle on the app event bus as CameraFragment event
 * objects. Subscribers learn from these when the surface can and can no longer be drawn into. A
 * size change triggers a new layout pass.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.ui.fragments.CameraFragment;
import com.garvivex.zoomdle.utils.BusUtils;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    static final String TAG = CameraPreview.class.getSimpleName();
    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    private SurfaceHolder mHolder;

    public CameraPreview(Context context, AttributeSet attr) {
        super(context, attr);

        mHolder = getHolder();
        mHolder.addCallback(this);
        // Push-buffer type is needed on older Android versions for camera preview and is ignored
        // on newer ones.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This is posted on the thread that delivers the surface callback.
        BusUtils.bus.post(new CameraFragment.SurfaceCreatedEvent());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        BusUtils.bus.post(new CameraFragment.SurfaceDestroyedEvent());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        requestLayout();
    }
}
