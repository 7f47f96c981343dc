package com.facebook.stickered.base;

/**
 * Common interface for registering with notifications of events related to scaling gestures.
 */
public interface ScaleGestureListener {

    /**
     * @param state the current scale gesture state
     */
    public boolean onScale(TouchGestureState state);

    /**
     * @param state the current scale gesture state
     */
    public boolean onScaleBegin(TouchGestureState state);

}
