/*
 * Continuation that, once a sound's play task finishes, posts the caller's runnable through a
 * Handler on the current thread's looper.
 */
package com.facebook.stickered.sound;

import android.os.Handler;

import tasks.Continuation;
import tasks.Task;

final class PlayCallback implements Continuation<Void, Object> {

    final SoundEffectManager owner;
    final Runnable callback;

    PlayCallback(SoundEffectManager owner, Runnable playCallback) {
        this.owner = owner;
        this.callback = playCallback;
    }

    @Override
    public final Object then(Task<Void> task) {
        new Handler().post(callback);
        return null;
    }
}
