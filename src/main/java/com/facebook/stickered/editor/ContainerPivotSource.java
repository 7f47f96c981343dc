/*
 * Reports, as its span values, the same coordinates the pivot provider reports: the selected
 * layer's center, or the container midpoint when no layer is selected. The midpoint uses integer
 * division, so a width of 101 gives 50.
 */
package com.facebook.stickered.editor;

import com.facebook.stickered.base.ScaleSpanSource;

public final class ContainerPivotSource implements ScaleSpanSource {

    final LayerGroupController owner;

    public ContainerPivotSource(LayerGroupController owner) {
        this.owner = owner;
    }

    @Override
    public final float getSpanX() {
        Layer sel = owner.layers.selected;
        return (sel != null) ?
            owner.getCenterX(sel) :
            (owner.container.getWidth() / 2);
    }

    @Override
    public final float getSpanY() {
        Layer sel = owner.layers.selected;
        return (sel != null) ?
            owner.getCenterY(sel) :
            (owner.container.getHeight() / 2);
    }

}
