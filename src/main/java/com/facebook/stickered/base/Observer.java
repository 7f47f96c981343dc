package com.facebook.stickered.base;

/**
 * A basic, generic event observer. Anything that wants to receive event notifications implements this interface.
 */
public interface Observer {

    /**
     * Notifies the observer of an event broadcast.
     * @param event the event
     */
    public void onEvent(Object event);
}
