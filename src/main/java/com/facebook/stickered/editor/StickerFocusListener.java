/*
 * When a layer's view loses focus, the layer is removed if it is still interactive; otherwise its
 * controller is told it was deselected.
 */
package com.facebook.stickered.editor;

import android.view.View;

final class StickerFocusListener implements View.OnFocusChangeListener {
  final LayerGroupController host;

  StickerFocusListener(LayerGroupController host) {
    this.host = host;
  }

  @Override public final void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      // A view not in the container gives index -1, so no layer is looked up.
      int idx = host.container.indexOfChild(v);
      Layer l = idx >= 0 ? host.layers.getLayer(idx) : null;
      if (l != null) {
        // A text layer is interactive while its text is null or blank, so empty text boxes are
        // dropped.
        if (l.isInteractive()) {
          host.layers.removeLayer(l);
        }
        else {
          LayerController c = host.controllers.get(l);
          if (c != null) {
            c.onDeselected();
          }
        }
      }
    }
  }
}
