package com.facebook.stickered.app;

/**
 * Implementers supply a single no-argument refresh action.
 */
public interface BackPressedListener {

    void refresh();
}
