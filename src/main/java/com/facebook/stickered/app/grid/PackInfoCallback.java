package com.facebook.stickered.app.grid;

import com.facebook.stickered.model.PackMeta;
import com.facebook.stickered.model.StickerPackMetadata;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/* package */ final class PackInfoCallback extends GetCallback {

    final StickerPickerAdapter adapter;

    /* package */ PackInfoCallback(StickerPickerAdapter stickerPickerAdapter) {
        this.adapter = stickerPickerAdapter;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        StickerPackMetadata packMetadata = (StickerPackMetadata) parseObject;

        // On error, the PackMeta.EMPTY set at pack selection stays in place.
        if (e == null) {
            PackMeta packInfo = new PackMeta(packMetadata.getString("name"),
                    packMetadata.getString("artist"),
                    packMetadata.getString("description"),
                    packMetadata.getCopyrights());

            boolean hadCopyrights = adapter.packInfo.hasCopyrights();
            adapter.packInfo = packInfo;
            adapter.notifyItemChanged(0);
            if (adapter.packInfo.hasCopyrights() != hadCopyrights) {
                adapter.notifyDataSetChanged();
            } else if (adapter.packInfo.hasCopyrights()) {
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }
        }
    }
}
