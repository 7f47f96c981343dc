/*
 * Holds the single image view of a pack grid cell, used for both pack thumbnails and the add-text
 * cell.
 */
package com.facebook.stickered.app.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.stickered.ResId;

public final class ThumbnailHolder extends RecyclerView.ViewHolder {

    final ImageView thumbnail;

    public ThumbnailHolder(View view) {
        super(view);
        thumbnail = (ImageView) view.findViewById(ResId.thumbnail);
    }
}
