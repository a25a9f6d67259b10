/*
 * A bonus item that, once it ends in a wall, raises the score keeper's item bonus multiplier by
 * one, plays the bonus sound and shows a flashing message where the item was.
 */
package com.obrorio.trap2;

// Represents the "Bonus Multiplier" bonus item.
// Raises the item bonus by one when hitting a wall.
public class MultBonusItem extends BonusItem {

    public MultBonusItem(int _xpos,
                         int _ypos,
                         int _xvel,
                         int _yvel,
                         PlayArea _master,
                         TempEventManager te) {
        super(_xpos, _ypos, _xvel, _yvel, _master, te);
    }

    @Override
    public void inWall() {
        // The item is marked inactive before its effect is applied, and the multiplier goes up by
        // exactly one per call.
        active = false;
        getMaster().getScoreKeeper().increaseBonusMult(1);
        // The item's position is divided by TrapConst.SCALE to give the coordinates the message
        // display is built with.
        TempFlashingMessageDisplay tmd =
            new TempFlashingMessageDisplay("物品加分 +1",
                                           xpos / TrapConst.SCALE,
                                           ypos / TrapConst.SCALE,
                                           getMaster());
        getMaster().getSoundManager().playSound(R.raw.bonus_item);
        // The message is only shown once it is added to te, the temporary event manager the item
        // was built with.
        te.add(tmd);
    }
}
