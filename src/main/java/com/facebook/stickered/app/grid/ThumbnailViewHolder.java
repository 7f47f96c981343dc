/*
 * Holds one recycler item view and caches its thumbnail ImageView, looked up once by resource id
 * when the holder is built.
 */
package com.facebook.stickered.app.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.stickered.ResId;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {

    final ImageView thumbnail;

    public ThumbnailViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(ResId.thumbnail);
    }

}
