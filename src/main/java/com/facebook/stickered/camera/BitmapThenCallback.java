package com.facebook.stickered.camera;

import android.graphics.Bitmap;

public final class BitmapThenCallback implements a.i {

    final ImageTransform params;
    final BitmapCallback callback;

    public BitmapThenCallback(ImageTransform params, BitmapCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final Object then(a.j task) {
        // Whatever task.d() returns must be a Bitmap, or the cast throws ClassCastException.
        callback.onBitmapReady((Bitmap) task.d());
        return null;
    }

}
