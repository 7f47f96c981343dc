/*
 * Keeps the ordered list of layers and the current selection, and reports changes to observers as
 * steps: IndexedStep for an added layer with its index, PlainStep for a removal, and StepPair with
 * the new and previous selection.
 */
package com.facebook.stickered.editor;

import com.facebook.stickered.base.Observer;
import com.facebook.stickered.base.ObserverList;
import com.facebook.stickered.steps.IndexedStep;
import com.facebook.stickered.steps.PlainStep;
import com.facebook.stickered.steps.StepPair;

import java.util.ArrayList;
import java.util.List;

public final class LayerStack {

    private final List<Layer> layers = new ArrayList<Layer>();

    public final ObserverList dispatcher = new ObserverList();

    public Layer selected;

    public final void addCallback(Observer listener) {
        dispatcher.addObserver(listener);
    }

    public final void addLayer(Layer layer) {
        layers.add(layer);
        // The add is announced before the selection, so a view for the layer exists by the time
        // the StepPair arrives.
        dispatcher.notifyObservers(new IndexedStep(layer, layers.size() - 1));
        setSelected(layer);
    }

    public final void setSelected(Layer selected) {
        if (selected != this.selected) {
            Layer prev = this.selected;
            this.selected = selected;
            dispatcher.notifyObservers(new StepPair(selected, prev));
        }
    }

    public final Layer getLayer(int index) {
        // Out-of-range indexes give null rather than throwing.
        return (index >= 0 && index < layers.size()) ?
            layers.get(index) : null;
    }

    public final void removeLayer(Layer layer) {
        int index = layers.indexOf(layer);
        if (index >= 0) {
            layers.remove(layer);
            dispatcher.notifyObservers(new PlainStep(layer));
            if (layer == selected) {
                // Selection moves to the layer now at the removed index, or to the new last layer.
                // Removing index 2 of three selects index 1, and emptying the stack selects null.
                index = Math.min(layers.size() - 1, index);
                setSelected((index >= 0) ? layers.get(index) : null);
            }
        }
    }

    public final int getCount() {
        return layers.size();
    }

}
