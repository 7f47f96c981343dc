/*
 * Applies stack changes to the view hierarchy. An IndexedStep attaches a controller and a view at
 * the added layer's index. A PlainStep removes and detaches the removed layer's controller. A
 * StepPair passes the new and previous selection to onSelectionChanged.
 */
package com.facebook.stickered.editor;

import android.view.View;

import com.facebook.stickered.base.Observer;
import com.facebook.stickered.steps.IndexedStep;
import com.facebook.stickered.steps.PlainStep;
import com.facebook.stickered.steps.StepPair;

final class GroupCallback implements Observer {

    final LayerGroupController owner;

    GroupCallback(LayerGroupController owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object event) {
        // actions of which the group handler needs to know
        if (event instanceof IndexedStep) {
            IndexedStep change = (IndexedStep)event;
            owner.attachLayer(change.owner, change.index);
        } else if (event instanceof PlainStep) {
            Layer layer = ((PlainStep)event).owner;
            LayerController controller = owner.controllers.remove(layer);
            // A null result means the layer had no controller, so neither the container nor any
            // listener is touched.
            if (controller != null) {
                View view = controller.view;
                owner.container.removeView(view);
                owner.controllers.remove(layer);
                controller.onDetach();
            }
        } else if (event instanceof StepPair) {
            StepPair change = (StepPair)event;
            owner.onSelectionChanged(change.first, change.second);
        }
    }

}
