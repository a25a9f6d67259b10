/*
 * Animates one piece of text in three stages. It flies in from a random border point to a target,
 * holds there, then flies out to another random border point. Each frame it draws a red shadow
 * offset by two pixels beneath the white text. nextTempFrame dispatches on stage, and each stage
 * advances it when its time runs out, until nextTempFrame returns false at stage 4.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class HSTempLetter implements TempEvent {
  private String str;
  private int startx, endx;
  private int starty, endy;
  private int stage;
  private Paint paint;
  private int frame;
  private int font_size;

  public HSTempLetter(String str, int font_size, int endx, int endy) {
    this.str = str;
    Point p = getRandomBorder();
    startx = p.x;
    starty = p.y;
    paint = new Paint();
    paint.setAntiAlias(true);
    this.endx = endx;
    this.endy = endy;
    this.font_size = font_size;
    frame = 0;
    stage = 1;
  }

  /**
   * Picks an edge of a 429 by 318 box from the low two bits of one random value (0 top, 1 right, 2
   * bottom, 3 left) and a place along that edge from a second value, r.
   */
  private Point getRandomBorder() {
    Point p = null;

    int w = 429;
    int h = 318;
    int r = FastRandom.random();

    switch (FastRandom.random() & 3) {
    case 0:
      // top edge
      p = new Point((r % w), 0);
      break;
    case 1:
      p = new Point(w, r%h);
      break;
    case 2:
      p = new Point((r % w), h);
      break;
    case 3:
      p = new Point(0, r%h);
      break;
    }
    return p;
  }

  @Override
  public void inWall() {
  }

  @Override
  public boolean nextTempFrame(Canvas canvas, int frame_idx) {
    switch(stage) {
    case 1: implode(canvas); break;
    case 2: hang(canvas); break;
    case 3: explode(canvas); break;
    case 4: return false;
    }
    return true;
  }

  private void implode(Canvas canvas) {
    int x,y;

    frame++;
    // Linear step from start to end: with DELAY 40 and HS_IMPLODE_TIME 400, frame 5 puts the text
    // halfway, and at frame 10 the quotient reaches 1 and the stage ends.
    x = (((endx-startx)*frame*TrapConst.DELAY)/TrapConst.HS_IMPLODE_TIME)+startx;
    y = (((endy-starty)*frame*TrapConst.DELAY)/TrapConst.HS_IMPLODE_TIME)+starty;
    if ((((frame)*TrapConst.DELAY)/TrapConst.HS_IMPLODE_TIME) > 0) {
      // The target becomes the new start, so hang and explode draw from it, and a fresh border
      // point becomes the exit target.
      startx = endx;
      starty = endy;
      x = endx;
      y = endy;
      Point p = getRandomBorder();
      endx = p.x;
      endy = p.y;
      stage = 2;
      frame = 0;
    }
    paint.setTextSize(font_size);
    paint.setColor(Color.RED);
    canvas.drawText(str,x-2,y+2,paint);
    paint.setColor(Color.WHITE);
    canvas.drawText(str,x,y,paint);
  }

  private void hang(Canvas canvas) {
    frame++;
    if ((((frame)*TrapConst.DELAY)/TrapConst.HS_HANG_TIME) > 0) {
      stage = 3;
      frame = 0;
    }

    paint.setTextSize(font_size);
    paint.setColor(Color.RED);
    canvas.drawText(str,startx-2,starty+2,paint);
    paint.setColor(Color.WHITE);
    canvas.drawText(str,startx,starty,paint);
  }

  private void explode(Canvas canvas) {
    int x,y;

    frame++;
    x = (((endx-startx)*frame*TrapConst.DELAY)/TrapConst.HS_EXPLODE_TIME)+startx;
    y = (((endy-starty)*frame*TrapConst.DELAY)/TrapConst.HS_EXPLODE_TIME)+starty;
    if ((((frame)*TrapConst.DELAY)/TrapConst.HS_EXPLODE_TIME) > 0) {
      stage = 4;
      frame = 0;
    }
    paint.setTextSize(font_size);
    paint.setColor(Color.RED);
    canvas.drawText(str,x-2,y+2,paint);
    paint.setColor(Color.WHITE);
    canvas.drawText(str,x,y,paint);
  }
  @Override
  public int xpos() {
    return 0;
  }
  @Override
  public int ypos() {
    return 0;
  }
  @Override
  public int width() {
    return 0;
  }
  @Override
  public int height() {
    return 0;
  }
}
