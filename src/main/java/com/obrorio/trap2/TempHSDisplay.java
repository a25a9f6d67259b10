/*
 * Keeps alternating, every 15 seconds, between the high-score table read from settings and the
 * stat records from StatWatcher. Each switch adds fresh HSTempLetter events to the manager. This
 * event itself never expires and draws nothing. It counts frames at 34 ms each and switches when
 * 15000 ms have passed.
 */
package com.obrorio.trap2;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TempHSDisplay implements TempEvent {
  private TempEventManager te;
  private SharedPreferences settings;
  private PlayArea master;
  private boolean stat_disp;
  private int frame;
  private Paint paint;
  private Rect bounds;

  public TempHSDisplay(TempEventManager _te, SharedPreferences _settings, PlayArea _master, int initial_delay_ms) {
    master = _master;
    te = _te;
    // Pre-advances the counter, so the first switch comes after about initial_delay_ms; a delay of
    // 0 gives 441, and the switch fires on the first frame.
    frame = (TrapConst.HS_RESET_TIME - initial_delay_ms) / TrapConst.DELAY;
    settings = _settings;
    stat_disp = false;
    paint = new Paint();
    bounds = new Rect();
  }

  private void init() {
    // Reads seven entries stored as "HSName"+i and "HSScore"+i, falling back to the TrapConst
    // defaults.
    String[] names = new String[TrapConst.NUM_HIGH_SCORES];
    int[] scores = new int[TrapConst.NUM_HIGH_SCORES];
    int i;
    for (i = 0; i < names.length; ++i) {
      names[i] = settings.getString("HSName" + i,
                                    TrapConst.DEFAULT_SCORE_NAMES[i]);
      scores[i] = settings.getInt("HSScore" + i,
                                  TrapConst.DEFAULT_SCORES[i]);
    }

    paint.setTextSize(TrapConst.HS_FONT_SIZE);
    
    int name_width = 0;
    int score_width = 0;
    for (i = 0; i < names.length; ++i) {
      paint.getTextBounds(names[i], 0, names[i].length(), bounds);
      if (name_width < bounds.width())
        name_width = bounds.width();
      String score_str = String.valueOf(scores[i]);
      paint.getTextBounds(score_str, 0, score_str.length(), bounds);
      if (score_width < bounds.width())
        score_width = bounds.width();      
    }

    int xstart = (429 - (name_width + TrapConst.HS_COL_GAP + score_width)) / 2;
    // The row height comes from the last measurement, which is the score string of the final
    // entry.
    int height = (bounds.height() + TrapConst.HS_SPACING) * TrapConst.NUM_HIGH_SCORES;
    int ystart = (318 - height) / 2;

    for (i = 0; i < names.length; ++i) {
      ystart += bounds.height();
      HSTempLetter hstl = new HSTempLetter(names[i], TrapConst.HS_FONT_SIZE, xstart, ystart);
      te.add(hstl);
      HSTempLetter hstl2 = new HSTempLetter(String.valueOf(scores[i]), TrapConst.HS_FONT_SIZE,
                                            xstart + name_width + TrapConst.HS_COL_GAP,
                                            ystart);     
      te.add(hstl2);
      ystart += TrapConst.HS_SPACING;
    }     
  }

  public boolean nextTempFrame(Canvas canvas, int frame_idx) {     
    frame += 1;
    // True once frame reaches 442, since 442*34 = 15028 is the first value that reaches 15000.
    if (frame * TrapConst.DELAY / TrapConst.HS_RESET_TIME > 0) {
      frame = 0;
      if (stat_disp)
        master.getStatWatcher().createMessages();
      else
        init();
      // Flips so the high-score table and the stat table alternate.
      stat_disp = !stat_disp;
    }        
    return true; // non-expiring message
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
