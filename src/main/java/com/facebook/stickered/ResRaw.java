/*
 * Re-exports raw resource ids from R.raw. Raw resources keep their file bytes unprocessed, so
 * callers read them through Resources.openRawResource or pass the id to APIs that accept a raw
 * resource.
 */
package com.facebook.stickered;

public final class ResRaw {
    public static final int camera = R.raw.camera;
    public static final int camera_rev = R.raw.camera_rev;
    public static final int click = R.raw.click;
    public static final int click_preview = R.raw.click_preview;
    public static final int download = R.raw.download;
    public static final int share_messenger = R.raw.share_messenger;
    public static final int sticker_change = R.raw.sticker_change;
    public static final int sticker_pop = R.raw.sticker_pop;
    public static final int stickered_android_notices = R.raw.stickered_android_notices;
    public static final int trash = R.raw.trash;
}
