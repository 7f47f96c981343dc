/*
 * Re-exports layout resource ids from R.layout. Each id goes to setContentView or
 * LayoutInflater.inflate, which parses the layout and builds its view tree; the view ids inside
 * those trees are the ones listed in ResId.
 */
package com.facebook.stickered;

public final class ResLayout {
    /**
     * activity_learn and activity_main are ordinary layout ids; nothing in this class ties either
     * one to a particular activity.
     */
    public static final int activity_learn = R.layout.activity_learn;
    public static final int activity_main = R.layout.activity_main;
    public static final int add_text_grid_item = R.layout.add_text_grid_item;
    /**
     * This has the same name as ResId.camera_layout but is a distinct int in the layout namespace.
     * Passing it to findViewById would not find the view.
     */
    public static final int camera_layout = R.layout.camera_layout;
    public static final int capture_controls = R.layout.capture_controls;
    public static final int common_controls = R.layout.common_controls;
    public static final int edit_text_layer = R.layout.edit_text_layer;
    public static final int fragment_scene_creator = R.layout.fragment_scene_creator;
    public static final int license_grid_item = R.layout.license_grid_item;
    public static final int settings_line = R.layout.settings_line;
    public static final int share_sheet_button = R.layout.share_sheet_button;
    public static final int sticker_item = R.layout.sticker_item;
    public static final int sticker_layer = R.layout.sticker_layer;
    public static final int sticker_pack_copyrights = R.layout.sticker_pack_copyrights;
    public static final int sticker_pack_grid_item = R.layout.sticker_pack_grid_item;
    public static final int sticker_pack_info = R.layout.sticker_pack_info;
    public static final int sticker_picker_fragment = R.layout.sticker_picker_fragment;
    public static final int view_sticker_pop_in = R.layout.view_sticker_pop_in;
}
