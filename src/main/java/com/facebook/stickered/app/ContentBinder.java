/*
 * Keeps a sticker-or-text preview and a hint/container pair of views in step with a layer stack
 * and one current layer. Model events reach the binder through contentListener: step events
 * recompute visibility, and a StepPair makes its first layer the current content. refreshListener
 * is attached only to the current layer and redraws the preview when that layer's sticker or text
 * changes. setContent moves refreshListener from the old layer to the new one and then redraws.
 */
package com.facebook.stickered.app;

import android.util.TypedValue;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.facebook.stickered.base.Observer;
import com.facebook.stickered.base.ViewUtils;
import com.facebook.stickered.editor.Layer;
import com.facebook.stickered.editor.LayerStack;
import com.facebook.stickered.editor.StickerState;
import com.facebook.stickered.editor.TextState;

/** Content binder based on data model events. */
public final class ContentBinder {

    /**
     * Exposed at package level so the owner can register it on its event source; the binder itself
     * never registers it.
     */
    final Observer contentListener;
    private final Observer refreshListener;
    private final ContentViews views;
    /**
     * The hint shows while the stack holds fewer layers than this; with the default of 1 it shows
     * only when the stack is empty.
     */
    int threshold = 1;
    boolean active;
    private Layer content;
    final LayerStack stickerSet;

    public ContentBinder(LayerStack stickerSet, ContentViews views) {
        this.contentListener = new ModelEventListener(this);
        this.refreshListener = new RefreshEventListener(this);
        this.stickerSet = stickerSet;
        this.views = views;
    }

    void setContent(Layer content) {
        // An identity check, so re-setting the same layer does not attach refreshListener a second
        // time or redraw.
        if (this.content != content) {
            if (this.content != null) {
                // Detaching from the previous layer first stops its later change events from
                // redrawing the new content.
                this.content.removeCallback(refreshListener);
            }
            this.content = content;
            if (this.content != null) {
                this.content.addCallback(refreshListener);
            }

            // Redraws before updating visibility, so the container never appears with stale
            // content.
            refreshViews();
            updateVisibility();
        }
    }


    void refreshViews() {
        if (content instanceof StickerState) {
            // A sticker layer shows its thumbnail through Picasso and hides the text view.
            String imageUrl = ((StickerState) content).sticker.thumbnailUrl;
            Picasso.with(views.imageView.getContext()).load(imageUrl).into(views.imageView, null);
            views.imageView.setVisibility(View.VISIBLE);
            views.textView.setVisibility(View.GONE);
        } else if (content instanceof TextState) {
            CharSequence text = ((TextState) content).text;
            // The trimmed text is both displayed and measured, so surrounding spaces neither show
            // nor enlarge the font.
            String trimmed = text.toString().trim();
            // Text size grows linearly from the minimum to the maximum over 1 to 3 characters
            float length = Math.max(1, Math.min(trimmed.length(), 3));
            float minTextSize = views.minTextSize;
            // Example: with minTextSize 20 and maxTextSize 50, "ab" gives (2 - 1) / 2 * 30 + 20 =
            // 35 px.
            float textSize = (length - 1.0F) / 2.0F * (views.maxTextSize - minTextSize) + minTextSize;
            views.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            views.textView.setText(trimmed);
            views.textView.setVisibility(View.VISIBLE);
            views.imageView.setVisibility(View.GONE);
        } else {
            views.imageView.setVisibility(View.GONE);
            views.textView.setVisibility(View.GONE);
        }
    }

    void updateVisibility() {
        boolean hasContent = stickerSet.getCount() > 0;
        // Hint and container are set separately: with threshold 1 and an empty stack, the hint
        // shows and the container hides.
        ViewUtils.setVisible(views.hint, stickerSet.getCount() < threshold);
        ViewUtils.setVisible(views.container, hasContent);
    }
}
