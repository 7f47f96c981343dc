/*
 * Handles the "get Messenger" button: it closes this prompt, then hands the activity to
 * MessengerHelper to open Messenger.
 */
package com.facebook.stickered.learn;

import android.view.View;

final class GetMessengerListener implements View.OnClickListener {
  final GetMessengerActivity activity;

  GetMessengerListener(GetMessengerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
    MessengerHelper.openMessenger(activity);
  }
}
