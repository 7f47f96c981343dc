/*
 * Controller that keeps a sticker layer's image view in step with its StickerState, loading the
 * image when attached and again whenever the sticker changes.
 */
package com.facebook.stickered.editor;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.facebook.stickered.ResDrawable;

public final class StickerImageView extends LayerController {
  final StickerState holder;
  final ImageView imageView;

  public StickerImageView(StickerState m, ImageView view,
      com.facebook.springs.SpringSystem springSystem) {
    super(m, view, springSystem);
    this.holder = m;
    this.imageView = view;
  }

  @Override public final void onAttach() {
    // The image loads only after the base attach step has run.
    super.onAttach();
    refreshImage();
  }

  @Override protected final void onEvent(Object arg) {
    super.onEvent(arg);
    // Other event types reach only the base handler.
    if (arg instanceof StickerEvent) {
      switch ((StickerEvent) arg) {
        case STICKER_CHANGE:
          refreshImage();
          break;
        default:
          break;
      }
    }
  }

  private void refreshImage() {
    // Every reload clears the flip first, so a replaced sticker starts unflipped.
    holder.setFlipped(false);
    // A positive resource id is shown directly. Otherwise the sticker's thumbnail is requested
    // with ResDrawable.loading, and PlaceholderCallback is passed along.
    if (holder.imageResource > 0) {
      imageView.setImageResource(holder.imageResource);
    }
    else {
      // On success, PlaceholderCallback loads the full image into the same view with no
      // placeholder, so the thumbnail stays visible until that image arrives.
      Picasso.with(imageView.getContext()).load(holder.sticker.thumbnailUrl).placeholder(ResDrawable.loading).into(imageView, new PlaceholderCallback(this));
    }
  }
}
