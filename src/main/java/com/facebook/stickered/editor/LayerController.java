package com.facebook.stickered.editor;

import android.graphics.Matrix;
import android.view.View;

import com.facebook.stickered.base.Observer;

/**
 * Keeps one view in sync with its Layer model. Flips animate through a spring that only affects
 * scale.
 */
public class LayerController {

    private static final com.facebook.springs.SpringConfig SPRING_CONFIG =
        new com.facebook.springs.SpringConfig(200.0, 20.0);

    final View view;
    /** Layer which this controller is displaying and updating. */
    final Layer model;
    private final com.facebook.springs.Spring spring;

    /** True while the view is dragged over a spot accepted by the drag handler. */
    boolean overTrash;

    /**
     * Added to the model rotation but kept here, so it never reaches the Layer or its observers.
     */
    private float baseRotation;

    /**
     * Current inverse transform matrix for hit view testing on containers.
     */
    final Matrix inverseMatrix = new Matrix();
    /** True if we have modified the view properties and may need to update. */
    boolean needsUpdate;

    SelectionListener listener;
    /** Current focus state of the view associated with this layer. */
    boolean focused = true;
    /**
     * Held in a field so that removeCallback gets the same instance that addCallback received.
     */
    private final Observer callback = new ControllerCallback(this);

    protected LayerController(Layer model, View view,
        com.facebook.springs.SpringSystem springSystem) {
        this.model = model;
        this.view = view;

        spring = springSystem.createSpring().setConfig(SPRING_CONFIG)
            .addListener(new ControllerSpringListener(this));
    }

    public void onAttach() {
        model.addCallback(callback);
    }

    public void onDetach() {
        model.removeCallback(callback);
    }

    public void onShown() {
    }

    public void onFocus() {
    }

    public boolean toggleFlip() {
        model.setFlipped(!model.flipped);
        // Always reports the double tap as handled.
        return true;
    }

    public void onDeselected() {
    }

    /**
     * Sets the base rotation of this layer, which is added to the layer's
     * own rotation.
     */
    public final void setBaseRotation(float baseRotation) {
        // An unchanged value skips the view update.
        if (this.baseRotation != baseRotation) {
            this.baseRotation = baseRotation;
            applyRotation();
        }
    }

    /** Called with untyped events fired from the layer model. */
    protected void onEvent(Object event) {
        if (event instanceof TransformType) {
            switch ((TransformType)event) {
            case TRANSLATE:
                applyTranslation();
                break;
            case ROTATE:
                applyRotation();
                break;
            case SCALE:
                applyScale();
                break;
            case FLIP:
                // The flip is not applied here. Scale follows the spring through
                // ControllerSpringListener.
                spring.setEndValue(model.flipped ? 1.0 : 0.0);
                break;
            }
        }
    }

    protected float getTranslationX() {
        return model.translateX;
    }

    protected float getTranslationY() {
        return model.translateY;
    }

    protected float getRotation() {
        return baseRotation + model.rotation;
    }

    protected float getScaleX() {
        float scale = model.scale;
        float t = (float)spring.state.position;
        // Blends from scale to -scale: at t 0.5 the width is 0, and at 1 it is mirrored. For
        // example, scale 2 at t 0.25 gives 1.
        return scale + t * (-scale - scale);
    }

    protected float getScaleY() {
        float scale = model.scale;
        float t = (float)spring.state.position;
        // Grows up to 1.2x halfway through the flip, then shrinks back.
        if (!(t <= 0.5f)) {
            t = 1 - t;
        }
        // With scale 1, t 0.5 gives 1.2, and t 0.75 folds to 0.25 and gives 1.1.
        return t / 0.5f * (1.2f * scale - scale) + scale;
    }

    protected final void applyTranslation() {
        // Marks the cached inverse matrix in hitTest as stale.
        needsUpdate = true;
        view.setTranslationX(getTranslationX());
        view.setTranslationY(getTranslationY());
    }

    protected final void applyRotation() {
        needsUpdate = true;
        view.setRotation(getRotation());
    }

    protected final void applyScale() {
        needsUpdate = true;
        view.setScaleX(getScaleX());
        view.setScaleY(getScaleY());
    }

}
