/*
 * Holds no fields, so it offers callers no attribute resource ids.
 */
package com.facebook.stickered;

public final class ResAttr {
}
