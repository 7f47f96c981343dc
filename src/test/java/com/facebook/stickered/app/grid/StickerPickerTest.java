package com.facebook.stickered.app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResId;
import com.facebook.stickered.TestApp;
import com.facebook.stickered.app.MainActivity;
import com.facebook.stickered.app.SceneCreatorFragment;
import com.facebook.stickered.editor.LayerStack;
import com.facebook.stickered.editor.StickerState;
import com.facebook.stickered.editor.TextState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        TestApp.useData(TestApp.SAMPLE_DATA);
    }

    /**
     * Clicks the add-sticker button and calls settle(500) before the lookup; the result is null if
     * no fragment with the tag exists.
     */
    private static StickerPickerDialog openPicker(MainActivity main) {
        main.findViewById(ResId.add_sticker).performClick();
        TestApp.settle(500);
        return picker(main);
    }

    /**
     * Null once the picker is no longer attached, which the tests use to tell that it has closed.
     */
    private static StickerPickerDialog picker(MainActivity main) {
        return (StickerPickerDialog) main.getFragmentManager().findFragmentByTag("sticker_picker");
    }

    /**
     * Needs a bound view holder at that position; an unlaid position gives null here and this
     * throws NullPointerException.
     */
    private static View cell(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Tries the thumbnail id first, then sticker_thumbnail, so one helper serves cells of either
     * layout; answers 0 when the drawable is not a bitmap, otherwise the resource id the shadow
     * bitmap was created from.
     */
    private static int image(View cell) {
        final ImageView view = cell.findViewById(ResId.thumbnail) != null
                ? (ImageView) cell.findViewById(ResId.thumbnail)
                : (ImageView) cell.findViewById(ResId.sticker_thumbnail);
        return view.getDrawable() instanceof BitmapDrawable
                ? shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId()
                : 0;
    }

    /**
     * sceneModel is private in SceneCreatorFragment, so reflection reads it from the fragment in
     * scene_creator; a renamed field fails with NoSuchFieldException.
     */
    private static LayerStack scene(MainActivity main) throws Exception {
        final Field field = SceneCreatorFragment.class.getDeclaredField("sceneModel");
        field.setAccessible(true);
        return (LayerStack) field.get(main.getFragmentManager().findFragmentById(ResId.scene_creator));
    }

    /**
     * Both halves of BACK are sent to the dialog's decor view because a dialog tracks the down and
     * acts on the up.
     */
    private static void back(StickerPickerDialog picker) {
        final View decor = picker.getDialog().getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void choosingAStickerFromThePickerButtonAddsItAsTheSelectedLayer() throws Exception {
        final MainActivity main = TestApp.launch().get();
        final StickerPickerDialog picker = openPicker(main);
        assertTrue(picker.getDialog().isShowing());
        // Add text, the promoted pack_faces, pack_animals, the info cell.
        assertEquals(4, picker.packAdapter.getItemCount());
        assertEquals("Add a text layer", cell(picker.packList, 0).getContentDescription());
        assertEquals(ResDrawable.smiley1, image(cell(picker.packList, 1)));
        assertEquals(ResDrawable.ic_launcher, image(cell(picker.packList, 2)));
        final View info = cell(picker.packList, 3);
        // Opened from the add button, the info cell hides settings but still offers licenses.
        assertEquals(View.GONE, info.findViewById(ResId.settings_button).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(ResId.licenses_button).getVisibility());

        // Opening a pack swaps which of the two lists is visible inside the same dialog.
        cell(picker.packList, 2).performClick();
        TestApp.settle(500);
        assertEquals(View.GONE, picker.packList.getVisibility());
        assertEquals(View.VISIBLE, picker.stickerList.getVisibility());
        final View header = cell(picker.stickerList, 0);
        assertEquals("Animals", text(header, ResId.sticker_pack_name));
        assertEquals("Sample Studio", text(header, ResId.sticker_pack_artist));
        assertEquals("Friendly robots and chat bubbles.", text(header, ResId.sticker_pack_description));
        assertEquals(ResDrawable.ic_launcher, image(header));
        // Header plus the pack's two stickers; position 2 is the second sticker.
        assertEquals(3, picker.stickerAdapter.getItemCount());
        assertEquals(ResDrawable.ic_messenger_icon, image(cell(picker.stickerList, 2)));

        // Position 1 is the first sticker, animals_robot; choosing it closes the picker, adds a
        // layer above the existing one and selects it.
        cell(picker.stickerList, 1).performClick();
        TestApp.settle(1000);
        assertNull("picker closed", picker(main));
        final LayerStack scene = scene(main);
        assertEquals(2, scene.getCount());
        assertSame(scene.getLayer(1), scene.selected);
        assertEquals("animals_robot", ((StickerState) scene.selected).sticker.id);
        // The chosen sticker's id and image URL are stored in the default preferences file.
        final SharedPreferences prefs = main.getSharedPreferences(main.getPackageName() + "_preferences", 0);
        assertEquals("animals_robot", prefs.getString("sticker_id", null));
        assertEquals("android.resource://com.facebook.stickered/drawable/ic_launcher",
                prefs.getString("sticker_url", null));
        // The stored list ends with the pack just used, and on reopening that pack shows at
        // position 1, the first pack cell.
        assertEquals("pack_faces,pack_animals",
                main.getSharedPreferences("wee_db", 0).getString("recently_used_packs", null));
        assertEquals(ResDrawable.ic_launcher, image(cell(openPicker(main).packList, 1)));
    }

    private static final String DATA = ("{'StickerPack': ["
            + "{'packId': 'p1', 'packName': 'One', 'stickerCount': 3, 'order': 2, 'profileImage': '%s/smiley1'},"
            + "{'packId': 'p2', 'packName': 'Two', 'stickerCount': 1, 'order': 1, 'profileImage': '%s/frowny1'}],"
            + "'Sticker': ["
            + "{'stickerId': 's3', 'packId': 'p1', 'order': 2, 'updatedAt': '2026-01-01T00:00:00.000Z'},"
            + "{'stickerId': 's2', 'packId': 'p1', 'order': 1, 'updatedAt': '2026-02-01T00:00:00.000Z'},"
            + "{'stickerId': 'sx', 'packId': 'p1', 'order': 0, 'deleted': true},"
            + "{'stickerId': 's1', 'packId': 'p1', 'order': 1, 'updatedAt': '2026-01-01T00:00:00.000Z'},"
            + "{'stickerId': 't1', 'packId': 'p2'}],"
            + "'StickerPackMetadata': ["
            + "{'packId': 'p1', 'locale': 'fr_FR', 'name': 'Un', 'artist': 'Anne', 'description': 'D'},"
            + "{'packId': 'p1', 'locale': 'en_US', 'name': 'One', 'artist': 'Ann', 'description': 'D',"
            + " 'copyrights': '[\\'A\\',\\'\\',\\'B\\']'},"
            + "{'packId': 'p2', 'locale': 'en_US', 'name': 'Two', 'copyrights': '[\\'A'}],"
            + "'config': {'stickerDataUpdatedAt': '2026-12-01T00:00:00.000Z'}}")
            .replace("%s", "android.resource://com.facebook.stickered/drawable").replace('\'', '"');

    @Test
    public void stickerGridKeepsOrderPlaceholdersCopyrightsAndIgnoresStaleReplies() throws Exception {
        // From here on the picker shows packs p1 and p2 from DATA rather than the sample packs.
        TestApp.writeData(folder.getRoot(), DATA);
        final StickerPickerDialog picker = openPicker(TestApp.launch().get());
        final StickerPickerAdapter adapter = picker.stickerAdapter;
        // No settle before counting: p1's stickerCount of 3 gives three loading cells after the
        // header, 1 + 3 = 4.
        cell(picker.packList, 1).performClick();
        // Until the stickers arrive: the header and stickerCount loading cells.
        assertEquals(4, adapter.getItemCount());
        // With no settle run yet, measuring and laying out the list at 320 by 470 is what binds
        // view holders, so cell 3 can be read and shows the loading drawable.
        picker.stickerList.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        picker.stickerList.layout(0, 0, 320, 470);
        assertEquals(ResDrawable.loading, shadowOf(((ImageView) cell(picker.stickerList, 3)
                .findViewById(ResId.thumbnail)).getDrawable()).getCreatedFromResId());

        TestApp.settle(500);
        final List<String> ids = new ArrayList<>();
        for (com.facebook.stickered.model.StickerInfo sticker : adapter.stickers) {
            ids.add(sticker.id);
        }
        // The deleted sx is dropped, s1 comes before s2 though both have order 1, and s3 with
        // order 2 is last.
        assertEquals("[s1, s2, s3]", ids.toString());
        // The header takes the en_US name rather than the fr_FR one.
        assertEquals("One", text(cell(picker.stickerList, 0), ResId.sticker_pack_name));
        assertEquals(5, adapter.getItemCount());
        assertEquals("A\nB", text(cell(picker.stickerList, 4), ResId.copyrights));
        final android.support.v7.widget.GridLayoutManager.SpanSizeLookup spans =
                picker.stickerLayoutManager.getSpanSizeLookup();
        assertEquals(4, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(4, spans.getSpanSize(4));
        assertEquals(3, picker.packLayoutManager.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, picker.packLayoutManager.getSpanSizeLookup().getSpanSize(1));

        // A late reply for another pack changes nothing; the same pack again keeps what it has.
        new StickerItemsCallback(adapter, "p2").done(new ArrayList<>(), null);
        final com.facebook.stickered.model.PackMeta shown = adapter.packMeta;
        new PackInfoCallback(adapter, "p2").done(new com.facebook.stickered.model.StickerPackMetadata(), null);
        assertSame(shown, adapter.packMeta);
        back(picker);
        // Reopening p1 shows its three stickers and five cells at once, with no settle in between.
        cell(picker.packList, 1).performClick();
        assertEquals(3, adapter.stickers.size());
        assertEquals(5, adapter.getItemCount());

        // Bad copyrights JSON: no copyrights cell.
        back(picker);
        cell(picker.packList, 2).performClick();
        TestApp.settle(500);
        // With t1 its only sticker, p2 gives header plus one cell, and position 1 has view type 1.
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(1));
    }

    @Test
    public void backLicencesAndAddTextLeaveThePickerAsTheyShould() throws Exception {
        final MainActivity main = TestApp.launch().get();
        StickerPickerDialog picker = openPicker(main);
        cell(picker.packList, 1).performClick();
        TestApp.settle(300);
        back(picker);
        assertEquals(View.VISIBLE, picker.packList.getVisibility());
        assertEquals(View.GONE, picker.stickerList.getVisibility());
        TestApp.settle(1000);
        assertTrue("back in the sticker grid keeps the picker", picker.getDialog().isShowing());
        // A second back on the pack grid closes the picker, but the fragment is still attached
        // right after, while its reveal runs, and gone only after settle(1000).
        back(picker);
        assertNotNull("closing with the reveal", picker(main));
        TestApp.settle(1000);
        assertNull(picker(main));

        picker = openPicker(main);
        cell(picker.packList, 3).findViewById(ResId.licenses_button).performClick();
        // The \A delimiter makes Scanner return the whole raw notices resource as one token, which
        // must equal the alert's message.
        final String notices = new Scanner(main.getResources().openRawResource(
                com.facebook.stickered.ResRaw.stickered_android_notices), "UTF-8").useDelimiter("\\A").next();
        assertEquals(notices, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Cell 0 is the add-text cell; it closes the picker and adds a selected TextState as a
        // second layer.
        cell(picker.packList, 0).performClick();
        TestApp.settle(1000);
        assertNull(picker(main));
        final LayerStack scene = scene(main);
        assertEquals(2, scene.getCount());
        assertTrue(scene.selected instanceof TextState);
    }

    @Test
    public void aTapOnTheSelectedStickerOpensThePickerToChangeIt() throws Exception {
        final MainActivity main = TestApp.launch().get();
        final LayerStack scene = scene(main);
        final StickerState layer = (StickerState) scene.selected;
        final android.view.ViewGroup layers = main.findViewById(ResId.layers);
        // Centre of the first layer view in the layers container's coordinates, so the tap lands
        // on the selected sticker.
        final float x = layers.getChildAt(0).getX() + layers.getChildAt(0).getWidth() / 2f;
        final float y = layers.getChildAt(0).getY() + layers.getChildAt(0).getHeight() / 2f;
        final long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at one point make a tap on the selected sticker, which opens the
        // picker.
        layers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layers.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.settle(500);
        final StickerPickerDialog picker = picker(main);
        // Opened to change a sticker, the grid has no add-text cell, so the first pack cell moves
        // to position 0.
        assertEquals("no add-text cell", 3, picker.packAdapter.getItemCount());
        cell(picker.packList, 0).performClick();
        TestApp.settle(500);
        cell(picker.stickerList, 2).performClick();
        TestApp.settle(1000);
        assertNull(picker(main));
        // Changing swaps the sticker inside the selected layer rather than adding one: count stays
        // 1 and the same object stays selected.
        assertEquals(1, scene.getCount());
        assertSame(layer, scene.selected);
        assertEquals("faces_frowny", layer.sticker.id);
    }
}
