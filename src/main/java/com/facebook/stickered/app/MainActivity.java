/*
 * Hosts the scene editor fragment and carries a finished scene to its destination: gallery save, a
 * share target, or a result for the caller in pick mode. Preferences and the sticker pack
 * repository are created in onCreate, then handed to the SceneCreatorFragment when it attaches,
 * together with a one-layer LayerStack holding the last chosen sticker or a default one. Each
 * outgoing path first logs a CreateScene analytics event and saves the bitmap, and stops if saving
 * gives no Uri. Incoming image shares are held in pendingUri until onResume loads them into the
 * fragment.
 */
package com.facebook.stickered.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.AppEventsLogger;
import com.facebook.stickered.ResBool;
import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResLayout;
import com.facebook.stickered.ResString;
import com.facebook.stickered.ResStyle;
import com.facebook.stickered.analytics.Stub;
import com.facebook.stickered.base.BaseActivity;
import com.facebook.stickered.editor.Layer;
import com.facebook.stickered.editor.LayerStack;
import com.facebook.stickered.editor.StickerState;
import com.facebook.stickered.editor.TextState;
import com.facebook.stickered.learn.GetMessengerActivity;
import com.facebook.stickered.learn.MessengerHelper;
import com.facebook.stickered.model.PackInfo;
import com.facebook.stickered.model.PackListCallback;
import com.facebook.stickered.model.StickerInfo;
import com.facebook.stickered.model.StickerPack;
import com.facebook.stickered.model.StickerPackRepository;
import com.facebook.stickered.sound.SoundEvent;
import com.parse.ParseAnalytics;
import com.parse.ParseConfig;
import com.parse.ParseQuery;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MainActivity extends BaseActivity {
  /**
   * Assigned in onAttachFragment; onResume, onActivityResult and onBackPressed use it.
   */
  SceneCreatorFragment creatorFragment;
  Preferences prefs;
  StickerPackRepository recentPacks;

  private Uri pendingUri;
  /**
   * True when started with the PICK action; then sending returns the saved image to the caller
   * instead of launching another app.
   */
  boolean pickMode;
  private Stub placeholder;

  void pickImageFromGallery() {
    final Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    // Request code 1001 is the only one onActivityResult handles itself, loading the picked image.
    startActivityForResult(Intent.createChooser(intent, "Choose Picture"), 1001);
  }

  void sendToMessenger(Bitmap scene, String photoSource, LayerStack stateData) {
    // The event is logged before saving, so it is recorded even if saving fails and the method
    // returns.
    trackScene(scene, photoSource, stateData, "send", null);
    final Uri uri = saveAndScan(scene);
    if (uri == null) {
      return;
    }

    // Pick mode wins over every other branch: the saved Uri goes back as RESULT_OK data and the
    // activity closes.
    if (pickMode) {
      final Intent result = new Intent();
      result.setData(uri);
      setResult(RESULT_OK, result);
      finish();
    } else if (!MessengerHelper.isMessengerInstalled(this)) {
      // Without the com.facebook.orca package installed, the resource flag chooses between the
      // in-app explainer screen and the store listing.
      if (getResources().getBoolean(ResBool.config_teachMessenger)) {
        startActivity(new Intent(this, GetMessengerActivity.class));
      } else {
        MessengerHelper.openMessengerInPlayStore(this);
      }
    } else {
      final Set<Integer> protocolVersions = MessengerHelper.getProtocolVersions(this);
      try {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.facebook.orca");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        // The protocol and application-id extras are added only when the installed app reports
        // protocol version 20141218; otherwise a plain image send is made.
        if (protocolVersions.contains(20141218)) {
          intent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20141218);
          intent.putExtra("com.facebook.orca.extra.APPLICATION_ID", "YOUR_APP_ID");
        }
        startActivityForResult(intent, 1002);
      } catch (ActivityNotFoundException e) {
        // If no activity accepts the send intent, the package is just launched without the image.
        startActivity(getPackageManager().getLaunchIntentForPackage("com.facebook.orca"));
      }
    }
  }

  void onStickerChosen(PackInfo pack, StickerInfo sticker) {
    // Stored so the next onAttachFragment starts the scene with this sticker.
    prefs.sharedPreferences.edit()
        .putString("sticker_id", sticker.id)
        .putString("sticker_url", sticker.url)
        .apply();
    markRecentlyUsed(pack.packId, pack);
  }

  /**
   * The pack may be null when only its id is known; then just the recent ids change.
   */
  void markRecentlyUsed(String packId, PackInfo pack) {
    final StickerPackRepository repository = recentPacks;
    // Move the pack to the end of the recently used ids and to the top of the pack list
    repository.recentlyUsedIds.remove(packId);
    repository.recentlyUsedIds.add(packId);
    if (repository.packs.remove(pack)) {
      repository.packs.add(0, pack);
    }

    final StringBuilder builder = new StringBuilder();
    boolean first = true;
    // The ids are joined with commas and no trailing separator, then saved under
    // recently_used_packs.
    for (String id : repository.recentlyUsedIds) {
      if (!first) {
        builder.append(',');
      } else {
        first = false;
      }
      builder.append(id);
    }
    repository.prefs.edit().putString("recently_used_packs", builder.toString()).apply();
  }

  void shareToApp(String packageName, Bitmap scene, String photoSource, LayerStack stateData) {
    trackScene(scene, photoSource, stateData, "share", packageName);
    final Uri uri = saveAndScan(scene);
    if (uri == null) {
      return;
    }

    final Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setPackage(packageName);
    intent.setType("image/*");
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    intent.putExtra(Intent.EXTRA_TEXT, getString(ResString.default_share_text));
    // Any package other than the three listed gets a plain startActivity; the listed ones also get
    // the app id extra and are started for result with code 1003, which onActivityResult passes to
    // the superclass.
    if (!packageName.equals("com.facebook.katana") && !packageName.equals("com.facebook.wakizashi")
            && !packageName.equals("com.facebook.work")) {
      startActivity(intent);
    } else {
      intent.putExtra("com.facebook.platform.extra.APPLICATION_ID", getString(ResString.facebook_app_id));
      startActivityForResult(intent, 1003);
    }
  }

  void saveScene(Bitmap scene, String photoSource, LayerStack stateData) {
    trackScene(scene, photoSource, stateData, "save", null);
    saveAndScan(scene);
  }

  @Override
  public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);

    if (fragment instanceof SceneCreatorFragment) {
      creatorFragment = (SceneCreatorFragment) fragment;
      // The fragment reads prefs and recentPacks, so both must already be set; onCreate assigns
      // them before setContentView.
      creatorFragment.setCaptureEnabled(prefs.sharedPreferences.getBoolean("gallery_disabled", false));

      creatorFragment.stickerStore = recentPacks;

      final StickerState state;
      // Both keys must exist to restore the saved sticker; otherwise a built-in default sticker
      // with a bundled drawable is used.
      if (prefs.sharedPreferences.contains("sticker_id") && prefs.sharedPreferences.contains("sticker_url")) {
        final StickerInfo sticker = new StickerInfo(
            prefs.sharedPreferences.getString("sticker_id", null),
            prefs.sharedPreferences.getString("sticker_url", null),
            prefs.sharedPreferences.getString("sticker_url", null));
        state = new StickerState(sticker);
      } else {
        final StickerInfo sticker = new StickerInfo("126362130881917",
            "http://cdn.example/p128x128/851586_126362134215250_937143818_n.png",
            "http://cdn.example/p128x128/851586_126362134215250_937143818_n.png");
        state = new StickerState(sticker, ResDrawable.smiley1);
      }

      final LayerStack layers = new LayerStack();
      layers.addLayer(state);

      creatorFragment.sceneModel = layers;
      // Binding happens now only if the fragment already has a view.
      if (creatorFragment.getView() != null) {
        creatorFragment.bindScene();
      }
      creatorFragment.saveHandler = new MainActivityCallbacks(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Only Messenger may start the pick flow
    final boolean disallowed = "com.facebook.stickered.action.PICK".equals(getIntent().getAction())
            && !"com.facebook.orca".equals(getCallingPackage());
    // finish() does not return from onCreate, so the rest of setup still runs before the activity
    // closes.
    if (disallowed) {
      finish();
    }

    prefs = new Preferences(this);

    placeholder = new Stub();

    ParseAnalytics.trackAppOpenedInBackground(getIntent());
    if (getResources().getBoolean(ResBool.config_useVersionChecker)) {
      final VersionCheckState s = new VersionCheckState(this);
      // The first continuation runs on the default executor and the second on the main thread,
      // both sharing the same VersionCheckState.
      ParseConfig.getInBackground()
              .continueWithTask(new SendAnalyticsFailure(s))
              .continueWithTask(new SendAnalyticsSuccess(s), tasks.Task.MAIN_THREAD);
    }

    final Intent startIntent = getIntent();
    final String action = startIntent.getAction();
    // PICK and settings starts skip handleIntent, so an image in such a start intent is not
    // queued.
    if ("com.facebook.stickered.action.PICK".equals(action)) {
      pickMode = true;
    } else if ("com.facebook.stickered.app.MainActivity.ACTION_SETTINGS".equals(action)) {
      showSettings();
    } else {
      handleIntent(startIntent);
    }

    recentPacks = new StickerPackRepository(this);
    final ParseQuery<StickerPack> query = recentPacks.queryPacks();
    // CACHE_ONLY makes the lookup read only locally cached packs, not the network.
    query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
    query.findInBackground(new PackListCallback(recentPacks));
    ParseConfig.getInBackground(new PromotionPackSetter(this));
    // Set last, after prefs and recentPacks exist.
    setContentView(ResLayout.activity_main);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // pickMode is left as it was; a new intent can queue an image and open settings, but never
    // changes pick mode.
    handleIntent(intent);
    if ("com.facebook.stickered.app.MainActivity.ACTION_SETTINGS".equals(intent.getAction())) {
      showSettings();
    }
  }

  private boolean handleIntent(Intent intent) {
    // Returns true for any ACTION_SEND, but pendingUri is set only for image/ types; a text share
    // gives true and leaves pendingUri unchanged.
    if (!Intent.ACTION_SEND.equals(intent.getAction())) {
      return false;
    }

    final String type = intent.getType();
    if (type != null && type.startsWith("image/")) {
      pendingUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    return true;
  }

  @Override
  public void onBackPressed() {
    boolean handled = false;

    if (creatorFragment != null) {
      // With a photo taken, back brings the capture view back instead of leaving
      final PhotoCaptureController controller = creatorFragment.captureController;
      // With a photo present, back fades the capture view in over 300 ms, plays the retake sound
      // and consumes the press; otherwise the default back handling runs.
      if (controller.hasPhoto()) {
        controller.captureView.setVisibility(View.VISIBLE);
        controller.captureView.animate().alpha(1.0f).setDuration(300)
            .setListener(new CaptureViewFadeListener(controller));
        creatorFragment.soundEffects.play(SoundEvent.PHOTO_RETAKE);
        handled = true;
      }
    }

    if (!handled) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    ParseAnalytics.trackEventInBackground("dauEvent");
  }

  @Override
  protected void onResume() {
    super.onResume();

    final NotificationManager notificationManager = (NotificationManager) getSystemService(
            NOTIFICATION_SERVICE);
    // Clears notification 900 each time the activity comes to the front.
    notificationManager.cancel(900);

    // The queued share is loaded once and then cleared so the next resume doesn't reload it;
    // creatorFragment must be attached by this point.
    if (pendingUri != null) {
      creatorFragment.loadSceneImage(pendingUri, "other");
      pendingUri = null;
    }

    AppEventsLogger.activateApp(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != 1001) {
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }

    // A null result, such as a cancelled pick, is ignored.
    if (data != null) {
      Uri contentUri = data.getData();
      creatorFragment.loadSceneImage(contentUri, "gallery");
    }
  }

  final void showSettings() {
    final CharSequence[] options;
    final boolean[] checkedItems;
    options = new CharSequence[] {
        getString(ResString.settings_sound_effects),
        getString(ResString.settings_new_photo_notification),
    };
    // Only the sound option reflects a stored setting; the photo notification item always opens
    // unchecked.
    checkedItems = new boolean[] {
        prefs.isSoundEnabled(),
        false,
    };

    new AlertDialog.Builder(this, ResStyle.AppTheme_Dialog)
        .setTitle(ResString.settings_title)
        .setMultiChoiceItems(options, checkedItems, new SettingsChoiceListener(MainActivity.this))
        .setPositiveButton(ResString.settings_done, null)
        .show();
  }

  final void trackScene(Bitmap scene, String photoSource, LayerStack stateData,
                        String method, String methodExtra) {
    prefs.sharedPreferences.edit().putBoolean("has_sent", true).apply();

    // Only a strictly wider bitmap counts as landscape; a square 200x200 scene logs false, 300x200
    // logs true.
    final boolean isLandscape = scene.getWidth() > scene.getHeight();

    int texts = 0;
    int stickers = 0;

    final StringBuilder stickersBuilder = new StringBuilder();

    for (int i = 0, bound = stateData.getCount(); i < bound; ++i) {
      final Layer layer = stateData.getLayer(i);

      if (layer instanceof TextState) {
        ++texts;
      } else if (layer instanceof StickerState) {
        final StickerInfo sticker = ((StickerState) layer).sticker;

        // The sticker ids are listed in layer order with duplicates kept: two stickers "s" give
        // "s,s" and a sticker_count of 2. Other layer types are counted in neither total.
        if (stickersBuilder.length() > 0) {
          stickersBuilder.append(',');
        }

        stickersBuilder.append(sticker.id);
        ++stickers;
      }
    }

    final Map<String, String> dimensions = new HashMap<String, String>();
    dimensions.put("photo_source", photoSource);
    dimensions.put("is_landscape", String.valueOf(isLandscape));
    dimensions.put("sticker_count", String.valueOf(stickers));
    dimensions.put("stickers", stickersBuilder.toString());
    dimensions.put("text_count", String.valueOf(texts));
    dimensions.put("method", method);
    // methodExtra is null for send and save and holds the target package name for share.
    dimensions.put("methodExtra", methodExtra);
    ParseAnalytics.trackEventInBackground("CreateScene", dimensions);
  }

  private Uri saveAndScan(Bitmap bitmap) {
    // A null Uri means saving failed; it is returned as is, and every caller then stops.
    final Uri uri = PhotoSaver.saveBitmapToGallery(this, bitmap);

    if (uri != null) {
      // The media scan broadcast is sent only for a saved image, so the gallery picks up the new
      // file.
      final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      intent.setData(uri);
      sendBroadcast(intent);
    }

    return uri;
  }
}
