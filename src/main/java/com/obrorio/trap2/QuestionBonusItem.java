/*
 * On reaching a wall, this bonus item deactivates, plays its sound and asks the ItemCreator for
 * three items at random points. It calls each new item's inWall at once, so their effects apply
 * immediately.
 */
package com.obrorio.trap2;

import android.graphics.Point;

public class QuestionBonusItem extends BonusItem {
    private ItemCreator ic;

    public QuestionBonusItem(int _xpos, 
                             int _ypos, 
                             int _xvel, 
                             int _yvel, 
                             PlayArea _master,
                             TempEventManager te,
                             ItemCreator ic) {
        super(_xpos, _ypos, _xvel, _yvel, _master, te);
        this.ic = ic;
    }

    @Override
    public void inWall() {
        active = false;
        getMaster().getSoundManager().playSound(R.raw.question_item);

        for (int i = 0; i < 3; ++i) {
            BonusItem bi = ic.createItem(findArea());
            bi.inWall();
        }
    }

    /**
     * Picks a random grid cell whose upper bounds stay sq+2 cells short of the right and bottom
     * edges, then converts it to scaled coordinates.
     */
    private Point findArea() {
        final int sq = 6;
        int x = FastRandom.randRange(2,
                                     TrapConst.WIDTH-sq-2);
        int y = FastRandom.randRange(2,
                                     TrapConst.HEIGHT-sq-2);

        return new Point(x * TrapConst.GSIZE * TrapConst.SCALE,
                         y * TrapConst.GSIZE * TrapConst.SCALE);
    }
}
