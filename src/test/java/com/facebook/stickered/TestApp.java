package com.facebook.stickered;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.stickered.app.MainActivity;
import com.parse.ParseQuery;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared test set-up: the backend stand-in's data file, launching the app, and letting the main
 * looper run its posted work, springs and Picasso's batched results.
 */
public final class TestApp {

    public static final String SAMPLE_DATA = "stubs/parse-data.json";

    private static final List<DataSource> SOUNDS = new ArrayList<>();

    /** Points the backend at a data file and forgets every cached query. */
    public static void useData(String path) {
        System.setProperty("stickered.data", path);
        ParseQuery.clearAllCachedResults();
    }

    /** Writes a data file with the given JSON and points the backend at it. */
    public static File writeData(File folder, String json) throws IOException {
        final File file = new File(folder, "data.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json);
        }
        useData(file.getPath());
        return file;
    }

    public static ActivityController<MainActivity> launch(Intent intent) {
        final ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle(500);
        return controller;
    }

    public static ActivityController<MainActivity> launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Runs the main looper for the given time, also letting background threads post back. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Turns the sound up for the activity's players and records each raw sound they load, named
     * "raw@offset" (the media player shadow knows no media of its own).
     */
    public static void recordSounds(Context activity) {
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(5);
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        SOUNDS.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            SOUNDS.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    /** Whether the app played the raw sound since recordSounds. */
    public static boolean played(Context context, int rawId) {
        final long offset = context.getResources().openRawResourceFd(rawId).getStartOffset();
        return SOUNDS.contains(DataSource.toDataSource("raw@" + offset));
    }

    private static long downTime;

    /**
     * Dispatches one touch event to the view at the clock's time, pointer i at (xy[2i], xy[2i+1]),
     * then runs the looper for 20 ms.
     */
    public static void touch(View view, int action, float... xy) {
        final MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[props.length];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        final long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        final MotionEvent event = MotionEvent.obtain(downTime, now, action, props.length, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        settle(20);
    }
}
