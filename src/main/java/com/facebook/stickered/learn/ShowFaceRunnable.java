package com.facebook.stickered.learn;

import com.facebook.b.h;

/**
 * Shared by the activity and FaceSpringListener, which post it after 2000 and 3000 ms.
 */
final class ShowFaceRunnable implements Runnable {
  final GetMessengerActivity activity;

  ShowFaceRunnable(GetMessengerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    h spring = activity.meepSpring;
    spring.b = false;
    spring.b(1);
    activity.messengerSpring.b(1);
  }
}
