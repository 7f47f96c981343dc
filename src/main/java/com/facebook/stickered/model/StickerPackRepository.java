/*
 * Holds the in-memory pack list, the id lookup map and the recently-used ids that the pack
 * callbacks fill, plus the preferences file they read. queryPacks builds the server query those
 * callbacks run. The profile-size string picks which picture column is fetched.
 */
package com.facebook.stickered.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.stickered.ResString;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches and caches the PackInfo objects which represent
 * sticker pack metadata.
 */
public final class StickerPackRepository implements PackListSource {

    public final List<String> recentlyUsedIds = new ArrayList<>();
    public final List<PackInfo> packs = new ArrayList<>();
    final Map<String, PackInfo> packsById = new HashMap<>();
    private final Context context;

    public final SharedPreferences prefs;


    public StickerPackRepository(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("wee_db", Context.MODE_PRIVATE);
    }

    @Override
    public final List<PackInfo> getPacks() {
        return packs;
    }

    public final ParseQuery<StickerPack> queryPacks() {
        // Keeps packs not marked deleted whose price is null or 0, highest order first, with ties
        // broken by oldest update.
        return StickerPack.queryWithKey(getPackProfileSize())
                .whereNotEqualTo("deleted", true)
                .whereContainedIn("price", Arrays.asList(null, 0))
                .addDescendingOrder("order")
                .addAscendingOrder("updatedAt");
    }

    /**
     * This resource string serves as a field name, both in the selected keys and when reading
     * PackInfo's profileUrl.
     */
    final String getPackProfileSize() {
        return this.context.getString(ResString.config_stickerPackProfileSize);
    }

}
