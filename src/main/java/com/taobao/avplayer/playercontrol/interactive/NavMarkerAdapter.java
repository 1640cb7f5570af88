/*
 * Backs MarkerAdapter with the caller's list as given. Count and lookups read that list directly,
 * so a position outside 0..size-1 throws.
 */
package com.taobao.avplayer.playercontrol.interactive;

import java.util.List;

/**
 * Serves a fixed list of markers.
 */
public class NavMarkerAdapter implements MarkerAdapter {
  private final List<NavMarker> markers;

  public NavMarkerAdapter(List<NavMarker> markers) {
    this.markers = markers;
  }

  @Override
  public int getCount() {
    return markers.size();
  }

  @Override
  public NavMarker getMarker(int position) {
    return markers.get(position);
  }
}
