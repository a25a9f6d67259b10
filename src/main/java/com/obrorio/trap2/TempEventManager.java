/*
 * Runs every queued TempEvent once per frame and unlinks any event whose nextTempFrame returns
 * false.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;

// this is used to loosely coordinate certain events on the screen
// and the passage of time

public class TempEventManager extends LinkedList {
  public void nextFrame(Canvas canvas, int frame_idx) {
    Link lnk = firstLink();
    while (lnk != null) {
      TempEvent te = (TempEvent)lnk.data;
      if (te.nextTempFrame(canvas, frame_idx)) {
        lnk = lnk.next;
      }
      else {
        // The next link is read before delete, so the walk continues past the removed node.
        Link next_lnk = lnk.next;
        delete(lnk);
        lnk = next_lnk;
      }
    }
  }
}
