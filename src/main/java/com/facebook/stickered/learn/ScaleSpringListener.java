/*
 * Scales and shifts the Messenger icon with the second spring, so it shrinks while the face pops
 * out.
 */
package com.facebook.stickered.learn;

import com.facebook.springs.Spring;
import com.facebook.springs.SpringListener;

final class ScaleSpringListener extends SpringListener {
  final GetMessengerActivity activity;

  ScaleSpringListener(GetMessengerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onUpdate(Spring spring) {
    final float springValue = (float) spring.state.position;
    // At position 1 the scale is 0.5 and the shift is 10% of maxDistance down; at 0 the icon is
    // unchanged.
    final float scale = (1 - springValue * 0.5f);

    activity.messengerIcon.setTranslationY(activity.maxDistance * 0.1f * springValue);
    activity.messengerIcon.setScaleX(scale);
    activity.messengerIcon.setScaleY(scale);
  }
}
