package com.facebook.stickered.app.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the root view and dismisses the dialog once the animation ends.
 */
final class DismissAnimatorListener extends AnimatorListenerAdapter {

    final StickerPickerDialog owner;

    DismissAnimatorListener(StickerPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Also runs after cancel(), since Animator calls onAnimationEnd then too, so the dialog is
        // dismissed either way.
        owner.getView().getRootView().setVisibility(View.INVISIBLE);
        owner.dismiss();
    }

}
