/*
 * Runs a looper thread that owns one Camera: the camera is opened, focused, switched, shot and
 * released only by messages its CameraHandler delivers on this thread. A caller starts the thread,
 * calls waitUntilReady, and only then uses getHandler to send requests; quit ends the loop, and
 * the camera is released on the way out. Results reach the screen as bus events posted through a
 * handler on the main looper. A taken picture is handed to RecognizeThingsTask from the main
 * thread.
 */
package com.garvivex.zoomdle.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garvivex.zoomdle.event.ui.CameraLoadedEvent;
import com.garvivex.zoomdle.task.RecognizeThingsTask;
import com.garvivex.zoomdle.ui.fragments.CameraFragment;
import com.garvivex.zoomdle.ui.widgets.CameraPreview;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UIUtils;

import java.io.IOException;
import java.util.List;

/**
 * Thread that owns the camera: it opens it on the preview, switches the flash, takes the picture
 * and hands it on to the recognition. It is driven through its {@link CameraHandler}; what it has
 * to tell the screen is posted on the bus from the main thread.
 */
public class CameraThread extends Thread {

    private static final String LOG_TAG = CameraThread.class.getSimpleName();

    private final Context mContext;
    private final CameraPreview mCameraPreview;
    /**
     * Handler on the main looper; every bus event and the recognition start go through it, so they
     * run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Object mStartLock = new Object();
    /**
     * Guarded by mStartLock; turned true once mHandler exists, which lets waitUntilReady return.
     */
    private boolean mReady;

    private CameraHandler mHandler;
    /**
     * Used only on this thread through handler messages; null while no camera is held.
     */
    private Camera mCamera;

    public CameraThread(Context context, CameraPreview cameraPreview) {
        mContext = context;
        mCameraPreview = cameraPreview;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created here, after Looper.prepare, so its messages are handled on this thread;
        // getHandler returns null until this line has run.
        mHandler = new CameraHandler(this);
        synchronized (mStartLock) {
            mReady = true;
            mStartLock.notifyAll();
        }

        Looper.loop();

        // Reached once quit stops the loop, so the camera is released from the thread that used
        // it.
        releaseCamera();
    }

    /**
     * Blocks until the thread is ready to receive messages.
     */
    public void waitUntilReady() {
        synchronized (mStartLock) {
            while (!mReady) {
                try {
                    // An interrupt does not end the wait; the loop waits again until mReady is
                    // true.
                    mStartLock.wait();
                } catch (InterruptedException ie) {
                    // wait again
                }
            }
        }
    }

    public CameraHandler getHandler() {
        return mHandler;
    }

    /**
     * Stops the thread; the camera is released before it ends.
     */
    public void quit() {
        // Uses mHandler, so waitUntilReady must have returned before this is called.
        mHandler.getLooper().quit();
    }

    /**
     * Touching the preview focuses the camera.
     */
    public View.OnTouchListener getOnTouchCameraListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.sendAutoFocus();
                }
                // Every touch is consumed; only lifting the finger asks for focus.
                return true;
            }
        };
    }

    /**
     * Opens the camera if needed and starts its preview on the preview surface.
     */
    void openCamera() {
        CameraLoadedEvent cameraLoadedEvent = new CameraLoadedEvent();
        try {
            if (mCamera == null) {
                mCamera = Camera.open();
                if (!UIUtils.isTablet(mContext)) {
                    // Phones get the preview turned 90 degrees; tablets keep the default
                    // orientation.
                    mCamera.setDisplayOrientation(90);
                }
                List<String> flashModes = mCamera.getParameters().getSupportedFlashModes();
                if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    // Without torch mode the screen disables its flash button.
                    postOnMainThread(new CameraFragment.DisableFlashBtnEvent());
                }
            }
            mCamera.setPreviewDisplay(mCameraPreview.getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(LOG_TAG, "Camera cannot be opened", e);
            // Clears mCamera, so the ready event below is skipped and the loaded event carries the
            // error.
            releaseCamera();
            cameraLoadedEvent.setError(true);
        }

        // The loaded event goes out on success and failure alike.
        postOnMainThread(cameraLoadedEvent);
        if (mCamera != null) {
            postOnMainThread(new CameraFragment.CameraReadyEvent());
        }
    }

    void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    void takePicture() {
        if (mCamera != null) {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera camera) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            new RecognizeThingsTask(mContext).execute(data);
                        }
                    });
                }
            });
        }
    }

    void setFlash(boolean activated) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Torch is the only on mode used; the event posted below keeps the flash button in
            // step with the camera.
            parameters.setFlashMode(activated ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            postOnMainThread(activated ? new CameraFragment.ActivateFlashEvent() : new CameraFragment.DeactivateFlashEvent());
        }
    }

    void autoFocus() {
        if (mCamera != null) {
            mCamera.autoFocus(null);
        }
    }

    private void postOnMainThread(final Object event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BusUtils.bus.post(event);
            }
        });
    }
}
