/*
 * Reports a tap on a sticker cell as the sticker at a stored index, ignoring the tap when that
 * index is outside the loaded stickers.
 */
package com.facebook.stickered.app.grid;

import android.view.View;

/* package */ final class StickerClickListener implements View.OnClickListener {

    final StickerPickerAdapter adapter;
    final int position;

    /* package */ StickerClickListener(StickerPickerAdapter selectHandler, int position) {
        this.adapter = selectHandler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Placeholder cells bound before stickers load hold indices with no sticker, so their taps
        // are dropped.
        if (adapter.selectListener != null
                && position >= 0
                && position < adapter.stickers.size()) {
            adapter.selectListener.onStickerSelected(adapter.stickers.get(position));
        }
    }
}
