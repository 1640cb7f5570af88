/*
 * Draws image markers on a NavSeekBar at positions proportional to timeline entries' start times
 * within the video. onProgressUpdate reads the video duration on each tick and, while interactive
 * display is on, builds markers once per known duration; a change in duration clears markersLoaded
 * so the next tick rebuilds them. buildMarkers reads its entries from the object passed to
 * setInteractiveVideoObject, so that object must be set before a build can produce markers.
 */
package com.taobao.avplayer.playercontrol.interactive;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.InteractiveListener;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.core.protocol.DWTimelineObject;
import com.taobao.avplayer.playercontrol.widget.NavSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class NavInteractionController implements InteractiveListener,NavSeekBarCallback {

  public DWContext context;
  private NavSeekBar navSeekBar;
  private boolean navVisible = true;
  private int lastDuration;
  /**
   * Set once a build has run for the current duration; it stays false when the JSON array is null,
   * so the build is retried on later calls.
   */
  private AtomicBoolean markersLoaded;
  private MarkerAdapter markerAdapter;
  private DWInteractiveVideoObject interactiveObject;

  public NavInteractionController(DWContext dwContext, View root) {
    context = dwContext;
    if(context == null || context.getVideo() == null){
      return;
    }
    if (root != null && root instanceof NavSeekBar) {
      navSeekBar = (NavSeekBar) root;
      navSeekBar.setNavSeekBarCallback(this);
    }
    markersLoaded = new AtomicBoolean(false);
  }

  private void buildMarkers() {
    if(interactiveObject == null || navSeekBar == null){
      return;
    }
    JSONArray jsonArray = interactiveObject.getInteractive(getInteractiveType());
    if(jsonArray == null){
      return;
    }
    int len = jsonArray.length();
    if (len > 0) {
      List<NavMarker> navMarkers = new ArrayList<>();
      DWTimelineObject timeline;
      int startTime;
      String source;
      for (int i = 0; i < len; i++) {
        timeline = new DWTimelineObject(jsonArray.optJSONObject(i));
        startTime = timeline.getStartTime();
        source = timeline.getSource();
        // Entries with no source, a negative start or no known duration are skipped, and so are
        // entries whose drawable fails to load.
        if(!TextUtils.isEmpty(source) && startTime >= 0 && lastDuration > 0) {
          Drawable drawable = ImageLoader.loadDrawable(source,context.getActivity());
          if (drawable != null) {
            // Starts past the end are clamped so the fraction stays within 0..1: with a 60000
            // duration, start 30000 gives 0.5 and start 90000 gives 1.0.
            if(startTime >= lastDuration){
              startTime = lastDuration;
            }
            navMarkers.add(new NavMarker((float) startTime / (float) lastDuration, source, drawable));
          }
        }
      }
      markerAdapter = new NavMarkerAdapter(navMarkers);
      navSeekBar.setAdapter((NavMarkerAdapter) markerAdapter);
    }
    // Marked as loaded even when the array was empty, so the empty array is not read again until
    // the duration changes.
    markersLoaded.compareAndSet(false, true);
  }

  @Override
  public String getInteractiveType() {
    return "1";
  }

  public void setInteractiveVideoObject(DWInteractiveVideoObject videoObject) {
    interactiveObject = videoObject;
  }

  @Override
  public void onProgressUpdate(View root) {
    if(context == null || context.getVideo() == null || !context.isShowInteractive()) {
      return;
    }
    // A nonzero previous duration that differs from the current one means the marker positions
    // were computed on another scale and must be rebuilt.
    if (lastDuration != 0 && lastDuration != context.getVideo().getDuration()) {
      markersLoaded.compareAndSet(true, false);
    }
    lastDuration = context.getVideo().getDuration();
    if (!markersLoaded.get() && lastDuration > 0) {
      buildMarkers();
    }
  }

  @Override
  public void onTouchEvent(MotionEvent event) {

  }

  public void showNav() {
    navVisible = true;
    if (navSeekBar != null) {
      navSeekBar.setNavVisible(true);
    }
    //build nav
    if(!markersLoaded.get() && lastDuration > 0){
      buildMarkers();
    }
  }

  public void hideNav() {
    navVisible = false;
    if (navSeekBar != null) {
      navSeekBar.setNavVisible(false);
    }
  }
}
