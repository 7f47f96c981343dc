/*
 * Shows sticker packs in a frameless dialog that opens and closes with a circular reveal around an
 * offset point. The pack grid and the per-pack sticker grid are two RecyclerViews in one layout,
 * and only one is visible at a time: DialogPickerCallbacks switches to the stickers and
 * BackKeyListener switches back. Picking a sticker or choosing add-text goes out through callback
 * and closes the dialog. Fields set by the creator (callback, addTextEnabled, packs, soundEffects)
 * are read in onCreate or later, so they must be set before the dialog is created.
 */
package com.facebook.stickered.app.grid;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.stickered.ResDimen;
import com.facebook.stickered.ResId;
import com.facebook.stickered.ResLayout;
import com.facebook.stickered.ResStyle;
import com.facebook.stickered.base.BaseDialogFragment;
import com.facebook.stickered.base.RotatingLayoutManager;
import com.facebook.stickered.model.PackInfo;
import com.facebook.stickered.sound.SoundEffectManager;

import java.util.List;

public final class StickerPickerDialog extends BaseDialogFragment {

    public StickerPickerListener callback;
    /**
     * Read once in onCreate; later changes do not reach the pack grid.
     */
    public boolean addTextEnabled;
    /**
     * Given to the pack adapter in onCreate.
     */
    public List<PackInfo> packs;

    public PackGridAdapter packAdapter;

    RotatingLayoutManager packLayoutManager;
    StickerPickerAdapter stickerAdapter;

    RotatingLayoutManager stickerLayoutManager;

    RecyclerView packList;
    RecyclerView stickerList;

    /**
     * Offsets of the reveal centre from the view, taken from the arguments.
     */
    private int revealLeft;
    private int revealTop;
    /**
     * Set when the closing animation starts and never cleared, so a later dismiss closes at once.
     */
    private boolean animating;
    /**
     * Kept so layout managers created after setRevealProgress still get the latest rotation.
     */
    private float revealProgress;

    /**
     * The pack last chosen, reported alongside the picked sticker.
     */
    PackInfo selectedPack;

    public SoundEffectManager soundEffects;

    /**
     * The offsets travel in the argument bundle, so they come back when the fragment is recreated.
     */
    public static StickerPickerDialog newInstance(int revealLeftOffsetPx, int revealTopOffsetPx) {
        Bundle args = new Bundle();
        args.putInt("revealLeftOffsetPx", revealLeftOffsetPx);
        args.putInt("revealTopOffsetPx", revealTopOffsetPx);

        StickerPickerDialog picker = new StickerPickerDialog();
        picker.setArguments(args);

        return picker;
    }

    /* package */ void animateReveal() {
        // Grows from the small initial radius to the radius that reaches the farthest screen
        // corner.
        View rootView = getView().getRootView();
        Animator anim = ViewAnimationUtils.createCircularReveal(rootView, getRevealLeft(), getRevealTop(),
                getResources().getDimensionPixelOffset(ResDimen.sticker_packs_reveal_initial_radius),
                getRevealRadius());
        // Made visible right before the animation starts, so the content first appears through the
        // growing circle.
        rootView.setVisibility(View.VISIBLE);
        anim.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            revealLeft = args.getInt("revealLeftOffsetPx");
            revealTop = args.getInt("revealTopOffsetPx");
        }

        // The adapter is made here rather than in onCreateView, so it keeps its state across view
        // recreation.
        packAdapter = new PackGridAdapter();
        packAdapter.setPacks(packs);
        if (addTextEnabled) {
            packAdapter.hasAddText = true;
        }
        packAdapter.listener = new DialogPickerCallbacks(this);

        stickerAdapter = new StickerPickerAdapter(getActivity());
        stickerAdapter.selectListener = new StickerSelectForwarder(this);

        // Applied in onCreate, before onCreateDialog builds the dialog with this style.
        setStyle(STYLE_NO_FRAME, ResStyle.AppTheme_StickerPicker);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the window gets content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setOnKeyListener(new BackKeyListener(this));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResLayout.sticker_picker_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        // The attach listener is only registered from API 21, the level where circular reveal is
        // available.
        if (Build.VERSION.SDK_INT >= 21) {
            getView().getRootView().addOnAttachStateChangeListener(new ViewAttachListener(this));
        }

        packList = (RecyclerView) findView(ResId.pack_list);
        stickerList = (RecyclerView) findView(ResId.sticker_list);

        // The pack grid uses 3 columns and the sticker grid 4; the span lookups decide which rows
        // span several columns.
        packLayoutManager = new RotatingLayoutManager(getActivity(), 3);
        packLayoutManager.setRotation(revealProgress);
        packLayoutManager.setSpanSizeLookup(new PackGridSpanLookup(this));
        packList.setLayoutManager(packLayoutManager);
        packList.setAdapter(packAdapter);

        stickerLayoutManager = new RotatingLayoutManager(getActivity(), 4);
        stickerLayoutManager.setRotation(revealProgress);
        stickerLayoutManager.setSpanSizeLookup(new StickerGridSpanLookup(this));
        stickerList.setLayoutManager(stickerLayoutManager);
        stickerList.setAdapter(stickerAdapter);
    }

    /* package */ int getRevealRadius() {
        View view = getView();
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();

        // The distance to the farthest corner: on a 1080x1920 screen with the centre at (100,
        // 200), x = 980, y = 1720, and the radius is 1979.
        double x = Math.max(getRevealLeft(), displayMetrics.widthPixels - getRevealLeft());
        double y = Math.max(getRevealTop(), displayMetrics.heightPixels - getRevealTop());
        return (int) Math.sqrt(y * y + x * x);
    }

    public void setRevealProgress(float revealProgress) {
        this.revealProgress = revealProgress;
        // The null checks allow calls before onViewCreated; the stored value is applied then.
        if (packLayoutManager != null) {
            packLayoutManager.setRotation(revealProgress);
        }
        if (stickerLayoutManager != null) {
            stickerLayoutManager.setRotation(revealProgress);
        }
    }

    @Override
    public void dismiss() {
        // When already animating, or when animateDismiss cannot animate, the dialog closes at
        // once; otherwise only the closing animation starts here.
        if (animating || !animateDismiss()) {
            super.dismiss();
        }
    }

    /* package */ boolean animateDismiss() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (!animating) {
                // Set before starting, so further back presses or dismiss calls start no second
                // animation.
                animating = true;

                View rootView = getView().getRootView();
                int cx = getRevealLeft();
                int cy = getRevealTop();
                int initialRadius = getRevealRadius();
                // The reveal's radii in reverse, so the circle shrinks toward the same centre.
                int finalRadius = getResources().getDimensionPixelOffset(ResDimen.sticker_packs_reveal_initial_radius);
                Animator anim = ViewAnimationUtils.createCircularReveal(rootView, cx, cy, initialRadius, finalRadius);
                anim.addListener(new DismissAnimatorListener(this));
                anim.start();
            }
            // True even when an animation is already running, so the back key stays consumed.
            return true;
        } else {
            // Below API 21 there is no circular reveal, so callers close the dialog directly.
            return false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls onCancel on every dismissal, including after a sticker has been picked.
        super.onDismiss(dialog);

        if (callback != null) {
            callback.onCancel();
        }
    }

    /* package */ int getRevealTop() {
        Rect rect = new Rect();
        // The top comes from the view's on-screen rectangle, while the left comes from getLeft
        // relative to the parent.
        getView().getGlobalVisibleRect(rect);
        return rect.top + revealTop;
    }

    /* package */ int getRevealLeft() {
        return revealLeft + getView().getLeft();
    }
}
