package com.facebook.stickered.base;

final class SpringScaleListener extends com.facebook.b.g {

    final SpringyImageButton owner;

    SpringScaleListener(SpringyImageButton owner) {
        this.owner = owner;
    }

    @Override
    public final void a(com.facebook.b.h spring) {
        float mappedValue = (float) spring.d.a;
        // Maps 0 to full size and 1 to 0.75; 0.4 gives 0.9.
        float scale = 1f + (-0.25f * mappedValue);
        owner.setScaleX(scale);
        owner.setScaleY(scale);
    }

}
