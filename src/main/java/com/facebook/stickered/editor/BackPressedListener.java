/*
 * Ends text editing on the owning text layer, through setEditing(false), when the back key reaches
 * its edit field.
 */
package com.facebook.stickered.editor;

final class BackPressedListener implements
    com.facebook.stickered.app.BackPressedListener {

    final EditTextLayer owner;

    BackPressedListener(EditTextLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onBackPressed() {
        owner.setEditing(false);
    }

}
