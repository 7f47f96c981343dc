/*
 * Robolectric tests of MainActivity's start: the scene opens with one selected sticker, packs are
 * loaded from a JSON data file, filtered and ordered, analytics lines are logged, and a version
 * check may offer an update. Each test points the backend at data through TestApp, launches the
 * activity and inspects its fields, shared preferences, Robolectric's log and the dialog shadow.
 * The data helper rewrites one temporary file across launches within a test without clearing the
 * query cache again, which lets the refresh test tell a kept cached pack list from a reloaded one.
 */
package com.facebook.stickered.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResId;
import com.facebook.stickered.TestApp;
import com.facebook.stickered.editor.LayerStack;
import com.facebook.stickered.editor.StickerState;
import com.facebook.stickered.model.PackInfo;
import com.facebook.stickered.model.StickerInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Launch, the scene's first sticker, pack loading and the version check. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is null until the first data() call in a test, which creates the file; later calls
     * overwrite it in place.
     */
    private File file;

    @Before
    public void setUp() {
        // Every test starts from the sample data and an emptied query cache. Tests that call
        // data() switch to their own file.
        TestApp.useData(TestApp.SAMPLE_DATA);
    }

    @Test
    public void launchShowsDefaultStickerLoadsPacksAndRecordsAnalytics() {
        final NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted before launch; the final assertion expects the launch to leave
        // the manager with none.
        notifications.notify(900, new Notification.Builder(app, "x").build());

        final MainActivity activity = TestApp.launch().get();

        final LayerStack scene = activity.creatorFragment.sceneModel;
        assertEquals(1, scene.getCount());
        assertSame(scene.getLayer(0), scene.selected);
        final ImageView sticker = (ImageView) ((ViewGroup) activity.findViewById(ResId.layers)).getChildAt(0);
        assertEquals(ResDrawable.smiley1, shadowOf(sticker.getDrawable()).getCreatedFromResId());
        // Sample data: the promotion pack_faces comes before pack_animals (higher order); the
        // deleted and the priced packs are left out.
        assertEquals(Arrays.asList("pack_faces", "pack_animals"), ids(activity));
        // The logged lines are compared as an ordered list, so the success entry of the version
        // check must follow the open and daily events.
        assertEquals(Arrays.asList("AppOpened", "dauEvent", "VersionCheckSuccess"), logs("ParseAnalytics"));
        assertEquals(Arrays.asList("activateApp"), logs("AppEventsLogger"));
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(activity.pickMode);
    }

    @Test
    public void storedStickerStartsTheSceneOnlyWhenIdAndUrlAreStored() {
        // The app's default preferences file. With only sticker_id stored, the scene still starts
        // with the default sticker.
        final SharedPreferences prefs = app.getSharedPreferences("com.facebook.stickered_preferences", 0);
        prefs.edit().putString("sticker_id", "s1").commit();
        assertEquals("126362130881917", firstSticker().id);

        // Once sticker_url is also stored, the stored sticker is used and its url fills both
        // thumbnailUrl and url.
        prefs.edit().putString("sticker_url", "u1").commit();
        final StickerInfo sticker = firstSticker();
        assertEquals(Arrays.asList("s1", "u1", "u1"), Arrays.asList(sticker.id, sticker.thumbnailUrl, sticker.url));
    }

    @Test
    public void pickActionIsHonouredOnlyFromMessenger() {
        // A pick request from any caller other than com.facebook.orca ends with the activity
        // finishing at once.
        assertTrue(pick("com.example.other").isFinishing());

        final MainActivity fromMessenger = pick("com.facebook.orca");
        assertFalse(fromMessenger.isFinishing());
        assertTrue(fromMessenger.pickMode);
    }

    @Test
    public void laterStartRefreshesOnlyWhenConfigTimestampIsNewer() throws Exception {
        // These fragments are joined into the StickerPack array as a, then a+b, then a+b+c. data()
        // turns the single quotes into double quotes.
        final String a = "{'packId':'a'}", b = ",{'packId':'b'}", c = ",{'packId':'c'}";
        final String t1 = "'stickerDataUpdatedAt':'2026-01-01T00:00:00.000Z'";
        data(a, t1);
        assertEquals(Arrays.asList("a"), ids(TestApp.launch().get()));
        data(a + b, t1);  // cached [a], no timestamp stored yet: refreshed
        assertEquals(Arrays.asList("a", "b"), ids(TestApp.launch().get()));
        data(a + b + c, t1);  // same timestamp: the cached list stays
        assertEquals(Arrays.asList("a", "b"), ids(TestApp.launch().get()));
        data(a + b + c, "'stickerDataUpdatedAt':'2026-02-01T00:00:00.000Z'");
        assertEquals(Arrays.asList("a", "b", "c"), ids(TestApp.launch().get()));
        // A recent pack that the server has since removed does not come back from the cached list.
        app.getSharedPreferences("wee_db", 0).edit().putString("recently_used_packs", "b").commit();
        data(a + c, "'stickerDataUpdatedAt':'2026-03-01T00:00:00.000Z'");
        assertEquals(Arrays.asList("a", "c"), ids(TestApp.launch().get()));
    }

    @Test
    public void packsAreFilteredOrderedWithRecentThenPromotionFirst() throws Exception {
        // a and c tie at order 1 and differ only in updatedAt. del is deleted and paid has a
        // nonzero price, so both are dropped, while b's price of 0 keeps it.
        final String packs = "{'packId':'a','order':1,'updatedAt':'2026-01-02T00:00:00.000Z'},"
                + "{'packId':'b','order':2,'price':0},"
                + "{'packId':'c','order':1,'updatedAt':'2026-01-01T00:00:00.000Z'},"
                + "{'packId':'del','order':9,'deleted':true},{'packId':'paid','order':9,'price':1.99}";
        final SharedPreferences db = app.getSharedPreferences("wee_db", 0);
        // Traced with the stored order c,a: moving c to the front of b,c,a gives c,b,a, and then
        // moving a gives a,c,b. Putting the promotion b in front yields the expected b,a,c.
        db.edit().putString("recently_used_packs", "c,a").commit();
        data(packs, "'promotionPackId':'b'");
        // By order: b, c, a; the recent c, then a, move to the front; then the promotion b.
        assertEquals(Arrays.asList("b", "a", "c"), ids(TestApp.launch().get()));
        // The promotion pack is appended after the entries already in the stored recent list.
        assertEquals("c,a,b", db.getString("recently_used_packs", null));
    }

    @Test
    public void versionCheckRecordsFailureAndOffersOnlyANewerVersionToALiveActivity() throws Exception {
        // The data path does not exist. The pack list comes back empty and the version check logs
        // its failure.
        TestApp.useData(new File(tmp.getRoot(), "missing.json").getPath());
        assertTrue(TestApp.launch().get().recentPacks.packs.isEmpty());
        assertEquals(Arrays.asList("AppOpened", "dauEvent", "VersionCheckFailure"), logs("ParseAnalytics"));

        // With empty packs the array is empty. A latestVersionCode of 1 is not taken as newer, so
        // no dialog appears.
        data("", "'latestVersionCode':1");
        TestApp.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The version is newer here, but the activity built by pick() for a foreign caller is
        // already finishing, so no dialog may appear even after settling.
        data("", "'latestVersionCode':2");
        pick("com.example.other");
        TestApp.settle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A normal launch is still alive when the check returns, so it shows the update dialog.
        final MainActivity activity = TestApp.launch().get();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        // The positive button opens the store page for the app's own package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle(50);
        assertEquals("market://details?id=com.facebook.stickered",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Writes the data file; after the first time without forgetting the query cache. */
    private void data(String packs, String config) throws Exception {
        // Single quotes keep the Java literals readable; swapping them for double quotes yields
        // valid JSON.
        final String json = ("{'StickerPack':[" + packs + "],'config':{" + config + "}}").replace('\'', '"');
        // The first write goes through TestApp, which also clears the query cache. Later writes
        // only replace the bytes, so cached results survive between launches.
        if (file == null) {
            file = TestApp.writeData(tmp.getRoot(), json);
        } else {
            Files.write(file.toPath(), json.getBytes("UTF-8"));
        }
    }

    /**
     * The calling package is set on the shadow before setup(), so onCreate already sees it when it
     * checks the pick request.
     */
    private MainActivity pick(String caller) {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(
                MainActivity.class, new Intent("com.facebook.stickered.action.PICK"));
        shadowOf(controller.get()).setCallingPackage(caller);
        return controller.setup().get();
    }

    private static StickerInfo firstSticker() {
        // The cast assumes layer 0 of the scene is a sticker layer, which launch always creates
        // first.
        return ((StickerState) TestApp.launch().get().creatorFragment.sceneModel.getLayer(0)).sticker;
    }

    private static List<String> ids(MainActivity activity) {
        final List<String> ids = new ArrayList<>();
        for (PackInfo pack : activity.recentPacks.packs) {
            ids.add(pack.packId);
        }
        return ids;
    }

    private static List<String> logs(String tag) {
        final List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
