/*
 * On reaching a wall, this bonus item deactivates itself, grants an extra life, plays its sound
 * and queues a flashing message.
 */
package com.obrorio.trap2;

public class PlayerBonusItem extends BonusItem {

    public PlayerBonusItem(int _xpos, 
                           int _ypos, 
                           int _xvel, 
                           int _yvel, 
                           PlayArea _master,
                           TempEventManager te) {
        super(_xpos, _ypos, _xvel, _yvel, _master, te);
    }

    @Override
    public void inWall() {
        active = false;
        getMaster().increaseLives();
        // Item coordinates are scaled, so dividing by SCALE gives the screen position for the
        // message.
        TempFlashingMessageDisplay tmd = 
            new TempFlashingMessageDisplay("Extra Life",
                                           xpos / TrapConst.SCALE,
                                           ypos / TrapConst.SCALE,
                                           getMaster());
        getMaster().getSoundManager().playSound(R.raw.player_item);
        te.add(tmd);
    }
}
