/*
 * Builds the scene screen once its view exists. PhotoCaptureController owns the camera and the
 * photo. bindScene joins a LayerGroupController and a ContentBinder to the LayerStack in
 * sceneModel by registering their callbacks on it. bindScene needs both a non-null sceneModel and
 * a created view, so onViewCreated calls it only when the model is already set. Clicks, picker
 * results and layer selections change sceneModel or hand off through saveHandler. Sharing and
 * saving draw the photo view and the layer container into one bitmap the size of the container.
 */
package com.facebook.stickered.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.stickered.ResId;
import com.facebook.stickered.ResLayout;
import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResString;
import com.facebook.stickered.app.grid.StickerPickerDialog;
import com.facebook.stickered.app.grid.StickerPickerListener;
import com.facebook.stickered.base.BaseFragment;
import com.facebook.stickered.base.DoubleTapListener;
import com.facebook.stickered.base.ScaleGestureState;
import com.facebook.stickered.base.TouchGestureState;
import com.facebook.stickered.editor.ContainerPivotProvider;
import com.facebook.stickered.editor.ContainerPivotSource;
import com.facebook.stickered.editor.GroupGestureListener;
import com.facebook.stickered.editor.IndexedPairPredicate;
import com.facebook.stickered.editor.Layer;
import com.facebook.stickered.editor.LayerController;
import com.facebook.stickered.editor.LayerGroupController;
import com.facebook.stickered.editor.LayerGroupListener;
import com.facebook.stickered.editor.LayerStack;
import com.facebook.stickered.editor.RotateGestureListener;
import com.facebook.stickered.editor.ScaleGestureListener;
import com.facebook.stickered.editor.StickerTouchListener;
import com.facebook.stickered.editor.StickerState;
import com.facebook.stickered.editor.TextState;
import com.facebook.stickered.model.PackInfo;
import com.facebook.stickered.model.PackListSource;
import com.facebook.stickered.model.StickerInfo;
import com.facebook.stickered.sound.SoundEffectManager;
import com.facebook.stickered.sound.SoundEvent;
import com.facebook.stickered.sound.SoundPlayer;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The scene screen: the photo, the editor of its layers, the sticker picker and the controls that
 * hand the finished scene to the activity.
 */
public class SceneCreatorFragment extends BaseFragment implements View.OnClickListener,
        StickerPickerListener, LayerGroupListener, IndexedPairPredicate {

    /**
     * Not assigned here; it is read each time the picker opens, so it must be set before the first
     * open.
     */
    PackListSource stickerStore;
    /**
     * onClick reads its selection before telling the controls apart, so it must be set before any
     * control is clicked.
     */
    LayerStack sceneModel;
    MainActivityCallbacks saveHandler;
    PhotoCaptureController captureController;
    SoundEffectManager soundEffects;
    /**
     * PhotoCaptureController's constructor reads this to hide the gallery button, so it only takes
     * effect when set before onViewCreated.
     */
    boolean cameraOnly;

    /**
     * One spring system per view, created in onViewCreated and passed to every
     * LayerGroupController that bindScene builds.
     */
    private com.facebook.springs.SpringSystem springSystem;
    /**
     * Set by the latest bindScene and null before it. The flip click, acceptPair and renderScene
     * all dereference it, so they need a bound scene.
     */
    private LayerGroupController layerController;
    /** The sticker layer that the open picker changes; null while it adds a new layer. */
    private StickerState changingLayer;

    /**
     * Takes the gallery_disabled preference: with true the scene offers the camera only.
     */
    void setCaptureEnabled(boolean galleryDisabled) {
        cameraOnly = galleryDisabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ResLayout.fragment_scene_creator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        springSystem = com.facebook.springs.SpringSystem.create();
        soundEffects = new SoundEffectManager(new Preferences(getActivity()), new SoundPlayer(getActivity()));
        captureController = new PhotoCaptureController(this, view);

        // Every control shares this one listener, and onClick tells them apart by view id.
        for (int id : new int[] {ResId.add_sticker, ResId.delete_sticker, ResId.flip_layer,
                ResId.share_button, ResId.download_button, ResId.close_share_sheet_button}) {
            view.findViewById(id).setOnClickListener(this);
        }

        // The activity sets the model while it attaches this fragment, before the view exists.
        if (sceneModel != null) {
            bindScene();
        }
    }

    /**
     * Creates and joins the editor and the picker button's content for sceneModel.
     */
    void bindScene() {
        // Clearing first drops the layer views of an earlier binding, so a second call does not
        // leave old views under the new ones.
        final LayerGroupLayout container = findView(ResId.layers);
        container.removeAllViews();
        final LayerGroupController controller =
                new LayerGroupController(sceneModel, container, soundEffects, springSystem);
        layerController = controller;
        controller.listener = this;
        // listener receives selection and focus events; dragHandler is this fragment's acceptPair
        // test.
        controller.dragHandler = this;
        final Context context = getActivity();
        // All detectors are stored on the controller before the touch listener is set on the
        // container, so the first touch finds them in place.
        controller.scaleDetector = new TouchGestureState(context, new ScaleGestureListener(controller));
        controller.scaleDetector.enableQuickScale(true, new ContainerPivotProvider(controller));
        controller.rotateDetector = new ScaleGestureState(context, new RotateGestureListener(controller));
        controller.rotateDetector.spanProvider = new ContainerPivotSource(controller);
        controller.rotateDetector.quickRotateEnabled = true;
        controller.rotateDetector.blendEnabled = true;
        // The double-tap detector wraps the rotate detector itself, so double taps reach it
        // through DoubleTapListener.
        controller.rotateDetector.doubleTapDetector =
                new GestureDetector(context, new DoubleTapListener(controller.rotateDetector));
        controller.gestureDetector = new GestureDetector(context, new GroupGestureListener(controller));
        container.setOnTouchListener(new StickerTouchListener(controller));

        // Layers already in the model get their views.
        sceneModel.addCallback(controller.callback);
        // The callback is registered before this loop, so layers added later are handled too.
        // Attaching at index i keeps view order equal to stack order; an empty model skips the
        // loop.
        for (int i = 0; i < sceneModel.getCount(); i++) {
            controller.attachLayer(sceneModel.getLayer(i), i);
        }
        // Null stands for the previous selection, as if the current one had just been chosen from
        // nothing.
        controller.onSelectionChanged(sceneModel.selected, null);

        // The binder is registered on the model to follow later changes; setContent and
        // updateVisibility bring it up to date now.
        final ContentBinder binder =
                new ContentBinder(sceneModel, new ContentViews(findView(ResId.add_sticker)));
        sceneModel.addCallback(binder.contentListener);
        binder.setContent(sceneModel.selected);
        binder.updateVisibility();
    }

    /**
     * Decodes the image as the scene's photo and keeps its source for analytics.
     */
    void loadSceneImage(Uri uri, String source) {
        // A Uri that cannot be opened throws FileNotFoundException, and a stream that does not
        // decode gives null; both leave the current photo in place.
        try {
            final InputStream in = getActivity().getContentResolver().openInputStream(uri);
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                captureController.showPhoto(bitmap, source);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        final Layer selected = sceneModel.selected;
        if (id == ResId.add_sticker) {
            openPicker(null);
        } else if (id == ResId.delete_sticker) {
            sceneModel.removeLayer(selected);
        } else if (id == ResId.flip_layer) {
            // The flip is skipped when the selected layer has no controller in the map.
            final LayerController controller = layerController.controllers.get(selected);
            if (controller != null) {
                controller.toggleFlip();
            }
        } else if (id == ResId.share_button) {
            showShareSheet();
        } else if (id == ResId.download_button) {
            // The sound plays first, then the scene is rendered and passed on with the photo
            // source, which is null when no photo is shown.
            soundEffects.play(SoundEvent.DOWNLOAD);
            saveHandler.saveScene(renderScene(), captureController.photoSource, sceneModel);
        } else if (id == ResId.close_share_sheet_button) {
            getView().findViewById(ResId.share_sheet).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the picker: to add a sticker (with the add-text cell) or to change the given layer.
     */
    private void openPicker(StickerState layer) {
        // Kept until onSelect. onCancel leaves it set, but the next openPicker overwrites it
        // before any pick can arrive.
        changingLayer = layer;
        final View button = getView().findViewById(ResId.add_sticker);
        final Rect rect = new Rect();
        // The dialog gets the button's centre in root-view coordinates; a visible rect of (100,
        // 1800)-(300, 2000) gives (200, 1900).
        button.getGlobalVisibleRect(rect);
        final StickerPickerDialog picker = StickerPickerDialog.newInstance(rect.centerX(), rect.centerY());
        picker.packs = stickerStore.getPacks();
        // Only the add path offers the add-text cell, so changing a sticker layer can never turn
        // it into text.
        picker.addTextEnabled = layer == null;
        picker.callback = this;
        picker.soundEffects = soundEffects;
        picker.show(getFragmentManager(), "sticker_picker");
    }

    @Override
    public void onSelect(PackInfo selectedPack, StickerInfo selectedSticker) {
        if (changingLayer != null) {
            changingLayer.setSticker(selectedSticker);
        } else {
            sceneModel.addLayer(new StickerState(selectedSticker));
        }
        // Clearing here makes the next pick add a layer unless openPicker sets a layer again. Both
        // paths report the choice to the activity.
        changingLayer = null;
        saveHandler.onStickerChosen(selectedPack, selectedSticker);
    }

    /** The add-text cell: a new text layer. */
    @Override
    public void onShow() {
        sceneModel.addLayer(new TextState());
    }

    /** The picker's settings button. */
    @Override
    public void onHide() {
        saveHandler.showSettings();
    }

    /**
     * Nothing to undo, because the model changes only when a pick arrives.
     */
    @Override
    public void onCancel() {
    }

    /**
     * A tap on the selected sticker layer opens the picker to change its sticker.
     */
    @Override
    public void onLayerSelected(Layer layer) {
        // Text layers and other types do nothing here and play no sound.
        if (layer instanceof StickerState) {
            soundEffects.play(SoundEvent.EDIT_STICKER);
            openPicker((StickerState) layer);
        }
    }

    @Override
    public void onFocusChanged(boolean state) {
    }

    /**
     * The trash zone: true when the container point lies over the delete control.
     */
    @Override
    public boolean acceptPair(int x, int y) {
        // x and y are in the container's coordinates, so both window positions are read and the
        // trash bounds are moved into that space.
        final View container = layerController.container;
        final View trash = getView().findViewById(ResId.delete_sticker);
        final int[] containerAt = new int[2];
        final int[] trashAt = new int[2];
        container.getLocationInWindow(containerAt);
        trash.getLocationInWindow(trashAt);
        // For example, with the container at (0, 200) and a 100×100 trash at (500, 1700), left is
        // 500 and top is 1500. The point (550, 1550) is inside; (600, 1550) is outside because the
        // right and bottom edges are exclusive.
        final int left = trashAt[0] - containerAt[0];
        final int top = trashAt[1] - containerAt[1];
        return x >= left && x < left + trash.getWidth() && y >= top && y < top + trash.getHeight();
    }

    /**
     * Lists Messenger, then every other app that takes a shared image.
     */
    private void showShareSheet() {
        final ViewGroup buttons = (ViewGroup) getView().findViewById(ResId.buttons);
        // The buttons are rebuilt on every opening, so the list matches the apps installed at that
        // moment.
        buttons.removeAllViews();
        // The first button has a null package, which shareTo takes as the sendToMessenger path.
        addShareButton(buttons, null, getResources().getDrawable(ResDrawable.ic_messenger_button),
                getString(ResString.messenger));

        final PackageManager packageManager = getActivity().getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            final String packageName = info.activityInfo.packageName;
            // This app is skipped, and so is MessengerHelper.PACKAGE, which already has the first
            // button.
            if (packageName.equals(getActivity().getPackageName()) || packageName.equals("com.facebook.orca")) {
                continue;
            }
            addShareButton(buttons, packageName, info.loadIcon(packageManager),
                    info.loadLabel(packageManager));
        }
        getView().findViewById(ResId.share_sheet).setVisibility(View.VISIBLE);
    }

    private void addShareButton(ViewGroup buttons, String packageName,
                                android.graphics.drawable.Drawable icon, CharSequence label) {
        // With attachToRoot false the button takes its layout params from buttons and is added
        // explicitly below.
        final View button = LayoutInflater.from(getActivity())
                .inflate(ResLayout.share_sheet_button, buttons, false);
        ((ImageView) button.findViewById(ResId.image_view)).setImageDrawable(icon);
        ((TextView) button.findViewById(ResId.text)).setText(label);
        // Each button carries its package, null for the first, and passes it to shareTo on click.
        button.setOnClickListener(new ShareTargetListener(this, packageName));
        buttons.addView(button);
    }

    /**
     * Sends the scene to Messenger (null package) or to the given app, and hides the sheet.
     */
    void shareTo(String packageName) {
        getView().findViewById(ResId.share_sheet).setVisibility(View.GONE);
        // Only the null package plays a share sound; other apps get the scene without one.
        if (packageName == null) {
            soundEffects.play(SoundEvent.SHARE_MESSENGER);
            saveHandler.sendToMessenger(renderScene(), captureController.photoSource, sceneModel);
        } else {
            saveHandler.shareToApp(packageName, renderScene(), captureController.photoSource, sceneModel);
        }
    }

    /**
     * The photo and the layers as shown.
     */
    private Bitmap renderScene() {
        final View photo = captureController.photoView;
        final View layers = layerController.container;
        // The bitmap takes the container's size. A container with zero width or height makes
        // createBitmap throw IllegalArgumentException, so this needs a laid-out container.
        final Bitmap scene = Bitmap.createBitmap(layers.getWidth(), layers.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(scene);
        // The photo is drawn first at the canvas origin, unscaled, so the layers drawn next lie
        // over it.
        photo.draw(canvas);
        layers.draw(canvas);
        return scene;
    }
}
