/*
 * Event tag a sticker layer sends when its sticker is replaced.
 */
package com.facebook.stickered.editor;

public enum StickerEvent {
  STICKER_CHANGE
}
