/*
 * Runs an android.hardware.Camera behind a TextureView. The surface listener installed in the
 * constructor finds the cameras and opens one when the surface appears, and releases the camera
 * when the surface is destroyed. openCamera sets the display orientation, focus mode and picture
 * size, fits the preview to the view with a crop transform, and starts the preview. useFrontCamera
 * decides which id getCameraId returns. PictureListener reads displayOrientation and
 * hasFrontCamera.
 */
package com.facebook.stickered.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

public final class CameraController {

    private final Activity activity;

    public final TextureView textureView;

    public Camera camera;
    /**
     * −1 means no back camera is assigned.
     */
    public int backCameraId = -1;
    public boolean useFrontCamera;
    public CameraEventListener listener;

    boolean hasFrontCamera;
    int frontCameraId;
    int displayOrientation;

    public CameraController(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        this.textureView.setSurfaceTextureListener(new CameraSurfaceListener(this));
    }

    public final int getCameraId() {
        // Without a front camera, findCameras stores the back id in frontCameraId, so the front
        // choice still yields a camera.
        return useFrontCamera ? frontCameraId : backCameraId;
    }

    public final void findCameras() {
        // Reset before scanning so a rescan never keeps a flag from an earlier scan.
        hasFrontCamera = false;

        int front = -1;
        int back = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // When several cameras share a facing, the highest index wins.
        for (int i = 0, l = Camera.getNumberOfCameras(); i < l; i++) {
            try {
                Camera.getCameraInfo(i, info);
            } catch (RuntimeException e) {
                // Skip cameras whose info can't be read
                continue;
            }

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                hasFrontCamera = true;
                front = i; // We found a front-facing camera
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                back = i; // We found a back-facing camera
            }
        }

        // Default to front facing camera if it's available
        // Without a front-facing camera, the back-facing one takes its place
        if (front >= 0) {
            frontCameraId = front;
            backCameraId = back;
        } else {
            // Example: a device with only a back camera at index 0 ends with frontCameraId 0 and
            // backCameraId −1. With no cameras at all, both end at −1.
            frontCameraId = back;
            backCameraId = -1;
        }

        // The listener is told even when nothing was found.
        if (listener != null) {
            listener.onCamerasFound();
        }
    }

    /**
     * Stops the preview, releases the camera and clears the field, so a second call does nothing.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Leaves camera null and returns quietly when the open fails. Otherwise the steps run in
     * order: preview texture, orientation, shutter sound, parameters, view transform, then start
     * preview.
     */
    public final void openCamera(int cameraId, SurfaceTexture surface, float width, int height) {
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException ex) {
            // The camera could not be opened
            camera = null;
        }

        if (camera == null) {
            return;
        }

        try {
            camera.setPreviewTexture(surface);

            // Set the camera display orientation
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            int rotation = activity.getWindowManager()
                    .getDefaultDisplay()
                    .getRotation();

            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The front formula undoes the mirrored front view. Example, front: orientation
                // 270 at rotation 0 gives (360 − 270) % 360 = 90. Example, back: orientation 90 at
                // rotation 90 gives (90 − 90 + 360) % 360 = 0.
                displayOrientation = (360 - (degrees + info.orientation) % 360) % 360;
            } else {
                displayOrientation = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(displayOrientation);

            // canDisableShutterSound and enableShutterSound need API level 17.
            if (Build.VERSION.SDK_INT >= 17) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.canDisableShutterSound) {
                    camera.enableShutterSound(false);
                }
            }

            Camera.Parameters parameters = camera.getParameters();

            // Continuous focus if available
            List<String> focusSupport = parameters.getSupportedFocusModes();
            if (focusSupport != null && focusSupport.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // Find the ideal picture size and configure the camera to use it
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
            if (pictureSizes != null) {
                Camera.Size best = null;
                boolean bestBig = false;
                for (Camera.Size size : pictureSizes) {
                    // A size counts as big when its height reaches the view width and its width
                    // reaches the view height. Example: view 1080x1920 with sizes 640x480,
                    // 4000x3000, 1920x1080. The first is seeded and is not big, the second
                    // replaces it as big, and the third, big and no larger, wins.
                    boolean big = size.height >= width && size.width >= height;
                    if (best == null) {
                        best = size;
                        bestBig = big;
                    }

                    // The first size seeds best. While best is marked too small, any size at least
                    // as large on both axes replaces it, and marks it big when it is. Once it is
                    // marked big, only smaller big sizes replace it.
                    if (bestBig && big && size.width <= best.width && size.height <= best.height) {
                        best = size;
                    } else if (!bestBig && size.width >= best.width && size.height >= best.height) {
                        best = size;
                        bestBig = big;
                    }
                }

                if (best != null) {
                    parameters.setPictureSize(best.width, best.height);
                }
            }

            try {
                // The preview still starts with the driver's settings if the parameters are
                // rejected.
                camera.setParameters(parameters);
            } catch (RuntimeException ignored) {
                // Parameters the driver rejects are ignored
            }

            float scaleX = 1.0f;
            float scaleY = 1.0f;
            float trX = 0;
            float trY = 0;

            // Scale the preview to fill the view, cropping what overflows
            Matrix matrix = new Matrix();
            // Read from the local parameters, which do not change the preview size, so this is the
            // driver's current preview size.
            Camera.Size preview = parameters.getPreviewSize();
            int previewHeight = preview.height;
            int previewWidth = preview.width;
            float ratio = (float) width / height;
            float previewRatio = (float) previewHeight / previewWidth;
            // Example: a 1080x1920 view gives ratio 0.5625, and a 1280x960 preview gives
            // previewRatio 0.75. The else branch then sets scaleX = 1.333 and trX = (1 − 1.333) ×
            // 1080 × 0.5 = −180, cropping 180 px on each side to keep it centered.
            if (ratio > previewRatio) {
                scaleY = ratio / previewRatio;
                trY = (1 - scaleY) * height * 0.5f;
            } else {
                scaleX = previewRatio / ratio;
                trX = (1 - scaleX) * width * 0.5f;
            }

            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(trX, trY);

            textureView.setTransform(matrix);

            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                // A failed start is only logged; the camera stays open.
                e.printStackTrace();
            }
        } catch (IOException e) {
            // Thrown by setPreviewTexture; the camera stays open with no preview.
            e.printStackTrace();
        }
    }

}
