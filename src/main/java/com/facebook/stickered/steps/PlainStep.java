package com.facebook.stickered.steps;

import com.facebook.stickered.editor.Layer;

/**
 * <p>It is a marker {@link Step} that contains no additional info.</p>
 */
public final class PlainStep extends Step {

  /**
   * This adds no state, so Step.owner is its only data.
   */
  public PlainStep(Layer changed) {
    super(changed);
  }
}
