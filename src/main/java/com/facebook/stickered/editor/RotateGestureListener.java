package com.facebook.stickered.editor;

import com.facebook.stickered.base.ScaleGestureState;
import com.facebook.stickered.base.SimpleScaleListener;

public final class RotateGestureListener extends SimpleScaleListener {

    final LayerGroupController owner;

    public RotateGestureListener(LayerGroupController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureState detector) {
        int x = (int)detector.focusX;
        int y = (int)detector.focusY;
        // True when some layer lies under the focus point. findLayerAt may select it as a side
        // effect.
        Layer hitLayer = owner.findLayerAt(x, y);
        boolean canRotate = (hitLayer != null);
        return canRotate;
    }

    @Override
    public final boolean onScale(ScaleGestureState detector) {
        Layer layer = owner.layers.selected;
        if (layer != null) {
            // The negated angle from the previous pointer vector (prevDeltaX, prevDeltaY) to the
            // current one (currentDeltaX, currentDeltaY) turns the layer the way the fingers
            // turned: clockwise on screen is positive. With no selection the event is still
            // reported as handled.
            float delta = ScaleGestureState.angleBetween(detector.prevDeltaY,
                detector.prevDeltaX, detector.currentDeltaY, detector.currentDeltaX);
            layer.rotate(-delta);
            return true;
        }
        return true;
    }

}
