/*
 * Actions the pack grid sends out: add text, pick a pack, open settings, show licenses.
 */
package com.facebook.stickered.app.grid;

import com.facebook.stickered.model.PackInfo;

public interface PickerCallbacks {

    void onAddText();

    void onPackSelected(PackInfo pack);

    void onSettings();

    void onLicenses();
}
