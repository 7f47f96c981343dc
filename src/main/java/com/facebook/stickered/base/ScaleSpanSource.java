package com.facebook.stickered.base;

/**
 * Provides custom span values for scaling gestures.
 */
public interface ScaleSpanSource {

    /**
     * @return the desired span measurement in the x axis
     */
    public float getSpanX();

    /**
     * @return the desired span measurement in the y axis
     */
    public float getSpanY();

}
