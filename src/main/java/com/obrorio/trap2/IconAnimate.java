package com.obrorio.trap2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

// draws the ball and turbo icons at difference levels depending on how many lives/speeds
// the user has remaining.
// When they get lives, the icons move from bottom to top.
// when they lose lives, the icons move from top to bottom.
// similar for speeds except they are left to right and right to left
public class IconAnimate {
  private int[] picon_y_pos, sicon_x_pos;
  private Paint paint;
  private Bitmap player_icon, turbo_icon;

  public IconAnimate(
        Bitmap player_icon, Bitmap turbo_icon,
        int initial_num_players, int initial_num_speed,
        int lives_mode) {
    if (lives_mode == TrapConst.GAME_LIVES_NORMAL) {
      picon_y_pos = new int[14];
    }
    sicon_x_pos = new int[24];
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.BLACK);

    this.player_icon = player_icon;
    this.turbo_icon = turbo_icon;

    reinit(initial_num_players, initial_num_speed, lives_mode);
  }

  public void reinit(
      int initial_num_players, int initial_num_speed, int lives_mode) {
    // init state of icons by placing them where they would be if they were already moved out
    if (lives_mode == TrapConst.GAME_LIVES_NORMAL) {
      for (int i = 0; i < picon_y_pos.length; ++i) {
        if (i < initial_num_players) {
          picon_y_pos[i] = i * TrapConst.PICON_SPACING;
        } else {
          picon_y_pos[i] = 253;
        }
      }
    }
  
    for (int i = 0; i < sicon_x_pos.length; ++i) {
      if (i < initial_num_speed) {
        sicon_x_pos[i] = i * TrapConst.SICON_SPACING;
      } else {
        sicon_x_pos[i] = 364;
      }
    }
  }

  public void nextFrame(
      Canvas canvas,
      int num_players, int num_speed, int lives_mode, int frame) {
    // animate the lives piles
    if (lives_mode == TrapConst.GAME_LIVES_NORMAL) {
      boolean draw_bitmap;
      for (int i = 0; i < picon_y_pos.length; ++i) {
        draw_bitmap = true;
        if (i < num_players) {
          picon_y_pos[i] -= TrapConst.PICON_SPEED;
          if (picon_y_pos[i] < i * TrapConst.PICON_SPACING) {
            picon_y_pos[i] = i * TrapConst.PICON_SPACING;
          }
        } else {
          if (picon_y_pos[i] < 253) {
            picon_y_pos[i] += TrapConst.PICON_SPEED;
          } else {
            draw_bitmap = false;
          }
        }
        if (draw_bitmap) {
          canvas.drawBitmap(player_icon, TrapConst.PICON_X_BASE, picon_y_pos[i] + TrapConst.PICON_Y_BASE, paint);
        }
      }
    } else {
      int bar_height = num_players % TrapConst.PTIME_BAR_RES;
      int bar_y = (TrapConst.PTIME_BAR_RES - bar_height) * 238 / TrapConst.PTIME_BAR_RES + TrapConst.PTIME_OFFSET;
      int num_bars = num_players / TrapConst.PTIME_BAR_RES;

      // draw a full background bar if there is at least one more bar.
      if (num_bars > 0) {
        paint.setColor(0xFFFF50FF);
        canvas.drawRect(8,TrapConst.PTIME_OFFSET,12,318,paint);
      }

      // draw blue, flashing yellow when fewer than 15 lives remain.
      paint.setColor(0xFF5050FF);
      if (num_players < TrapConst.PTIME_LIFE_VALUE) {
        if (((frame>>1) & 1) != 0) {
          paint.setColor(Color.YELLOW);
        }
      }
      canvas.drawRect(8, bar_y, 12, 318, paint);

      // draw white number label for number of bars.
      if (num_bars > 0) {
        paint.setColor(Color.WHITE);
        canvas.drawText(num_bars + "x", 4, 70, paint);
      }
    }

    // animate the speed piles
    for (int i = 0; i < sicon_x_pos.length; ++i) {
      boolean draw_bitmap = true;
      if (i < num_speed) {
        sicon_x_pos[i] -= TrapConst.SICON_SPEED;
        if (sicon_x_pos[i] < i * TrapConst.SICON_SPACING) {
          sicon_x_pos[i] = i * TrapConst.SICON_SPACING;
        }
      } else {
        if (sicon_x_pos[i] < 364) {
          sicon_x_pos[i] += TrapConst.SICON_SPEED;
        } else {
          draw_bitmap = false;
        }
      }
      if (draw_bitmap) {
        canvas.drawBitmap(turbo_icon, sicon_x_pos[i] + TrapConst.SICON_X_BASE, TrapConst.SICON_Y_BASE, paint);
      }
    }
  }
}
