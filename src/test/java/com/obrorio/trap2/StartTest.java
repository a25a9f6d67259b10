/*
 * Robolectric tests of how the game starts: a new Game opens the licence screen first, and
 * accepting it stores licence version 109, while quitting finishes the activity and stores
 * nothing. An accepted game shows a landscape 480 by 320 field whose text switches between two
 * score lists as frames pass.
 */
package com.obrorio.trap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theLicenceComesFirstAndAcceptLetsTheGameGoOn() {
        Game game = new Game();
        EULA eula = game.open();
        EditText body = eula.findViewById(R.id.body);
        assertTrue(body.getText().toString().startsWith("最终用户许可协议"));
        eula.findViewById(R.id.accept).performClick();
        game.back(eula);
        assertEquals(109, game.settings().getInt("EULA Version", 0));
        assertFalse(game.trap.isFinishing());
        // A second Game created after the version is stored starts no activity for a result, so
        // the licence is not asked for again.
        assertNull(shadowOf(new Game().trap).getNextStartedActivityForResult());
    }

    @Test
    public void quitEndsTheGame() {
        Game game = new Game();
        game.answer(R.id.quit);
        assertTrue(game.trap.isFinishing());
        // 0 is the default passed to getInt, so quitting stores no licence version.
        assertEquals(0, game.settings().getInt("EULA Version", 0));
    }

    @Test
    public void theFieldShowsTheHighScoresThenTheRecordsInTurn() {
        Game game = Game.accepted();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.trap.getRequestedOrientation());
        assertEquals(480, game.view.getWidth());
        assertEquals(320, game.view.getHeight());
        assertTrue(game.texts().contains("触摸屏幕开始游戏"));
        game.frames(150);
        assertTrue(game.texts().contains("至尊"));
        assertFalse(game.texts().contains("最高关数"));
        // After 450 more frames, the first list has given way to the second.
        game.frames(450);
        assertTrue(game.texts().contains("最高关数"));
        assertFalse(game.texts().contains("至尊"));
    }
}
