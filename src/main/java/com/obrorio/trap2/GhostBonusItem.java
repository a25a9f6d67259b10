/*
 * When its position lies inside filled wall, the item turns itself off, turns on ghost mode, plays
 * a sound, and queues a flashing message.
 */
package com.obrorio.trap2;

// Represents the "Ghost Ball" bonus item.
// Sets ghost mode when hitting a wall.
public class GhostBonusItem extends BonusItem {
    
    public GhostBonusItem(
            int _xpos,
            int _ypos,
            int _xvel,
            int _yvel,
            PlayArea _master,
            TempEventManager te
            ) {
        super(_xpos, _ypos, _xvel, _yvel, _master, te);
    }

    @Override
    public void inWall() {
        active = false;
        getMaster().setGhostMode();
        // Position is divided by SCALE to place the message in screen pixels.
        TempFlashingMessageDisplay tmd =  new TempFlashingMessageDisplay(
                "幽灵球!",
                xpos / TrapConst.SCALE,
                ypos / TrapConst.SCALE,
                getMaster());
        getMaster().getSoundManager().playSound(R.raw.ghost_item);
        te.add(tmd);
    }
}
