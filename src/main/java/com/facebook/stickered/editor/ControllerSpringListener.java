package com.facebook.stickered.editor;

/**
 * Recomputes only scale on flip spring updates; translation and rotation are left as they are.
 */
final class ControllerSpringListener extends com.facebook.b.g {

    final LayerController owner;

    private ControllerSpringListener(LayerController owner) {
        this.owner = owner;
    }

    ControllerSpringListener(LayerController owner, byte marker) {
        this(owner);
    }

    @Override
    public final void a(com.facebook.b.h spring) {
        owner.applyScale();
    }

}
