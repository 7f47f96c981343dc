package com.facebook.stickered.base;

/**
 * Common interface for registering with notifications of events related to scaling gestures.
 */
public interface ScaleListener {

    /**
     * @param state the current scale gesture state
     */
    public boolean onScale(ScaleGestureState state);

    /**
     * @param state the current scale gesture state
     */
    public boolean onScaleBegin(ScaleGestureState state);

}
