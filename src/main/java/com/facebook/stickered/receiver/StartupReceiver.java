package com.facebook.stickered.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.stickered.app.Preferences;

/**
 * Creates the app preferences as soon as the broadcast arrives.
 */
public class StartupReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
     // The instance is discarded at once, so only what its constructor does has any effect.
     new Preferences(context);
  }
}
