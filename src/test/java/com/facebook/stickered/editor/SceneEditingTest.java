/*
 * Robolectric tests that feed built touch sequences to the scene's layers view and check how
 * layers move, scale, turn, flip, get selected or get deleted. setUp launches the activity and
 * takes the LayerGroupController from the touch listener installed on that view, so tests read
 * model state from its LayerStack and views from its controllers map. The drag, pinch,
 * doubleTapAndHold and tap helpers build gestures from TestApp.touch steps; pinch and
 * doubleTapAndHold are static and package-visible.
 */
package com.facebook.stickered.editor;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResId;
import com.facebook.stickered.ResRaw;
import com.facebook.stickered.TestApp;
import com.facebook.stickered.model.StickerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gestures on the scene's layers container (320x470 px; the sticker is 160 px, centred). */
@RunWith(RobolectricTestRunner.class)
public class SceneEditingTest {
    /**
     * ACTION_POINTER_INDEX_SHIFT puts index 1 into the action's index bits, and TestApp.touch is
     * then given two coordinate pairs.
     */
    private static final int PD = ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT,
            PU = ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT; // the second finger

    private static final String URL = "android.resource://com.facebook.stickered/drawable/frowny1";

    private Activity activity;
    private View layers;
    private LayerGroupController host;

    @Before
    public void setUp() {
        TestApp.useData(TestApp.SAMPLE_DATA);
        activity = TestApp.launch().get();
        layers = activity.findViewById(ResId.layers);
        // Read through the listener's host field, so the tests inspect the very instance that
        // handles the gestures.
        host = ((StickerTouchListener) shadowOf(layers).getOnTouchListener()).host;
    }

    private Layer selected() {
        return host.layers.selected;
    }

    /** Down, five moves and, if release, up. */
    private void drag(float x0, float y0, float x1, float y1, boolean release) {
        // Moves go in fifths: from (160, 235) to (200, 265) they pass (168, 241) up to (200, 265);
        // without release the finger stays down for the caller to continue.
        TestApp.touch(layers, ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 5; i++) {
            TestApp.touch(layers, ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
        }
        if (release) {
            TestApp.touch(layers, ACTION_UP, x1, y1);
            TestApp.settle(400);
        }
    }

    /** Two fingers about (x, y), from span d0 at angle a0 (radians) to d1 at a1. */
    static void pinch(View layers, float x, float y, float d0, float d1, float a0, float a1) {
        // Kept outside the loop so the last finger positions, at span d1 and angle a1, are reused
        // for the two lifts.
        float dx = 0, dy = 0;
        // The first finger starts half of d0 from (x, y), opposite direction a0.
        TestApp.touch(layers, ACTION_DOWN, x - d0 / 2 * (float) Math.cos(a0), y - d0 / 2 * (float) Math.sin(a0));
        // Nine steps: i = 0 puts the second finger down at span d0, then eight moves reach d1; 100
        // to 200 gives half-spans 50, 56.25 and so on to 100.
        for (int i = 0; i <= 8; i++) {
            final float d = (d0 + (d1 - d0) * i / 8) / 2, a = a0 + (a1 - a0) * i / 8;
            dx = d * (float) Math.cos(a);
            dy = d * (float) Math.sin(a);
            TestApp.touch(layers, i == 0 ? PD : ACTION_MOVE, x - dx, y - dy, x + dx, y + dy);
        }
        // The second finger lifts before the first.
        TestApp.touch(layers, PU, x - dx, y - dy, x + dx, y + dy);
        TestApp.touch(layers, ACTION_UP, x - dx, y - dy);
        TestApp.settle(400);
    }

    /** A double tap at (x, y) whose second finger stays down. */
    static void doubleTapAndHold(View layers, float x, float y) {
        TestApp.touch(layers, ACTION_DOWN, x, y);
        TestApp.touch(layers, ACTION_UP, x, y);
        TestApp.settle(100);
        TestApp.touch(layers, ACTION_DOWN, x, y);
    }

    private void tap(float x, float y) {
        TestApp.touch(layers, ACTION_DOWN, x, y);
        TestApp.touch(layers, ACTION_UP, x, y);
        TestApp.settle(400);
    }

    @Test
    public void editingThroughTheScene() {
        // The layer's view, looked up through the controllers map, shows the model's translation,
        // scale and rotation.
        final View view = host.controllers.get(selected()).view;
        drag(160, 235, 200, 265, true);
        // A drag of 40 by 30 px moves the view by the same amount, within 1 px.
        assertEquals(40, view.getTranslationX(), 1);
        assertEquals(30, view.getTranslationY(), 1);

        pinch(layers, 200, 265, 100, 200, 0, 0);
        assertTrue(view.getScaleX() > 1.2f);
        pinch(layers, 200, 265, 200, 200, 0, 0.8f);
        assertTrue(view.getRotation() > 20);

        // A double tap flips by negating scaleX while keeping its size; the flip button then
        // undoes it.
        final float scale = view.getScaleX();
        doubleTapAndHold(layers, 200, 265);
        TestApp.touch(layers, ACTION_UP, 200, 265);
        TestApp.settle(1000);
        assertTrue(selected().flipped);
        assertEquals(-scale, view.getScaleX(), 0.01);

        activity.findViewById(ResId.flip_layer).performClick();
        TestApp.settle(1000);
        assertFalse(selected().flipped);
        assertEquals(scale, view.getScaleX(), 0.01);

        activity.findViewById(ResId.delete_sticker).performClick();
        // Deleting the only layer empties the container, shows image_view again and hides
        // thumbnail.
        assertEquals(0, host.container.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(ResId.image_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ResId.thumbnail).getVisibility());
    }

    @Test
    public void pinchScalesWithTheSpanWithinLimitsAndTwistTurnsTheSameWay() {
        pinch(layers, 160, 235, 100, 200, 0, 0);
        final float up = selected().scale;
        assertTrue(up > 1.2f);
        pinch(layers, 160, 235, 200, 100, 0, 0);
        assertTrue(selected().scale < up - 0.2f);
        for (int i = 0; i < 5; i++) {
            pinch(layers, 160, 235, 50, 300, 0, 0);
        }
        // Repeated widening pinches stop at exactly 7.5 and repeated narrowing ones at exactly
        // 0.1, checked with zero tolerance.
        assertEquals(7.5f, selected().scale, 0);
        for (int i = 0; i < 8; i++) {
            pinch(layers, 160, 235, 300, 50, 0, 0);
        }
        assertEquals(0.1f, selected().scale, 0);

        pinch(layers, 160, 235, 200, 200, 0, 0.8f); // clockwise on screen
        final float clockwise = selected().rotation;
        assertTrue(clockwise > 20);
        // The reverse twist turns back by more than 20 degrees.
        pinch(layers, 160, 235, 200, 200, 0, -0.8f);
        assertTrue(selected().rotation < clockwise - 20);
    }

    @Test
    public void dragKeepsTheCentreInsideTheContainer() {
        // A drag of 440 by 665 px is held so the centre stays inside: translation stops at half
        // the 320x470 container, 160 and 235, and at -160 and -235 the other way.
        drag(160, 235, 600, 900, true);
        assertEquals(160, selected().translateX, 0);
        assertEquals(235, selected().translateY, 0);
        drag(320, 470, -400, -400, true);
        assertEquals(-160, selected().translateX, 0);
        assertEquals(-235, selected().translateY, 0);
    }

    @Test
    public void layerDroppedOnTheDeleteControlIsRemoved() {
        final View trash = activity.findViewById(ResId.delete_sticker);
        final int[] at = new int[2];
        trash.getLocationInWindow(at);
        final float x = at[0] + trash.getWidth() / 2f, y = at[1] + trash.getHeight() / 2f;
        final View view = host.controllers.get(selected()).view;
        // Recording starts before the drags so played can tell whether the trash sound ran.
        TestApp.recordSounds(activity);

        drag(160, 235, x, y, false);
        // Held over the trash, the view fades to 0.35 and returns to 1 once the finger moves off;
        // lifting there keeps the layer and plays no sound.
        assertEquals(0.35f, view.getAlpha(), 0);
        TestApp.touch(layers, ACTION_MOVE, 160, 235);
        assertEquals(1f, view.getAlpha(), 0);
        TestApp.touch(layers, ACTION_UP, 160, 235);
        assertEquals(1, host.layers.getCount());
        assertFalse(TestApp.played(activity, ResRaw.trash));

        // Released over the trash, the layer leaves both the model and the container, with the
        // trash sound.
        drag(160, 235, x, y, true);
        assertEquals(0, host.layers.getCount());
        assertEquals(0, host.container.getChildCount());
        assertTrue(TestApp.played(activity, ResRaw.trash));
    }

    @Test
    public void tapOrDragSelectsTheLayerUnderTheFingerAndTapOnTheSelectedStickerOpensThePicker() {
        final Layer first = selected();
        final StickerState second = new StickerState(new StickerInfo("2", URL, URL), ResDrawable.frowny1);
        // Added after the first, so it is the top-most where the two overlap.
        host.layers.addLayer(second);
        second.setTranslation(0, 120); // overlaps the first from y 275 to 315
        TestApp.settle(100);

        // The drag selects the first and moves only it, by -30 in x; the second keeps 0.
        drag(160, 200, 130, 200, true); // only the first lies there
        assertSame(first, selected());
        assertEquals(-30, first.translateX, 1);
        assertEquals(0, second.translateX, 0);
        tap(160, 300); // both are hit there: the top-most is chosen
        assertSame(second, selected());
        assertNull(activity.getFragmentManager().findFragmentByTag("sticker_picker"));
        // The first tap only selects the second; a tap on an already selected sticker opens the
        // picker.
        tap(160, 300);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("sticker_picker"));
    }

    @Test
    public void doubleTapAndDragScalesAndTurnsAroundTheCentreButNotNearIt() {
        doubleTapAndHold(layers, 160, 235);
        for (int i = 1; i <= 8; i++) { // a circle of 18 px about the centre
            TestApp.touch(layers, ACTION_MOVE, 160 + 18 * (float) Math.cos(i * 0.8), 235 + 18 * (float) Math.sin(i * 0.8));
        }
        // Moves within 18 px of the centre neither scale nor turn, so this double-tap drag only
        // flips.
        TestApp.touch(layers, ACTION_UP, 160, 235);
        TestApp.settle(400);
        assertTrue(selected().flipped);
        assertEquals(1f, selected().scale, 0);
        assertEquals(0f, selected().rotation, 0);

        doubleTapAndHold(layers, 160, 235);
        for (int i = 1; i <= 8; i++) { // right, then down (clockwise about the centre)
            // Moves reach x 180, 200, 220, 240, then y 260, 285, 310, 335, ending 80 right of and
            // 100 below the centre, far from where they began, so scale grows past 1.2 and
            // rotation past 10.
            TestApp.touch(layers, ACTION_MOVE, 160 + 10 * Math.min(i, 4) + 10 * Math.min(i, 4),
                    235 + 25 * Math.max(0, i - 4));
        }
        TestApp.touch(layers, ACTION_UP, 240, 335);
        TestApp.settle(400);
        assertTrue(selected().scale > 1.2f);
        assertTrue(selected().rotation > 10);
    }
}
