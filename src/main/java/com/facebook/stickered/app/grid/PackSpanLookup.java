package com.facebook.stickered.app.grid;

/**
 * Gives items of view type 0 or 2 the full span count, every other item a single span.
 */
final class PackSpanLookup extends android.support.v7.widget.v {

    final StickerPickerFragment owner;

    PackSpanLookup(StickerPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int a(int layoutPosition) {
        // Types 0 and 2 take the wider span; any other type, including new ones, takes one.
        int type = owner.packTypes.a(layoutPosition);
        return type == 0 || type == 2 ? owner.packLayout.b : 1;
    }

}
