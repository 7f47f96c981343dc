/*
 * Ties the camera's lifetime to the texture surface. When the surface becomes available, it
 * rescans the cameras and opens the front id, which is the back camera when no front camera
 * exists, at the surface size. When the surface is destroyed, it releases the camera.
 */
package com.facebook.stickered.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class CameraSurfaceListener implements TextureView.SurfaceTextureListener {

    final CameraController controller;

    CameraSurfaceListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        CameraController c = this.controller;
        c.findCameras();
        int cameraId = c.frontCameraId;
        // Set before opening, so getCameraId and PictureListener's flipped flag match the open
        // camera.
        c.useFrontCamera = true;
        c.openCamera(cameraId, surface, width, height);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Do nothing
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        controller.releaseCamera();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Do nothing
    }

}
