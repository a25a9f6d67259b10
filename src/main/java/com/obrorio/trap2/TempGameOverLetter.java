/*
 * One letter of the game-over banner. Stage 1 moves it at a constant speed until it reaches the
 * vertical centre. Stage 2 makes it bounce around the centre with a shrinking amplitude. Stage 3
 * holds it still. The letter is drawn each frame in blue over a white copy offset 2 pixels
 * down-left, and it never expires.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TempGameOverLetter implements TempEvent {
  private String str;
  private Paint paint;
  private int xpos;
  private int ypos;
  private int vel;
  private int font_size;
  private int ycenter;
  private int frame_count;
  private int frame_next;
  private int frame_decay;
  private int frame_sign;
  private int stage;

  TempGameOverLetter(char c, int _font_size, int fontheight, int startx, int starty, int _vel) {
    str = String.valueOf(c);
    paint = new Paint();
    paint.setAntiAlias(true);
    xpos = startx;
    ypos = starty;
    vel = _vel;
    font_size = _font_size;
    // The baseline that vertically centres a glyph of this height in the 318-pixel area.
    ycenter = (fontheight + 318) / 2;
    frame_count = 0;
    frame_next = TrapConst.GAMEOVER_LETTER_OVERSHOOT;
    frame_decay = TrapConst.GAMEOVER_LETTER_DECAY;
    frame_sign = 1;
    stage = 1;
  }

  public boolean nextTempFrame(Canvas canvas, int frame_idx) {
    switch (stage) {
    case 1:
      stage1();
      break;
    case 2:
      stage2();
      break;
    case 3:
      // Stage 3 only redraws at the settled position.
      break;
    }
    paint.setTextSize(font_size);
    paint.setColor(Color.WHITE);
    canvas.drawText(str, xpos - 2, ypos + 2, paint);
    paint.setColor(Color.BLUE);
    canvas.drawText(str, xpos, ypos, paint);
    // Never expires, so the letter stays until the manager is cleared elsewhere.
    return true;
  }

  public void stage1() {        
    ypos += vel;
    // Overshoot is clamped to the centre, so stage 2 always starts exactly there.
    if (vel > 0 && ypos > ycenter) {
      ypos = ycenter;
      stage = 2;
    }
    else if (vel < 0 && ypos < ycenter) {
      ypos = ycenter;
      stage = 2;
    }
  }

  /**
   * Each swing runs frame_count up to frame_next and then reverses. Starting at 3, the swings last
   * 3, 5, 3 and 1 frames. When frame_next drops below 0, the letter snaps to the centre.
   */
  public void stage2() {
    if (frame_count < frame_next) {
      ypos += vel * frame_sign;
      frame_count += 1;
    }
    else {
      frame_sign = -frame_sign;
      frame_count = -frame_next;
      frame_next -= frame_decay;
      if (frame_next < 0) {
        ypos = ycenter;
        stage = 3;
      }
    }
  }

  public void inWall() {
    // ignore this
  }

  public int xpos() {
    return xpos;
  }

  public int ypos() {
    return ypos;
  }

  public int width() {
    return 0;
  }

  public int height() {
    return 0;
  }
}
