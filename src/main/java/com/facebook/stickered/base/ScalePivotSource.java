package com.facebook.stickered.base;

/**
 * Supplies the pivot point for a scale, stored by startScaling.
 */
public interface ScalePivotSource {
    float getPivotX();

    float getPivotY();
}
