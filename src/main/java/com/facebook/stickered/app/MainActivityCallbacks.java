/*
 * Gives the scene fragment a narrow handle on MainActivity. SceneCreatorFragment keeps one as
 * saveHandler and calls it for a chosen sticker, for the three hand-offs of a rendered scene and
 * for settings. PhotoCaptureController calls it through the fragment for the gallery button.
 */
package com.facebook.stickered.app;

import android.graphics.Bitmap;

import com.facebook.stickered.editor.LayerStack;
import com.facebook.stickered.model.PackInfo;
import com.facebook.stickered.model.StickerInfo;

/**
 * What the scene hands to the activity, each forwarded to the activity's method of the same name.
 */
public final class MainActivityCallbacks {

    final MainActivity activity;

    MainActivityCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    void onStickerChosen(PackInfo pack, StickerInfo sticker) {
        activity.onStickerChosen(pack, sticker);
    }

    /**
     * The bitmap comes from SceneCreatorFragment.renderScene. photoSource is null when no photo
     * has been taken or loaded, because retake clears it.
     */
    void sendToMessenger(Bitmap scene, String photoSource, LayerStack layers) {
        activity.sendToMessenger(scene, photoSource, layers);
    }

    void shareToApp(String packageName, Bitmap scene, String photoSource, LayerStack layers) {
        activity.shareToApp(packageName, scene, photoSource, layers);
    }

    void saveScene(Bitmap scene, String photoSource, LayerStack layers) {
        activity.saveScene(scene, photoSource, layers);
    }

    void pickImageFromGallery() {
        activity.pickImageFromGallery();
    }

    void showSettings() {
        activity.showSettings();
    }
}
