package com.facebook.stickered.app;

/**
 * Implementers supply a single no-argument back-pressed action.
 */
public interface BackPressedListener {

    void onBackPressed();
}
