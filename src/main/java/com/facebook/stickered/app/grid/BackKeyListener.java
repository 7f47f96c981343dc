/*
 * Handles the back key in the sticker picker dialog: from the sticker list it returns to the pack
 * list, otherwise it starts the closing animation, playing a click sound in both cases.
 */
package com.facebook.stickered.app.grid;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.stickered.sound.SoundEvent;

/* package */ final class BackKeyListener implements DialogInterface.OnKeyListener {

    final StickerPickerDialog stickerPickerDialog;

    /* package */ BackKeyListener(StickerPickerDialog stickerPickerDialog) {
        this.stickerPickerDialog = stickerPickerDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the key release is handled, so one press acts once instead of on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // A hidden pack list means the sticker list is showing, so back steps up one level
            // instead of closing.
            if (stickerPickerDialog.packList.getVisibility() == View.GONE) {
                stickerPickerDialog.packList.setVisibility(View.VISIBLE);
                stickerPickerDialog.stickerList.setVisibility(View.GONE);
                if (this.stickerPickerDialog.soundEffects != null) {
                    this.stickerPickerDialog.soundEffects.play(SoundEvent.CLICK_STICKER_PICKER);
                }
                return true;

            } else if (stickerPickerDialog.animateDismiss()) {
                if (this.stickerPickerDialog.soundEffects != null) {
                    this.stickerPickerDialog.soundEffects.play(SoundEvent.CLICK_STICKER_PICKER);
                }
                return true;
            }
        }
        return false;
    }
}
