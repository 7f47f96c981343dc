/*
 * Starts one appearance of the face by sending both springs toward 1.
 */
package com.facebook.stickered.learn;

import com.facebook.springs.Spring;

final class ShowFaceRunnable implements Runnable {
  final GetMessengerActivity activity;

  ShowFaceRunnable(GetMessengerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Spring spring = activity.meepSpring;
    // Overshoot is allowed on the way out; FaceSpringListener clamps it only for the return to 0.
    spring.clampOvershoot = false;
    spring.setEndValue(1);
    activity.messengerSpring.setEndValue(1);
  }
}
