/*
 * Schedules bonus items. reset sets a random future frame, and nextFrame, called once per frame,
 * creates an item once that frame has passed. Creation looks for an empty 6 by 6 cell block on the
 * play grid and picks an item type by weighted chance. It then gives the item a random velocity
 * and hands it to the temp event manager. The seven image arrays are loaded once in the
 * constructor and shared by every item of a type.
 */
package com.obrorio.trap2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

public class ItemCreator {
  private int nextframe;
  private PlayArea master;
  private TempEventManager te;
  private Bitmap question_bonus[], freeze_bonus[], player_bonus[];
  private Bitmap ghost_bonus[], multi_bonus[], time_bonus[], turbo_bonus[];
  private int grid[][];

  public ItemCreator(
      PlayArea master,
      TempEventManager te) {
    this.master = master;
    this.te = te;

    question_bonus = master.loadImageArray(R.drawable.question_bonus);
    freeze_bonus = master.loadImageArray(R.drawable.freeze_bonus);
    player_bonus = master.loadImageArray(R.drawable.player_bonus);
    ghost_bonus = master.loadImageArray(R.drawable.ghost_bonus);
    multi_bonus = master.loadImageArray(R.drawable.multi_bonus);
    time_bonus = master.loadImageArray(R.drawable.time_bonus);
    turbo_bonus = master.loadImageArray(R.drawable.turbo_bonus);

    grid = master.getPlayGrid().grid();

    // Schedules the first item relative to frame 0.
    reset(0);
  }

  public void nextFrame(Context context, int time_left, int frame) {
    // do the frame check here, only call the "real" routine once
    // the scheduled frame has passed.
    if (frame > nextframe) {
      // When time is low the schedule is not renewed, so this check repeats on each later frame.
      if (time_left < TrapConst.ITEM_MIN_TIME_BONUS) {
        // skip item creation when little time is left
      } else {
        reset(frame);
        createItem(context);
      }
    }
  }

  // returns the created item, or null if no clear area was found
  public BonusItem createItem(Context context) {
    Point pt = null;
    BonusItem item;

    // try up to 20 times to find a clear place for the item
    // to be created.
    for (int i=0; (pt == null) && (i < TrapConst.ITEM_PLACEMENT_TRIES); ++i) {
      pt = findArea();
    }

    if (pt != null) {
      master.getSoundManager().playSound(R.raw.item_appear);
      item = createItem(pt);
    } else {
      System.out.println("could not find acceptable area");
      item = null;
    }

    return item;
  }

  public BonusItem createItem(Point pt) {
    // The thresholds are cumulative and tested in ascending order, so each type gets the slice
    // between the previous threshold and its own; any value at or above ITEM_TIME_P gives a turbo
    // item.
    int p = FastRandom.randRange(0,100);
    int xvel = calcBonusVel();
    int yvel = calcBonusVel();
    BonusItem bi;

    if (p < TrapConst.ITEM_FREEZE_P) {
      bi = new FreezeBonusItem(pt.x, pt.y, xvel, yvel, master, te);
      bi.setImages(freeze_bonus);
    } else if (p < TrapConst.ITEM_GHOST_P) {
      bi = new GhostBonusItem(pt.x, pt.y, xvel, yvel, master, te);
      bi.setImages(ghost_bonus);
    } else if (p < TrapConst.ITEM_QUESTION_P) {
      bi = new QuestionBonusItem(pt.x, pt.y, xvel, yvel, master, te, this);
      bi.setImages(question_bonus);
    } else if (p < TrapConst.ITEM_PLAYER_P) {
      bi = new PlayerBonusItem(pt.x, pt.y, xvel, yvel, master, te);
      bi.setImages(player_bonus);
    } else if (p < TrapConst.ITEM_MULT_P) {
      bi = new MultBonusItem(pt.x, pt.y, xvel, yvel, master, te);
      bi.setImages(multi_bonus);
    } else if (p < TrapConst.ITEM_TIME_P) {
      bi = new TimeBonusItem(pt.x, pt.y, xvel, yvel, master, te);
      bi.setImages(time_bonus);
    } else {
      bi = new TurboBonusItem(pt.x, pt.y, xvel, yvel, master, te);
      bi.setImages(turbo_bonus);
    }

    // The item is registered with the event manager before it is returned, so callers need not add
    // it.
    te.add(bi);
    return bi;
  }
  private int calcBonusVel() {
    // The magnitude is the random value plus 2, and the low bit of a second random value picks the
    // sign.
    int val = FastRandom.randRange(0,10)+2;
    if ((FastRandom.random() & 1) != 0) {
      val = -val;
    }
    return val;
  }

  private Point findArea() {
    boolean clear = true;
    final int sq = 6;
    // Random corner cell, at least two cells from the left and top and far enough from the right
    // and bottom that the whole block fits in the grid.
    final int x = FastRandom.randRange(2,TrapConst.WIDTH-sq-4);
    final int y = FastRandom.randRange(2,TrapConst.HEIGHT-sq-4);

    for (int cy=y; clear && (cy < y+sq); ++cy) {
      for (int cx=x; clear && (cx < x+sq); ++cx) {
        if (grid[cy][cx] != 0) {
          clear = false;
        }
      }
    }

    // Converts the corner from cell units to the position units the sprites use.
    return clear ? new Point(x*TrapConst.GSIZE*TrapConst.SCALE,y*TrapConst.GSIZE*TrapConst.SCALE) : null;
  }

  public void reset(int frame) {
    // The next popup comes at the given frame plus a random time from ITEM_MIN_POPUP_TIME up to
    // that plus ITEM_POPUP_RANGE_TIME, converted to frames by dividing by DELAY.
    nextframe = ((FastRandom.randRange(0,TrapConst.ITEM_POPUP_RANGE_TIME)
        + TrapConst.ITEM_MIN_POPUP_TIME) / TrapConst.DELAY) + frame;
  }
}
