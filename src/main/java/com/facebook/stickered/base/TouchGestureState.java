package com.facebook.stickered.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.stickered.ResDimen;

/**
 * Describes the state of the current scale gesture. This is provided to implementations of {@link com.facebook.stickered.base.ScaleGestureListener}.
 */
public final class TouchGestureState {

    private final Context context;
    public final ScaleGestureListener scaleListener;

    private final Handler handler;

    public long startTime, downTime, eventTime;
    public float focusX, focusY;
    public float currentSpan, prevSpan;
    public int pointerCount;
    public float initialSpan, currentSpanX, currentSpanY;
    public float prevSpanX, prevSpanY;
    public int state = 0;
    public float acceptedTouchSize, prevAngle;
    // Touch size history: largest and smallest size, sign and time of the last direction change
    public float touchUpper = Float.NaN, touchLower = Float.NaN;
    public int touchDirection;
    public long touchDirectionTime;
    public MotionEvent lastEvent;
    public ScalePivotSource pivotSource;

    // Dragging state
    public boolean quickScaleEnabled, abovePivot, inProgress;
    // Blends the quick scale towards no change while the finger is near the pivot's x
    public boolean blendEnabled;
    public int minTouchMajor, minSpan;
    public int quickScaleFullDist, quickScaleNoneDist;
    public float deltaAngle;
    public int touchSlop;

    // Doubletap scale tracking
    public GestureDetector doubleTapDetector;

    public TouchGestureState(Context context, ScaleGestureListener scaleListener) {
        this.context = context;
        this.scaleListener = scaleListener;

        // Doubled, so a touch must move twice the system slop to count.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;

        Resources res = context.getResources();
        minTouchMajor = res.getDimensionPixelSize(ResDimen.config_minScalingTouchMajor);
        minSpan = res.getDimensionPixelSize(ResDimen.config_minScalingSpan);

        quickScaleFullDist = res.getDimensionPixelOffset(ResDimen.quick_scale_gesture_dist_from_x_full);
        quickScaleNoneDist = res.getDimensionPixelOffset(ResDimen.quick_scale_gesture_dist_from_x_none);

        // Must be assigned before enableQuickScale passes it to GestureDetector; with null,
        // GestureDetector uses the calling thread's Looper.
        this.handler = null;

        // Apps targeting an SDK above 18 start with the double-tap detector enabled
        if (context.getApplicationInfo().targetSdkVersion > 18) {
            // Also turns blending off and clears the pivot source.
            enableQuickScale(false, null);
        }
    }

    /**
     * State 1 is set by TouchDoubleTapListener.onDoubleTap; nothing here sets it back.
     */
    public final boolean isQuickScaling() {
        return state == 1;
    }

    /**
     * pivotSource may be null.
     */
    public final void enableQuickScale(boolean blendEnabled, ScalePivotSource pivotSource) {
        this.quickScaleEnabled = true;
        this.pivotSource = pivotSource;
        this.blendEnabled = blendEnabled;

        // quickScaleEnabled is always true here, so only the first call builds a detector; later
        // calls keep it.
        if (quickScaleEnabled && doubleTapDetector == null) {
            TouchDoubleTapListener doubleTapListener = new TouchDoubleTapListener(this);
            doubleTapDetector = new GestureDetector(context, doubleTapListener, handler);
        }
    }

}
