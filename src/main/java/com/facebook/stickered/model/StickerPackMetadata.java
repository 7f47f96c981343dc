package com.facebook.stickered.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parse Model that corresponds to a StickerPackMetadata on our backend.
 */
@ParseClassName("StickerPackMetadata")
public class StickerPackMetadata extends ParseObject {

    /**
     * @return The Base {@link com.parse.ParseQuery} for this class,
     * that can be used to manipulate remote StickerPack data.
     */
    public static ParseQuery<StickerPackMetadata> query() {
        return new ParseQuery<>(StickerPackMetadata.class);
    }

    public final List<String> getCopyrights() {
        String copyrightsJson = getString("copyrights");
        // A missing or empty field yields an empty list without attempting to parse.
        if (copyrightsJson == null || copyrightsJson.isEmpty()) {
            return Collections.emptyList();
        }

        try {
            JSONArray copyrights = new JSONArray(copyrightsJson);
            List<String> ret = new ArrayList<>();
            for (int i = 0, length = copyrights.length(); i < length; i++) {
                String copyrightHolder = copyrights.getString(i);
                // Empty entries are dropped: ["A","","B"] gives [A, B].
                if (!copyrightHolder.isEmpty()) {
                    ret.add(copyrightHolder);
                }
            }
            return ret;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }
}
