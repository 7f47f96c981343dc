package com.facebook.stickered.app;

import com.facebook.stickered.model.PackInfo;
import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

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

        PackInfo promoted = null;
        for (PackInfo pack : activity.recentPacks.packs) {
            if (packId.equals(pack.packId)) {
                promoted = pack;
            }
        }
        activity.markRecentlyUsed(packId, promoted);
    }
}
