/*
 * Re-exports style resource ids from R.style. Dots in a style name become underscores in R, so
 * AppThemeBase_Dialog refers to a style declared as AppThemeBase.Dialog. A theme id passed to
 * setTheme only affects views inflated after that call.
 */
package com.facebook.stickered;

public final class ResStyle {
    public static final int AppTheme = R.style.AppTheme;
    public static final int AppThemeBase = R.style.AppThemeBase;
    public static final int AppThemeBase_Dialog = R.style.AppThemeBase_Dialog;
    public static final int AppTheme_Dialog = R.style.AppTheme_Dialog;
    public static final int AppTheme_StickerPicker = R.style.AppTheme_StickerPicker;
    public static final int GetMessengerButton = R.style.GetMessengerButton;
    public static final int GetMessengerLaterButton = R.style.GetMessengerLaterButton;
    public static final int GetMessengerNotNowButton = R.style.GetMessengerNotNowButton;
    public static final int GetMessengerTheme = R.style.GetMessengerTheme;
    public static final int OverlayImageButton = R.style.OverlayImageButton;
}
