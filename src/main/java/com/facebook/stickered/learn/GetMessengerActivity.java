/*
 * Shows a prompt to get Messenger, where a face pops out from behind the Messenger icon while the
 * icon shrinks and moves down. Two springs with the same config move from 0 to 1 together.
 * FaceSpringListener and ScaleSpringListener turn their positions into view transforms,
 * ShowFaceRunnable sends both to 1, and the face listener's onRest sends them back to 0 or
 * reschedules the next run. Those helpers read and write this activity's package-private fields.
 * onResume starts the cycle and onPause stops it. Dismissing swaps in a frown and plays one last
 * appearance, after which the activity finishes.
 */
package com.facebook.stickered.learn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.springs.Spring;
import com.facebook.springs.SpringConfig;
import com.facebook.springs.SpringSystem;
import com.facebook.stickered.base.BaseActivity;
import com.facebook.stickered.ResDimen;
import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResId;
import com.facebook.stickered.ResLayout;
import com.facebook.stickered.ResString;

public class GetMessengerActivity extends BaseActivity {
  /**
   * Both springs share this tension and friction, so the face and the icon move in step.
   */
  private static final double TENSION = 70;
  private static final double FRICTION = 7;

  Handler handler;

  View messengerIcon;
  ImageView meepView;

  private TextView narrativeText;
  private View buttons;
  private View notNow;
  private View getMessenger;

  private SpringSystem springSystem;
  Spring meepSpring;
  Spring messengerSpring;
  /**
   * Direction of face travel in radians, read by FaceSpringListener.
   */
  float meepAngle;
  int maxDistance;

  private ObjectAnimator rotationAnimator;

  /**
   * Once set, the face spring coming to rest at 1 finishes the activity instead of hiding the face
   * again.
   */
  boolean dismissed;

  Runnable showFaceRunnable = new ShowFaceRunnable(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    handler = new Handler();
    setContentView(ResLayout.activity_learn);

    messengerIcon = findViewById(ResId.messenger_icon);
    meepView = (ImageView) findViewById(ResId.meep);

    narrativeText = (TextView) findViewById(ResId.narrative_text);
    buttons = findViewById(ResId.buttons);
    notNow = findViewById(ResId.not_now);
    getMessenger = findViewById(ResId.get_messenger);
    notNow.setOnClickListener(new NotNowListener(this));
    getMessenger.setOnClickListener(new GetMessengerListener(this));
    narrativeText.setText(getString(ResString.get_messenger_narrative, getString(ResString.app_name)));

    maxDistance = getResources().getDimensionPixelSize(ResDimen.meep_max_distance);

    springSystem = SpringSystem.create();
    meepSpring = springSystem.createSpring().setConfig(new SpringConfig(TENSION, FRICTION))
        .addListener(new FaceSpringListener(this));
    messengerSpring = springSystem.createSpring().setConfig(new SpringConfig(TENSION, FRICTION))
        .addListener(new ScaleSpringListener(this));
  }

  final void dismissPrompt() {
    // The guard stops repeated back or "not now" presses from restarting the farewell animation.
    if (!dismissed) {
      dismissed = true;
      buttons.setVisibility(View.GONE);
      // Snapping to 0 and then running the show step makes the frowny face start its final pop-out
      // from hidden.
      meepSpring.setCurrentValue(0);
      messengerSpring.setEndValue(0);
      // Any pending scheduled appearance is dropped so it can't run a second time alongside the
      // one started here.
      handler.removeCallbacks(showFaceRunnable);
      meepView.setImageDrawable(getResources().getDrawable(ResDrawable.frowny1));
      showFaceRunnable.run();
    }
  }

  @Override
  public void onBackPressed() {
    dismissPrompt();
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (MessengerHelper.isMessengerInstalled(this)) {
      finish();
    } else {
      // A dismiss whose animation was cut short by a pause is undone here, bringing back the
      // buttons and the smiley.
      if (dismissed) {
        dismissed = false;
        buttons.setVisibility(View.VISIBLE);
        meepView.setImageDrawable(getResources().getDrawable(ResDrawable.smiley1));
      }
      meepSpring.clampOvershoot = false;
      meepSpring.setCurrentValue(0);
      messengerSpring.setCurrentValue(0);
      // The first appearance comes 2 s after resuming, and FaceSpringListener schedules the ones
      // after it.
      handler.postDelayed(showFaceRunnable, 2000);

      // Swings the face between -20 and 20 degrees, reversing every 5 s, without end.
      rotationAnimator = ObjectAnimator.ofFloat(meepView, "rotation", -20, 20);
      rotationAnimator.setDuration(5000);
      rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
      rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
      rotationAnimator.start();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    handler.removeCallbacks(showFaceRunnable);
    meepSpring.setAtRest();
    messengerSpring.setAtRest();

    // The animator is only created on the not-installed path of onResume, so it may be null here.
    if (rotationAnimator != null) {
      rotationAnimator.cancel();
      rotationAnimator = null;
    }
  }
}
