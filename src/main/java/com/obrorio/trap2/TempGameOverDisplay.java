/*
 * Spells out "Game Over" one letter at a time, spawning a TempGameOverLetter into the manager
 * every 8 frames. Letters come in alternately from the top and the bottom of the 318-pixel-high
 * area. A space adds a 20-pixel gap and spawns nothing. The spawner expires once the last letter
 * is added; the letters stay.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TempGameOverDisplay implements TempEvent {
  private TempEventManager te;
  private int frame;
  private int pos;
  private boolean top;
  private String message;
  Paint paint;
  private Rect bounds;
  private int startx;
  private int maxy;

  public TempGameOverDisplay(TempEventManager _te, PlayArea master) {
    te = _te;
    frame = 0;
    pos = 0;
    top = true;
    message = "Game Over";
    paint = new Paint();
    paint.setTextSize(TrapConst.GAMEOVER_FONT_SIZE);
    bounds = new Rect();
    paint.getTextBounds(message, 0, message.length(), bounds);
    // Starts so the whole message at size 36 is centred about x = 214.
    startx = 214 - bounds.width() / 2;
    maxy = 318;
  }

  public boolean nextTempFrame(Canvas canvas, int frame_idx) {
    if (frame == 0) {
      char c = message.charAt(pos);
      if (c == ' ') {
        ++pos;
        startx += 20;            
        // run this again to start the next letter (without a frame delay)
        return nextTempFrame(canvas, frame_idx);
      }
      paint.getTextBounds(String.valueOf(c), 0, 1, bounds);
      int starty = 0;
      // 318*34/500/2 gives 10 pixels per frame.
      int vel = (maxy * TrapConst.DELAY) / TrapConst.GAMEOVER_SCROLL_TIME / 2;
      if (!top) {
        starty = maxy;
        vel = -vel;
      }
      TempGameOverLetter tgal = new TempGameOverLetter(c, TrapConst.GAMEOVER_FONT_SIZE, bounds.height(), startx, starty, vel);
      te.add(tgal);
      startx += bounds.width() + 4;
      top = !top;
      ++pos;
      // The last letter has been spawned, so this event ends; frame is not advanced.
      if (pos >= message.length())
        return false;
      frame += 1;
    }
    else {
      // Counts 1 through 8 and wraps to 0, so a letter spawns every 8th frame.
      frame += 1;
      if (frame > 7)
        frame = 0;
    }
    return true;
  }

  public void inWall() {
    // ignore this
  }

  public int xpos() {
    return 0;
  }

  public int ypos() {
    return 0;
  }

  public int width() {
    return 0;
  }

  public int height() {
    return 0;
  }  
}
