/*
 * Handles a picked sticker: plays the selection sound, reports the current pack and sticker to the
 * dialog's callback, and closes the dialog.
 */
package com.facebook.stickered.app.grid;

import com.facebook.stickered.model.StickerInfo;
import com.facebook.stickered.sound.SoundEvent;

/* package */ final class StickerSelectForwarder implements StickerSelectListener {

    final StickerPickerDialog fragment;

    /* package */ StickerSelectForwarder(StickerPickerDialog stickerPickerDialog) {
        this.fragment = stickerPickerDialog;
    }

    @Override
    public void onStickerSelected(StickerInfo sticker) {
        if (fragment.soundEffects != null) {
            fragment.soundEffects.play(SoundEvent.STICKER_SELECTED);
        }
        if (fragment.callback != null) {
            // selectedPack is the last pack chosen in the grid and may be null if none was.
            fragment.callback.onSelect(fragment.selectedPack, sticker);
        }

        // Dismissal follows the callback, which also triggers onCancel through onDismiss.
        fragment.dismiss();
    }
}
