/*
 * Tests the timed mode, where the lives form a pool that drains as frames pass, and the game ends
 * with a game-over display when the pool reaches zero.
 */
package com.obrorio.trap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeChallengeTest {
    @Test
    public void thePoolDrainsAndTheGameEndsWhenItIsEmpty() {
        // This is set before the Game is built, so the accepted game starts in this mode.
        Game.mode(1, 1);
        Game game = Game.accepted();
        game.tap(200, 150);
        assertEquals(60, game.lives());
        // A firework's extra life is worth a life of the pool
        while (game.lives() == 60) {
            game.pa().createFireworkBonus(200, 150);
        }
        assertEquals(75, game.lives());
        // 300 frames take 10 lives, one per 30 frames, so the remaining 65 lives need 65 × 30 =
        // 1950 more frames.
        game.frames(300);
        assertEquals(65, game.lives());
        assertTrue(game.pa().gameActive());
        game.frames(1950);
        assertEquals(0, game.lives());
        assertFalse(game.pa().gameActive());
        assertNotNull(game.find(TempGameOverDisplay.class));
    }
}
