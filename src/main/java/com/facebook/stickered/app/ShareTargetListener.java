package com.facebook.stickered.app;

import android.view.View;

/**
 * One entry of the share sheet: Messenger (a null package) or an app that takes images.
 */
final class ShareTargetListener implements View.OnClickListener {

    final SceneCreatorFragment fragment;
    final String packageName;

    ShareTargetListener(SceneCreatorFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        fragment.shareTo(packageName);
    }
}
