package com.facebook.stickered.app.grid;

import com.facebook.stickered.model.PackMeta;
import com.facebook.stickered.model.StickerPackMetadata;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/* package */ final class PackInfoCallback extends GetCallback {

    final StickerPickerAdapter adapter;
    final String packId;

    /* package */ PackInfoCallback(StickerPickerAdapter stickerPickerAdapter, String packId) {
        this.adapter = stickerPickerAdapter;
        this.packId = packId;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        // Cast before the error check; it is read only when e is null.
        StickerPackMetadata packMetadata = (StickerPackMetadata) parseObject;

        // On error, or when another pack was selected after the query began, the PackMeta set at
        // pack selection stays in place.
        if (e == null && adapter.pack != null && packId != null && packId.equals(adapter.pack.packId)) {
            PackMeta packMeta = new PackMeta(packMetadata.getString("name"),
                    packMetadata.getString("artist"),
                    packMetadata.getString("description"),
                    packMetadata.getCopyrights());

            boolean hadCopyrights = adapter.packMeta.hasCopyrights();
            adapter.packMeta = packMeta;
            // Row 0 is the header showing name, artist and description.
            adapter.notifyItemChanged(0);
            if (adapter.packMeta.hasCopyrights() != hadCopyrights) {
                adapter.notifyDataSetChanged();
            } else if (adapter.packMeta.hasCopyrights()) {
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }
        }
    }
}
