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
        Game.mode(1, 1);
        Game game = Game.accepted();
        game.tap(200, 150);
        assertEquals(60, game.lives());
        game.frames(300);
        assertEquals(50, game.lives());
        assertTrue(game.pa().gameActive());
        game.frames(1500);
        assertEquals(0, game.lives());
        assertFalse(game.pa().gameActive());
        assertNotNull(game.find(TempGameOverDisplay.class));
    }
}
