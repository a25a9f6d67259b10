/*
 * Contract for short-lived screen effects that TempEventManager steps one frame at a time.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;

public interface TempEvent {
  // returns false when the temporal event has expired
  public boolean nextTempFrame(Canvas canvas, int frame_idx);
  public void inWall();
  public int xpos();
  public int ypos();
  public int width();
  public int height();
}
