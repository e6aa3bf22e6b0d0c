/*
 * Turns calls made on any thread into messages handled on the camera thread's looper, where each
 * message code is mapped to one CameraThread method. The thread is held only weakly, so once it
 * has been collected any pending message is dropped. Both the open request and the surface-created
 * notice lead to openCamera, and the surface-destroyed notice releases the camera.
 */
package com.garvivex.zoomdle.utils.camera;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Asks the {@link CameraThread} (on its own thread) to open the camera, take a picture, switch
 * the flash, or follow the preview surface.
 */
public class CameraHandler extends Handler {

    /**
     * Codes carried in Message.what; each must be distinct, since handleMessage switches on them.
     */
    private static final int MSG_OPEN_CAMERA = 0;
    private static final int MSG_TAKE_PICTURE = 1;
    private static final int MSG_ACTIVATE_FLASH = 2;
    private static final int MSG_DEACTIVATE_FLASH = 3;
    private static final int MSG_SURFACE_CREATED = 4;
    private static final int MSG_SURFACE_DESTROYED = 5;
    private static final int MSG_AUTO_FOCUS = 6;

    private final WeakReference<CameraThread> mWeakCameraThread;

    /**
     * Built by CameraThread inside its run(), after Looper.prepare, so the no-argument Handler
     * constructor ties this handler to that thread's looper.
     */
    CameraHandler(CameraThread cameraThread) {
        mWeakCameraThread = new WeakReference<>(cameraThread);
    }

    public void sendOpenCamera() {
        sendEmptyMessage(MSG_OPEN_CAMERA);
    }

    public void sendTakePicture() {
        sendEmptyMessage(MSG_TAKE_PICTURE);
    }

    public void sendActivateFlash() {
        sendEmptyMessage(MSG_ACTIVATE_FLASH);
    }

    public void sendDeactivateFlash() {
        sendEmptyMessage(MSG_DEACTIVATE_FLASH);
    }

    public void sendSurfaceCreated() {
        sendEmptyMessage(MSG_SURFACE_CREATED);
    }

    public void sendSurfaceDestroyed() {
        sendEmptyMessage(MSG_SURFACE_DESTROYED);
    }

    /**
     * Sent by the touch listener of CameraThread when a touch on the preview ends.
     */
    void sendAutoFocus() {
        sendEmptyMessage(MSG_AUTO_FOCUS);
    }

    @Override
    public void handleMessage(Message msg) {
        CameraThread cameraThread = mWeakCameraThread.get();
        // A message that arrives after the thread object is gone does nothing.
        if (cameraThread == null) {
            return;
        }

        switch (msg.what) {
            case MSG_OPEN_CAMERA:
            // Falls through to share openCamera, which opens a camera only when none is held and
            // otherwise just restarts the preview on the surface.
            case MSG_SURFACE_CREATED:
                cameraThread.openCamera();
                break;
            case MSG_TAKE_PICTURE:
                cameraThread.takePicture();
                break;
            case MSG_ACTIVATE_FLASH:
                cameraThread.setFlash(true);
                break;
            case MSG_DEACTIVATE_FLASH:
                cameraThread.setFlash(false);
                break;
            case MSG_SURFACE_DESTROYED:
                cameraThread.releaseCamera();
                break;
            case MSG_AUTO_FOCUS:
                cameraThread.autoFocus();
                break;
        }
    }
}
