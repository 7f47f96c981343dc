package com.facebook.stickered.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its default shared preferences.
 */
public final class Preferences {

    static final String SOUND_ENABLED = "sound_enabled";
    static final String NEW_PHOTO_NOTIFICATION = "new_photo_notification";

    public final SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    /**
     * Sound effects are on until the settings dialog turns them off.
     */
    public boolean isSoundEnabled() {
        return sharedPreferences.getBoolean(SOUND_ENABLED, true);
    }
}
