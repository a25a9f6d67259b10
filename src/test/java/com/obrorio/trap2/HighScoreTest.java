/*
 * Checks the high score entry screen: the place and points it shows after a game ends above a
 * table entry, the default name and the 16 character limit on names, and how a stored entry moves
 * the lower entries down in the preferences.
 */
package com.obrorio.trap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
    @Test
    public void aGameEndingAboveATableEntryStoresTheNameTyped() {
        // Training mode from seed 1: the one ball is walled in, 300 frames pass, and three lines
        // started on the ball lose the last lives and end the game.
        Game.mode(0, 0);
        Game game = Game.accepted();
        Game.seed(1);
        game.tap(200, 150);
        game.trapBall();
        game.frames(300);
        game.loseLives(3);
        game.frames(1);
        int score = game.pa().getScoreKeeper().getScore();
        assertTrue(score > 100);

        // The entry screen is the one Trap started when the game ended.
        HighScoreEntry entry = game.open();
        assertEquals("7th place", ((TextView) entry.findViewById(R.id.hs_place)).getText().toString());
        assertEquals(score + " pts", ((TextView) entry.findViewById(R.id.hs_points)).getText().toString());
        ((EditText) entry.findViewById(R.id.hs_name_entry)).setText("Ann");
        entry.findViewById(R.id.hs_ok).performClick();
        assertTrue(entry.isFinishing());
        // 7th place is stored under index 6, so table slots count from zero.
        assertEquals("Ann", game.settings().getString("HSName6", ""));
        assertEquals(score, game.settings().getInt("HSScore6", 0));
    }

    @Test
    public void anEntryMovesTheLowerOnesDownAndAnEmptyNameIsYou() {
        Game game = Game.accepted();
        // A pending score is stored and a new Game built, so the entry screen opens at start
        // without any play.
        game.settings().edit().putInt("PendingHighScore", 60000).commit();
        game = new Game();
        HighScoreEntry entry = game.open();
        assertEquals("5th place", ((TextView) entry.findViewById(R.id.hs_place)).getText().toString());
        EditText name = entry.findViewById(R.id.hs_name_entry);
        assertEquals("You", name.getText().toString());

        // A name stops at 16 characters
        name.setText("abcdefghijklmnop");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q));
        assertEquals(16, name.getText().length());

        name.setText("");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(entry.isFinishing());
        // The new 60000 takes index 4, and the entries after it are expected one index further
        // down.
        String[] names = {"You", "中等", "初学者"};
        int[] scores = {60000, 50000, 10000};
        for (int i = 0; i < 3; ++i) {
            assertEquals(names[i], game.settings().getString("HSName" + (i + 4), ""));
            assertEquals(scores[i], game.settings().getInt("HSScore" + (i + 4), 0));
        }
        // The pending score reads 0 once the entry has been stored.
        assertEquals(0, game.settings().getInt("PendingHighScore", -1));
    }
}
