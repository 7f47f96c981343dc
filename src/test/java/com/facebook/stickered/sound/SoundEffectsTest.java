/*
 * Tests sound playback. SoundEffectManager picks each event's raw sound and volume, and a media
 * player plays it on the ring stream, or on the system stream while music is active. A completion
 * callback runs whether or not anything played. Robolectric's media player shadow is set up so
 * that each created player is recorded and its data source can be matched to a raw resource. One
 * test presses the download button and checks both its spring scale and its sound.
 */
package com.facebook.stickered.sound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.stickered.ResId;
import com.facebook.stickered.ResRaw;
import com.facebook.stickered.TestApp;
import com.facebook.stickered.app.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sound effects through SoundEffectManager and SoundPlayer, and the springy buttons. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every media player shadow created during a test, in order of creation; the create listener
     * set in setUp fills it.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private AudioManager audio;
    private SoundEffectManager sounds;

    @Before
    public void setUp() {
        TestApp.useData(TestApp.SAMPLE_DATA);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Both streams get a nonzero volume, so a sound is muted only where a test turns a stream
        // down.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        // A raw resource's data source is named by its offset in the resource file.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // Every source gets the same media info, so players can prepare, play and reach completion
        // within the settle times.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 10));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Built directly over fresh preferences and a new player, so tests can play events without
        // the UI.
        sounds = new SoundEffectManager(new Preferences(app), new SoundPlayer(app));
    }

    @Test
    public void pressingDownloadSpringsTheButtonAndPlaysItsSound() {
        final View button = TestApp.launch().get().findViewById(ResId.download_button);
        // Pressing shrinks the button to 0.75 within 300 ms, and no sound plays on press.
        touch(button, MotionEvent.ACTION_DOWN);
        TestApp.settle(300);
        assertEquals(0.75f, button.getScaleX(), 0.01f);
        assertTrue(players.isEmpty());

        // The sound plays on release while the button springs back to scale 1.
        touch(button, MotionEvent.ACTION_UP);
        TestApp.settle(1500);
        assertEquals(1f, button.getScaleY(), 0.01f);
        assertEquals(1, players.size());
        final ShadowMediaPlayer player = players.get(0);
        assertEquals(raw(ResRaw.download), player.getDataSource());
        // Download's volume, 0.1, applies to both channels.
        assertEquals(0.1f, player.getLeftVolume(), 0);
        assertEquals(0.1f, player.getRightVolume(), 0);
        assertEquals(AudioManager.STREAM_RING, player.getTheAudioStreamType());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());

        // Detached and attached again, e.g. with its fragment, the button is not left pressed.
        final ViewGroup parent = (ViewGroup) button.getParent();
        final int index = parent.indexOfChild(button);
        parent.removeView(button);
        parent.addView(button, index);
        // Reattaching sets the scale back to 1 at once, without any settling.
        assertEquals(1f, button.getScaleX(), 0.01f);
    }

    @Test
    public void eachEventPlaysItsSoundAtItsVolumeOnTheStreamInUse() {
        final Object[][] table = {
            {SoundEvent.CAMERA, ResRaw.camera, 0.3f}, {SoundEvent.CLICK, ResRaw.click, 0.15f},
            {SoundEvent.CLICK_STICKER_PICKER, ResRaw.click_preview, 0.12f},
            {SoundEvent.DOWNLOAD, ResRaw.download, 0.1f},
            {SoundEvent.EDIT_STICKER, ResRaw.sticker_change, 0.06f},
            {SoundEvent.PHOTO_RETAKE, ResRaw.camera_rev, 0.5f},
            {SoundEvent.SHARE_MESSENGER, ResRaw.share_messenger, 0.3f},
            {SoundEvent.STICKER_SELECTED, ResRaw.sticker_pop, 0.06f}, {SoundEvent.TRASH, ResRaw.trash, 0.1f},
        };
        // The table must cover every SoundEvent, so a new event fails here until it gets a row.
        assertEquals(SoundEvent.values().length, table.length);
        for (Object[] row : table) {
            players.clear();
            sounds.play((SoundEvent) row[0]);
            TestApp.settle(50);
            // players was cleared before this row, so index 0 is the player this event created;
            // the event name labels any failure.
            assertEquals(row[0].toString(), raw((Integer) row[1]), players.get(0).getDataSource());
            assertEquals(row[0].toString(), (Float) row[2], players.get(0).getLeftVolume(), 0);
            assertEquals(AudioManager.STREAM_RING, players.get(0).getTheAudioStreamType());
        }

        shadowOf(audio).setIsMusicActive(true);
        sounds.play(SoundEvent.CLICK);
        // After the loop, players holds the last row's player, so the player made here is at index
        // 1; with music active it uses the system stream.
        assertEquals(AudioManager.STREAM_SYSTEM, players.get(1).getTheAudioStreamType());

        // A played sound leaves no descriptor of its resource open, only the player's own one.
        final int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 10; i++) {
            sounds.play(SoundEvent.CLICK);
        }
        TestApp.settle(50);
        assertTrue(new File("/proc/self/fd").list().length - open <= 10);
    }

    @Test
    public void soundOffMutedStreamAndLoadErrorPlayNothingButStillCallBack() throws Exception {
        final List<String> done = new ArrayList<>();
        // With sound on, the callback runs after the sound has played.
        sounds.play(SoundEvent.CLICK, () -> done.add("played"));
        TestApp.settle(50);
        assertEquals(Arrays.asList("played"), done);

        // Turning sound_enabled off in the default preferences file stops playback: no player is
        // created, but the callback still runs.
        app.getSharedPreferences("com.facebook.stickered_preferences", 0).edit()
                .putBoolean("sound_enabled", false).commit();
        sounds.play(SoundEvent.CLICK, () -> done.add("off"));
        TestApp.settle(50);
        assertEquals(Arrays.asList("played", "off"), done);
        assertEquals(1, players.size());

        // With music playing the system stream is used: muted, while the ring stream is not.
        app.getSharedPreferences("com.facebook.stickered_preferences", 0).edit().clear().commit();
        shadowOf(audio).setIsMusicActive(true);
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        sounds.play(SoundEvent.TRASH, () -> done.add("muted"));
        TestApp.settle(50);
        assertEquals(Arrays.asList("played", "off", "muted"), done);
        assertEquals(1, players.size());

        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        final IOException error = new IOException("unreadable");
        // Makes loading the trash sound's source fail with this exception; play returns an object
        // whose error is that exception, and the callback still runs.
        ShadowMediaPlayer.addException(raw(ResRaw.trash), error);
        assertSame(error, sounds.play(SoundEvent.TRASH).getError());
        sounds.play(SoundEvent.TRASH, () -> done.add("failed"));
        TestApp.settle(50);
        assertEquals(Arrays.asList("played", "off", "muted", "failed"), done);
    }

    private DataSource raw(int id) {
        // Builds the same "raw@offset" name that the transform in setUp gives this resource's
        // descriptor, so it equals the player's data source.
        return DataSource.toDataSource("raw@" + app.getResources().openRawResourceFd(id).getStartOffset());
    }

    private static void touch(View view, int action) {
        // Down time and event time are both now, and the point (10, 10) is in the view's own
        // coordinates.
        final long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
