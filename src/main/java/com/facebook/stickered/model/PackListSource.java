/*
 * Supplies the current list of pack metadata entries to its callers.
 */
package com.facebook.stickered.model;

import java.util.List;

public interface PackListSource {
  List<PackInfo> getPacks();
}
