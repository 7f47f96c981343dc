/*
 * Re-exports view ids from R.id as static final ints. Callers pass them to findViewById to locate
 * views in an inflated layout; the lookup returns null when the searched view tree has no view
 * with that id. Several names also appear in ResLayout. R.id and R.layout are separate namespaces,
 * though, so camera_layout here is a different int from ResLayout.camera_layout, and swapping the
 * two would not find the intended view or layout.
 */
package com.facebook.stickered;

public final class ResId {
    public static final int add_sticker = R.id.add_sticker;
    public static final int buttons = R.id.buttons;
    public static final int camera_button = R.id.camera_button;
    /**
     * This is the view id named camera_layout. To inflate the layout file of the same name, use
     * ResLayout.camera_layout instead.
     */
    public static final int camera_layout = R.id.camera_layout;
    /**
     * capture_controls and common_controls are likewise view ids whose names match layout ids in
     * ResLayout.
     */
    public static final int capture_controls = R.id.capture_controls;
    public static final int close_share_sheet_button = R.id.close_share_sheet_button;
    public static final int common_controls = R.id.common_controls;
    public static final int copyrights = R.id.copyrights;
    public static final int delete_sticker = R.id.delete_sticker;
    public static final int download_button = R.id.download_button;
    public static final int flash = R.id.flash;
    public static final int flip_camera = R.id.flip_camera;
    public static final int flip_layer = R.id.flip_layer;
    public static final int gallery_button = R.id.gallery_button;
    public static final int get_messenger = R.id.get_messenger;
    public static final int get_messenger_title = R.id.get_messenger_title;
    public static final int image_view = R.id.image_view;
    public static final int layers = R.id.layers;
    public static final int licenses_button = R.id.licenses_button;
    public static final int meep = R.id.meep;
    public static final int messenger_icon = R.id.messenger_icon;
    public static final int narrative_text = R.id.narrative_text;
    public static final int not_now = R.id.not_now;
    public static final int pack_list = R.id.pack_list;
    public static final int preview_image = R.id.preview_image;
    public static final int root_layout = R.id.root_layout;
    public static final int scene_creator = R.id.scene_creator;
    public static final int settings_button = R.id.settings_button;
    public static final int share_button = R.id.share_button;
    public static final int share_sheet = R.id.share_sheet;
    public static final int sticker_image = R.id.sticker_image;
    public static final int sticker_list = R.id.sticker_list;
    public static final int sticker_pack_artist = R.id.sticker_pack_artist;
    public static final int sticker_pack_description = R.id.sticker_pack_description;
    public static final int sticker_pack_name = R.id.sticker_pack_name;
    public static final int sticker_thumbnail = R.id.sticker_thumbnail;
    /**
     * One int exists per id name, so every layout that declares a view with id text shares this
     * value. findViewById returns the first match it finds in the subtree it searches.
     */
    public static final int text = R.id.text;
    public static final int text_thumbnail = R.id.text_thumbnail;
    public static final int texture_view = R.id.texture_view;
    public static final int thumbnail = R.id.thumbnail;
}
