/*
 * Builds the repository's pack list from a query result and then asks for the remote config. Each
 * result becomes a PackInfo added to both the list and the id map. Ids from the stored
 * recently-used CSV are then moved to the front. PackConfigCallback then takes over to decide on a
 * network refresh.
 */
package com.facebook.stickered.model;

import com.parse.FindCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

import java.util.List;

public final class PackListCallback extends FindCallback<StickerPack> {

    final StickerPackRepository owner;

    public PackListCallback(StickerPackRepository owner) {
        this.owner = owner;
    }

    @Override
    public final void done(List<StickerPack> list, ParseException e) {
        // The list is cleared even when the query failed, leaving it empty until a later result
        // fills it.
        owner.packs.clear();
        if (list != null) {
            for (StickerPack sp : list) {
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
                String[] recentIds = recentlyUsedCsv.split(",");
                owner.recentlyUsedIds.clear();
                // Each listed id is moved to index 0 in turn, so the last id in the CSV ends up
                // first: for "a,b" the list starts b, a.
                for (String name : recentIds) {
                    owner.recentlyUsedIds.add(name);
                    PackInfo info = owner.packsById.get(name);
                    if (info != null) {
                        owner.packs.remove(info);
                        owner.packs.add(0, info);
                    }
                }
            }
        }

        // This runs whether or not the query failed, so the config check always follows.
        ParseConfig.getInBackground(new PackConfigCallback(this));
    }

}
