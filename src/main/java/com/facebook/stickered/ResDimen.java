/*
 * Re-exports dimension resource ids from the generated R.dimen class as static final ints, so
 * callers can name them through this class. Each field is only an id. Resources.getDimension or
 * getDimensionPixelSize turns it into pixels for the current display density.
 */
package com.facebook.stickered;

public final class ResDimen {
    public static final int add_text_button_size = R.dimen.add_text_button_size;
    public static final int config_minScalingSpan = R.dimen.config_minScalingSpan;
    public static final int config_minScalingTouchMajor = R.dimen.config_minScalingTouchMajor;
    public static final int learn_button_padding = R.dimen.learn_button_padding;
    public static final int learn_meep_size = R.dimen.learn_meep_size;
    public static final int learn_messenger_icon_size = R.dimen.learn_messenger_icon_size;
    public static final int learn_messenger_icon_spacing = R.dimen.learn_messenger_icon_spacing;
    public static final int learn_messenger_title_size = R.dimen.learn_messenger_title_size;
    public static final int max_text_thumbnail_size = R.dimen.max_text_thumbnail_size;
    public static final int meep_max_distance = R.dimen.meep_max_distance;
    /**
     * This id is separate from max_text_thumbnail_size, and nothing here checks that the resolved
     * minimum stays below the maximum.
     */
    public static final int min_text_thumbnail_size = R.dimen.min_text_thumbnail_size;
    public static final int min_touch_box_length = R.dimen.min_touch_box_length;
    /**
     * The _full and _none variants are separate ids, and each is resolved on its own. No link
     * between their pixel values is enforced here, so a caller that treats them as range ends must
     * handle them being equal or reversed.
     */
    public static final int quick_rotate_gesture_dist_from_center_full = R.dimen.quick_rotate_gesture_dist_from_center_full;
    public static final int quick_rotate_gesture_dist_from_center_none = R.dimen.quick_rotate_gesture_dist_from_center_none;
    public static final int quick_scale_gesture_dist_from_x_full = R.dimen.quick_scale_gesture_dist_from_x_full;
    public static final int quick_scale_gesture_dist_from_x_none = R.dimen.quick_scale_gesture_dist_from_x_none;
    public static final int sticker_packs_reveal_initial_radius = R.dimen.sticker_packs_reveal_initial_radius;
    public static final int text_layer_shadow = R.dimen.text_layer_shadow;
}
