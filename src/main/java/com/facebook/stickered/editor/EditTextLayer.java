/*
 * Turns a text layer into an in-place editor: setEditing switches the field's input flags, focus
 * and soft keyboard, and drives a spring toward an upright, unscaled pose with zero horizontal
 * translation and a vertical translation of minus a fifth of the parent's height. The transform
 * getters blend the layer's own transform with that pose by the spring position, and
 * EditTextSpringListener reapplies them on each spring step. onAttach wires the done-key, back-key
 * and text listeners that onDetach removes. Typing reaches the model through EditTextWatcher, and
 * model TEXT_CHANGE events flow back through onEvent.
 */
package com.facebook.stickered.editor;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.stickered.app.LayerEditText;

public final class EditTextLayer extends LayerController {

    private static final com.facebook.springs.SpringConfig EDIT_SPRING_CONFIG =
        new com.facebook.springs.SpringConfig(150.0, 15.0);
    private boolean editing;
    final LayerEditText editText;
    final TextState textModel;
    private final com.facebook.springs.Spring editSpring;
    /**
     * Kept in a field so that onDetach removes the same watcher instance that onAttach added.
     */
    private final TextWatcher textWatcher = new EditTextWatcher(this);

    public EditTextLayer(TextState model, LayerEditText editText,
        com.facebook.springs.SpringSystem springSystem) {
        super(model, editText, springSystem);
        textModel = model;
        this.editText = editText;
        editSpring = springSystem.createSpring().setConfig(EDIT_SPRING_CONFIG)
            .addListener(new EditTextSpringListener(this));
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        editText.setOnEditorActionListener(new EditorActionListener(this));
        editText.setOnBackPressedListener(new BackPressedListener(this));
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        editText.setOnEditorActionListener(null);
        editText.setOnBackPressedListener(null);
        // Also clears the focus listener that the group controller sets on the view when attaching
        // it.
        editText.setOnFocusChangeListener(null);
        editText.removeTextChangedListener(textWatcher);
    }

    @Override
    public final void onShown() {
        // A newly shown text layer opens straight into edit mode.
        setEditing(true);
    }

    @Override public final void onFocus() {
        setEditing(true);
    }

    @Override
    public final boolean toggleFlip() {
        // The clickable flag follows the editing state, so a double tap flips the layer only while
        // it is not being edited.
        return !editText.isClickable() && super.toggleFlip();
    }

    @Override
    public final void onDeselected() {
        super.onDeselected();
        setEditing(false);
    }

    public final void setEditing(boolean editing) {
        // Repeated calls with the same value do nothing, so the spring, the keyboard and the
        // listener are not triggered again.
        if (this.editing != editing) {
            this.editing = editing;
            editSpring.setEndValue(editing ? 1.0 : 0.0);
            editText.setTextIsSelectable(editing);
            editText.setFocusable(editing);
            editText.setFocusableInTouchMode(editing);
            editText.setEnabled(editing);
            editText.setClickable(editing);
            editText.setLongClickable(editing);

            Context context = editText.getContext();
            InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (editing) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                imm.showSoftInput(editText, 0);
            } else {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

            // Focus here means the opposite of editing; the selection listener hears only real
            // changes.
            boolean focused = !editing;
            if (this.focused != focused) {
                this.focused = focused;
                if (super.listener != null) {
                    super.listener.onFocusChanged(this, focused);
                }
            }
        }
    }

    @Override
    protected final void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof TextEvent) {
            switch ((TextEvent)event) {
            case TEXT_CHANGE:
                // Skips setText when the field already shows the model's text, so a change that
                // came from typing is not written back into the field.
                if (!textModel.text.toString().equals(
                    editText.getText().toString())) {
                    editText.setText(textModel.text);
                }
                break;
            }
        }
    }

    private float getSpringPosition() {
        return (float)editSpring.state.position;
    }

    @Override
    protected final float getTranslationX() {
        return super.getTranslationX() * (1 - getSpringPosition());
    }

    @Override
    protected final float getTranslationY() {
        View parent = (View)editText.getParent();
        if (parent == null) {
            return super.getTranslationY();
        } else {
            int containerHeight = parent.getHeight();
            float baseY = super.getTranslationY();
            // At spring position 1 the view sits a fifth of the parent's height above center. For
            // height 1000 and baseY 100: top = -200 - 100 = -300, and the result is -300 + 100 =
            // -200.
            float top = -containerHeight / 5 - baseY;
            return getSpringPosition() * top + baseY;
        }
    }

    @Override
    protected final float getRotation() {
        float rotation = super.getRotation();
        // Rounds to the nearest multiple of 360 so the text turns upright the short way. For
        // example, 200 gives 360, 170 gives 0, and -200 gives -360.
        int base = (rotation < 0) ?
            (((int)((rotation - 180) / 360)) * 360) :
            (((int)((rotation + 180) / 360)) * 360);
        float target = base - rotation;
        return rotation + target * getSpringPosition();
    }

    @Override
    protected final float getScaleX() {
        float scale = super.getScaleX();
        // Blends toward scale 1; scale 2 at spring position 0.5 gives 1.5.
        return scale + getSpringPosition() * (1 - scale);
    }

    @Override
    protected final float getScaleY() {
        float scale = super.getScaleY();
        return scale + getSpringPosition() * (1 - scale);
    }

}
