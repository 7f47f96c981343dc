package com.facebook.stickered.camera;

import android.graphics.Bitmap;

import tasks.Continuation;
import tasks.Task;

public final class BitmapThenCallback implements Continuation {

    final ImageTransform params;
    final BitmapCallback callback;

    public BitmapThenCallback(ImageTransform params, BitmapCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) {
        // Whatever task.getResult() returns must be a Bitmap, or the cast throws ClassCastException.
        callback.onBitmapReady((Bitmap) task.getResult());
        return null;
    }

}
