package com.facebook.stickered.sound;

import android.util.SparseArray;

import com.facebook.stickered.ResRaw;
import com.facebook.stickered.app.Preferences;

import java.util.HashMap;
import java.util.Map;

import tasks.Task;

/**
 * The class responsible for unified management of sound effects.
 * It maintains correspondences between {@link SoundEvent} and a given ResRaw
 * identifier, along with a custom volume for each sound. This class manages
 * the loading and playing of sound assets at a high level.
 */
public final class SoundEffectManager {


    /**
     * Hand-picked individual sound volumes, keyed by the ResRaw ids we have.
     */
    private final SparseArray<Float> volumes = new SparseArray<>();

    /**
     * Mapping between SoundEvents that happen in the code and the actual
     * audio resource that corresponds to them.
     */
    private final Map<SoundEvent, Integer> eventToSound = new HashMap<>();


    /**
     * The user's settings are checked before playing any sound to make sure
     * the sound effects are enabled.
     */
    private final Preferences settings;


    /**
     * The SoundPlayer is kept around so we can use it later on when an event comes.
     */
    private final SoundPlayer soundPlayer;

    /**
     * Volumes are keyed by ResRaw id, not by event. Events that share one id therefore share its
     * volume.
     */
    public SoundEffectManager(Preferences settings, SoundPlayer soundPlayer) {

        this.settings = settings;
        this.soundPlayer = soundPlayer;

        /** Specify a ResRaw id for each {@link SoundEvent} **/
        // IMPORTANT: When noting a new sound effect below, please add the volume
        // for the EXACT ResRaw id you're using, don't use a different variable.
        // The set volume resolution is <resRawIdHere> -> <volumeHere>
        eventToSound.put(SoundEvent.CAMERA, ResRaw.camera);
        // Any SoundEvent left out of this map plays nothing, because play returns early for
        // it.
        eventToSound.put(SoundEvent.CLICK, ResRaw.click);
        eventToSound.put(SoundEvent.CLICK_STICKER_PICKER, ResRaw.click_preview);
        eventToSound.put(SoundEvent.DOWNLOAD, ResRaw.download);
        eventToSound.put(SoundEvent.EDIT_STICKER, ResRaw.sticker_change);
        eventToSound.put(SoundEvent.PHOTO_RETAKE, ResRaw.camera_rev);

        eventToSound.put(SoundEvent.SHARE_MESSENGER, ResRaw.share_messenger);
        eventToSound.put(SoundEvent.STICKER_SELECTED, ResRaw.sticker_pop);
        eventToSound.put(SoundEvent.TRASH, ResRaw.trash);


        /** Specify the volume for each ResRaw id **/
        volumes.put(ResRaw.trash, 0.1f);

        // Each value is a MediaPlayer gain from 0 to 1. An id with no entry plays at 1.0, full
        // gain.
        volumes.put(ResRaw.camera, 0.3f);
        volumes.put(ResRaw.camera_rev, 0.5f);
        volumes.put(ResRaw.click, 0.15f);
        volumes.put(ResRaw.click_preview, 0.12f);
        volumes.put(ResRaw.sticker_change, 0.06f);
        volumes.put(ResRaw.sticker_pop, 0.06f);

        volumes.put(ResRaw.share_messenger, 0.3f);
        volumes.put(ResRaw.download, 0.1f);
    }

    public final void play(final SoundEvent event, final Runnable playCallback) {
        // The callback is posted only through the value that play returns, including the
        // early returns for unmapped or disabled sounds.
        play(event).continueWith(new PlayCallback(this, playCallback));
    }

    public final Task<Void> play(final SoundEvent event) {
        Integer resId = eventToSound.get(event);
        if (resId == null) {
            return Task.withResult(null);
        }

        // The setting is read on every call, so turning sound off takes effect at once and needs
        // no reload.
        if (!settings.isSoundEnabled()) {
            return Task.withResult(null);
        }

        Float _sound;
        // This is the fallback when no volume is registered, for example if a new event's id is
        // missing above.
        float volume = 1;
        if ((_sound = volumes.get(resId, null)) != null) {
            volume = _sound;
        }

        return soundPlayer.playSound(resId, volume);
    }
}
