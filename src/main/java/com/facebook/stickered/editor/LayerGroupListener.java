package com.facebook.stickered.editor;

/**
 * Interface for receiving notifications from the layer group about user
 * interactions with the selected layer.
 */
public interface LayerGroupListener {

    /**
     * Called on a tap on the layer that is already selected.
     */
    void onLayerSelected(Layer layer);

    void onFocusChanged(boolean state);

}
