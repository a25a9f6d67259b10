/*
 * A bonus item that, on reaching a wall, deactivates and adds 100 times randRange(1, 5) to the
 * bonus time. It also shows a flashing message at its position divided by SCALE and plays the
 * time-item sound.
 */
package com.obrorio.trap2;

public class TimeBonusItem
       extends BonusItem {

    public TimeBonusItem(int _xpos, int _ypos,
                     int _xvel, int _yvel,
                     PlayArea _master,
                     TempEventManager te) {
        super(_xpos, _ypos,
              _xvel, _yvel,
              _master, te);
    }

    public void inWall() {
        active = false;
        int amount = FastRandom.randRange(1, 5) * 100;
        getMaster().getScoreKeeper().increaseBonusTime(amount);
        TempFlashingMessageDisplay tmd
            = new TempFlashingMessageDisplay(
                "时间加分 +" + amount,
                xpos/TrapConst.SCALE,
                ypos/TrapConst.SCALE,
                getMaster());
        getMaster().getSoundManager().playSound(R.raw.time_item);
        te.add(tmd);
    }
}
