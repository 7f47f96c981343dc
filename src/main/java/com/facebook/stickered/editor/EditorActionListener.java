/*
 * Leaves edit mode when the soft keyboard's done action fires. Returning false in every case
 * leaves the action unconsumed, so the field's default handling still runs.
 */
package com.facebook.stickered.editor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {

    final EditTextLayer owner;

    EditorActionListener(EditTextLayer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
        KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.setEditing(false);
        }
        return false;
    }

}
