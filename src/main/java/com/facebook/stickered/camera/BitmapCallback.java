/*
 * Callback that receives a finished bitmap through onBitmapReady.
 */
package com.facebook.stickered.camera;

import android.graphics.Bitmap;

public interface BitmapCallback {

    public void onBitmapReady(Bitmap bitmap);

}
