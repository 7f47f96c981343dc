/*
 * Receives the sticker the user picked in the sticker list.
 */
package com.facebook.stickered.app.grid;

import com.facebook.stickered.model.StickerInfo;

public interface StickerSelectListener {

    void onStickerSelected(StickerInfo sticker);
}
