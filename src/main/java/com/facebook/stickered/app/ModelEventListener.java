/*
 * Routes model events to a ContentBinder: indexed or plain step events only recompute visibility,
 * and a StepPair makes its first layer the binder's current content.
 */
package com.facebook.stickered.app;

import com.facebook.stickered.base.Observer;
import com.facebook.stickered.editor.Layer;
import com.facebook.stickered.steps.IndexedStep;
import com.facebook.stickered.steps.PlainStep;
import com.facebook.stickered.steps.StepPair;

final class ModelEventListener implements Observer {

    final ContentBinder owner;

    ModelEventListener(ContentBinder binder) {
        this.owner = binder;
    }

    @Override
    public void onEvent(Object event) {
        ContentBinder binder = this.owner;

        // These steps change the stack's layer count, so only the hint and container visibility
        // need updating.
        if (event instanceof IndexedStep
                || event instanceof PlainStep) {
            binder.updateVisibility();

        } else if (event instanceof StepPair) {
            Layer first = ((StepPair) event).first;
            // setContent ignores the same layer, so repeated pairs with an unchanged first layer
            // cost nothing.
            binder.setContent(first);
        }
    }
}
