package com.facebook.stickered.app.grid;

/**
 * Gives items of view type 0 or 2 the full span count, every other item a single span.
 */
final class StickerGridSpanLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {

    final StickerPickerDialog owner;

    StickerGridSpanLookup(StickerPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final int getSpanSize(int layoutPosition) {
        // Types 0 and 2 take the wider span; any other type, including new ones, takes one.
        int type = owner.stickerAdapter.getItemViewType(layoutPosition);
        return type == 0 || type == 2 ? owner.stickerLayoutManager.getSpanCount() : 1;
    }

}
