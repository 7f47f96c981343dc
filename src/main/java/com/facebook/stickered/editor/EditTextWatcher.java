/*
 * Copies the field's text into the layer's TextState on every change, while the before and after
 * hooks do nothing. EditTextLayer adds this instance on attach and removes it on detach.
 */
package com.facebook.stickered.editor;

import android.text.Editable;
import android.text.TextWatcher;

final class EditTextWatcher implements TextWatcher {

    final EditTextLayer owner;

    EditTextWatcher(EditTextLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start,
        int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start,
        int before, int count) {
        owner.textModel.setText(charSequence);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

}
