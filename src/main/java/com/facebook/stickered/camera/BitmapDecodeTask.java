/*
 * Decodes image bytes in two passes: the first reads only the bounds to choose a sample size, and
 * the second decodes downsampled. When a rotation is set, the result is drawn rotated, scaled to
 * cover the target size, optionally mirrored and centered onto a bitmap of exactly that size. The
 * final bitmap goes to the completion source.
 */
package com.facebook.stickered.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import tasks.CompletionSource;

public final class BitmapDecodeTask implements Runnable {

    final ImageTransform params;
    final byte[] data;

    final boolean mirror;

    final CompletionSource callback;

    public BitmapDecodeTask(ImageTransform params, byte[] data, boolean mirror, CompletionSource callback) {
        this.params = params;
        this.data = data;
        this.mirror = mirror;
        this.callback = callback;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public final void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int smaller = Math.min(options.outHeight, options.outWidth);
        int bigger = Math.max(options.outHeight, options.outWidth);

        // The shorter side is compared with the target width and the longer side with the target
        // height. Example: 3000x4000 bytes with a 600x800 target gives min(5, 5) = 5, which
        // BitmapFactory rounds down to 4. Values of 1 or less decode at full size.
        options.inSampleSize = Math.min((smaller / params.width), (bigger / params.height));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int outHeight = bitmap.getHeight();
        int outWidth = bitmap.getWidth();

        if (params.rotation != 0) {
            Bitmap rotated = Bitmap.createBitmap(params.width, params.height, bitmap.getConfig());
            // The width is divided by outHeight and the height by outWidth because a quarter turn
            // swaps the axes; max makes the image cover the target. Example: 1000x750 decoded into
            // 600x800 gives max(0.8, 0.8) = 0.8.
            float scale = Math.max(((float) params.width) / outHeight, ((float) params.height) / outWidth);

            Matrix matrix = new Matrix();
            // The operations apply in order: center the decoded bitmap in the target with integer
            // halves, rotate about the target's center, then scale about that same center.
            // Mirroring negates both the angle and the x scale.
            matrix.postTranslate((params.width - outWidth) / 2, (params.height - outHeight) / 2);
            matrix.postRotate(mirror ? -params.rotation : params.rotation,
                    params.width / 2, params.height / 2);
            matrix.postScale(mirror ? -scale : scale, scale,
                    params.width / 2, params.height / 2);

            Canvas canvas = new Canvas(rotated);
            canvas.setMatrix(matrix);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap = rotated;
        }

        // With rotation 0, the bitmap is handed over at its decoded size, shaped only by the
        // sample size.
        callback.setResult(bitmap);
    }

}
