/*
 * Holds one layer's transform (translation, uniform scale, rotation in degrees and a flip flag)
 * and announces each change to registered observers as a TransformType value. Controllers listen
 * and restyle their views.
 */
package com.facebook.stickered.editor;

import com.facebook.stickered.base.Observer;
import com.facebook.stickered.base.ObserverList;

public class Layer {

    float translateX;
    float translateY;
    /**
     * Starts at 1 so that a new layer is drawn at its natural size.
     */
    float scale = 1f;
    float rotation;
    public boolean flipped;

    private final ObserverList dispatcher = new ObserverList();

    public final void addCallback(Observer callback) {
        dispatcher.addObserver(callback);
    }

    public final void removeCallback(Observer callback) {
        dispatcher.removeObserver(callback);
    }

    public boolean isInteractive() {
        return false;
    }

    public final void setTranslation(float translateX, float translateY) {
        this.translateX = translateX;
        this.translateY = translateY;
        notifyChange(TransformType.TRANSLATE);
    }

    public final void setScale(float scale) {
        this.scale = scale;
        notifyChange(TransformType.SCALE);
    }

    /**
     * Adds a delta rather than setting an angle, because the rotate gesture passes a small
     * increment for each event.
     */
    public final void rotate(float degrees) {
        this.rotation += degrees;
        notifyChange(TransformType.ROTATE);
    }

    public final void setFlipped(boolean flipped) {
        // Only a real change fires FLIP, so repeated calls with the same value dispatch nothing.
        if (this.flipped != flipped) {
            this.flipped = flipped;
            notifyChange(TransformType.FLIP);
        }
    }

    protected final void notifyChange(Object type) {
        dispatcher.notifyObservers(type);
    }

}
