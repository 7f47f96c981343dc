/*
 * Passes each event a layer model dispatches on to its LayerController's onEvent; onAttach
 * registers it and onDetach unregisters it.
 */
package com.facebook.stickered.editor;

import com.facebook.stickered.base.Observer;

final class ControllerCallback implements Observer {

    final LayerController owner;

    ControllerCallback(LayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object event) {
        owner.onEvent(event);
    }

}
