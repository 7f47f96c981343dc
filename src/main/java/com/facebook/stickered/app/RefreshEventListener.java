/*
 * Redraws a ContentBinder's preview when the layer it watches reports a sticker or text change.
 */
package com.facebook.stickered.app;

import com.facebook.stickered.base.Observer;
import com.facebook.stickered.editor.StickerEvent;
import com.facebook.stickered.editor.TextEvent;

final class RefreshEventListener implements Observer {
    final ContentBinder owner;

    RefreshEventListener(ContentBinder binder) {
        this.owner = binder;
    }

    @Override
    public void onEvent(Object event) {
        ContentBinder binder = this.owner;

        // Compared by identity against the two event constants; every other event is ignored.
        if (event == StickerEvent.STICKER_CHANGE
                || event == TextEvent.TEXT_CHANGE) {
            binder.refreshViews();
        }
    }
}
