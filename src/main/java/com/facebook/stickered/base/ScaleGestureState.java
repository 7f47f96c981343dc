/*
 * Holds the mutable data of a multi-pointer scale gesture: spans, deltas, focus point, touch-size
 * history and thresholds read from resources at construction. The fields are public and are
 * written by other code; DoubleTapListener sets lastEvent and state, and isDoubleTapping reads
 * state == 1.
 */
package com.facebook.stickered.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.stickered.ResDimen;

/**
 * Describes the state of the current scale gesture. This is provided to implementations of {@link com.facebook.stickered.base.ScaleListener}.
 */
public final class ScaleGestureState {

    public final Context context;
    public final ScaleListener listener;

    public final Handler handler;

    public long startTime, eventTime, touchDirectionTime;
    public float initialSpan, currentSpanX;
    public float prevSpan, currentSpan;
    public int touchDirection;
    public float prevSpanY, prevDeltaX, focusY, minSpan, focusX;
    public float prevDeltaY, prevSpanX;
    public int state = 0;
    public float acceptedTouchSize, currentDeltaX, currentSpanY;
    // Pointer vector when the pointer set last changed; degrees it must turn before rotating
    public float startDeltaX, startDeltaY;
    public float minTheta = 5f;
    public MotionEvent lastEvent;
    public float touchUpper, touchLower;
    public ScaleSpanSource spanProvider;

    // Dragging state
    public boolean quickRotateEnabled;
    public boolean blendEnabled;
    public boolean inProgress;
    public int minScalingSpan;
    public int minTouchMajor;
    public int quickRotateFullDist, quickRotateNoneDist;
    public float currentDeltaY, touchSlopY;
    public int touchSlop;
    public int minPointers;

    // Doubletap scale tracking
    public GestureDetector doubleTapDetector;

    public ScaleGestureState(Context context, ScaleListener listener) {
        this.context = context;
        this.listener = listener;

        // Twice the platform's scaled touch slop.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        this.minPointers = 3;
        this.handler = null;

        Resources res = context.getResources();
        // getDimensionPixelSize rounds and keeps any nonzero size at least 1 pixel, while the two
        // quick-rotate distances below use getDimensionPixelOffset, which truncates.
        minTouchMajor = res.getDimensionPixelSize(ResDimen.config_minScalingTouchMajor);
        minScalingSpan = res.getDimensionPixelSize(ResDimen.config_minScalingSpan);

        quickRotateFullDist = res.getDimensionPixelOffset(ResDimen.quick_rotate_gesture_dist_from_center_full);
        quickRotateNoneDist = res.getDimensionPixelOffset(ResDimen.quick_rotate_gesture_dist_from_center_none);
    }

    public final boolean isDoubleTapping() {
        return state == 1;
    }

    /**
     * Returns the difference in degrees between the directions of two vectors. The atan2 arguments
     * are given as (x, y), so each angle is measured from the y axis. Example: (1, 0) against (0,
     * 1) gives 90 − 0 = 90. The result is not normalized and can lie anywhere in (−360, 360).
     */
    public static float angleBetween(float px1, float py1, float px2, float py2) {
        double angle1 = Math.atan2(px1, py1);
        double angle2 = Math.atan2(px2, py2);
        return (float)((angle1 - angle2) * 180.0 / Math.PI);
    }

}
