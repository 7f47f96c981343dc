package com.facebook.stickered.app.grid;

import com.facebook.stickered.model.StickerInfo;
import com.facebook.stickered.sound.SoundEvent;

/* package */ final class StickerSelectForwarder implements StickerSelectListener {

    final StickerPickerDialog fragment;

    /* package */ StickerSelectForwarder(StickerPickerDialog stickerPickerDialog) {
        this.fragment = stickerPickerDialog;
    }

    /**
     * Reports the pack chosen in the grid together with the sticker, then closes the picker.
     */
    @Override
    public void onStickerSelected(StickerInfo sticker) {
        StickerPickerDialog toFragment = this.fragment;

        if (toFragment.tracker != null) {
            toFragment.tracker.loadSound(SoundEvent.STICKER_SELECTED);
        }
        if (toFragment.callback != null) {
            toFragment.callback.onSelect(toFragment.selectedPack, sticker);
        }

        fragment.dismiss();
    }
}
