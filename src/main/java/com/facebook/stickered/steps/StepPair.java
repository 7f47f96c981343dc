package com.facebook.stickered.steps;

import com.facebook.stickered.editor.Layer;

/**
 * <p>Struct-like wrapper for a pair of layers.</p>
 */
public final class StepPair {

  public final Layer first;
  public final Layer second;


  /**
   * Both layers are stored as given, and either may be null.
   */
  public StepPair(Layer first, Layer second) {
    this.first = first;
    this.second = second;
  }

}
