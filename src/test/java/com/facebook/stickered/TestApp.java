package com.facebook.stickered;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.stickered.app.MainActivity;
import com.parse.ParseQuery;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

/**
 * Shared test set-up: the backend stand-in's data file, launching the app, and letting the main
 * looper run its posted work, springs and Picasso's batched results.
 */
public final class TestApp {

    public static final String SAMPLE_DATA = "stubs/parse-data.json";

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
}
