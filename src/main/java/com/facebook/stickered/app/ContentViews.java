/*
 * Looks up the picker button's child views and its text-size bounds once, in the constructor, and
 * keeps them in final fields for ContentBinder.
 */
package com.facebook.stickered.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.stickered.ResDimen;
import com.facebook.stickered.ResId;

/**
 * The picker button's views that ContentBinder fills from the selected layer.
 */
public final class ContentViews {

    final ImageView imageView;
    final TextView textView;
    final View hint;
    final View container;
    final float minTextSize;
    final float maxTextSize;

    /**
     * Each cast is unchecked, so a view of another type under one of these ids throws
     * ClassCastException here.
     */
    public ContentViews(View button) {
        imageView = (ImageView) button.findViewById(ResId.sticker_image);
        textView = (TextView) button.findViewById(ResId.text_thumbnail);
        hint = button.findViewById(ResId.image_view);
        container = button.findViewById(ResId.thumbnail);
        // getDimension returns the resource already converted to pixels for the current display,
        // as a float.
        minTextSize = button.getResources().getDimension(ResDimen.min_text_thumbnail_size);
        maxTextSize = button.getResources().getDimension(ResDimen.max_text_thumbnail_size);
    }
}
