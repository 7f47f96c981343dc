/*
 * Finishes a sound once MediaPlayer has prepared it. The waiting task is resolved first; then the
 * stored volume is applied to both channels and playback starts.
 */
package com.facebook.stickered.sound;

import tasks.CompletionSource;

import android.media.MediaPlayer;

final class SoundPreparedListener implements MediaPlayer.OnPreparedListener {

    final SoundPlayer owner;
    final CompletionSource completion;
    final float volume;

    SoundPreparedListener(SoundPlayer owner, CompletionSource completion, float volume) {
        this.owner = owner;
        this.completion = completion;
        this.volume = volume;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        completion.setResult(null);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
    }
}
