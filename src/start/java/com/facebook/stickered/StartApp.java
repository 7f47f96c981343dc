/*
 * Launches MainActivity through its launcher intent under Robolectric with native graphics and
 * pumps the main looper for about four seconds so that posted and background work can land. It
 * then prints the visible view tree depth first, with ids, texts and sizes, and renders the decor
 * view into a PNG. The recursive print helper skips any view that is not VISIBLE, together with
 * its whole subtree.
 */
package com.facebook.stickered;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.stickered.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs MainActivity from its launcher intent in Robolectric, lets its work settle,
 * prints the visible views and writes the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launch).setup();
        // The loop runs on wall-clock time because idleFor only advances the shadow clock. The
        // short real sleep between passes lets background threads post their results back before
        // the next idle.
        final long deadline = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A final one-second idle runs whatever the last loop pass left queued, before the tree is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        final View root = controller.get().getWindow().getDecorView();
        // A TextureView cannot draw to a software canvas: the picture leaves the camera preview out.
        root.findViewById(ResId.texture_view).setVisibility(View.GONE);
        print(root, "");
        // The bitmap takes the decor view's laid-out size. setup() and the idling must have
        // produced a layout first, because createBitmap rejects a zero width or height.
        final Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with an id get a "#name" suffix, so getResourceEntryName is never asked about
        // NO_ID.
        final String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        final String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " [" + view.getWidth() + "x" + view.getHeight() + "]");
        // Children print two spaces deeper than their parent. For example, a view three groups
        // down from the root is indented six spaces.
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
