package com.facebook.stickered.app;

import android.content.DialogInterface;

/**
 * Stores each choice of the settings dialog: option 0 is sound effects, option 1 the new-photo
 * notification.
 */
final class SettingsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final MainActivity activity;

    SettingsChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        final String key = which == 0 ? Preferences.SOUND_ENABLED : Preferences.NEW_PHOTO_NOTIFICATION;
        activity.prefs.sharedPreferences.edit().putBoolean(key, isChecked).apply();
    }
}
