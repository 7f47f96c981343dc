package com.facebook.stickered.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.facebook.stickered.ResString;
import com.facebook.stickered.ResStyle;
import com.facebook.stickered.learn.MessengerHelper;
import com.parse.ParseConfig;

/**
 * The version check: compares the config's latest version with the installed one and offers the
 * update.
 */
final class VersionCheckState implements DialogInterface.OnClickListener {

    final MainActivity activity;

    VersionCheckState(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the update dialog when the config names a newer version than the installed one, and
     * the activity is not finishing.
     */
    void check(ParseConfig config) {
        if (activity.isFinishing()) {
            return;
        }
        final int installed;
        try {
            installed = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (config.getInt("latestVersionCode") > installed) {
            new AlertDialog.Builder(activity, ResStyle.AppTheme_Dialog)
                    .setTitle(ResString.update_available_title)
                    .setMessage(ResString.update_available_content)
                    .setPositiveButton(ResString.update_download, this)
                    .setNegativeButton(ResString.update_not_now, null)
                    .show();
        }
    }

    /**
     * The download button opens the app's store page.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessengerHelper.openInPlayStore(activity, activity.getPackageName());
    }
}
