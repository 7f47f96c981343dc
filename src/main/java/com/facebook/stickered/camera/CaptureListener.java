/*
 * Receives shutter and picture events; a picture arrives with its orientation and whether it is
 * flipped.
 */
package com.facebook.stickered.camera;

public interface CaptureListener {

    public void onShutter();

    public void onPictureTaken(byte[] data, int displayOrientation, boolean flipped);

}
