/*
 * Re-exports string resource ids from R.string as static final ints. Context.getString or
 * Resources.getString returns the text for the current locale, and many views accept the id
 * directly through setText or setContentDescription.
 */
package com.facebook.stickered;

public final class ResString {
    public static final int accept_button_description = R.string.accept_button_description;
    public static final int add_sticker_button_description = R.string.add_sticker_button_description;
    public static final int add_text_button = R.string.add_text_button;
    public static final int add_text_description = R.string.add_text_description;
    public static final int app_name = R.string.app_name;
    public static final int close_share_sheet_button_description = R.string.close_share_sheet_button_description;
    /**
     * The three config_ size entries are string resources, so getString gives back text. Any
     * numeric use needs the caller to parse that text, and a value that is not a number fails at
     * that parse.
     */
    public static final int config_stickerPackProfileSize = R.string.config_stickerPackProfileSize;
    public static final int config_stickerSceneSize = R.string.config_stickerSceneSize;
    public static final int config_stickerThumbnailSize = R.string.config_stickerThumbnailSize;
    public static final int default_share_text = R.string.default_share_text;
    public static final int delete_sticker_button_description = R.string.delete_sticker_button_description;
    public static final int download_button_description = R.string.download_button_description;
    /**
     * facebook_app_id and fb_app_id are two distinct ids. This class does not make their values
     * agree; each lookup returns whatever its own resource holds.
     */
    public static final int facebook_app_id = R.string.facebook_app_id;
    public static final int fb_app_id = R.string.fb_app_id;
    public static final int flip_camera_button_description = R.string.flip_camera_button_description;
    public static final int flip_layer_button_description = R.string.flip_layer_button_description;
    public static final int gallery_button_description = R.string.gallery_button_description;
    public static final int get_messenger_activity_title = R.string.get_messenger_activity_title;
    /**
     * This line sits among the get_messenger_ entries, out of alphabetical order. Field order has
     * no effect on any value.
     */
    public static final int messenger = R.string.messenger;
    public static final int get_messenger_later_button = R.string.get_messenger_later_button;
    public static final int get_messenger_narrative = R.string.get_messenger_narrative;
    public static final int get_messenger_now_button = R.string.get_messenger_now_button;
    /**
     * When a string contains format specifiers, getString(id, args) fills them in, while plain
     * getString returns the text as stored.
     */
    public static final int new_photo_notification_text = R.string.new_photo_notification_text;
    public static final int new_photo_notification_title = R.string.new_photo_notification_title;
    public static final int preview_image_description = R.string.preview_image_description;
    public static final int select_layer_button_description = R.string.select_layer_button_description;
    public static final int settings_done = R.string.settings_done;
    public static final int settings_new_photo_notification = R.string.settings_new_photo_notification;
    public static final int settings_sound_effects = R.string.settings_sound_effects;
    public static final int settings_title = R.string.settings_title;
    public static final int share_button_description = R.string.share_button_description;
    public static final int sticker_pack_thumbnail_description = R.string.sticker_pack_thumbnail_description;
    public static final int sticker_thumbnail_description = R.string.sticker_thumbnail_description;
    public static final int take_picture_button_description = R.string.take_picture_button_description;
    /**
     * The four update_ strings are independent ids. If a locale lacks one of them, the lookup
     * falls back to the default resources.
     */
    public static final int update_available_content = R.string.update_available_content;
    public static final int update_available_title = R.string.update_available_title;
    public static final int update_download = R.string.update_download;
    public static final int update_not_now = R.string.update_not_now;
}
