/*
 * Re-exports drawable resource ids from R.drawable as static final ints. Each field holds an id,
 * not an image; pass it to setImageResource, setBackgroundResource or Resources.getDrawable to get
 * the drawable. Field names follow the drawable resource names. If a resource is renamed or
 * removed, its R field changes with it, and this class stops compiling until the matching line is
 * updated.
 */
package com.facebook.stickered;

public final class ResDrawable {
    public static final int dialog_background = R.drawable.dialog_background;
    /**
     * Reading this field, or any other here, only reads an int; it does not load or decode the
     * drawable.
     */
    public static final int frowny1 = R.drawable.frowny1;
    public static final int get_messenger_button = R.drawable.get_messenger_button;
    public static final int ic_add = R.drawable.ic_add;
    public static final int ic_camera_front = R.drawable.ic_camera_front;
    public static final int ic_camera_rear = R.drawable.ic_camera_rear;
    public static final int ic_capture_button = R.drawable.ic_capture_button;
    public static final int ic_done = R.drawable.ic_done;
    public static final int ic_download = R.drawable.ic_download;
    public static final int ic_flip = R.drawable.ic_flip;
    public static final int ic_gallery = R.drawable.ic_gallery;
    public static final int ic_info = R.drawable.ic_info;
    /**
     * Resource ids are assigned when the app is built. Anything that must stay valid after a
     * rebuild should store the resource name rather than one of these ints.
     */
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int ic_messenger_button = R.drawable.ic_messenger_button;
    public static final int ic_messenger_icon = R.drawable.ic_messenger_icon;
    public static final int ic_notif_add = R.drawable.ic_notif_add;
    public static final int ic_notif_settings = R.drawable.ic_notif_settings;
    public static final int ic_settings = R.drawable.ic_settings;
    public static final int ic_share = R.drawable.ic_share;
    public static final int ic_share_sheet_close = R.drawable.ic_share_sheet_close;
    public static final int ic_share_sheet_download = R.drawable.ic_share_sheet_download;
    public static final int ic_sticker_picker_close = R.drawable.ic_sticker_picker_close;
    public static final int ic_trash = R.drawable.ic_trash;
    public static final int loading = R.drawable.loading;
    public static final int notif_question_mark = R.drawable.notif_question_mark;
    public static final int share_sheet_background = R.drawable.share_sheet_background;
    public static final int smiley1 = R.drawable.smiley1;
    public static final int sticker_pack_bg = R.drawable.sticker_pack_bg;
    public static final int sticker_pack_info_bg = R.drawable.sticker_pack_info_bg;
    /**
     * white_overlay_button_bg and white_overlay_button_inner_bg are two independent drawable ids;
     * nothing in this class pairs them.
     */
    public static final int white_overlay_button_bg = R.drawable.white_overlay_button_bg;
    public static final int white_overlay_button_inner_bg = R.drawable.white_overlay_button_inner_bg;
}
