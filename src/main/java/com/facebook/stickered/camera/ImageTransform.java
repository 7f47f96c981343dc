package com.facebook.stickered.camera;

/**
 * Target size and rotation for a decoded image.
 */
public final class ImageTransform {

    final int width;
    final int height;
    /**
     * In degrees; zero makes BitmapDecodeTask skip the rotate-and-scale pass.
     */
    final int rotation;

    public ImageTransform(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

}
