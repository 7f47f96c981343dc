/*
 * Applies a network query's pack results to the repository, replacing its previous contents. On
 * error it leaves the repository untouched. Otherwise it rebuilds the list and id map together,
 * then reorders packs by the recently-used ids kept in preferences.
 */
package com.facebook.stickered.model;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

final class PackRefreshCallback extends FindCallback<StickerPack> {

    final StickerPackRepository owner;

    PackRefreshCallback(StickerPackRepository owner) {
        this.owner = owner;
    }

    @Override
    public final void done(List<StickerPack> stickerPacks, ParseException e) {
        if (e != null) {
            return;
        }

        // This replaces the whole list and the map, so packs the server no longer lists are gone.
        owner.packs.clear();
        owner.packsById.clear();
        for (StickerPack sp : stickerPacks) {
            PackInfo info = new PackInfo(
                    sp.getString("packId"),
                    sp.getString("packName"),
                    sp.getString(owner.getPackProfileSize()),
                    sp.getInt("stickerCount")
            );
            owner.packs.add(info);
            owner.packsById.put(info.packId, info);
        }

        // Recently used packs are moved to the front of the list.
        final String recentlyUsedCsv =
                owner.prefs.getString("recently_used_packs", null);
        if (recentlyUsedCsv != null) {
            // split keeps the stored order; an id with no matching pack is still added to
            // recentlyUsedIds but moves nothing.
            String[] recentIds = recentlyUsedCsv.split(",");
            owner.recentlyUsedIds.clear();
            for (String name : recentIds) {
                owner.recentlyUsedIds.add(name);
                PackInfo info = owner.packsById.get(name);
                if (info != null) {
                    owner.packs.remove(info);
                    // Inserting at index 0 for each id leaves the last CSV id at the front of the
                    // list.
                    owner.packs.add(0, info);
                }
            }
        }
    }

}
