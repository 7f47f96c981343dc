package com.facebook.stickered.base;

/**
 * Simple, no-op implementation of {@link com.facebook.stickered.base.ScaleGestureListener}.
 */
public class NoOpScaleListener implements ScaleGestureListener {

    @Override
    public boolean onScaleBegin(TouchGestureState state) {
        // onScaleBegin returns false and onScale true; subclasses override only what they need.
        return false;
    }

    @Override
    public boolean onScale(TouchGestureState state) {
        return true;
    }

}
