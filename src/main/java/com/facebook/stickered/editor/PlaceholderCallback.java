package com.facebook.stickered.editor;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

final class PlaceholderCallback implements Callback {
  final StickerImageView owner;

  PlaceholderCallback(StickerImageView owner) {
    this.owner = owner;
  }

  @Override
  public final void onSuccess() {
    // Requests the sticker's scene image into the same view. The null callback means nothing
    // is chained after this request.
    RequestCreator builder = Picasso.with(owner.imageView.getContext()).load(owner.holder.sticker.url);
    // noPlaceholder() keeps the thumbnail showing until the scene image arrives; it throws
    // IllegalStateException if a placeholder were already set, before any view is touched.
    builder.noPlaceholder();
    builder.into(owner.imageView, null);
  }

  @Override
  public final void onError() {
  }
}
