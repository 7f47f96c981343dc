/*
 * An EditText that applies optional shadow attributes from XML and turns itself off for input once
 * it loses focus. The context-only constructor skips the attribute read, so such an instance has
 * no shadow. A back-key release seen before the input method reaches the registered listener.
 */
package com.facebook.stickered.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.facebook.stickered.ResStyleable;

public class LayerEditText extends EditText {

  private BackPressedListener backPressedListener;

  public LayerEditText(Context context) {
    super(context);
  }

  public LayerEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyShadowAttributes(attrs, 0);
  }

  public LayerEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    applyShadowAttributes(attrs, defStyle);
  }

  private void applyShadowAttributes(AttributeSet attrs, int defStyle) {
    TypedArray array = getContext().obtainStyledAttributes(attrs, ResStyleable.LayerEditText, defStyle, 0);
    // The radius defaults to -1 so that a shadow is set only when the attribute is given; offsets
    // default to 0 and color to opaque black.
    final float shadowRadius = array.getDimension(ResStyleable.LayerEditText_shadowRadius, -1);
    final float shadowDx = array.getDimension(ResStyleable.LayerEditText_shadowDx, 0);
    final float shadowDy = array.getDimension(ResStyleable.LayerEditText_shadowDy, 0);
    final int shadowColor = array.getColor(ResStyleable.LayerEditText_shadowColor, 0xFF000000);
    array.recycle();

    if (shadowRadius >= 0) {
      // The blur radius is capped at 25
      setShadowLayer(Math.min(shadowRadius, 25), shadowDx, shadowDy, shadowColor);
    }
  }

  public void setOnBackPressedListener(BackPressedListener listener) {
    backPressedListener = listener;
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocused) {
    super.onFocusChanged(focused, direction, previouslyFocused);
    // After losing focus the field is disabled and no longer focusable, clickable or selectable,
    // so touch can't bring it back until a caller re-enables these.
    if (!focused) {
      setTextIsSelectable(false);
      setFocusable(false);
      setFocusableInTouchMode(false);
      setEnabled(false);
      setClickable(false);
      setLongClickable(false);
    }
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Only ACTION_UP fires the listener, so one press calls it once; the event still goes on to
    // the superclass and is not consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
            backPressedListener != null) {
        backPressedListener.onBackPressed();
    }
    return super.onKeyPreIme(keyCode, event);
  }
}
