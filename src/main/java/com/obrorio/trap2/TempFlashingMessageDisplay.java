/*
 * Draws a text message that grows from size 9 to 24 over a few frames and blinks between two
 * colours every 5 frames. It expires after a fixed frame count. setDisplayProps fixes the sizes
 * and timings. adjustCenter then shifts the centre so the text at full size stays at least 10
 * pixels inside the 429 by 318 area. nextTempFrame re-measures the text each frame so it stays
 * centred while it grows.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class TempFlashingMessageDisplay implements TempEvent {
  private String text;
  private int xcenter;
  private int ycenter;
  private boolean flash;
  private Paint paint;
  private Rect bounds;
  private int scale_min;
  private int scale_max;
  private int scale_time;
  private int total_time;
  private int frame_count;
  private int col1;
  private int col2;

  public TempFlashingMessageDisplay(String _text, int _xcenter, int _ycenter, PlayArea master) {
    // Defaults to yellow alternating with blue.
    this(_text, _xcenter, _ycenter, master, Color.YELLOW, Color.BLUE);
  }

  public TempFlashingMessageDisplay(String _text, int _xcenter, int _ycenter, PlayArea master, int _col1, int _col2) {
    col1 = _col1;
    col2 = _col2;
    xcenter = _xcenter;
    ycenter = _ycenter;
    text = _text;
    flash = false;
    paint = new Paint();
    paint.setAntiAlias(true);
    bounds = new Rect();
    setDisplayProps();
    // Must follow setDisplayProps, because it measures the text at scale_max.
    adjustCenter();
  }

  private void adjustCenter() {
    int width, height;
    paint.setTextSize(scale_max);
    paint.getTextBounds(text, 0, text.length(), bounds);
    width = bounds.width() / 2;
    height = bounds.height() / 2;
    int xmax = 429;
    int ymax = 318;
    if (xcenter - width < TrapConst.ITEXT_MIN_EDGE_BORDER)
      xcenter = TrapConst.ITEXT_MIN_EDGE_BORDER + width;
    else if (xcenter + width > xmax)
      xcenter = xmax - width;
    if (ycenter - height < TrapConst.ITEXT_MIN_EDGE_BORDER)
      ycenter = TrapConst.ITEXT_MIN_EDGE_BORDER + height;
    else if (ycenter + height > ymax)
      ycenter = ymax - height;
  }

  private void setDisplayProps() {
    int add_size = 15;
    scale_min = TrapConst.FONT_MIN_SIZE;
    scale_max = scale_min + add_size;
    // Integer math gives 7500/39 = 192, then 192/34 = 5 frames of growth, so total_time is 40.
    scale_time = TrapConst.ITEXT_SCALING_TIME * add_size / 39 / TrapConst.DELAY;
    total_time = scale_time + 35;
  }


  public boolean nextTempFrame(Canvas canvas, int frame_idx) {
    boolean ret = true;
    frame_count += 1;
    int font_size = scale_max;
    if (scale_time > 0) {
      // Grows linearly: with 5 scale frames, frame 1 gives 15*1/5+9 = 12, and frame 5 reaches 24.
      font_size = (scale_max - scale_min) * frame_count / scale_time + scale_min;
      if (font_size > scale_max)
        font_size = scale_max;
    }
    // The frame that crosses total_time is still drawn; the event is removed afterwards.
    if (frame_count > total_time)
      ret = false;
    paint.setTextSize(font_size);
    paint.getTextBounds(text, 0, text.length(), bounds);
    int x = xcenter - bounds.width() / 2;
    // Adding half the height to the baseline centres the text vertically on ycenter.
    int y = ycenter + bounds.height() / 2;
    if ((frame_count % TrapConst.ITEXT_FLASH_RATE) == 0)
      flash = !flash;
    if (flash)
      paint.setColor(col1);
    else
      paint.setColor(col2);
    canvas.drawText(text, x, y, paint);

    return ret;
  }

  public void inWall() {
    // ignore this
  }

  public int xpos() {
    return xcenter;
  }

  public int ypos() {
    return ycenter;
  }

  public int width() {
    return 0;
  }

  public int height() {
    return 0;
  }
}
