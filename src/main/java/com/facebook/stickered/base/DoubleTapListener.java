/*
 * On a double tap, stores the event in the shared ScaleGestureState and sets its state to 1, which
 * isDoubleTapping reports as true.
 */
package com.facebook.stickered.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final ScaleGestureState state;

    public DoubleTapListener(ScaleGestureState state) {
        this.state = state;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        state.lastEvent = e;
        state.state = 1;
        return true;
    }

}
