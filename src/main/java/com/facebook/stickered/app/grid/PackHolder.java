/*
 * Holds the sticker list's header views: pack thumbnail, name, artist and description.
 */
package com.facebook.stickered.app.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.stickered.ResId;

public final class PackHolder extends RecyclerView.ViewHolder {

    final ImageView thumbnail;
    final TextView packName;
    final TextView artist;
    final TextView description;

    public PackHolder(View view) {
        super(view);
        // Each view is looked up once here so binding does no searches.
        thumbnail = (ImageView) view.findViewById(ResId.sticker_thumbnail);
        packName = (TextView) view.findViewById(ResId.sticker_pack_name);
        artist = (TextView) view.findViewById(ResId.sticker_pack_artist);
        description = (TextView) view.findViewById(ResId.sticker_pack_description);
    }
}
