package com.facebook.stickered.editor;

/**
 * Predicate for testing a pair.
 */
public interface IndexedPairPredicate {
  /** Test a pair. */
  public boolean acceptPair(int ix1, int ix2);
}
