/*
 * Handles the "not now" button by starting the activity's dismiss animation.
 */
package com.facebook.stickered.learn;

import android.view.View;

final class NotNowListener implements View.OnClickListener {
  final GetMessengerActivity activity;

  NotNowListener(GetMessengerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.dismissPrompt();
  }
}
