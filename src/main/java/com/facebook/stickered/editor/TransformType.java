/*
 * Event values Layer sends to observers, naming which transform property changed.
 */
package com.facebook.stickered.editor;

public enum TransformType {
    TRANSLATE,
    SCALE,
    ROTATE,
    FLIP
}
