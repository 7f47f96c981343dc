package com.facebook.stickered.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.facebook.stickered.ResString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes finished scenes as JPEG files into the public pictures folder.
 */
public final class PhotoSaver {

    /**
     * Returns the file's Uri, or null when the file cannot be written.
     */
    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        final File folder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(ResString.app_name));
        final File file = new File(folder, "scene_" + System.currentTimeMillis() + ".jpg");
        try {
            folder.mkdirs();
            final FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
}
