/*
 * Drives the face view from the face spring, so it pops out from behind the icon along the angle
 * in meepAngle and shrinks back. When the spring rests it either ends the activity, sends both
 * springs back to 0, or schedules the next appearance, which makes the show-and-hide cycle repeat.
 */
package com.facebook.stickered.learn;

import android.view.ViewGroup;

import com.facebook.springs.Spring;
import com.facebook.springs.SpringListener;

final class FaceSpringListener extends SpringListener {
  final GetMessengerActivity activity;

  FaceSpringListener(GetMessengerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onUpdate(Spring spring) {
    final float springValue = (float) spring.state.position;
    // The sine makes the travel 0 at positions 0 and 1 and largest at 0.5, so the face arcs out
    // and back: position 0.5 gives maxDistance, and position 1 gives 0 again.
    final float distance = (float) activity.maxDistance * (float) Math.sin(Math.PI * springValue);

    // The angle is in radians; an angle of 0 puts all of the offset on Y, so the face moves
    // straight down.
    activity.meepView.setTranslationX(distance * (float) Math.sin(activity.meepAngle));
    activity.meepView.setTranslationY(distance * (float) Math.cos(activity.meepAngle));
    activity.meepView.setScaleX(springValue);
    activity.meepView.setScaleY(springValue);

    // Move the face in front of or behind the icon depending on the spring position
    final ViewGroup parent = (ViewGroup) activity.meepView.getParent();
    // Past the halfway point the face becomes child 1 and is drawn above child 0; below it, the
    // face sits behind.
    final int index = (springValue > 0.5f) ? 1 : 0;
    if (parent.getChildAt(index) != activity.meepView) {
      parent.removeViewInLayout(activity.meepView);
      parent.addView(activity.meepView, index);
    }
  }

  @Override
  public final void onRest(Spring spring) {
    // A new random direction is picked at each rest, so every appearance leaves from a different
    // side.
    activity.meepAngle = (float) (Math.random() * 2 * Math.PI);
    if (spring.endValue == 1) {
      if (activity.dismissed) {
        activity.finish();
      } else {
        Spring meepSpring = activity.meepSpring;
        meepSpring.clampOvershoot = true;
        meepSpring.setEndValue(0);
        activity.messengerSpring.setEndValue(0);
      }
    } else {
      // The face has returned to 0, so the next appearance is scheduled for 3 s later.
      activity.handler.postDelayed(activity.showFaceRunnable, 3000);
    }
  }
}
