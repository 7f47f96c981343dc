/*
 * Maps the spring's position to the button's scale on both axes: position 0 gives 1.0, and
 * position 1 (pressed) gives 1 − 0.25 = 0.75.
 */
package com.facebook.stickered.base;

final class SpringScaleListener extends com.facebook.springs.SpringListener {

    final SpringyImageButton owner;

    SpringScaleListener(SpringyImageButton owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(com.facebook.springs.Spring spring) {
        float mappedValue = (float) spring.state.position;
        float scale = 1f + (-0.25f * mappedValue);
        owner.setScaleX(scale);
        owner.setScaleY(scale);
    }

}
