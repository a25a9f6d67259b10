/*
 * A bonus item that, when inWall is called, turns itself off, raises the play area's turbo, plays
 * its sound and queues a flashing message at its position divided by SCALE; for example, xpos 1430
 * shows at 143.
 */
package com.obrorio.trap2;

public class TurboBonusItem extends BonusItem {

public TurboBonusItem(int _xpos, int _ypos, int _xvel, int _yvel,
    PlayArea _master, TempEventManager te)
{
   super(_xpos, _ypos, _xvel, _yvel, _master, te);
}

public void inWall()
{
  active = false;
  this.getMaster().increaseTurbo();
  TempFlashingMessageDisplay tmd = 
    new TempFlashingMessageDisplay("加速 +1", xpos / TrapConst.SCALE, ypos / TrapConst.SCALE, getMaster());
  getMaster().getSoundManager().playSound(R.raw.turbo_item);
  te.add(tmd);
}



}
