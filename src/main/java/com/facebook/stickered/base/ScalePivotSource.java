package com.facebook.stickered.base;

/**
 * Supplies the pivot point for a scale, stored by enableQuickScale.
 */
public interface ScalePivotSource {
    float getPivotX();

    float getPivotY();
}
