/*
 * Layer model for a sticker and an optional local drawable id; replacing the sticker clears the id
 * and notifies listeners.
 */
package com.facebook.stickered.editor;

import com.facebook.stickered.model.StickerInfo;

public final class StickerState extends Layer {
  public StickerInfo sticker;
  int imageResource;

  public StickerState(StickerInfo sticker, int imageResource) {
    this.sticker = sticker;
    this.imageResource = imageResource;
  }

  /**
   * imageResource stays 0 here, so the image is fetched by URL.
   */
  public StickerState(StickerInfo sticker) {
    this.sticker = sticker;
  }

  public final void setSticker(StickerInfo sticker) {
    this.sticker = sticker;
    // Zero stops a stale local drawable from hiding the new sticker.
    this.imageResource = 0;
    notifyChange(StickerEvent.STICKER_CHANGE);
  }
}
