package com.facebook.stickered.app.grid;

/**
 * Gives items of view type 4 the full span count, every other item a single span.
 */
final class PackGridSpanLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {

    final StickerPickerDialog owner;

    PackGridSpanLookup(StickerPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final int getSpanSize(int layoutPosition) {
        // Only type 4 gets the wider span; every other type, including any new one, takes one.
        return owner.packAdapter.getItemViewType(layoutPosition) == 4 ? owner.packLayoutManager.getSpanCount() : 1;
    }

}
