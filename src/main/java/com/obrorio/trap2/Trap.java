/*
 * The main Activity builds a View that draws a PlayArea and forwards touches to it, while a
 * background thread asks the View to redraw about every 33 ms. Its menu offers pause, help, game
 * modes, save-and-quit and quit. Settings live in the "TrapPreferences" SharedPreferences: game
 * and lives modes, EULA version, high scores, a pending high score and a one-shot startup message.
 * onPause stops and onResume restarts the redraw thread, onStop quick-saves, and onStart tries a
 * quick load. Child screens report back through onActivityResult, where any result other than OK
 * ends the activity.
 */
package com.obrorio.trap2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

public class Trap
extends Activity {
    /**
     * Item ids are consecutive from Menu.FIRST and are matched again in onOptionsItemSelected.
     */
    public static final int PAUSE_ID = Menu.FIRST;
    public static final int HELP_ID = Menu.FIRST + 1;
    public static final int MODES_ID = Menu.FIRST + 2;
    public static final int SAVE_AND_QUIT_ID = Menu.FIRST + 3;
    public static final int JUST_QUIT_ID = Menu.FIRST + 4;

    private SampleView sample_view;
    private SharedPreferences settings;
    private SoundManager sound_manager;
    boolean sound_enabled;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FastRandom.init();
        // Order matters here: settings must exist before the View, which reads them in its
        // constructor. The View must also be in place before setGameMode hands it a new PlayArea.
        settings = getSharedPreferences("TrapPreferences",
                                        MODE_PRIVATE);
        sound_enabled = false;
        sound_manager = new SoundManager(this, sound_enabled);
        sample_view = new SampleView(this, settings);
        setContentView(sample_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        displayEULA();
        setGameMode();
    }

  @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every child screen started by this activity or its View returns here, so cancelling any
        // of them finishes the activity.
        switch (resultCode) {
            case RESULT_OK:
                break;

            default:
                 // RESULT_CANCELLED typically, and anything else
                 // means we should quit
                 finish();
                 return;
         }

         switch (requestCode) {
             // Request code 1 is used only for GameMode, so a new PlayArea is built from the
             // chosen settings.
             case 1:
                 // Mode select
                 setGameMode();
                 break;

             default:
                 break;
         }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        menu.add(0, PAUSE_ID, 0, R.string.pause);
        menu.add(0, HELP_ID, 0, R.string.help);
        menu.add(0, MODES_ID, 0, R.string.game_modes);
        menu.add(0, SAVE_AND_QUIT_ID, 0, R.string.save_and_quit);
        menu.add(0, JUST_QUIT_ID, 0, R.string.just_quit);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pause and just-quit skip the PlayArea when there is none.
        PlayArea pa = null;

        if (sample_view != null) {
            pa = sample_view.getPlayArea();
        }

        switch (item.getItemId()) {
            case PAUSE_ID:
                if (pa != null) {
                    pa.togglePauseMode();
                }
                break;

            case HELP_ID:
                Intent i = new Intent(this, Help.class);
                startActivityForResult(i, 0);
                break;

            case MODES_ID:
                // Pause
                sample_view.getPlayArea().stopGame();
                Intent i2 = new Intent(this, GameMode.class);
                startActivityForResult(i2, 1);
                break;

            case SAVE_AND_QUIT_ID:
                QuickSave.saveState(this, settings, sample_view.getPlayArea());
                // Success is read from the "TrapQuickSaveValid" preference after saving. On
                // failure the activity stays open and shows any pending startup message plus an
                // error.
                if (settings.getBoolean("TrapQuickSaveValid", false)) {
                    pa.stopGame();
                    this.finish();
                } else {
                    sample_view.showStartupMessage();
                    pa.showError("快速载入失败");
                }
                break;

            case JUST_QUIT_ID:
                if (pa != null) {
                    pa.stopGame();
                }
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private static class SampleView
    extends View {
        private  PlayArea pa;
        private Activity activity;
        private SharedPreferences settings;
        private Monitor monitor;
        private Thread monitor_thread;

        public SampleView(Activity activity, SharedPreferences settings) {
            super(activity);
            this.activity = activity;
            this.settings = settings;
            setFocusable(true);
            setFocusableInTouchMode(true);
            // Message slots are static, so this releases rows held by messages from an earlier
            // View.
            TempSimpleMessage.clearSlots();
            monitor = null;
            monitor_thread = null;
            // resumeUpdating does nothing while a thread already runs, so the later onResume call
            // does not start a second one.
            resumeUpdating();
            // A pending high score stored before the high-score screen opened is offered again.
            highScoreCheck(settings.getInt("PendingHighScore", 0));
        }

        public void createPlayArea(int game_mode,
                                   int lives_mode,
                                   SoundManager sound_manager) {
            pa = new PlayArea();
            pa.init(game_mode, lives_mode,
                    sound_manager, settings, activity);
            showStartupMessage();
        }

        public void showStartupMessage() {
            final String msg = settings.getString(
                "TrapStartupMsg", "");
            // The message is shown once and then cleared with commit, so it does not appear on the
            // next start.
            if (msg.length() > 0) {
                pa.showError(msg);

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("TrapStartupMsg", "");
                editor.commit();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            pa.paint(activity, canvas);
            // After each paint the PlayArea is asked for a finished game's score, and positive
            // scores go to the high-score check.
            final int last_game_score = pa.checkLastGameScore();
            if (last_game_score > 0) {
                highScoreCheck(last_game_score);
            }
        }

        private void highScoreCheck(int score) {
            int high_score = 0;
            // A score qualifies when it beats any of the NUM_HIGH_SCORES stored entries, which
            // fall back to DEFAULT_SCORES. For example, with 500, 400 and 300 stored, 350 beats
            // 300 and qualifies.
            if (score > 0) {
                for (int i = 0; i < TrapConst.NUM_HIGH_SCORES; ++i) {
                    if (score > settings.getInt(
                        "HSScore" + i,
                        TrapConst.DEFAULT_SCORES[i])) {
                        high_score = score;
                    }
                }
            }

            if (high_score > 0) {
                // The score is stored as pending before HighScoreEntry opens, so it survives if
                // the activity is recreated first.
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("PendingHighScore", high_score);
                editor.commit();
                final Intent i = new Intent(activity, HighScoreEntry.class);
                activity.startActivityForResult(i, 0);
             }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pa.mouseDown((int)event.getX(),
                                 (int)event.getY());
                    break;

                case MotionEvent.ACTION_UP:
                    pa.mouseUp();
                    break;

                case MotionEvent.ACTION_MOVE:
                    pa.mouseDrag((int)event.getX(),
                                 (int)event.getY());
                    break;
            }
            // Returning true keeps the View receiving the rest of each gesture.
            return true;
        }

        protected class Monitor implements Runnable {
            /**
             * The field is volatile because stopUpdating writes it on the UI thread while run
             * reads it on the worker thread.
             */
            volatile boolean running;
            public void stopUpdating() {
                running = false;
            }

            public void run() {
                 running = true;
                 while (running) {
                     try {
                         // 33 ms gives about 30 redraw requests per second; an interrupt is only
                         // printed, and the loop continues.
                         Thread.sleep(33);
                     } catch (InterruptedException e) {
                         e.printStackTrace();
                     }
                     // postInvalidate may be called off the UI thread; it schedules onDraw on the
                     // UI thread.
                     postInvalidate();
                 }
            }
        }

        public void stopUpdating() {
            if (monitor != null) {
                monitor.stopUpdating();
                try {
                    // Waits at most 250 ms for the loop to see the flag, then drops both
                    // references so resumeUpdating creates a fresh thread.
                    monitor_thread.join(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                monitor = null;
                monitor_thread = null;
            }
        }

        public void resumeUpdating() {
            if (monitor == null) {
                monitor = new Monitor();
                monitor_thread = new Thread(monitor);
                monitor_thread.start();
            }
        }

        public PlayArea getPlayArea() {
            return pa;
        }
    }


    @Override
    public void onPause() {
        sample_view.stopUpdating();
        super.onPause();
    }
    
    @Override
    public void onStop() {
    	// Saving on every stop and loading on every start keeps progress while the activity is off
    	// screen. onStart runs after onCreate has built the PlayArea.
    	QuickSave.saveState(this, settings, sample_view.getPlayArea());
    	super.onStop();
    }
    
    @Override
    public void onStart() {
    	QuickSave.tryQuickLoad(this, settings, sample_view.getPlayArea());
    	super.onStart();
    }

    @Override
    public void onResume() {
        sample_view.resumeUpdating();
        super.onResume();
    }

    private void displayEULA() {
        final int EULA_VERSION = 109;

        // The EULA screen opens whenever the stored version differs from 109, including the first
        // run when nothing is stored yet.
        if (settings.getInt(
                "EULA Version", 0) != EULA_VERSION) {
                // It is time to display the new EULA

                Intent i2 = new Intent(this, EULA.class);
                startActivityForResult(i2, 0);
        }

    }

    private void setGameMode() {
        // Mode 1 and lives mode 0 apply until the mode screen stores other values.
        final int game_mode  = settings.getInt("GameMode",
                                               1);
        final int lives_mode = settings.getInt("LivesMode",
                                               0);
        sample_view.createPlayArea(game_mode, lives_mode, sound_manager);
    }
}
