/*
 * Plays training mode with one ball on level 1 from seed 1 and checks what comes after three
 * quarters fill: the bonus panel's total counted into the score, level 2 with two balls and an
 * empty fill, a firework touched for 10,000, records flashed, saved and shown on later starts, and
 * each kind of bonus item taking its effect once it ends in a wall.
 */
package com.obrorio.trap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    private Game game;

    // Training: one ball on level 1
    @Before
    public void play() {
        // The modes are stored before the start and the seed after Accept but before the tap that
        // begins play, so each test plays the same game.
        Game.mode(0, 0);
        game = Game.accepted();
        Game.seed(1);
        game.tap(200, 150);
    }

    private int level() {
        return ReflectionHelpers.getField(game.pa(), "level");
    }

    @Test
    public void pastThreeQuartersTheBonusIsCountedInAndTheNextLevelHasOneMoreBall() {
        assertEquals(1, game.balls().size());
        game.trapBall();
        // 750 tenths is 75.0%; past it the field stops taking touches for lines.
        assertTrue(game.pa().getPercentage() > 750);
        assertFalse(game.pa().isMouseActive());
        int score = game.pa().getScoreKeeper().getScore();
        // One frame lets the bonus panel appear; its private totalb is the bonus that is later
        // added to the score.
        game.frames(1);
        BonusPanel panel = game.find(BonusPanel.class);
        int bonus = ReflectionHelpers.getField(panel, "totalb");
        assertTrue(bonus > 0);
        // Up to 400 frames are given for the move to level 2.
        for (int i = 0; i < 400 && level() == 1; ++i) {
            game.frames(1);
        }
        assertEquals(2, level());
        // The score grows by exactly the panel's total, with nothing else added in between.
        assertEquals(score + bonus, game.pa().getScoreKeeper().getScore());
        assertEquals(2, game.balls().size());
        assertEquals("范围: 0.0%", game.status("fill_str"));
    }

    @Test
    public void touchingAFireworkGivesItsBonus() {
        // The multiplier starts at 1, as the item test shows, so it is 50 before this level is
        // won.
        game.pa().getScoreKeeper().increaseBonusMult(49);
        game.trapBall();
        int score = game.pa().getScoreKeeper().getScore();
        game.frames(1);
        BonusPanel panel = game.find(BonusPanel.class);
        int bonus = ReflectionHelpers.getField(panel, "totalb");
        Object launcher = null;
        // Fireworks keeps its current launcher in the static field particle; the loop waits up to
        // 400 frames for one to exist.
        for (int i = 0; i < 400 && launcher == null; ++i) {
            game.frames(1);
            launcher = ReflectionHelpers.getStaticField(Fireworks.class, "particle");
        }
        // The launcher's x and y divided by 10 give the view pixels the touch goes down on; a
        // frame passes before the finger lifts.
        int x = ReflectionHelpers.<Integer>getField(launcher, "x") / 10;
        int y = ReflectionHelpers.<Integer>getField(launcher, "y") / 10;
        game.touch(android.view.MotionEvent.ACTION_DOWN, x, y);
        game.frames(1);
        game.touch(android.view.MotionEvent.ACTION_UP, x, y);
        assertTrue(game.texts().contains("10,000 分!"));
        for (int i = 0; i < 400 && level() == 1; ++i) {
            game.frames(1);
        }
        // The firework's 10,000 comes on top of the score and bonus, and the same total is stored
        // under the best score key read here.
        assertEquals(score + bonus + 10000, game.pa().getScoreKeeper().getScore());
        assertEquals(score + bonus + 10000, game.settings().getInt("最高分", 0));
    }

    @Test
    public void beatingARecordFlashesItsNameSavesItAndShowsItInTheRecords() {
        game.trapBall();
        boolean flashed = false;
        // No frame limit: the loop runs until level 1 ends, checking each frame whether the
        // record's text is among the events.
        while (level() == 1) {
            game.frames(1);
            flashed |= game.texts().contains("最短完成时间");
        }
        assertTrue(flashed);
        // Times are in milliseconds; 60000 is only the default here, so a smaller value proves a
        // record was saved.
        int time = game.settings().getInt("最短完成时间", 60000);
        assertTrue(time < 60000);

        Game next = new Game();
        next.frames(600);
        assertTrue(next.texts().contains("最短完成时间"));
        // The time shows with one decimal: 12345 gives "12" + "." + "3" + "s".
        assertTrue(next.texts().contains(time / 1000 + "." + time / 100 % 10 + "s"));

        // The level record flashes as the level starts
        next.settings().edit().putInt("最高关数", 0).commit();
        next = new Game();
        next.tap(200, 150);
        assertTrue(next.texts().contains("最高关数"));
    }

    @Test
    public void aMultItemWalledInRaisesTheItemBonus() {
        MultBonusItem item = null;
        // Waits up to 1000 frames for a multiplier item to appear on the field.
        for (int i = 0; i < 1000 && item == null; ++i) {
            game.frames(1);
            item = game.find(MultBonusItem.class);
        }
        assertNotNull(item);
        // bonus_str ends with " x " and the multiplier.
        assertEquals("1", game.status("bonus_str").split(" x ")[1]);
        game.wallOff(item);
        assertEquals("2", game.status("bonus_str").split(" x ")[1]);
        assertTrue(game.texts().contains("物品加分 +1"));
    }

    @Test
    public void eachItemWalledInTakesItsEffect() {
        PlayArea pa = game.pa();
        TempEventManager te = pa.getTempEventManager();
        Sprite ball = (Sprite) game.balls().firstLink().data;

        // Items are built at position 3000, 1500 with velocity 5, 5 and made to end in a wall at
        // once through inWall, without play.
        new FreezeBonusItem(3000, 1500, 5, 5, pa, te).inWall();
        int x = ball.xpos();
        game.frames(1);
        // After the freeze item a full frame passes with the ball's x unchanged.
        assertEquals(x, ball.xpos());
        assertTrue(game.texts().contains("冻结时间!"));

        new GhostBonusItem(3000, 1500, 5, 5, pa, te).inWall();
        assertTrue(((GridSprite) ball).isGhostMode());

        int lives = game.lives();
        new PlayerBonusItem(3000, 1500, 5, 5, pa, te).inWall();
        assertEquals(lives + 1, game.lives());

        new TurboBonusItem(3000, 1500, 5, 5, pa, te).inWall();
        assertEquals(4, game.turbo());

        int time = pa.getScoreKeeper().getBonusTime();
        new TimeBonusItem(3000, 1500, 5, 5, pa, te).inWall();
        int added = pa.getScoreKeeper().getBonusTime() - time;
        // The time item adds a multiple of 100 from 100 to 400.
        assertTrue(added >= 100 && added <= 400 && added % 100 == 0);

        // The question item is given the field's own private item creator; afterwards at least
        // three bonus items are among the events.
        ItemCreator ic = ReflectionHelpers.getField(pa, "item_creator");
        int items = 0;
        new QuestionBonusItem(3000, 1500, 5, 5, pa, te, ic).inWall();
        for (Link lnk = te.firstLink(); lnk != null; lnk = lnk.next) {
            items += lnk.data instanceof BonusItem ? 1 : 0;
        }
        assertTrue(items >= 3);
    }
}
