/*
 * Checks the five options menu items on a game started with Accept and a tap: pause holds the
 * frame count until a touch, help shows four pages and returns, the modes screen restarts the
 * field in the modes chosen, and the two quit items end the activity with or without a saved game.
 */
package com.obrorio.trap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private Game game;

    @Before
    public void play() {
        game = Game.accepted();
        game.tap(200, 150);
    }

    private void menu(int id) {
        // Each click first checks that the menu holds five items.
        assertEquals(5, shadowOf(game.trap).getOptionsMenu().size());
        shadowOf(game.trap).clickMenuItem(id);
    }

    private int frame() {
        return ReflectionHelpers.getField(game.pa(), "frame");
    }

    @Test
    public void pauseStopsTheGameUntilATouch() {
        // Two frames are played, then ten draws while paused leave the count at 2; the tap resumes
        // play and one more draw makes it 3.
        game.frames(2);
        menu(Trap.PAUSE_ID);
        game.frames(10);
        assertEquals(2, frame());
        game.tap(200, 150);
        game.frames(1);
        assertEquals(3, frame());
    }

    @Test
    public void helpShowsFourPagesATouchEachThenReturns() {
        menu(Trap.HELP_ID);
        Help help = game.open();
        View page = ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 4; ++i) {
            assertFalse(help.isFinishing());
            // Each down event leaves one page; after the fourth, help finishes with RESULT_OK.
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
        game.back(help);
        assertFalse(game.trap.isFinishing());
    }

    @Test
    public void doneRestartsTheFieldInTheChosenMode() {
        PlayArea before = game.pa();
        menu(Trap.MODES_ID);
        // Opening the modes screen stops the current field.
        assertFalse(before.gameActive());
        GameMode modes = game.open();
        RadioButton normal = modes.findViewById(R.id.mode_normal_rb);
        // Normal is checked when the screen opens; clicking training takes its check away.
        assertTrue(normal.isChecked());
        modes.findViewById(R.id.mode_training_rb).performClick();
        modes.findViewById(R.id.mode_time_lives_rb).performClick();
        assertFalse(normal.isChecked());
        modes.findViewById(R.id.mode_done).performClick();
        game.back(modes);
        // Training is stored as GameMode 0 and the time lives mode as LivesMode 1; the defaults
        // given differ, so a missing key fails.
        assertEquals(0, game.settings().getInt("GameMode", 1));
        assertEquals(1, game.settings().getInt("LivesMode", 0));
        assertNotSame(before, game.pa());
        game.tap(200, 150);
        // In training the field starts with one ball, and this lives mode gives 60 lives.
        assertEquals(1, game.balls().size());
        assertEquals(60, game.lives());
    }

    @Test
    public void saveAndQuitEndsTheGameWithItSaved() {
        menu(Trap.SAVE_AND_QUIT_ID);
        assertTrue(game.trap.isFinishing());
        // Save and quit leaves TrapQuickSaveValid true, while just quit leaves it false.
        assertTrue(game.settings().getBoolean("TrapQuickSaveValid", false));
    }

    @Test
    public void justQuitEndsTheGame() {
        menu(Trap.JUST_QUIT_ID);
        assertTrue(game.trap.isFinishing());
        assertFalse(game.settings().getBoolean("TrapQuickSaveValid", false));
    }
}
