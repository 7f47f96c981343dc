package com.facebook.stickered.editor;

import com.a.a.ag;
import com.a.a.av;
import com.a.a.m;

final class PlaceholderCallback implements m {
  final StickerImageView owner;

  PlaceholderCallback(StickerImageView owner) {
    this.owner = owner;
  }

  @Override
  public final void a() {
    // Requests the sticker's secondary image into the same view. The null callback means nothing
    // is chained after this request.
    av builder = ag.a(owner.imageView.getContext()).a(owner.holder.sticker.secondaryImage);
    // Both checks throw IllegalStateException before any view is touched.
    if (builder.f != 0) {
      throw new IllegalStateException("Placeholder resource already set.");
    }
    if (builder.g != null) {
      throw new IllegalStateException("Placeholder image already set.");
    }
    builder.e = false;
    builder.a(owner.imageView, null);
  }
}
