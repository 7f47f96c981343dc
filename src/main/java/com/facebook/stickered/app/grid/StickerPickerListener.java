/*
 * Callbacks a sticker picker sends: the chosen pack and sticker on selection, plus its show, hide
 * and cancel events.
 */
package com.facebook.stickered.app.grid;

import com.facebook.stickered.model.PackInfo;
import com.facebook.stickered.model.StickerInfo;

public interface StickerPickerListener {

    public void onSelect(PackInfo selectedPack, StickerInfo selectedSticker);

    public void onShow();

    public void onHide();

    public void onCancel();

}
