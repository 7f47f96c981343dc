package com.facebook.stickered.editor;

import com.facebook.stickered.base.NoOpScaleListener;
import com.facebook.stickered.base.TouchGestureState;

public final class ScaleGestureListener extends NoOpScaleListener {

    final LayerGroupController owner;

    public ScaleGestureListener(LayerGroupController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScaleBegin(TouchGestureState detector) {
        int x = (int)detector.focusX;
        int y = (int)detector.focusY;
        // True when some layer lies under the focal point, which may select it.
        Layer hitLayer = owner.findLayerAt(x, y);
        boolean canScale = (hitLayer != null);
        return canScale;
    }

    @Override
    public final boolean onScale(TouchGestureState detector) {
        boolean canScale = false;
        Layer layer = owner.layers.selected;
        if (layer != null) {
            canScale = true;
            float scale = layer.scale;
            float diff0;
            if (detector.isQuickScaling()) {
                // Scales up while the span shrinks above the pivot (abovePivot) or grows below it.
                boolean dist = (detector.abovePivot && detector.currentSpan < detector.prevSpan) ||
                    (!detector.abovePivot && detector.currentSpan > detector.prevSpan);
                // Half the relative difference of the current span over the previous one.
                // For 120 and 100, the result is 1.1 or 0.9 depending on which branch holds.
                float factor = 0.5f * Math.abs(1 - detector.currentSpan /
                    detector.prevSpan);
                // A non-positive prevSpan leaves the scale unchanged and avoids dividing by zero.
                if (!(detector.prevSpan <= 0)) {
                    diff0 = dist ? (1 + factor) : (1 - factor);
                } else {
                    diff0 = 1;
                }
            } else {
                if (detector.prevSpan > 0) {
                    // Current over previous span; for example, 150 over 100 scales by 1.5.
                    diff0 = detector.currentSpan / detector.prevSpan;
                } else {
                    diff0 = 1;
                }
            }

            scale *= diff0;
            // Clamped after multiplying, so scale 6 times 1.5 gives 7.5.
            scale = Math.min(7.5f, Math.max(0.1f, scale));
            layer.setScale(scale);
        }
        return canScale;
    }

}
