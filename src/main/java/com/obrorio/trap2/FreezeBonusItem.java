package com.obrorio.trap2;

// Represents the "Frozen Ball" bonus item.
// Freezes the screen for a certian amount of time when hitting a wall.
public class FreezeBonusItem extends BonusItem {
    
    public FreezeBonusItem(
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
        int amount = FastRandom.randRange(3000, 6000) / TrapConst.DELAY;
        getMaster().setFreezeTime(amount);
        TempFlashingMessageDisplay tmd =  new TempFlashingMessageDisplay(
                "冻结时间!",
                xpos / TrapConst.SCALE,
                ypos / TrapConst.SCALE,
                getMaster());
        getMaster().getSoundManager().playSound(R.raw.freeze_item);
        te.add(tmd);
    }
}
