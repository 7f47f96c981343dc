/*
 * Drives text layers of the scene editor through the running activity, reaching the editing state
 * through the touch listener on the layers view. Helpers add a text layer, type into its edit
 * field with key events, tap the layers view and read whether the soft keyboard is shown. Each
 * helper ends with TestApp.settle, so the asserts see the scene that many milliseconds later. The
 * tests check several things: editing keeps the field upright above the centre with the keyboard
 * shown; done, back or a tap outside ends editing and restores the layer's pose; blank text is
 * dropped; and the model's text drives the field and the thumbnail.
 */
package com.facebook.stickered.editor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.stickered.ResId;
import com.facebook.stickered.TestApp;
import com.facebook.stickered.app.LayerEditText;
import com.facebook.stickered.app.grid.StickerPickerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text layers (the container is 320x470 px; editing sits 470 / 5 px above its centre). */
@RunWith(RobolectricTestRunner.class)
public class TextLayerTest {
    private Activity activity;
    private View layers;
    /**
     * The controller that owns the layers; setUp takes it from the layers view's touch listener,
     * so the tests see the same state that touches change.
     */
    private LayerGroupController host;

    @Before
    public void setUp() {
        TestApp.useData(TestApp.SAMPLE_DATA);
        activity = TestApp.launch().get();
        layers = activity.findViewById(ResId.layers);
        // Reads the touch listener through the Robolectric shadow, because View has no public
        // getter for it; the listener's host is the layer group controller.
        host = ((StickerTouchListener) shadowOf(layers).getOnTouchListener()).host;
    }

    /**
     * Adds a text layer by calling onShow on the fragment at scene_creator, then returns the layer
     * left selected; the cast fails if the selection is not text.
     */
    private TextState addText() {
        ((StickerPickerListener) activity.getFragmentManager().findFragmentById(ResId.scene_creator)).onShow();
        TestApp.settle(1000);
        return (TextState) host.layers.selected;
    }

    private LayerEditText field() {
        // Read afresh on each call, since the selected controller changes as layers are added,
        // removed or selected.
        return ((EditTextLayer) host.selectedController).editText;
    }

    private void type(String text) {
        // Turns each character into the virtual keyboard's key events and sends them straight to
        // the current field, as typing would.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field().dispatchKeyEvent(key);
        }
        TestApp.settle(50);
    }

    private boolean keyboardShown() {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    /**
     * A down and an up at the same point, then 1000 ms of settling, so that the tap's selection
     * and editing changes have taken place.
     */
    private void tap(float x, float y) {
        TestApp.touch(layers, ACTION_DOWN, x, y);
        TestApp.touch(layers, ACTION_UP, x, y);
        TestApp.settle(1000);
    }

    @Test
    public void addAndEditTextThroughTheScene() {
        activity.findViewById(ResId.add_sticker).performClick();
        TestApp.settle(1000);
        final DialogFragment picker =
                (DialogFragment) activity.getFragmentManager().findFragmentByTag("sticker_picker");
        final RecyclerView packs = picker.getDialog().findViewById(ResId.pack_list);
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.settle(1000);
        assertNull(activity.getFragmentManager().findFragmentByTag("sticker_picker"));
        // The scene starts with one layer, the sticker that blankTextIsRemovedButWrittenTextIsKept
        // finds selected, so the first pack adds a second layer: the selected text.
        assertEquals(2, host.layers.getCount());
        final TextState text = (TextState) host.layers.selected;
        final LayerEditText field = field();
        assertEquals(4f, field.getShadowRadius(), 0);
        assertEquals(1f, field.getShadowDy(), 0);
        assertTrue(field.isFocused());
        assertTrue(keyboardShown());
        // While being edited, the field is raised 470 / 5 = 94 px above the container's centre.
        assertEquals(-94, field.getTranslationY(), 0.5);

        type("Hi");
        assertEquals("Hi", text.text.toString());
        assertEquals("Hi", ((TextView) activity.findViewById(ResId.text_thumbnail)).getText().toString());

        // Done ends editing: the keyboard hides, the field stops being clickable and it returns to
        // the layer's own offset, which is 0 here.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.settle(1000);
        assertFalse(keyboardShown());
        assertFalse(field.isClickable());
        assertEquals(0, field.getTranslationY(), 0.5);

        // (160, 235) is the centre of the 320x470 container, where the new text sits; tapping it
        // starts editing again with the text kept.
        tap(160, 235);
        assertTrue(field.isFocused());
        assertTrue(keyboardShown());
        assertEquals("Hi", field.getText().toString());
    }

    @Test
    public void doneOrBackEndsEditingAndTheLayerLeavesItsUprightPose() {
        final TextState text = addText();
        type("A");
        text.setTranslation(30, 50);
        text.setScale(2);
        text.rotate(190);
        TestApp.settle(1000);
        final LayerEditText field = field();
        assertEquals(0, field.getTranslationX(), 0.5);
        assertEquals(-94, field.getTranslationY(), 0.5);
        assertEquals(1, field.getScaleX(), 0.01);
        // From 190 degrees, the nearer upright angle is 360 (170 degrees away) rather than 0 (190
        // degrees away).
        assertEquals(360, field.getRotation(), 0.5); // upright the short way

        // Only the key up of back ends editing; after the key down the keyboard is still shown.
        field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(keyboardShown());
        field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestApp.settle(1000);
        assertFalse(keyboardShown());
        assertFalse(field.isFocused());
        // Once editing ends, the field takes the layer's pose: offset (30, 50), scale 2 and
        // rotation 190.
        assertEquals(30, field.getTranslationX(), 0.5);
        assertEquals(50, field.getTranslationY(), 0.5);
        assertEquals(2, field.getScaleX(), 0.01);
        assertEquals(190, field.getRotation(), 0.5);

        // (190, 285) is the centre (160, 235) moved by the layer's offset (30, 50), so the tap
        // lands on the moved text.
        tap(190, 285);
        assertTrue(keyboardShown());
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.settle(1000);
        assertFalse(keyboardShown());
        // After a second round of editing, done returns the field to the layer's 190 degrees
        // instead of leaving it upright.
        assertEquals(190, field.getRotation(), 0.5);
    }

    @Test
    public void blankTextIsRemovedButWrittenTextIsKept() {
        final Layer sticker = host.layers.selected;
        addText();
        // Two spaces count as blank: on done the layer is removed, its view leaves the container
        // and the sticker is selected again.
        type("  ");
        field().onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.settle(500);
        assertSame(sticker, host.layers.selected);
        assertEquals(1, host.container.getChildCount());

        addText();
        // (20, 20) lies away from the centred text; a tap there ends editing, and a layer with
        // nothing typed is removed, leaving one layer.
        tap(20, 20);
        assertSame(sticker, host.layers.selected);
        assertEquals(1, host.layers.getCount());

        final TextState text = addText();
        type("Hi");
        // Text with visible characters is kept: it stays selected with editing ended.
        tap(20, 20);
        assertSame(text, host.layers.selected);
        assertFalse(field().isClickable());
        assertFalse(keyboardShown());
    }

    /**
     * Gestures at x = 20 near y = 400, away from the field. First a pinch, then a drag from y =
     * 400 to 450 in 10 px steps (the first event a down, the rest moves). Last comes a double tap
     * held at (20, 400) and then released.
     */
    private void pinchDragAndDoubleTapBeside() {
        SceneEditingTest.pinch(layers, 160, 400, 100, 200, 0, 0.8f);
        for (int y = 400; y <= 450; y += 10) {
            TestApp.touch(layers, y == 400 ? ACTION_DOWN : ACTION_MOVE, 20, y);
        }
        TestApp.touch(layers, ACTION_UP, 20, 450);
        TestApp.settle(500);
        SceneEditingTest.doubleTapAndHold(layers, 20, 400);
        TestApp.touch(layers, ACTION_UP, 20, 400);
        TestApp.settle(500);
    }

    @Test
    public void textBeingEditedIgnoresPinchDragAndDoubleTapFlip() {
        final TextState text = addText(); // the field takes touches on itself: these go beside it
        type("Hi");
        pinchDragAndDoubleTapBeside();
        // While the field is edited, the layer keeps scale 1, rotation 0, no offset and no flip,
        // and the field stays clickable.
        assertEquals(1f, text.scale, 0);
        assertEquals(0f, text.rotation, 0);
        assertEquals(0f, text.translateY, 0);
        assertFalse(text.flipped);
        assertTrue(field().isClickable());

        field().onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.settle(1000);
        pinchDragAndDoubleTapBeside();
        // After done, the same gestures act on the layer: it grows past 1.2, turns past 20
        // degrees, moves down past 20 px and flips.
        assertTrue(text.scale > 1.2f);
        assertTrue(text.rotation > 20);
        assertTrue(text.translateY > 20);
        assertTrue(text.flipped);
    }

    @Test
    public void modelTextShowsInTheFieldAndSizesTheThumbnail() {
        final TextState text = addText();
        final TextView thumbnail = activity.findViewById(ResId.text_thumbnail);
        // Text set on the model appears in the field; four characters give the thumbnail its
        // largest size, 32.
        text.setText("abcd");
        assertEquals("abcd", field().getText().toString());
        assertEquals(32, thumbnail.getTextSize(), 0.01); // 3 characters or more: the largest
        field().setSelection(1);
        // Setting equal text through a different CharSequence type keeps the field's cursor at 1.
        text.setText(new StringBuilder("abcd"));
        assertEquals(1, field().getSelectionStart());

        // The thumbnail shows trimmed text: " ab " becomes "ab", two characters, at size 24; empty
        // text gets the smallest size, 16.
        text.setText(" ab ");
        assertEquals("ab", thumbnail.getText().toString());
        assertEquals(24, thumbnail.getTextSize(), 0.01);
        text.setText("");
        assertEquals(16, thumbnail.getTextSize(), 0.01);
    }
}
