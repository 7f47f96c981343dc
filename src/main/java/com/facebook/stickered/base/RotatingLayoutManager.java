package com.facebook.stickered.base;

import android.support.v7.widget.ax;
import android.support.v7.widget.bd;
import android.support.v7.widget.s;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout manager that applies a common rotation to its item views.
 */
public final class RotatingLayoutManager extends s {

    private float rotation;

    /**
     * Applied to current children at once; children added later get it in a.
     */
    public final void setRotation(float rotation) {
        this.rotation = rotation;
        updateChildRotations();
    }

    @Override
    public final void c(ax recycler, bd state) {
        super.c(recycler, state);
        // Applied again after super.c, so every child it leaves carries the current rotation.
        updateChildRotations();
    }

    @Override
    public final void a(View child, int index) {
        super.a(child, index);
        applyRotation(child);
    }

    private void updateChildRotations() {
        for (int i = 0, l = j(); i < l; i++) {
            applyRotation(b(i));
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
