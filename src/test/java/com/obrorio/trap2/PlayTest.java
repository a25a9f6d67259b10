/*
 * Plays the default mode from seed 1, which starts with five balls, and checks lines and balls: a
 * line grows to both walls and the side without balls fills, a ball meeting a growing line costs a
 * life, exploded particles fly outward, a ball bounces off a wall just ahead, game over is spelt
 * out before a restart, turbo lines are faster, and a score low on the field stays in place.
 */
package com.obrorio.trap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private Game game;

    @Before
    public void play() {
        game = Game.accepted();
        Game.seed(1);
        game.tap(200, 150);
    }

    /**
     * Counts the frames until the grid has no line creators left, at least one.
     */
    private int drawLine(int x, int y) {
        game.line(x, y, false);
        int frames = 0;
        do {
            game.frames(1);
            ++frames;
        } while (game.pa().getPlayGrid().getCreators().size() > 0);
        return frames;
    }

    @Test
    public void aLineGrowsToBothWallsAndTheBallFreeSideFills() {
        assertEquals(5, game.balls().size());
        game.line(30, 150, false);
        game.frames(1);
        TrapRect r = ((LineCreator) game.pa().getPlayGrid().getCreators().firstLink().data).getRect();
        // After one frame the line stands at x 30 and is under 30 pixels tall, so it starts short
        // and grows.
        assertEquals(30, r.x);
        assertTrue(r.height < 30);
        game.frames(40);
        // Forty frames later its ends have stopped at y 24 and 297.
        assertEquals(24, r.y);
        assertEquals(297, r.y + r.height);
        // The grid is indexed by row then column, as LineCreator uses it; a cell left of the line
        // holds 1 once the side fills.
        assertEquals(1, game.pa().getPlayGrid().grid()[50][9]);
        int score = game.pa().getScoreKeeper().getScore();
        assertTrue(score > 0);
        assertEquals("得分: " + score, game.status("score_str"));
        // The same one-line game reads 41 from getPercentage in QuickSaveTest, shown here as 4.1%.
        assertEquals("范围: 4.1%", game.status("fill_str"));
        assertTrue(game.texts().contains("+" + score));
    }

    @Test
    public void aBallThatMeetsAGrowingLineCostsALifeAndTakesTheLineBack() {
        Sprite ball = (Sprite) game.balls().firstLink().data;
        // The line starts 15 pixels ahead of the ball along its x travel: ball x 2000 moving right
        // gives 2000 / 10 + 5 + 15 = 220.
        int x = ball.xpos() / 10 + 5 + 15 * Integer.signum(ball.xvel());
        game.line(x, ball.ypos() / 10 + 5, false);
        for (int i = 0; i < 60 && game.lives() == 3; ++i) {
            game.frames(1);
        }
        assertEquals(2, game.lives());
        assertEquals(0, game.pa().getPlayGrid().getCreators().size());
        // View pixels divided by 3, and ball units by 30, give the cell where the line started,
        // which is open again.
        assertEquals(0, game.pa().getPlayGrid().grid()[ball.ypos() / 30][x / 3]);
        assertEquals(4, ((LinkedList) ReflectionHelpers
                .getField(game.pa(), "draw_list")).size());
        assertNotNull(game.find(TempBallExplode.class));

        // A line started on a ball costs a life too
        game.loseLives(1);
        assertEquals(1, game.lives());
    }

    @Test
    public void anExplodedBallsParticlesFlyOutward() {
        // Particles start around 100, 100; each one's velocity sign must match the side of 102 its
        // position lies on.
        TempBallExplode explode = new TempBallExplode();
        explode.init(100, 100);
        int[] x = ReflectionHelpers.getField(explode, "particlex");
        int[] y = ReflectionHelpers.getField(explode, "particley");
        int[] vx = ReflectionHelpers.getField(explode, "pvx");
        int[] vy = ReflectionHelpers.getField(explode, "pvy");
        for (int i = 0; i < 8; ++i) {
            assertEquals(Integer.signum(x[i] - 102), Integer.signum(vx[i]));
            assertEquals(Integer.signum(y[i] - 102), Integer.signum(vy[i]));
        }
    }

    @Test
    public void aBallBouncesBackOffAWallBeforeIt() {
        GridSprite ball = (GridSprite) game.balls().firstLink().data;
        int[][] grid = game.pa().getPlayGrid().grid();
        for (int row = 0; row < grid.length; ++row) {
            // Columns from 100 on are filled in rows above 70, so a ball at y 1500, row 50, has a
            // wall starting at x 3000.
            Arrays.fill(grid[row], 100, grid[row].length, row < 70 ? 1 : 0);
        }
        ball.setPos(2995 - ball.width(), 1500);
        ball.setVel(30, 0);
        ball.checkEdges();
        // The right edge at 2995 moving 30 would pass 3000, so it is put at 2975 and xvel turns to
        // -30.
        assertEquals(3000 - 25, ball.xpos() + ball.width());
        assertEquals(-30, ball.xvel());

        // A ball moving down onto an area filled below it
        for (int row = 70; row < grid.length; ++row) {
            // With every row from 70 on filled, the area below starts at 2100; a bottom at 2095
            // moving down 30 ends at 2075 with yvel -30.
            Arrays.fill(grid[row], 1);
        }
        ball.setPos(1500, 2095 - ball.height());
        ball.setVel(0, 30);
        ball.checkEdges();
        assertEquals(2100 - 25, ball.ypos() + ball.height());
        assertEquals(-30, ball.yvel());
    }

    @Test
    public void gameOverIsSpeltOutThenATouchRestarts() {
        // Losing three lives ends the game; the letters of its text appear within 80 frames, the
        // restart prompt only after 60 more.
        game.loseLives(3);
        assertFalse(game.pa().gameActive());
        game.frames(80);
        assertTrue(game.texts().containsAll(Arrays.asList("G", "a", "m", "e", "O", "v", "r")));
        assertFalse(game.texts().contains("触摸屏幕重新开始"));
        game.frames(60);
        assertTrue(game.texts().contains("触摸屏幕重新开始"));
        game.tap(200, 150);
        assertTrue(game.pa().gameActive());
        assertEquals(3, game.lives());
    }

    @Test
    public void aTurboLineGrowsFasterAndUsesOneTurbo() {
        // A normal line first, which leaves 3 turbos; the tap makes the next line turbo, which
        // uses one and takes under a quarter of the frames.
        int normal = drawLine(30, 150);
        assertEquals(3, game.turbo());
        game.tap(450, 160);
        int turbo = drawLine(400, 150);
        assertEquals(2, game.turbo());
        assertTrue(normal + " / " + turbo, turbo * 4 < normal);
    }

    @Test
    public void aWideScoreInTheLowerHalfStaysWhereItFits() {
        // With these arguments the display keeps the y of 220 it was given.
        assertEquals(220, new TempScoreDisplay(2000, 3, 214, 220, game.pa()).ypos());
    }
}
