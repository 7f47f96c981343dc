/*
 * Text layer model that counts as interactive while its text is null or blank.
 */
package com.facebook.stickered.editor;

public final class TextState extends Layer {
  public CharSequence text;

  /**
   * Whitespace-only text such as "  " trims to empty.
   */
  @Override public final boolean isInteractive() {
    return text == null || text.toString().trim().isEmpty();
  }

  public final void setText(CharSequence text) {
    this.text = text;
    notifyChange(TextEvent.TEXT_CHANGE);
  }
}
