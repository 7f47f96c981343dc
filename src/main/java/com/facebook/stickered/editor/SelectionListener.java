/*
 * Callback through which a controller reports its focus state changing.
 */
package com.facebook.stickered.editor;

public interface SelectionListener {

    void onFocusChanged(LayerController controller, boolean focused);

}
