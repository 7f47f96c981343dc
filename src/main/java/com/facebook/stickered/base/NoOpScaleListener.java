package com.facebook.stickered.base;

/**
 * Simple, no-op implementation of {@link com.facebook.stickered.base.ScaleGestureListener}.
 */
public class NoOpScaleListener implements ScaleGestureListener {

    @Override
    public boolean onScale(TouchGestureState state) {
        // onScale returns false and onScaleBegin true; subclasses override only what they need.
        return false;
    }

    @Override
    public boolean onScaleBegin(TouchGestureState state) {
        return true;
    }

}
