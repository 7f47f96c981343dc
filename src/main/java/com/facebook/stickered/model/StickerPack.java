package com.facebook.stickered.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Parse Model that corresponds to a StickerPack on our backend.
 */
@ParseClassName("StickerPack")
public class StickerPack extends ParseObject {

    /**
     * This list is fixed-size because it comes from Arrays.asList, so queryWithKey copies it
     * before adding a key.
     */
    private static final Collection<String> defaultKeys =
            Arrays.asList("packId", "packName", "deleted", "stickerCount", "price", "order", "createdAt", "updatedAt");

    /**
     * @param profilePictureKey The dimension-specific key that is selected
     *                           in addition to the default keys.
     * @return The Base {@link com.parse.ParseQuery} for this class,
     * that can be used to manipulate remote StickerPack data.
     */
    public static ParseQuery<StickerPack> queryWithKey(String profilePictureKey) {
        // Adding to defaultKeys directly would throw UnsupportedOperationException.
        Collection<String> keys = new ArrayList<>(defaultKeys);
        // The key comes from the caller, so each query fetches exactly one profile-size field on
        // top of the defaults.
        keys.add(profilePictureKey);

        ParseQuery<StickerPack> query = new ParseQuery<>(StickerPack.class);
        query.selectKeys(keys);
        return query;
    }
}
