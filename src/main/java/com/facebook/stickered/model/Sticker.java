package com.facebook.stickered.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Parse Model that corresponds to a Sticker on our backend.
 */
@ParseClassName("Sticker")
public class Sticker extends ParseObject {

    /**
     * @return The Base {@link com.parse.ParseQuery} for this class,
     * that can be used to manipulate remote data.
     */
    public static ParseQuery<Sticker> query() { return new ParseQuery<>(Sticker.class); }
}
