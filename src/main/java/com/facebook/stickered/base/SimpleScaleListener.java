package com.facebook.stickered.base;

/**
 * Simple, no-op implementation of {@link com.facebook.stickered.base.ScaleListener}.
 */
public class SimpleScaleListener implements ScaleListener {

    @Override
    public boolean onScale(ScaleGestureState state) {
        // onScale returns false and onScaleBegin true; subclasses override only what they need.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureState state) {
        return true;
    }

}
