package com.facebook.stickered.app;

import com.facebook.stickered.model.PackInfo;
import com.facebook.stickered.model.StickerPackRepository;
import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

import java.util.Arrays;

/**
 * Makes the config's promotion pack the most recently used one, so that it is listed first.
 */
final class PromotionPackSetter extends ConfigCallback {

    final MainActivity activity;

    PromotionPackSetter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseConfig config, ParseException e) {
        // On error, or without a promotion, the recent packs stay as they are.
        final String packId = e == null ? config.getString("promotionPackId") : null;
        if (packId == null || packId.isEmpty()) {
            return;
        }

        // After a cache miss the stored recent ids were not read: start from them, so none is lost.
        final StickerPackRepository repository = activity.recentPacks;
        final String stored = repository.prefs.getString("recently_used_packs", null);
        if (repository.recentlyUsedIds.isEmpty() && stored != null) {
            repository.recentlyUsedIds.addAll(Arrays.asList(stored.split(",")));
        }

        PackInfo promoted = null;
        for (PackInfo pack : repository.packs) {
            if (packId.equals(pack.packId)) {
                promoted = pack;
            }
        }
        activity.markRecentlyUsed(packId, promoted);
    }
}
