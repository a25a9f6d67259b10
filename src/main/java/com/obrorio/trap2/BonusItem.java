package com.obrorio.trap2;

import android.graphics.Canvas;

// controls the appearing and disappearing power up item
public class BonusItem extends GridSprite implements TempEvent {
  private boolean flash = false;
  private int frame = 0;
  private int maxframe;
  protected TempEventManager te;
  protected boolean active;


  public BonusItem(int _xpos, int _ypos, int _xvel, int _yvel, 
    PlayArea _master, TempEventManager te) {
    super(_xpos, _ypos, _xvel, _yvel, _master);
    // The system is tuned around taking 34 ms between frames, so the
    // item lives for roughly 10 to 15 seconds.
    maxframe = FastRandom.randRange(TrapConst.ITEM_MIN_ACTIVE_TIME, TrapConst.ITEM_MAX_ACTIVE_TIME) / TrapConst.DELAY;
    this.te = te;
    active = true;
  }


  // use temp event so that the item will be removed automatically after a
  // certain amount.
  public boolean nextTempFrame(Canvas canvas, int frame_idx) {
    super.nextFrame(canvas, !flash, true, frame_idx);
    frame++;

    if (frame > maxframe) {
      active = false;
    } else if (frame % 5 == 0 && maxframe - frame < 88) {
      flash = !flash;
    }
    return active;
  }


  // inWall can be ignored.
  public void inWall() {
  }
  
}
