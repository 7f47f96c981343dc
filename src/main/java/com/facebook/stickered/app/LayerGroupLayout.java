/*
 * A FrameLayout whose children, when added without layout params, get wrap-content size and sit
 * centered in the container.
 */
package com.facebook.stickered.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A container whose children default to wrap-content size, centered.
 */
public class LayerGroupLayout extends FrameLayout {

  public LayerGroupLayout(Context context) {
    super(context);
  }

  public LayerGroupLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LayerGroupLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    // Children added with their own params keep them; only param-less additions get these.
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
  }
}
