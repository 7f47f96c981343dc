package com.facebook.stickered.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the capture view has faded back in, the photo is dropped and the camera is live again.
 */
final class CaptureViewFadeListener extends AnimatorListenerAdapter {

    final PhotoCaptureController controller;

    CaptureViewFadeListener(PhotoCaptureController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.retake();
    }
}
