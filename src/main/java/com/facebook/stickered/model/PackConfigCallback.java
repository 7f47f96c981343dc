/*
 * Decides, after the pack list has loaded, whether to refetch packs from the network. It compares
 * the server config's data-update date with the one stored in preferences and records a newer one.
 * When a refresh is due, it starts a network-only query whose results PackRefreshCallback applies
 * to the shared repository.
 */
package com.facebook.stickered.model;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.Date;

final class PackConfigCallback extends ConfigCallback {

    final PackListCallback owner;

    PackConfigCallback(PackListCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void done(ParseConfig parseConfig, ParseException e) {
        if (e != null) {
            return;
        }

        // Defaults to refreshing, so an empty list or a missing config date still triggers a
        // fetch.
        boolean needsRefresh = true;

        final Date maxTimestamp = parseConfig.getDate("stickerDataUpdatedAt");
        if (!owner.owner.packs.isEmpty() && maxTimestamp != null) {
            final long maxChecked = maxTimestamp.getTime();
            // Example: stored 1000 and config 1500 gives a refresh and stores 1500; config 1000
            // again gives none.
            needsRefresh = maxChecked > owner.owner.prefs.getLong("last_max_timestamp", 0);

            if (needsRefresh) {
                owner.owner.prefs.edit().putLong("last_max_timestamp", maxChecked).apply();
            }
        }

        if (!needsRefresh && !owner.owner.packs.isEmpty()) {
            return;
        }

        try {
            ParseQuery.clearAllCachedResults();
        } catch (RuntimeException ignored) {
            // A failure to clear the cache is ignored.
        }

        ParseQuery<StickerPack> query = owner.owner.queryPacks();
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
        query.findInBackground(new PackRefreshCallback(owner.owner));
    }
}
