package com.facebook.stickered.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button that springs its scale while pressed.
 */
public class SpringyImageButton extends ImageButton {

    private static final com.facebook.b.j pressSpring = new com.facebook.b.j(1000, 50);
    private static final com.facebook.b.j releaseSpring = new com.facebook.b.j(120, 10);

    private com.facebook.b.m springSystem;
    private com.facebook.b.h spring;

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
        springSystem = com.facebook.b.m.b();
        spring = springSystem.a().a(pressSpring).a(new SpringScaleListener(this));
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
        spring.a(0);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // Each state swaps in its own config before b is called, so press and release can differ
        // in feel.
        if (pressed) {
            spring.a(pressSpring).b(1);
        } else {
            spring.a(releaseSpring).b(0);
        }
    }

}
