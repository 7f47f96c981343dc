package com.facebook.stickered.model;

import java.util.Collections;
import java.util.List;

public final class PackMeta {

  public static final PackMeta EMPTY =
      new PackMeta("", "", "", Collections.<String>emptyList());


  public final String packId;
  public final String packName;
  public final String publisher;
  public final List<String> copyrights;

  public PackMeta(String packId, String packName, String publisher, List<String> copyrights) {
    this.packId = packId;
    this.packName = packName;
    this.publisher = publisher;
    // The list is stored as given, not copied, so a null list makes hasCopyrights throw.
    this.copyrights = copyrights;
  }
  
  public final boolean hasCopyrights() {
    return !copyrights.isEmpty();
  }
}
