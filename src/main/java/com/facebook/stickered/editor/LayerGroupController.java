package com.facebook.stickered.editor;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.stickered.ResDimen;
import com.facebook.stickered.ResLayout;
import com.facebook.stickered.app.LayerEditText;
import com.facebook.stickered.app.LayerGroupLayout;
import com.facebook.stickered.base.Observer;
import com.facebook.stickered.base.ScaleGestureState;
import com.facebook.stickered.base.TouchGestureState;
import com.facebook.stickered.sound.SoundEffectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a LayerStack to views in a container. It creates a controller per layer, hit-tests
 * touches, and forwards selection and focus to the listener.
 */
public final class LayerGroupController {

    public final LayerStack layers;
    public final LayerGroupLayout container;

    final SoundEffectManager soundEffects;

    /** Map of all active controllers associated with layers. */
    public final Map<Layer, LayerController> controllers =
        new HashMap<Layer, LayerController>();

    /**
     * Copied into each new controller in attachLayer.
     */
    public float baseRotation;
    public final Observer callback = new GroupCallback(this);
    /** Controller of the selected layer. */
    LayerController selectedController;
    /** True if the current gesture is a scroll operation. */
    boolean scrolling;
    private final int minTouchSize;
    /** Used to transform touch points in layer hit testing. */
    private float[] touchPoint = new float[2]; // initted to zeros

    public LayerGroupListener listener;
    private final com.facebook.springs.SpringSystem springSystem;
    public IndexedPairPredicate dragHandler;

    public boolean interactionLocked;

    public TouchGestureState scaleDetector;

    public ScaleGestureState rotateDetector;

    public GestureDetector gestureDetector;

    public LayerGroupController(LayerStack layers, LayerGroupLayout container,
        SoundEffectManager soundEffects, com.facebook.springs.SpringSystem springSystem) {
        this.layers = layers;
        this.container = container;
        this.soundEffects = soundEffects;
        this.springSystem = springSystem;
        minTouchSize= container.getResources().getDimensionPixelSize(
            ResDimen.min_touch_box_length);
    }

    /**
     * Layer translation is measured from the container center. With width 1080 and translateX
     * -40.7, the result is 540 - 40 = 500.
     */
    public final int getCenterX(Layer layer) {
        return (layer == null) ?
            (container.getWidth() / 2) :
            ((container.getWidth() / 2) + (int)layer.translateX);
    }

    public final int getCenterY(Layer layer) {
        return (layer == null) ?
            (container.getHeight() / 2) :
            (container.getHeight() / 2) + (int)layer.translateY;
    }

    /**
     * The index is the view position in the container, matching the layer's index in the stack.
     */
    public final void attachLayer(Layer layer, int index) {
        LayerController controller = null;
        if (layer instanceof StickerState) {
            StickerState sticker = (StickerState)layer;
            ImageView view = (ImageView)
                LayoutInflater.from(container.getContext()).inflate(
                    ResLayout.sticker_layer, container, false);
            controller = new StickerImageView(sticker, view, springSystem);
        } else if (layer instanceof TextState) {
            TextState text = (TextState)layer;
            LayerEditText view = (LayerEditText)LayoutInflater.from(
                container.getContext()).inflate(ResLayout.edit_text_layer,
                container, false);
            controller = new EditTextLayer(text, view, springSystem);
        }
        // Must be set before onShown, which for text layers calls setEditing and reports focus
        // through this listener.
        controller.listener = new ControllerSelectionForwarder(this);
        controller.onAttach();
        controller.setBaseRotation(baseRotation);

        controllers.put(layer, controller);
        View targetView = controller.view;
        container.addView(targetView, index);
        targetView.setOnFocusChangeListener(
            new StickerFocusListener(this));
        // Text layers enter edit mode as soon as they are shown.
        controller.onShown();
    }

    /**
     * Notifies the rest of the views in this engine that the View associated
     * with the given layer was (de)selected.
     */
    public final void onSelectionChanged(Layer selected,
        Layer deselected) {
        // The deselected layer is null on a first selection; the map lookup then gives null and is
        // skipped.
        LayerController previous = controllers.get(deselected);
        if (previous != null) {
            previous.onDeselected();
        }
        selectedController = controllers.get(selected);
        if (listener != null && selectedController != null) {
            // Passes on the new controller's focus state; a text layer being edited gives false.
            listener.onFocusChanged(selectedController.focused);
        }
    }

    /**
     * Tests whether the given touch point is within the view of the target
     * layer, using that view's raw render bounds and any transforms set on that
     * view.
     *
     * @param touchX the X position of the touch point in the container.
     * @param touchY the Y position of the touch point in the container.
     * @param target the layer to test.
     */
    final boolean hitTest(int touchX, int touchY, Layer target) {
        LayerController controller = controllers.get(target);
        if (controller == null) {
            return false;
        }

        // Set any translations on the matrix which we need to map considering
        // that we are actually rotating around the center of the container,
        // whereas the matrix's natural behavior is to rotate around the origin
        // of its parent.
        int cx = container.getWidth() / 2;
        int cy = container.getHeight() / 2;
        // The inverse is cached and rebuilt only after an apply call has marked it stale.
        if (controller.needsUpdate) {
            controller.needsUpdate = false;
            Matrix m = controller.inverseMatrix;
            m.reset();
            m.postRotate(controller.view.getRotation());
            m.postScale(controller.view.getScaleX(),
                controller.view.getScaleY());
            m.postTranslate(controller.view.getTranslationX(),
                controller.view.getTranslationY());
            m.invert(controller.inverseMatrix);
        }
        Matrix m = controller.inverseMatrix;
        int x, y;
        // The touch is shifted to be relative to the container center before mapping, then shifted
        // back.
        touchPoint[0] = touchX - cx;
        touchPoint[1] = touchY - cy;
        m.mapPoints(touchPoint);
        x = (int)touchPoint[0] + cx;
        y = (int)touchPoint[1] + cy;

        // Normalize and enforce minimum touch box width and height.
        View view = controller.view;
        int left = view.getLeft();
        int right = view.getRight();
        int top = view.getTop();
        int bottom = view.getBottom();
        // Small views get a centered minimum box. With a minimum of 48 and a view spanning 100 to
        // 120, the box becomes 86 to 134.
        int minWidth = minTouchSize;
        if (right - left < minWidth) {
            left = (right + left - minWidth) / 2;
            right = left + minWidth;
        }
        if (bottom - top < minWidth) {
            top = (top + bottom - minWidth) / 2;
            bottom = top + minWidth;
        }
        // Right and bottom edges are exclusive.
        return x >= left && x < right && y >= top && y < bottom;
    }

    final boolean isEditingText() {
        // Clickable is set only while editing, so it stands for edit mode.
        return (selectedController instanceof EditTextLayer) &&
            ((EditTextLayer)selectedController).editText.isClickable();
    }

    /**
     * Returns the selected layer if it encloses the given point. Otherwise
     * selects and returns the top-most visible layer hit by the point,
     * falling back to the selected layer when none is hit.
     */
    final Layer findLayerAt(int touchX, int touchY) {
        Layer sel = layers.selected;
        // Other layers are only scanned while no gesture or text edit is in
        // progress and the selected layer is not hit.
        if (!scrolling && !scaleDetector.inProgress
            && !rotateDetector.inProgress
            && !isEditingText() && (sel == null || !hitTest(touchX, touchY, sel))) {
            // Walks from the top-most child down, treating child i as layer i. A hit also selects
            // that layer.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                Layer layer = layers.getLayer(i);
                if (layer == sel) {
                    continue;
                }
                View view = container.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE) {
                    if (hitTest(touchX, touchY, layer)) {
                        layers.setSelected(layer);
                        return layer;
                    }
                }
            }
            return sel;
        } else {
            return sel;
        }
    }

}
