package com.facebook.stickered.learn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds and opens Messenger, and reads the protocol versions it reports.
 */
public final class MessengerHelper {

    static final String PACKAGE = "com.facebook.orca";

    public static boolean isMessengerInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Launches Messenger, or opens its store page when it has no launch intent.
     */
    public static void openMessenger(Context context) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (intent == null) {
            openMessengerInPlayStore(context);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openMessengerInPlayStore(Context context) {
        openInPlayStore(context, PACKAGE);
    }

    /**
     * The store app's page for the package, else the same page on the web.
     */
    public static void openInPlayStore(Context context, String packageName) {
        try {
            startView(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            startView(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * The versions that the installed Messenger lists through its provider; empty when it lists
     * none.
     */
    public static Set<Integer> getProtocolVersions(Context context) {
        final Set<Integer> versions = new HashSet<>();
        final Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.facebook.orca.provider.MessengerPlatformProvider/versions"),
                new String[] {"version"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    versions.add(cursor.getInt(0));
                }
            } finally {
                cursor.close();
            }
        }
        return versions;
    }

    private static void startView(Context context, String uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
