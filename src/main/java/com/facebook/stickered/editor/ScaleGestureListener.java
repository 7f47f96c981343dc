package com.facebook.stickered.editor;

import com.facebook.stickered.base.NoOpScaleListener;
import com.facebook.stickered.base.TouchGestureState;

public final class ScaleGestureListener extends NoOpScaleListener {

    final LayerGroupController owner;

    private ScaleGestureListener(LayerGroupController owner) {
        this.owner = owner;
    }

    public ScaleGestureListener(LayerGroupController owner, byte marker) {
        this(owner);
    }

    @Override
    public final boolean onScale(TouchGestureState detector) {
        int x = (int)detector.prevX;
        int y = (int)detector.prevY;
        // True when some layer lies under prevX and prevY, which may select it.
        Layer hitLayer = owner.findLayerAt(x, y);
        boolean canScale = (hitLayer != null);
        return canScale;
    }

    @Override
    public final boolean onScaleBegin(TouchGestureState detector) {
        boolean canScale = false;
        Layer layer = owner.layers.selected;
        if (layer != null) {
            canScale = true;
            float scale = layer.scale;
            float diff0;
            if (detector.isQuickScaling()) {
                boolean dist = (detector.inProgress && detector.focusX < detector.focusY) ||
                    (!detector.inProgress && detector.focusX > detector.focusY);
                // Half the relative difference of focusX over focusY. For 120 and 100, the result
                // is 1.1 or 0.9 depending on which branch holds.
                float factor = 0.5f * Math.abs(1 - detector.focusX /
                    detector.focusY);
                // A non-positive focusY leaves the scale unchanged and avoids dividing by zero.
                if (!(detector.focusY <= 0)) {
                    diff0 = dist ? (1 + factor) : (1 - factor);
                } else {
                    diff0 = 1;
                }
            } else {
                if (detector.focusY > 0) {
                    // A plain ratio; for example, 150 over 100 scales by 1.5.
                    diff0 = detector.focusX / detector.focusY;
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
