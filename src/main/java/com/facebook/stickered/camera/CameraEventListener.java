package com.facebook.stickered.camera;

/**
 * Common interface for a listener interest in events occurring on the camera.
 */
public interface CameraEventListener {

    /**
     * Called when the cameras were found and back/front ids were assigned appropriately.
     */
    public void onCamerasFound();

    /**
     * front is true when the front camera is selected.
     */
    public void onFacingChanged(boolean front);

}
