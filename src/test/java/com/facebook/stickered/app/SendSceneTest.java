/*
 * Robolectric tests of what becomes of the finished scene: saved as a JPEG announced to the media
 * scanner, shared to an app chosen on the share sheet, sent to the package com.facebook.orca with
 * or without a protocol version, or returned as the result of a pick request. Each test starts
 * from the sample data, launches MainActivity and keeps it in a field. share() opens the sheet and
 * returns its button container, and hasSent reads the has_sent flag. The analytics checks compare
 * the last ParseAnalytics log line with a CreateScene string that event() builds by printing a
 * HashMap, so the expected text follows that map's iteration order.
 */
package com.facebook.stickered.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.stickered.ResId;
import com.facebook.stickered.ResRaw;
import com.facebook.stickered.TestApp;
import com.facebook.stickered.editor.StickerState;
import com.facebook.stickered.editor.TextState;
import com.facebook.stickered.learn.GetMessengerActivity;
import com.facebook.stickered.model.StickerInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The finished scene saved, shared with an app or sent to Messenger. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendSceneTest {

    /** Messenger's provider of the protocol versions it takes. */
    public static class Versions extends ContentProvider {
        /**
         * The provider is registered under the authority the app queries for supported protocol
         * versions.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // Whatever the query, the provider answers with a single row whose version column
            // holds 20141218.
            final MatrixCursor cursor = new MatrixCursor(new String[] {"version"});
            cursor.addRow(new Object[] {20141218});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void setUp() {
        TestApp.useData(TestApp.SAMPLE_DATA);
    }

    @Test
    public void savesTheSceneToTheGallery() throws Exception {
        final File photo = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PhotoTest.quadrants());
        }
        // The shared image gives the saved scene a real photo behind the default sticker.
        start(TestApp.launch(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))));
        TestApp.recordSounds(activity);
        activity.findViewById(ResId.download_button).performClick();

        // A saved scene records the method save with a null methodExtra; photo_source is other
        // because the image was shared in.
        assertEquals(event("photo_source", "other", "is_landscape", "false", "sticker_count", "1",
                "stickers", "126362130881917", "text_count", "0", "method", "save", "methodExtra", null),
                lastScene());
        final List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast the application sent is the scan request, and its data is the saved
        // file's path.
        final Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        final File saved = new File(scan.getData().getPath());
        assertEquals("Sticker Scenes", saved.getParentFile().getName());
        final byte[] jpeg = java.nio.file.Files.readAllBytes(saved.toPath());
        final Bitmap scene = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(320, scene.getWidth());
        assertEquals(470, scene.getHeight());
        // A strongly red pixel near the top-left corner shows the shared photo was drawn into the
        // saved image.
        assertTrue(Color.red(scene.getPixel(10, 10)) > 200);
        assertTrue(TestApp.played(activity, ResRaw.download));
        assertTrue(hasSent());
    }

    @Test
    @Config(qualifiers = "land")
    public void recordsWhatTheSceneHolds() {
        start(TestApp.launch());
        // Two stickers are added after the default one. The stickers dimension joins every sticker
        // id in layer order with commas.
        for (String id : new String[] {"42", "7"}) {
            activity.creatorFragment.sceneModel.addLayer(
                    new StickerState(new StickerInfo(id, null, null), android.R.drawable.star_on));
        }
        final TextState text = new TextState();
        text.text = "Hi";
        activity.creatorFragment.sceneModel.addLayer(text);
        activity.findViewById(ResId.download_button).performClick();
        // Without any photo, photo_source is logged as null.
        assertEquals(event("photo_source", null, "is_landscape", "true", "sticker_count", "3",
                "stickers", "126362130881917,42,7", "text_count", "1", "method", "save", "methodExtra", null),
                lastScene());
    }

    @Test
    public void sharesToTheChosenAppButNotToItselfOrMessengerAgain() {
        start(TestApp.launch());
        // Four apps answer the image share intent, including this app and com.facebook.orca.
        for (String app : new String[] {"com.example.gram", "com.facebook.orca", "com.facebook.stickered",
                "com.facebook.katana"}) {
            final ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            info.nonLocalizedLabel = app;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        }
        final ViewGroup buttons = share();
        assertEquals("Messenger", label(buttons, 0));
        assertEquals("com.example.gram", label(buttons, 1));
        assertEquals("com.facebook.katana", label(buttons, 2));
        // The sheet holds a dedicated first button plus only com.example.gram and
        // com.facebook.katana. This app and com.facebook.orca are left out of the app list.
        assertEquals(3, buttons.getChildCount());
        activity.findViewById(ResId.close_share_sheet_button).performClick();
        assertFalse(activity.findViewById(ResId.share_sheet).isShown());

        // Choosing an app hides the sheet. The send is a plain start, which Robolectric records
        // with request code -1.
        share().getChildAt(1).performClick();
        assertFalse(activity.findViewById(ResId.share_sheet).isShown());
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.example.gram", sent.intent.getPackage());
        assertEquals(-1, sent.requestCode);
        assertEquals("Made with Sticker Scenes", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sent.intent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith(".jpg"));
        // A generic app gets the share text and the JPEG stream, but no platform application id.
        assertNull(sent.intent.getStringExtra("com.facebook.platform.extra.APPLICATION_ID"));
        assertTrue(lastScene().contains("methodExtra=com.example.gram"));
        assertTrue(hasSent());

        // com.facebook.katana is started for result with code 1003 and receives an application id
        // extra.
        share().getChildAt(2).performClick();
        sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1003, sent.requestCode);
        assertEquals("000000000000000",
                sent.intent.getStringExtra("com.facebook.platform.extra.APPLICATION_ID"));
    }

    @Test
    public void sendsToMessengerOrTeachesIt() {
        start(TestApp.launch());
        // While com.facebook.orca is not installed, the first button opens GetMessengerActivity
        // instead of sending. has_sent is still set.
        share().getChildAt(0).performClick();
        assertEquals(GetMessengerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hasSent());

        final PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        // Installing the package turns the first button into a send for result with code 1002.
        shadowOf(activity.getPackageManager()).installPackage(messenger);
        TestApp.recordSounds(activity);
        share().getChildAt(0).performClick();
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, sent.requestCode);
        assertEquals("com.facebook.orca", sent.intent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertTrue(sent.intent.hasExtra(Intent.EXTRA_STREAM));
        // Without a versions provider, no protocol version extra is attached.
        assertFalse(sent.intent.hasExtra("com.facebook.orca.extra.PROTOCOL_VERSION"));
        assertTrue(TestApp.played(activity, ResRaw.share_messenger));

        // Once the provider is registered, its 20141218 is sent as the protocol version, along
        // with an application id.
        Robolectric.setupContentProvider(Versions.class,
                "com.facebook.orca.provider.MessengerPlatformProvider");
        share().getChildAt(0).performClick();
        sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20141218, sent.intent.getIntExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 0));
        assertTrue(sent.intent.hasExtra("com.facebook.orca.extra.APPLICATION_ID"));
    }

    @Test
    public void pickModeReturnsTheSceneToMessenger() {
        final Intent pick = new Intent("com.facebook.stickered.action.PICK");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, pick);
        // The calling package is set before setup(), so onCreate sees a pick request from
        // com.facebook.orca.
        shadowOf(controller.get()).setCallingPackage("com.facebook.orca");
        start(controller.setup());
        share().getChildAt(0).performClick();
        // In pick mode the first button sets an OK result carrying the JPEG's URI and finishes,
        // without starting any activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getData().getPath().endsWith(".jpg"));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller = Robolectric.buildActivity(MainActivity.class, pick);
        shadowOf(controller.get()).setCallingPackage("com.example.other");
        // The same pick request from any other caller finishes straight away.
        assertTrue(controller.setup().get().isFinishing());
    }

    private void start(ActivityController<MainActivity> controller) {
        activity = controller.get();
    }

    /** Opens the share sheet and gives its buttons. */
    private ViewGroup share() {
        // Each call reopens the sheet and asserts it is shown before returning the buttons.
        activity.findViewById(ResId.share_button).performClick();
        assertTrue(activity.findViewById(ResId.share_sheet).isShown());
        return (ViewGroup) activity.findViewById(ResId.buttons);
    }

    private static String label(ViewGroup buttons, int i) {
        // A button's label is the text view with id text inside that child.
        return ((TextView) buttons.getChildAt(i).findViewById(ResId.text)).getText().toString();
    }

    private boolean hasSent() {
        return new Preferences(activity).sharedPreferences.getBoolean("has_sent", false);
    }

    private static String lastScene() {
        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ParseAnalytics");
        // Only the newest ParseAnalytics line is returned, so it must be read right after the
        // action that logged it.
        return logs.get(logs.size() - 1).msg;
    }

    private static String event(String... pairs) {
        final Map<String, String> dimensions = new HashMap<>();
        // The pairs alternate key then value. An odd count would fail with an index out of bounds
        // at the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            dimensions.put(pairs[i], pairs[i + 1]);
        }
        return "CreateScene " + dimensions;
    }
}
