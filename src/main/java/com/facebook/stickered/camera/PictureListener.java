/*
 * Forwards captured bytes with the controller's current display orientation. Flipped is true only
 * when a real front camera exists and is selected, not when the back camera stands in for it.
 */
package com.facebook.stickered.camera;

import android.hardware.Camera;

public final class PictureListener implements Camera.PictureCallback {

    final CameraController owner;
    final CaptureListener listener;

    public PictureListener(CameraController owner, CaptureListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        listener.onPictureTaken(data, owner.displayOrientation, owner.hasFrontCamera && owner.useFrontCamera);
    }

}
