/*
 * Turns gestures on the layer container into stack and layer changes. A confirmed single tap
 * selects the top-most visible layer under the finger, refocuses an already selected one, or else
 * deselects. A double tap flips the layer hit. A scroll drags the layer picked at the gesture's
 * start, clamped to the container, while an optional drag handler decides the dimmed over-trash
 * state. The owner's scrolling flag, which findLayerAt also reads, records that a drag is under
 * way.
 */
package com.facebook.stickered.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GroupGestureListener
    extends GestureDetector.SimpleOnGestureListener {

    final LayerGroupController owner;

    public GroupGestureListener(LayerGroupController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (!owner.interactionLocked) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            int childCount = owner.container.getChildCount();
            // Scans children from last to first so the layer drawn on top wins. Child index i and
            // stack index i name the same layer, because views are inserted at the stack index.
            for (int i = childCount - 1; i >= 0; i--) {
                View child = owner.container.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) continue;
                Layer target = owner.layers.getLayer(i);
                if ((target != null ? owner.hitTest(x, y, target) : false)) {
                    Layer sel = owner.layers.getLayer(i);
                    if (sel != null) {
                        if (sel != owner.layers.selected) {
                            owner.layers.setSelected(sel);
                        } else {
                            // Tapping the selected layer again calls onFocus, which reopens
                            // editing for a text layer, and reports the layer to the group
                            // listener.
                            owner.controllers.get(sel).onFocus();
                            if (owner.listener != null) {
                                owner.listener.onLayerSelected(sel);
                            }
                        }
                    }
                    return true;
                }
            }

            // Didn't touch a view but had something selected; deselect.
            Layer selected = owner.layers.selected;
            // Layer.isInteractive returns false unless a subclass overrides it. In that case only
            // the selected controller is told it was deselected, and the stack selection stays as
            // it is.
            if (selected != null && selected.isInteractive()) {
                owner.layers.removeLayer(selected);
            } else if (owner.selectedController != null) {
                owner.selectedController.onDeselected();
            }
            owner.container.requestFocus();
        }
        // Returns false here even after deselecting; only a tap that hits a layer returns true.
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        Layer hitLayer = owner.findLayerAt(x, y);
        if (hitLayer != null) {
            LayerController hitController = owner.controllers.get(hitLayer);
            if (hitController != null) {
                return hitController.toggleFlip();
            }
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
        float distanceX, float distanceY) {
        Layer layer = owner.layers.selected;

        if (owner.isEditingText()) {
            return false;
        }
        // The layer is picked once, from the gesture's down point, on the first scroll event, and
        // findLayerAt may change the selection. After that the flag keeps the drag on the selected
        // layer.
        if (!owner.scrolling) {
            int x = (int)e1.getX();
            int y = (int)e1.getY();
            layer = owner.findLayerAt(x, y);
        }
        if (layer == null) {
            return false;
        }
        owner.scrolling = true;

        if (owner.dragHandler != null) {
            int rx = (int)e2.getX();
            int ry = (int)e2.getY();
            // While the handler accepts the current finger point, the selected view is marked as
            // over trash and drawn at 35 percent opacity.
            boolean state = owner.dragHandler.acceptPair(rx, ry);
            owner.selectedController.overTrash = state;
            owner.selectedController.view.setAlpha(state ? 0.35f : 1f);
        }

        float x = layer.translateX;
        float y = layer.translateY;
        float limitX = 0.5f * owner.container.getWidth();
        float limitY = 0.5f * owner.container.getHeight();
        // Subtracting the distance moves the layer with the finger. Clamping to half the container
        // keeps the layer's center inside it: with width 800, a targetX of 500 becomes 400.
        float targetX = x - distanceX;
        x = Math.max(-limitX, Math.min(targetX, limitX));
        float targetY = y - distanceY;
        y = Math.max(-limitY, Math.min(targetY, limitY));
        layer.setTranslation(x, y);
        return true;
    }

}
