package com.facebook.stickered.editor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.stickered.Interpolation;
import com.facebook.stickered.base.ScaleGestureState;
import com.facebook.stickered.base.TouchGestureState;
import com.facebook.stickered.sound.SoundEvent;

/**
 * Feeds each event to the scale tracker and then to the rotate tracker, unless text is being
 * edited. Every event then goes to the gesture detector.
 */
public final class StickerTouchListener implements View.OnTouchListener {
  final LayerGroupController host;

  public StickerTouchListener(LayerGroupController host) {
    this.host = host;
  }

  @Override public final boolean onTouch(View v, MotionEvent ev) {
    int action = ev.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      // Each new gesture starts with interaction unlocked, before any tracker sees the event.
      host.interactionLocked = false;
    }

    // While text is edited, neither tracker sees events, but the gesture detector and trash
    // handling below still run.
    if (!host.isEditingText()) {
      scale: {
        TouchGestureState m = host.scaleDetector;
        m.eventTime = ev.getEventTime();
        int action2 = ev.getActionMasked();
        if (m.quickScaleEnabled) {
          m.doubleTapDetector.onTouchEvent(ev);
        }
        boolean cancel = (action2 == MotionEvent.ACTION_UP) || (action2 == MotionEvent.ACTION_CANCEL);
        if ((action2 == MotionEvent.ACTION_DOWN) || cancel) {
          if (m.inProgress) {
            // Quick scale canceled.
            m.inProgress = false;
            m.initialSpan = 0;
            m.state = 0;
          }
          else if ((m.state == 1) && cancel) {
            // If scaling was in progress, reset the state.
            m.inProgress = false;
            m.initialSpan = 0;
            m.state = 0;
          }
          // At gesture end the size history goes back to NaN and the direction timer to 0. The
          // break skips all listener calls for this final event.
          if (cancel) {
            m.touchUpper = Float.NaN;
            m.touchLower = Float.NaN;
            m.acceptedTouchSize = Float.NaN;
            m.touchDirection = 0;
            m.touchDirectionTime = 0;
            break scale;
          }
        }
        boolean configChanged = (action2 == MotionEvent.ACTION_DOWN) || (action2 == MotionEvent.ACTION_POINTER_UP) || (action2 == MotionEvent.ACTION_POINTER_DOWN);
        boolean pointerUp = action2 == MotionEvent.ACTION_POINTER_UP;
        // A pointer going up is still reported in this event. Its index is skipped when computing
        // the focal point and the span.
        int skipIndex = pointerUp ? ev.getActionIndex() /* record which pointer went up. */ : -1;

        // Determine focal point.
        float sumX = 0, sumY = 0;
        int count = ev.getPointerCount();

        // Subtract 1 from count if an ACTION_POINTER_UP event occurred. (The event is still reported by the MotionEvent.)
        int div = pointerUp ? count - 1 : count;
        // While in state 1, the focal point comes from the listener or the last event, not from
        // the pointers. abovePivot is set when this touch lies above that point.
        if (m.state == 1) {
          if (m.pivotSource != null) {
            sumX = m.pivotSource.getPivotX();
            sumY = m.pivotSource.getPivotY();
          }
          else {
            sumX = m.lastEvent.getX();
            sumY = m.lastEvent.getY();
          }

          if (ev.getY() < sumY) {
            m.abovePivot = true;
          }
          else {
            m.abovePivot = false;
          }
        }
        else {
          for (int ix = 0; ix < count; ix++) {
            if (skipIndex == ix) {
              continue;
            }
            sumX += ev.getX(ix);
            sumY += ev.getY(ix);
          }
          sumX /= div;
          sumY /= div;
        }

        // Track the touch size over the current and historical samples.
        long t = SystemClock.uptimeMillis();
        int count2 = ev.getPointerCount();
        // Settling happens only once 128 ms have passed since the last direction change. Any
        // change in direction seen below cancels it.
        boolean scroll = (t - m.touchDirectionTime) >= 128;

        int eventAngleSamples = 0;
        float eventAngle = 0;
        for (int ix = 0; ix < count2; ix++) {
          // While acceptedTouchSize is NaN there is no reference size, so samples only update the
          // max and min.
          boolean directionHasHistory = !Float.isNaN(m.acceptedTouchSize);
          int hs = ev.getHistorySize();

          // Historical values first, then the current one.
          for (int j = 0; j < hs + 1; j++) {
            float size = (j < hs) ? ev.getHistoricalTouchMajor(ix, j) : ev.getTouchMajor(ix);

            // Clamp minimum size.
            if (size < m.minTouchMajor) {
              size = m.minTouchMajor;
            }

            eventAngle += size;
            eventAngleSamples++;

            if (Float.isNaN(m.touchUpper) || (size > m.touchUpper)) {
              m.touchUpper = size;
            }
            if (Float.isNaN(m.touchLower) || (size < m.touchLower)) {
              m.touchLower = size;
            }

            if (directionHasHistory) {
              int i = (int) Math.signum(size - m.acceptedTouchSize);
              // A sign change, or a size equal to the reference while no direction is stored,
              // restarts the timer at that sample's time.
              if ((i != m.touchDirection) || ((i == 0) && (m.touchDirection == 0))) {
                m.touchDirection = i;
                m.touchDirectionTime = (j < hs) ? ev.getHistoricalEventTime(j) : ev.getEventTime();
                scroll = false;
              }
            }
          }
        }
        // Every event has at least one pointer, and each pointer adds history size + 1 samples, so
        // the divisor is never 0.
        eventAngle /= eventAngleSamples;

        // After 128ms without a change of direction, settle the stored values.
        if (scroll) {
          // Example: mean 30, max 40, min 20 gives value (30 + 60) / 3 = 30, max 35 and min 25.
          float value = (eventAngle + (m.touchUpper + m.touchLower)) / 3;
          m.touchUpper = (m.touchUpper + value) / 2;
          m.touchLower = (m.touchLower + value) / 2;
          m.acceptedTouchSize = value;

          // Reset.
          m.touchDirection = 0;
          m.touchDirectionTime = ev.getEventTime();
        }

        // Determine average deviation from focal point.
        float devSumX = 0, devSumY = 0;
        for (int ix = 0; ix < count; ix++) {
          if (skipIndex == ix) {
            continue;
          }
          // Each pointer's distance is widened by half the settled touch size.
          float tmpX = (m.acceptedTouchSize / 2);
          float tmpY = (m.acceptedTouchSize / 2);
          tmpX += Math.abs(ev.getX(ix) - sumX);
          tmpY += Math.abs(ev.getY(ix) - sumY);

          devSumX += tmpX;
          devSumY += tmpY;
        }
        // Multiply by 2 to generate the full span since distances are computed from centroid to the points.
        devSumX /= div;
        // Example: pointers at x = 100 and 300 with size 0 give a mean distance of 100, so the
        // span is 200.
        devSumX *= 2;

        devSumY /= div;
        devSumY *= 2;

        // If in quick scale mode, only care about Y axis. Otherwise, use Pythagorean theorem.
        float devSum = m.isQuickScaling() ? devSumY : (float) Math.sqrt((devSumX * devSumX) + (devSumY * devSumY));

        boolean stop = m.inProgress;

        // Set the focal point.
        m.focusX = sumX;
        m.focusY = sumY;

        if (m.isQuickScaling() == false) {
          // The active state ends when the span falls below minSpan or when the pointer set
          // changes.
          if (m.inProgress && ((devSum < m.minSpan) || configChanged)) {
            m.inProgress = false;
            m.initialSpan = devSum;
            m.state = 0;
          }
        }

        // Reset the spans when the set of pointers changes.
        if (configChanged) {
          m.currentSpanX = devSumX;
          m.prevSpanX = devSumX;
          m.currentSpanY = devSumY;
          m.prevSpanY = devSumY;
          m.currentSpan = devSum;
          m.prevSpan = devSum;
          m.initialSpan = devSum;
        }

        int thres = m.isQuickScaling() ? m.touchSlop : m.minSpan;
        if ((m.inProgress == false) && (devSum >= thres)) {
          // Begin scaling once the span has moved far enough.
          if (stop || (Math.abs(devSum - m.initialSpan) > m.touchSlop)) {
            m.currentSpanX = devSumX;
            m.prevSpanX = devSumX;
            m.currentSpanY = devSumY;
            m.prevSpanY = devSumY;
            m.currentSpan = devSum;
            m.prevSpan = devSum;
            m.startTime = m.eventTime;
            m.inProgress = m.scaleListener.onScaleBegin(m);
          }
        }

        if (action2 == MotionEvent.ACTION_MOVE) {
          m.currentSpanX = devSumX;
          m.currentSpanY = devSumY;
          m.currentSpan = devSum;

          if (m.isQuickScaling() && m.blendEnabled) {
            float change = Math.abs(m.focusX - ev.getX());

            // If pointer is near center, blend values.
            float ratio = Interpolation.inverseLerp(m.quickScaleNoneDist, m.quickScaleFullDist, change);

            // A ratio of 0 makes previous equal to current, and a ratio of 1 keeps it. Example:
            // current 100, previous 80, ratio 0.5 gives 90.
            m.prevSpanX = m.currentSpanX + (m.prevSpanX - m.currentSpanX) * ratio;
            m.prevSpanY = m.currentSpanY + (m.prevSpanY - m.currentSpanY) * ratio;
            m.prevSpan = m.currentSpan + (m.prevSpan - m.currentSpan) * ratio;
          }

          // Call the scale listener.
          boolean notify = true;
          if (m.inProgress) {
            // While active, a false result from onScale keeps the previous values, so the
            // change builds up until it is accepted.
            notify = m.scaleListener.onScale(m);
          }

          if (notify) {
            m.prevSpanX = m.currentSpanX;
            m.prevSpanY = m.currentSpanY;
            m.prevSpan = m.currentSpan;
            m.startTime = m.eventTime;
          }
        }
      }
      rotate: {
        // Same steps as the scale tracker.
        ScaleGestureState m = host.rotateDetector;
        m.eventTime = ev.getEventTime();
        int action2 = ev.getActionMasked();
        if (m.quickRotateEnabled) {
          m.doubleTapDetector.onTouchEvent(ev);
        }
        boolean cancel = (action2 == MotionEvent.ACTION_UP) || (action2 == MotionEvent.ACTION_CANCEL);
        if ((action2 == MotionEvent.ACTION_DOWN) || cancel) {
          if (m.inProgress) {
            // Quick scale canceled.
            m.inProgress = false;
            m.initialSpan = 0;
            m.state = 0;
          }
          else if ((m.state == 1) && cancel) {
            // If scaling was in progress, reset the state.
            m.inProgress = false;
            m.initialSpan = 0;
            m.state = 0;
          }
          if (cancel) {
            m.touchUpper = Float.NaN;
            m.touchLower = Float.NaN;
            m.acceptedTouchSize = Float.NaN;
            m.touchDirection = 0;
            m.touchDirectionTime = 0;
            break rotate;
          }
        }
        boolean configChanged = (action2 == MotionEvent.ACTION_DOWN) || (action2 == MotionEvent.ACTION_POINTER_UP) || (action2 == MotionEvent.ACTION_POINTER_DOWN);
        boolean pointerUp = (action2 == MotionEvent.ACTION_POINTER_UP);
        int skipIndex = pointerUp ? ev.getActionIndex() /* record which pointer went up. */ : -1;

        // Determine focal point.
        float sumX = 0, sumY = 0;
        int count = ev.getPointerCount();

        // Subtract 1 from count if an ACTION_POINTER_UP event occurred. (The event is still reported by the MotionEvent.)
        int div = pointerUp ? count - 1 : count;
        if (m.state == 1) {
          if (m.spanProvider != null) {
            sumX = m.spanProvider.getSpanX();
            sumY = m.spanProvider.getSpanY();
          }
          else {
            sumX = m.lastEvent.getX();
            sumY = m.lastEvent.getY();
          }
        }
        else {
          for (int ix = 0; ix < count; ix++) {
            if (skipIndex == ix) {
              continue;
            }
            sumX += ev.getX(ix);
            sumY += ev.getY(ix);
          }
          sumX /= div;
          sumY /= div;
        }

        // Track the touch size over the current and historical samples.
        long t = SystemClock.uptimeMillis();
        int count2 = ev.getPointerCount();
        boolean scroll = (t - m.touchDirectionTime) >= 128;
        int eventAngleSamples = 0;
        float eventAngle = 0;
        for (int ix = 0; ix < count2; ix++) {
          boolean directionHasHistory = !Float.isNaN(m.acceptedTouchSize);

          int hs = ev.getHistorySize();

          // Historical values first, then the current one.
          for (int j = 0; j < hs + 1; j++) {
            float size = (j < hs) ? ev.getHistoricalTouchMajor(ix, j) : ev.getTouchMajor(ix);

            // Clamp minimum size.
            if (size < m.minTouchMajor) {
              size = m.minTouchMajor;
            }

            eventAngle += size;
            eventAngleSamples++;

            if (Float.isNaN(m.touchUpper) || (size > m.touchUpper)) {
              m.touchUpper = size;
            }
            if (Float.isNaN(m.touchLower) || (size < m.touchLower)) {
              m.touchLower = size;
            }

            if (directionHasHistory) {
              int i = (int) Math.signum(size - m.acceptedTouchSize);
              if ((i != m.touchDirection) || ((i == 0) && (m.touchDirection == 0))) {
                m.touchDirection = i;
                m.touchDirectionTime = (j < hs) ? ev.getHistoricalEventTime(j) : ev.getEventTime();
                scroll = false;
              }
            }
          }
        }
        eventAngle /= eventAngleSamples;

        // After 128ms without a change of direction, settle the stored values.
        if (scroll) {
          float value = (eventAngle + (m.touchUpper + m.touchLower)) / 3;
          m.touchUpper = (m.touchUpper + value) / 2;
          m.touchLower = (m.touchLower + value) / 2;

          // Reset.
          m.acceptedTouchSize = value;
          m.touchDirection = 0;
          m.touchDirectionTime = ev.getEventTime();
        }

        // Determine average deviation from focal point.
        float devSumX = 0, devSumY = 0;
        for (int ix = 0; ix < count; ix++) {
          if (skipIndex == ix) {
            continue;
          }
          float tmpX = (m.acceptedTouchSize / 2);
          float tmpY = (m.acceptedTouchSize / 2);
          tmpX += Math.abs(ev.getX(ix) - sumX);
          tmpY += Math.abs(ev.getY(ix) - sumY);

          devSumX += tmpX;
          devSumY += tmpY;
        }
        devSumX /= div;
        devSumY /= div;

        // Vector from the first pointer to the second, or from the focal point to the first pointer in quick scale mode.
        float delta1X, delta1Y;
        // In quick mode this is the vector from the provider point to the first pointer. With a
        // single pointer and no quick mode it is zero.
        if (m.isDoubleTapping()) {
          delta1X = ev.getX(0) - m.spanProvider.getSpanX();
        }
        else if (count > 1) {
          delta1X = ev.getX(1) - ev.getX(0);
        }
        else {
          delta1X = 0;
        }
        if (m.isDoubleTapping()) {
          delta1Y = ev.getY(0) - m.spanProvider.getSpanY();
        }
        else if (count > 1) {
          delta1Y = ev.getY(1) - ev.getY(0);
        }
        else {
          delta1Y = 0;
        }

        // Multiply by 2 to generate the full span since distances are computed from centroid to the points.
        devSumX *= 2;
        devSumY *= 2;

        // If in quick scale mode, only care about Y axis. Otherwise, use Pythagorean theorem.
        float devSum = m.isDoubleTapping() ? devSumY : (float) Math.sqrt((devSumX * devSumX) + (devSumY * devSumY));

        boolean stop = m.inProgress;

        // Set the focal point.
        m.focusX = sumX;
        m.focusY = sumY;

        if (m.isDoubleTapping() == false) {
          if (m.inProgress && ((devSum < m.minScalingSpan) || configChanged)) {
            m.inProgress = false;
            m.initialSpan = devSum;
            m.state = 0;
          }
        }

        // Reset the spans when the set of pointers changes.
        if (configChanged) {
          m.currentSpanX = devSumX;
          m.prevSpanX = devSumX;
          m.currentSpanY = devSumY;
          m.prevSpanY = devSumY;
          m.currentDeltaX = delta1X;
          m.prevDeltaX = delta1X;
          // The start vector is set only when the pointer set changes, so the rotation angle is
          // measured from that moment.
          m.startDeltaX = delta1X;
          m.currentDeltaY = delta1Y;
          m.prevDeltaY = delta1Y;
          m.startDeltaY = delta1Y;
          m.currentSpan = devSum;
          m.prevSpan = devSum;
          m.initialSpan = devSum;
        }

        int thres = m.isDoubleTapping() ? m.touchSlop : m.minScalingSpan;
        if ((m.inProgress == false) && (devSum >= thres)) {
          // Begin rotating once the angle has changed far enough.
          if (stop || (Math.abs(ScaleGestureState.angleBetween(m.startDeltaY, m.startDeltaX, delta1Y, delta1X)) > m.minTheta)) {
            m.currentSpanX = devSumX;
            m.prevSpanX = devSumX;
            m.currentSpanY = devSumY;
            m.prevSpanY = devSumY;
            m.currentDeltaX = delta1X;
            m.prevDeltaX = delta1X;
            m.currentDeltaY = delta1Y;
            m.prevDeltaY = delta1Y;
            m.currentSpan = devSum;
            m.prevSpan = devSum;
            m.startTime = m.eventTime;
            m.inProgress = m.listener.onScaleBegin(m);
          }
        }

        if (action2 == MotionEvent.ACTION_MOVE) {
          m.currentSpanX = devSumX;
          m.currentSpanY = devSumY;
          m.currentSpan = devSum;
          m.currentDeltaX = delta1X;
          m.currentDeltaY = delta1Y;

          if (m.isDoubleTapping() && m.blendEnabled) {
            // The blend uses the length of the pointer vector, not the horizontal distance used
            // for scaling.
            float change = (float) Math.sqrt((delta1X * delta1X) + (delta1Y * delta1Y));

            // If pointer is near center, blend values.
            float ratio = Interpolation.inverseLerp(m.quickRotateNoneDist, m.quickRotateFullDist, change);

            m.prevSpanX = m.currentSpanX + (m.prevSpanX - m.currentSpanX) * ratio;
            m.prevSpanY = m.currentSpanY + (m.prevSpanY - m.currentSpanY) * ratio;
            m.prevDeltaX = m.currentDeltaX + (m.prevDeltaX - m.currentDeltaX) * ratio;
            m.prevDeltaY = m.currentDeltaY + (m.prevDeltaY - m.currentDeltaY) * ratio;
            m.prevSpan = m.currentSpan + (m.prevSpan - m.currentSpan) * ratio;
          }

          // Call the scale listener.
          boolean notify = true;
          if (m.inProgress) {
            notify = m.listener.onScale(m);
          }

          if (notify) {
            m.prevSpanX = m.currentSpanX;
            m.prevSpanY = m.currentSpanY;
            m.prevDeltaX = m.currentDeltaX;
            m.prevDeltaY = m.currentDeltaY;
            m.prevSpan = m.currentSpan;
            m.startTime = m.eventTime;
          }
        }
      }
    } // !editing

    // Receives every event, including those seen while text is edited.
    host.gestureDetector.onTouchEvent(ev);

    if (action == MotionEvent.ACTION_UP) {
      host.scrolling = false;

      // A layer released over the trash zone is removed and the trash sound plays.
      if (host.selectedController != null && host.selectedController.overTrash) {
        host.soundEffects.play(SoundEvent.TRASH);
        host.layers.removeLayer(host.selectedController.model);
      }
    }

    // Returning true keeps the later events of this gesture coming to this view.
    return true;
  }
}
