package com.facebook.stickered.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button that springs its scale while pressed.
 */
public class SpringyImageButton extends ImageButton {

    private static final com.facebook.springs.SpringConfig pressSpring =
            new com.facebook.springs.SpringConfig(1000, 50);
    private static final com.facebook.springs.SpringConfig releaseSpring =
            new com.facebook.springs.SpringConfig(120, 10);

    private com.facebook.springs.SpringSystem springSystem;
    private com.facebook.springs.Spring spring;

    public SpringyImageButton(Context context) {
        super(context);
        initSpring();
    }

    public SpringyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpring();
    }

    public SpringyImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpring();
    }

    /**
     * Each button gets its own spring, built with the press config and scaled through
     * SpringScaleListener.
     */
    private void initSpring() {
        springSystem = com.facebook.springs.SpringSystem.create();
        spring = springSystem.createSpring().setConfig(pressSpring)
                .addListener(new SpringScaleListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Called on every detach: the spring rests at 0, full size, so a reattached button is not
        // left pressed.
        spring.setCurrentValue(0);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // Each state swaps in its own config before the end value is set, so press and release can
        // differ in feel.
        if (pressed) {
            spring.setConfig(pressSpring).setEndValue(1);
        } else {
            spring.setConfig(releaseSpring).setEndValue(0);
        }
    }

}
