/*
 * Relays the camera's shutter callback straight to the capture listener, adding nothing of its
 * own.
 */
package com.facebook.stickered.camera;

import android.hardware.Camera;

public final class ShutterListener implements Camera.ShutterCallback {

    final CameraController owner;
    final CaptureListener listener;

    public ShutterListener(CameraController owner, CaptureListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onShutter() {
        listener.onShutter();
    }

}
