package com.facebook.stickered.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import tasks.CompletionSource;
import tasks.Task;

/**
 * Implements the loading and playing of audio assets, using Android's
 * {@link MediaPlayer}. Loads an audio asset asynchronously and returns
 * a {@link Task} to the caller, which is resolved once playback starts.
 */
public final class SoundPlayer {

    private final Context context;
    private final AudioManager audioManager;

    public SoundPlayer(Context context) {
        this.context = context;
        this.audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Loads a raw resource in the raw asset folder and plays it once loaded.
     * @param resId Identifier of the raw resource.
     * @param volume Volume used for both channels.
     */
    public final Task<Void> playSound(int resId, float volume) {
        // The stream depends on whether music is playing, and the mute check below reads that
        // stream's volume.
        int stream = audioManager.isMusicActive() ?
                AudioManager.STREAM_SYSTEM : AudioManager.STREAM_RING;

        final CompletionSource completion = Task.newCompletionSource();

        // If the volume is zero, we don't need to load the sound, just resolve
        // the task and be done with it.
        if (audioManager.getStreamVolume(stream) <= 0) {
            completion.setResult(null);
            return completion.task;
        }

        // Only these three exceptions are caught, and each is passed to completion.setError so the
        // returned value still settles.
        // The descriptor is closed when the block ends; the player keeps its own copy.
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId)) {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The stream type must be set before prepareAsync, because MediaPlayer ignores the
            // change once it is prepared.
            mp.setAudioStreamType(stream);

            // The per-sound volume is applied only after preparation, inside the listener.
            mp.setOnPreparedListener(new SoundPreparedListener(this, completion, volume));

            // Prepare the player asynchronously, then start it and resolve the task.
            mp.prepareAsync();

        } catch (IOException e) {
            completion.setError(e);
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            completion.setError(e);
            e.printStackTrace();
        } catch (SecurityException e) {
            completion.setError(e);
            e.printStackTrace();
        }

        return completion.task;
    }

}
