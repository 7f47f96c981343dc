package com.facebook.stickered.app;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResId;
import com.facebook.stickered.base.ViewUtils;
import com.facebook.stickered.camera.BitmapCallback;
import com.facebook.stickered.camera.BitmapDecodeTask;
import com.facebook.stickered.camera.BitmapThenCallback;
import com.facebook.stickered.camera.CameraController;
import com.facebook.stickered.camera.CameraEventListener;
import com.facebook.stickered.camera.CaptureListener;
import com.facebook.stickered.camera.ImageTransform;
import com.facebook.stickered.camera.PictureListener;
import com.facebook.stickered.camera.ShutterListener;
import com.facebook.stickered.sound.SoundEvent;

import tasks.CompletionSource;
import tasks.Task;

/**
 * Runs the camera preview and its capture controls, and shows the scene's photo behind the layers.
 */
public final class PhotoCaptureController implements CaptureListener, CameraEventListener,
        BitmapCallback, View.OnClickListener, Runnable {

    /** The camera preview with its capture controls. */
    final View captureView;
    final SceneCreatorFragment fragment;
    final CameraController camera;
    final ImageView photoView;
    final ImageButton flipCamera;
    private Bitmap photo;
    String photoSource;

    PhotoCaptureController(SceneCreatorFragment fragment, View root) {
        this.fragment = fragment;
        captureView = root.findViewById(ResId.camera_layout);
        photoView = (ImageView) root.findViewById(ResId.preview_image);
        flipCamera = (ImageButton) root.findViewById(ResId.flip_camera);
        camera = new CameraController(fragment.getActivity(),
                (TextureView) root.findViewById(ResId.texture_view));
        camera.listener = this;

        root.findViewById(ResId.camera_button).setOnClickListener(this);
        flipCamera.setOnClickListener(this);
        final View galleryButton = root.findViewById(ResId.gallery_button);
        galleryButton.setOnClickListener(this);
        // With the gallery disabled, the scene offers the camera only.
        ViewUtils.setVisible(galleryButton, !fragment.cameraOnly);
    }

    boolean hasPhoto() {
        return photo != null;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == ResId.camera_button) {
            if (camera.camera != null) {
                camera.camera.takePicture(new ShutterListener(camera, this), null,
                        new PictureListener(camera, this));
            }
        } else if (id == ResId.flip_camera) {
            camera.useFrontCamera = !camera.useFrontCamera;
            startCamera();
            onFacingChanged(camera.useFrontCamera);
        } else if (id == ResId.gallery_button) {
            fragment.saveHandler.pickImageFromGallery();
        }
    }

    /**
     * Opens the selected camera on the preview surface, when the surface is there.
     */
    private void startCamera() {
        camera.releaseCamera();
        final TextureView textureView = camera.textureView;
        if (textureView.isAvailable()) {
            camera.openCamera(camera.getCameraId(), textureView.getSurfaceTexture(),
                    textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    public void onCamerasFound() {
        // Switching needs a front and a back camera.
        ViewUtils.setVisible(flipCamera, camera.backCameraId >= 0);
        onFacingChanged(true);
    }

    @Override
    public void onFacingChanged(boolean front) {
        flipCamera.setImageResource(front ? ResDrawable.ic_camera_front : ResDrawable.ic_camera_rear);
    }

    @Override
    public void onShutter() {
        fragment.soundEffects.play(SoundEvent.CAMERA);
    }

    /**
     * Decodes the capture off the main thread and shows it on the main thread.
     */
    @Override
    public void onPictureTaken(byte[] data, int displayOrientation, boolean flipped) {
        final ImageTransform transform =
                new ImageTransform(photoView.getWidth(), photoView.getHeight(), displayOrientation);
        final CompletionSource completion = Task.newCompletionSource();
        completion.task.continueWith(new BitmapThenCallback(transform, this), Task.MAIN_THREAD);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new BitmapDecodeTask(transform, data, flipped, completion));
        photoSource = "camera";
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        showPhoto(bitmap, photoSource);
    }

    /**
     * Shows the photo behind the layers and fades the capture view out.
     */
    void showPhoto(Bitmap bitmap, String source) {
        photo = bitmap;
        photoSource = source;
        photoView.setImageBitmap(bitmap);
        camera.releaseCamera();
        // The listener that the retake fade set on this animator must not run for this fade.
        captureView.animate().alpha(0f).setListener(null).withEndAction(this);
    }

    /**
     * End of the fade-out: the capture view leaves the screen, and a camera that a surface opened
     * during the fade stops.
     */
    @Override
    public void run() {
        captureView.setVisibility(View.INVISIBLE);
        camera.releaseCamera();
    }

    /**
     * Drops the photo and makes the camera live again.
     */
    void retake() {
        photo = null;
        photoSource = null;
        photoView.setImageDrawable(null);
        startCamera();
    }
}
