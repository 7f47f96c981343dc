/*
 * On each edit-spring step, reapplies translation, rotation and scale to the text layer's view,
 * because EditTextLayer blends all three with the spring position.
 */
package com.facebook.stickered.editor;

public final class EditTextSpringListener extends com.facebook.springs.SpringListener {

    final EditTextLayer owner;

    public EditTextSpringListener(EditTextLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(com.facebook.springs.Spring spring) {
        owner.applyTranslation();
        owner.applyRotation();
        owner.applyScale();
    }

}
