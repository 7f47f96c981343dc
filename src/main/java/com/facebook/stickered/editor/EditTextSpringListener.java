package com.facebook.stickered.editor;

public final class EditTextSpringListener extends com.facebook.b.g {

    final EditTextLayer owner;

    public EditTextSpringListener(EditTextLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void a(com.facebook.b.h spring) {
        owner.applyTranslation();
        owner.applyRotation();
        owner.applyScale();
    }

}
