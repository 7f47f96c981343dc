/*
 * Supplies the scale pivot in container pixels: the selected layer's center, or the container's
 * midpoint when nothing is selected. For example, width 400 and translateX 30 give 200 + 30 = 230.
 */
package com.facebook.stickered.editor;

import com.facebook.stickered.base.ScalePivotSource;

public final class ContainerPivotProvider implements ScalePivotSource {

    final LayerGroupController owner;

    public ContainerPivotProvider(LayerGroupController owner) {
        this.owner = owner;
    }

    @Override
    public final float getPivotX() {
        Layer sel = owner.layers.selected;
        return (sel != null) ?
            owner.getCenterX(sel) :
            (owner.container.getWidth() / 2);
    }

    @Override
    public final float getPivotY() {
        Layer sel = owner.layers.selected;
        return (sel != null) ?
            owner.getCenterY(sel) :
            (owner.container.getHeight() / 2);
    }

}
