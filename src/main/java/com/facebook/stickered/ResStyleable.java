/*
 * Re-exports the LayerEditText attribute array and its indices. Pass the array to
 * obtainStyledAttributes; each shadow field indexes into the returned TypedArray, which must be
 * recycled afterwards.
 */
package com.facebook.stickered;

public final class ResStyleable {
    public static final int[] LayerEditText = R.styleable.LayerEditText;
    public static final int LayerEditText_shadowColor = R.styleable.LayerEditText_shadowColor;
    public static final int LayerEditText_shadowDx = R.styleable.LayerEditText_shadowDx;
    public static final int LayerEditText_shadowDy = R.styleable.LayerEditText_shadowDy;
    public static final int LayerEditText_shadowRadius = R.styleable.LayerEditText_shadowRadius;
}
