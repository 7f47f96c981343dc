/*
 * Receives a pack's sticker query result and, if the pack is still the one shown, turns each row
 * into a StickerInfo and replaces the adapter's stickers.
 */
package com.facebook.stickered.app.grid;

import com.facebook.stickered.model.Sticker;
import com.facebook.stickered.model.StickerInfo;
import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

/* package */ final class StickerItemsCallback extends FindCallback<Sticker> {

    final StickerPickerAdapter adapter;
    final String packId;

    /* package */ StickerItemsCallback(StickerPickerAdapter stickerPickerAdapter, String packId) {
        this.adapter = stickerPickerAdapter;
        this.packId = packId;
    }

    @Override
    public void done(List<Sticker> stickers, ParseException e) {
        // Results for a pack no longer shown, or failed queries, leave the list as it is.
        if (e == null && adapter.pack != null && packId != null && adapter.pack.packId != null && packId.equals(adapter.pack.packId)) {
            List<StickerInfo> parsedStickers = new ArrayList<>();
            for (Sticker sticker : stickers) {
                // Reads the image URLs from the columns named by the adapter's size settings,
                // matching the keys the query selected.
                parsedStickers.add(new StickerInfo(sticker.getString("stickerId"),
                        sticker.getString(adapter.thumbnailSize),
                        sticker.getString(adapter.sceneSize)));
            }
            adapter.stickers = parsedStickers;
            adapter.notifyDataSetChanged();
        }
    }
}
