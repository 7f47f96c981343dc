/*
 * Passes a controller's focus change up to the group listener, but only when that controller is
 * the group's selected one; other controllers' changes, or changes with no listener set, are
 * dropped.
 */
package com.facebook.stickered.editor;

final class ControllerSelectionForwarder implements SelectionListener {

    final LayerGroupController owner;

    ControllerSelectionForwarder(LayerGroupController owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChanged(LayerController controller,
        boolean focused) {
        if (controller == owner.selectedController) {
            if (owner.listener != null) {
                owner.listener.onFocusChanged(focused);
            }
        }
    }

}
