/*
 * On a double tap, stores the event in the owning TouchGestureState and sets its state to 1, which
 * isQuickScaling reports as true.
 */
package com.facebook.stickered.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TouchDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final TouchGestureState owner;

    TouchDoubleTapListener(TouchGestureState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        owner.lastEvent = e;
        owner.state = 1;
        return true;
    }
}
