/*
 * When the dialog's view attaches to a window, hides its root view and then starts the owner's
 * reveal animation; detaching does nothing.
 */
package com.facebook.stickered.app.grid;

import android.view.View;

final class ViewAttachListener implements View.OnAttachStateChangeListener {

    final StickerPickerDialog owner;

    ViewAttachListener(StickerPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        // Set the container to invisible initially
        owner.getView().getRootView().setVisibility(View.INVISIBLE);

        owner.animateReveal();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Do nothing
    }

}
