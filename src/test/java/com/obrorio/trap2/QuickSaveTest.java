/*
 * Checks the quick save that Trap writes when it pauses and stops: a game in progress comes back
 * on the next start with its level, score, fill, cells and balls; a file that is not a save shows
 * an error, starts a fresh game and clears TrapQuickSaveValid; and a save that cannot be written
 * leaves a message that the next start shows once.
 */
package com.obrorio.trap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuickSaveTest {
    private Game game;
    private File save;

    @Before
    public void play() {
        game = Game.accepted();
        // The save lives under this name in Trap's files directory.
        save = new File(game.trap.getFilesDir(), "trap_quicksave.bin");
        Game.seed(1);
        game.tap(200, 150);
    }

    @Test
    public void aGameLeftInProgressIsRestoredOnTheNextStart() {
        // One line and 40 frames give a score and a fill to carry over.
        game.line(30, 150, false);
        game.frames(40);
        int score = game.pa().getScoreKeeper().getScore();
        assertTrue(score > 0);
        // Pausing and stopping the activity is what writes the save.
        game.controller.pause().stop();
        assertTrue(save.isFile());

        Game next = new Game();
        assertTrue(next.pa().gameActive());
        assertTrue(next.texts().contains("快速载入成功"));
        assertEquals(1, (int) ReflectionHelpers.getField(next.pa(), "level"));
        assertEquals(score, next.pa().getScoreKeeper().getScore());
        // 41 tenths of a percent and the same filled cell that PlayTest's line leaves.
        assertEquals(41, next.pa().getPercentage());
        assertEquals(1, next.pa().getPlayGrid().grid()[50][9]);
        assertEquals(5, next.balls().size());
        // A few frames are drawn on the restored field.
        next.frames(5);
    }

    @Test
    public void aDamagedSaveShowsItsErrorAndAFreshGameStarts() throws IOException {
        game.controller.pause().stop();
        // The save is overwritten with plain text that is not a saved game.
        try (FileOutputStream out = new FileOutputStream(save)) {
            out.write("not a saved game".getBytes());
        }
        Game next = new Game();
        assertTrue(next.texts().contains("快速载入失败:数据破坏"));
        assertFalse(next.pa().gameActive());
        assertTrue(next.texts().contains("触摸屏幕开始游戏"));
        assertFalse(next.settings().getBoolean("TrapQuickSaveValid", true));
    }

    @Test
    public void aFailedSaveLeavesAMessageThatTheNextStartShows() {
        // A directory made at the save's path, so the file cannot be opened for writing.
        assertTrue(save.mkdirs());
        game.controller.pause().stop();
        assertEquals("无法打开文件", game.settings().getString("TrapStartupMsg", ""));

        Game next = new Game();
        assertTrue(next.texts().contains("无法打开文件"));
        // The message is cleared once it has been shown.
        assertEquals("", next.settings().getString("TrapStartupMsg", ""));
        next.frames(5);
    }
}
