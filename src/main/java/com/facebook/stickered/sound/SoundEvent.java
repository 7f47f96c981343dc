package com.facebook.stickered.sound;

/**
 * Events that can trigger a sound effect. The sound played for each one
 * can be found (and edited) in {@link SoundEffectManager}
 */
public enum SoundEvent {
    /**
     * Each constant needs an entry in SoundEffectManager, or it stays silent.
     */
    CAMERA,
    CLICK,
    CLICK_STICKER_PICKER,
    DOWNLOAD,
    EDIT_STICKER,
    PHOTO_RETAKE,
    SHARE_MESSENGER,
    STICKER_SELECTED,
    TRASH,
}
