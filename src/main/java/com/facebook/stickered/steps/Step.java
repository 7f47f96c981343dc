package com.facebook.stickered.steps;

import com.facebook.stickered.editor.Layer;

/**
 * A step on the board, tied to the {@link Layer} it changed.
 */
public class Step {

  public final Layer owner;

  public Step(Layer changed) {
    this.owner = changed;
  }
}
