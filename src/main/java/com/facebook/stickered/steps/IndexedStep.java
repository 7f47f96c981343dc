package com.facebook.stickered.steps;

import com.facebook.stickered.editor.Layer;

/**
 * <p>Sub-type of step that also keeps an index.</p>
 */
public final class IndexedStep extends Step {

  /**
   * The index is stored as given, and nothing here checks its range.
   */
  public final int index;

  public IndexedStep(Layer changed, int index) {
    super(changed);
    this.index = index;
  }
}
