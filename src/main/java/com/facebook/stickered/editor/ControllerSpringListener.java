/*
 * Reapplies the owning controller's scale to its view on every spring update, so the flip animates
 * through getScaleX and getScaleY.
 */
package com.facebook.stickered.editor;

final class ControllerSpringListener extends com.facebook.springs.SpringListener {

    final LayerController owner;

    ControllerSpringListener(LayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(com.facebook.springs.Spring spring) {
        owner.applyScale();
    }

}
