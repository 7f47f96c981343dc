/*
 * Model event that makes EditTextLayer copy changed text into its field.
 */
package com.facebook.stickered.editor;

public enum TextEvent {
    TEXT_CHANGE
}
