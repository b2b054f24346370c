/*
 * Stand-in for AMap's Text: what TextOptions put on the map.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Text extends BaseOverlay<TextOptions> {

  public Text(List<Text> owner, TextOptions options) {
    super(owner, options);
  }
}
