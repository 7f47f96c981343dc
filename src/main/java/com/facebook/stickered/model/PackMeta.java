package com.facebook.stickered.model;

import java.util.Collections;
import java.util.List;

public final class PackMeta {

  /**
   * Empty strings and an empty list, so hasCopyrights returns false for this instance.
   */
  public static final PackMeta EMPTY =
      new PackMeta("", "", "", Collections.<String>emptyList());


  public final String name;
  public final String artist;
  public final String description;
  public final List<String> copyrights;

  public PackMeta(String name, String artist, String description, List<String> copyrights) {
    this.name = name;
    this.artist = artist;
    this.description = description;
    this.copyrights = copyrights;
  }
  
  public final boolean hasCopyrights() {
    return !copyrights.isEmpty();
  }
}
