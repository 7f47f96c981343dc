/*
 * Robolectric tests that drive the main activity through its settings action and check the
 * preferences the dialog writes, plus the manifest registration of the boot receiver. Each test
 * starts from the sample data and the preferences file opened in setUp. The settings intent
 * arrives either at launch or as a new intent to a running activity, and the dialog is read back
 * as the latest shown AlertDialog.
 */
package com.facebook.stickered.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.facebook.stickered.TestApp;
import com.facebook.stickered.receiver.StartupReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The settings dialog and the startup receiver. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Intent action that brings up the settings dialog, whether given at launch or through
     * newIntent.
     */
    private static final String SETTINGS = "com.facebook.stickered.app.MainActivity.ACTION_SETTINGS";
    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestApp.useData(TestApp.SAMPLE_DATA);
        // The tests write flags to this file before launch and read back the ones the dialog
        // stores; commit keeps each write synchronous.
        prefs = app.getSharedPreferences("com.facebook.stickered_preferences", 0);
    }

    @Test
    public void settingsActionOpensDialogThatStoresEachChoice() {
        // Sound is stored off first, so item 0 starting unchecked shows the dialog reflects what
        // is stored.
        prefs.edit().putBoolean("sound_enabled", false).commit();
        TestApp.launch(new Intent(SETTINGS));

        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("[Sound effects, New photo notifications]", Arrays.toString(shadowOf(dialog).getItems()));
        final ListView list = dialog.getListView();
        assertFalse(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));

        // Each click flips one checkbox, and its value is expected in preferences at once, before
        // the positive button is pressed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(new Preferences(app).isSoundEnabled());
        assertTrue(prefs.getBoolean("new_photo_notification", false));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle(50);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsAsNewIntentShowsSoundOnByDefaultAndNotificationUnchecked() {
        // Notification is stored on, yet the dialog below shows it unchecked, while sound, with
        // nothing stored, shows checked.
        prefs.edit().putBoolean("new_photo_notification", true).commit();
        final ActivityController<MainActivity> controller = TestApp.launch();
        // A plain launch shows no dialog; only the later new intent opens it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        controller.newIntent(new Intent(SETTINGS));
        TestApp.settle(50);
        final ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(new Preferences(app).isSoundEnabled());
    }

    @Test
    public void startupReceiverIsRegisteredForBootCompleted() {
        final Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        final List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // Exactly one receiver answers the boot broadcast, and it is StartupReceiver.
        assertEquals(1, receivers.size());
        assertEquals(StartupReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // After the broadcast, sound reads as enabled, since nothing stored it off.
        app.sendBroadcast(boot);
        TestApp.settle(50);
        assertTrue(new Preferences(app).isSoundEnabled());
    }
}
