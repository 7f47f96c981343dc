package com.facebook.stickered.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout manager that applies a common rotation to its item views.
 */
public final class RotatingLayoutManager extends GridLayoutManager {

    private float rotation;

    public RotatingLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Applied to current children at once; children added later get it in addView.
     */
    public final void setRotation(float rotation) {
        this.rotation = rotation;
        updateChildRotations();
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Applied again after super, so every child it leaves carries the current rotation.
        updateChildRotations();
    }

    @Override
    public final void addView(View child, int index) {
        super.addView(child, index);
        applyRotation(child);
    }

    private void updateChildRotations() {
        for (int i = 0, l = getChildCount(); i < l; i++) {
            applyRotation(getChildAt(i));
        }
    }

    private void applyRotation(View child) {
        // Only non-group children are rotated; view groups are reset to no rotation
        if (!(child instanceof ViewGroup)) {
            child.setRotation(rotation);
        } else {
            child.setRotation(0);
        }
    }

}
