/*
 * Runs one game session of a ball-trapping game on an Android canvas, from the first touch prompt
 * through levels, lives and game over. init builds the helpers (stat watcher, temp event queue,
 * play grid, score keeper, item creator, background manager), and they share the temp event queue,
 * the draw list and the ball list. reinit starts a game and calls nextLevel, which spawns the
 * balls. paint runs once per frame: it advances and draws the grid, balls and status line, and it
 * handles the countdown, bonus panel, time-pool drain and any queued level change. Touch handlers
 * only set flags that the next paint acts on. saveState and loadState write and read the fields in
 * one fixed order.
 */
package com.obrorio.trap2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The constructor creates only the paints, so init must run before reinit, paint or loadState,
 * because they use the helpers that init creates.
 */
public class PlayArea {

    /**
     * saveState writes these marker values before the play area block and before the ball list,
     * and loadState compares them to detect a stream that is out of step.
     */
    private final static int play_area_eyecatcher = 0x504c4159;
    private final static int ball_list_eyecatcher = 0x42414c4c;

    private IconAnimate icon_animate;
    private boolean show_bonus_panel;
    private StatWatcher stat_watcher;
    private SharedPreferences settings;
    private int last_game_score;

    public void init(int game_mode, int lives_mode, SoundManager sound,
            SharedPreferences settings, Context context) {
        // The stat watcher is rebuilt on every init, and it is given the shared event queue and
        // this object as its master.
        stat_watcher = new StatWatcher(settings);

        this.settings = settings;
        countdown = 0;   // will be set later
        this.sound = sound;
        // context must be assigned before loadImage below, which resolves resources through it.
        this.context = context;

        this.game_mode = game_mode;
        this.lives_mode = lives_mode;

        // An existing queue is kept across repeated init calls, so objects that already hold it
        // stay connected.
        if (temp_events == null) temp_events = new TempEventManager();

        stat_watcher.setTempEvents(temp_events);
        stat_watcher.setMaster(this);

        if (draw_list == null) draw_list = new LinkedList();

        ball_img = loadImage(R.drawable.ball);
        ghost_ball = loadImageArray(R.drawable.ghost_ball);

        bk_manager = new BKManager(context, game_mode);

        bsprites = new LinkedList();
        shift_down = false;
        pause_mode = false;

        level = 0;
        p_over_10 = 0;  // percent of play area covered by track
        updateFillStr();

        // On the first init, lives and turbo still hold their field defaults, because reinit sets
        // the real starting values later.
        icon_animate = new IconAnimate(
                loadImage(R.drawable.player_icon),
                loadImage(R.drawable.turbo_button),
                lives, turbo, lives_mode);

        // This keeper only serves the attract screen, since reinit replaces it when a game begins.
        score_keeper = new ScoreKeeper(temp_events, this);

        pg = new PlayGrid(draw_list, bsprites,
                temp_events, this);
        creators = pg.getCreators();

        item_creator = new ItemCreator(this, temp_events);

        line_trigger = false;

        mouse_active = false;

        last_game_score = 0;

        // The start prompts sit near the centre of the 430x319 play bitmap, and the high score
        // display follows them until the first touch calls reinit.
        temp_events.add(new FlashingTempMessage(
                    this, "触摸屏幕开始游戏", 18, 250,
                    214,
                    159));

        temp_events.add(new FlashingTempMessage(
                    this, "(按菜单按钮进行设置)", 12, 250,
                    214,
                    174));

        temp_events.add(new TempHSDisplay(temp_events, settings,
                    this, 5000));

        // The play field is drawn offscreen into this 430x319 bitmap, and the strip from x=430 to
        // 480 is left for the speed button.
        bkimage = Bitmap.createBitmap(
                430,
                319,
                Bitmap.Config.RGB_565);
        bkcanvas = new Canvas(bkimage);
        updateBKImage();
    }

    public Context getContext() {
        return context;
    }

    /**
     * True only while a game is running and input is currently accepted; input is off during level
     * setup, the bonus panel and after game over.
     */
    public boolean getPlayingAndActive() {
        return playing && mouse_active;
    }

    public StatWatcher getStatWatcher() {
        return stat_watcher;
    }

    public SoundManager getSoundManager() {
        return sound;
    }

    public TempEventManager getTempEventManager() {
        return temp_events;
    }

    public void setScoreStr(String s) {
        score_str = s;
    }

    public void setFillStr(String s) {
        fill_str = s;
    }

    public void setBonusStr(String s) {
        bonus_str = s;
    }

    /**
     * Resets every per-game value and then calls nextLevel; level is set to 0 here so that
     * nextLevel's increment yields level 1.
     */
    public void reinit() {
        score_str = "得分: 0";
        fill_str = "范围: 0.0%";
        bonus_str = "加分: 1 x 1 x 1 x 1";
        countdown = 0;
        turbo = 3;
        ball_freeze_time = 0;
        max_freeze_time = 0;
        shift_down = false;
        show_bonus_panel = false;
        pause_mode = false;

        frame = 0;
        item_creator.reset(frame);

        // Normal mode counts whole lives, while time mode treats lives as a pool that drains per
        // frame in paint.
        if (lives_mode == TrapConst.GAME_LIVES_NORMAL) {
            lives = 3;
        } else {
            lives = TrapConst.PTIME_STARTING_VALUE;
        }

        level = 0;
        p_over_10 = 0;
        stat_watcher.newGame();
        updateFillStr();
        icon_animate.reinit(lives, turbo, lives_mode);
        // A fresh keeper discards the previous score, which endGame has already copied into
        // last_game_score.
        score_keeper = new ScoreKeeper(temp_events, this);

        line_trigger = false;

        // nextLevel clears this flag during setup and sets it again once the balls exist.
        mouse_active = true;
        nextLevel();
    }

    /**
     * Swaps every ball to the ghost animation frames and then tells the score keeper that the
     * number of regions equals the number of balls.
     */
    public void setGhostMode() {
        for (Link lnk = bsprites.firstLink(); lnk != null; lnk = lnk.next) {
            GridSprite gs = (GridSprite) lnk.data;
            gs.setImages(ghost_ball);
            gs.setGhostMode();
        }
        score_keeper.setRegions(bsprites.size());
    }

    public void setFreezeTime(int new_freeze_time) {
        // Both fields are needed because displayClock draws the remaining fraction
        // ball_freeze_time / max_freeze_time.
        ball_freeze_time = new_freeze_time;
        max_freeze_time = new_freeze_time;
    }

    /**
     * The change is deferred: nextLevel runs at the end of the next paint, after that frame has
     * been drawn.
     */
    public void setNextLevel() {
        next_level = true;
    }

    public void increaseLives() {
        // In normal mode this adds one life; in time mode it adds PTIME_LIFE_VALUE units to the
        // pool.
        if (lives_mode == TrapConst.GAME_LIVES_NORMAL) {
            ++lives;
        } else {
            lives += TrapConst.PTIME_LIFE_VALUE;
        }
    }

    public void increaseTurbo() {
        ++turbo;
    }

    public void nextLevel() {
        // Move to the next level, reinit the
        // related data
        ++level;
        bk_manager.chooseImages(game_mode, level, context);
        p_over_10 = 0;
        updateFillStr();

        level_time_played = 0;
        next_level = false;
        mouse_active = false;
        line_trigger = false;
        show_bonus_panel = false;
        playing = true;
        // Clearing the queue removes any leftover prompts or messages from the previous level
        // before the level banner is added.
        temp_events.removeAll();
        stat_watcher.statEvent(StatWatcher.HIGH_LEVEL, level, true);
        draw_list.removeAll();
        bsprites.removeAll();
        // The grid, the draw list and the ball list are all emptied so the new level starts with
        // no claimed area.
        pg.clear();
        score_keeper.reset(level, game_mode);
        stat_watcher.save();

        // From level 2 on in skill mode, each level awards a resource: time mode or a tie raises
        // both, and otherwise the smaller one is raised. For example, lives 2 and turbo 4 raises
        // lives to 3.
        if (game_mode == TrapConst.GAME_MODE_SKILL && level > 1) {
            if (lives_mode == TrapConst.GAME_LIVES_TIME || lives == turbo) {
                // pool mode or a tie: raise both
                increaseLives();
                increaseTurbo();
            } else {
                if (lives < turbo) {
                    increaseLives();
                } else {
                    increaseTurbo();
                }
            }

        }

        // This top-up comes after the skill bonus, so in skill time mode a level adds both a life
        // unit and PTIME_LEVEL_VALUE.
        if (lives_mode == TrapConst.GAME_LIVES_TIME) {
            // top up the pool
            lives += TrapConst.PTIME_LEVEL_VALUE;
        }

        // The spawn box is in the grid's own coordinate units, with a margin of 300 kept from each
        // edge.
        int x_min = 300;
        int x_max = 3990;
        int y_min = 300;
        int y_max = 2880;
        int xdirection = 1;
        int ydirection = 1;
        // ballCount is evaluated again on each pass and depends only on level and game mode.
        for (int bidx = 0; bidx < TrapConst.ballCount(level, game_mode); ++bidx) {
            // Direction signs carry over from the previous ball, and each one is flipped at
            // random, so balls do not all start heading the same way.
            if ((FastRandom.random() & 1) != 0) {
                xdirection = -xdirection;
            }

            if ((FastRandom.random() & 1) != 0) {
                ydirection = -ydirection;
            }

            // Each speed component is a magnitude in the BALL_MIN_SPEED..BALL_MAX_SPEED range,
            // multiplied by the current direction sign.
            GridSprite bs = new GridSprite(
                    FastRandom.randRange(x_min, x_max),
                    FastRandom.randRange(y_min, y_max),
                    FastRandom.randRange(TrapConst.BALL_MIN_SPEED, TrapConst.BALL_MAX_SPEED) * xdirection,
                    FastRandom.randRange(TrapConst.BALL_MIN_SPEED, TrapConst.BALL_MAX_SPEED) * ydirection,
                    this);
            bs.setImage(ball_img);
            bsprites.add(bs);
        }
        mouse_active = true;

        TempLevelDisplay tld = new TempLevelDisplay(level, this);
        temp_events.add(tld);
        System.gc();     // helps the garbage collection
    }

    public ScoreKeeper getScoreKeeper() {
        return score_keeper;
    }

    /**
     * new_p is in tenths of a percent, and only the gain is scored. For example, going from 400 to
     * 523 reports 123, which is 12.3%.
     */
    public void setPercentage(int new_p, int xcenter, int ycenter) {
        score_keeper.areaAquired(new_p - p_over_10,
                xcenter, ycenter, game_mode);
        stat_watcher.statEvent(StatWatcher.LARGE_AREA, new_p - p_over_10, false);
        p_over_10 = new_p;
        updateFillStr();
        // Above 75.0% the level is won: input stops, and paint shows the bonus screen once.
        if (p_over_10 > 750) {
            mouse_active = false;
            show_bonus_panel = true;
        }
    }

    public int getPercentage() {
        return p_over_10;
    }

    public PlayGrid getPlayGrid() {
        return pg;
    }

    public void loseLife() {
        sound.playSound(R.raw.lose_life);
        // Records the score earned during this life before the score keeper is told that the life
        // was lost.
        stat_watcher.statEvent(StatWatcher.HIGH_SCORE_ONE_PLAYER,
                score_keeper.getScoreThisLife(), false);
        // Any line still being drawn is discarded along with the life.
        pg.removeAllCreators();
        if (lives_mode == TrapConst.GAME_LIVES_NORMAL) {
            --lives;
        } else {
            lives -= TrapConst.PTIME_LIFE_VALUE;
        }
        score_keeper.lifeLost(game_mode);
        // Lives are clamped at 0, because a time-mode deduction can overshoot below zero.
        if (lives <= 0) {
            lives = 0;
            endGame();
        }
    }

    /////////////////////////////////////////////////////////////////////
    // Accessor methods.
    /////////////////////////////////////////////////////////////////////

    public boolean isMouseActive() {
        return mouse_active;
    }

    ///////////////////////////////////////////////////////////////////////
    // Quit game
    ///////////////////////////////////////////////////////////////////////

    public void endGame() {
        sound.playSound(R.raw.game_over);
        // stopGame clears playing, so the next touch in mouseDown restarts the game through
        // reinit.
        stopGame();
        stat_watcher.save();
        // paint counts this down by TrapConst.DELAY per frame, and when it reaches zero it adds
        // the restart prompt and the high score display.
        countdown = 4000;    // in milliseconds
        TempGameOverDisplay tgod = new TempGameOverDisplay(temp_events, this);
        temp_events.add(tgod);

        // Held until checkLastGameScore reads it; that call also resets it to 0, so each score is
        // reported once.
        last_game_score = score_keeper.getScore();

    }

    ///////////////////////////////////////////////////////////////////////
    // These methods deal with mouse callbacks
    ///////////////////////////////////////////////////////////////////////

    public Point getMouseProperties() {
        // Returns null unless a touch is down and has not yet been turned into a line or
        // cancelled.
        return (drag_detect ? new Point(mouse_x, mouse_y) : null);
    }

    public void mouseUp() {
        drag_detect = false;
    }

    /**
     * The branches are checked in priority order: a touch first ends pause, otherwise it restarts
     * a finished game, otherwise a touch right of the speed button edge toggles turbo. The touch
     * point is kept as the anchor for a later drag.
     */
    public boolean mouseDown(int x, int y) {
        drag_detect = true;
        mouse_x = x;
        mouse_y = y;
        if (pause_mode) {
            drag_detect = false;
            pause_mode = false;
        } else if (playing == false) {
            // game restart
            drag_detect = false;
            reinit();
        } else if (mouse_active && mouse_x > TrapConst.SPEED_BUTTON_LEFT_X) {
            shift_down = !shift_down;
            // Turbo cannot be armed when no turbo charges remain.
            if (turbo == 0) {
                shift_down = false;
            }
        }
        return true;
    }

    /**
     * A line starts only from a touch that began left of the speed button, once the finger has
     * moved more than DRAG_TRIGGER_DIST on either axis. The line is anchored at the touch-down
     * point, and its direction comes from the larger movement. For example, dx 12 and dy 5 gives
     * horizontal, and a tie gives vertical.
     */
    public boolean mouseDrag(int x, int y) {
        if (drag_detect && mouse_active) {
            if (mouse_x < TrapConst.SPEED_BUTTON_LEFT_X) {
                int h_dist = Math.abs(x - mouse_x);
                int v_dist = Math.abs(y - mouse_y);
                if (h_dist > TrapConst.DRAG_TRIGGER_DIST
                        || v_dist > TrapConst.DRAG_TRIGGER_DIST) {
                    line_trigger = true;
                    horizontal = (h_dist > v_dist);
                    // Clearing drag_detect limits each touch to one line.
                    drag_detect = false;
                }
            }
        }
        return true;
    }

    ///////////////////////////////////////////////////////////////////
    // Drawing, updating
    ///////////////////////////////////////////////////////////////////

    public void paint(Context context, Canvas canvas) {
        // Paused frames return early, before the frame counter and the random source advance, so
        // the game state stays fixed.
        if (pause_mode) {
            paintGamePaused(canvas);
            return;
        }
        FastRandom.produceOne();
        ++frame;

        // A queued line is launched here, on the game frame, and not in the touch handler. A turbo
        // charge is spent only if turbo was armed and one is left, and the arming is cleared after
        // every line.
        if (line_trigger) {
            int animation_delay = TrapConst.NORMAL_LINE_SPEED;
            if (shift_down) {
                if (turbo > 0) {
                    animation_delay = TrapConst.FAST_LINE_SPEED;
                    --turbo;
                }
            }
            pg.mouseClicked(mouse_x, mouse_y, horizontal, animation_delay);
            line_trigger = false;
            shift_down = false;
        }

        // Balls move before the collision test, so a hit is judged on this frame's positions.
        pg.bounceSprites();
        if (pg.checkCollision()) {
            loseLife();
        }

        // The grid updates the offscreen bitmap, which is then copied to the screen, and
        // everything after this line draws on top of it.
        pg.nextFrame(bkcanvas);
        canvas.drawBitmap(bkimage, 0, 0, paint);

        // Each line still growing is drawn as a rectangle filled with its own colour, with a white
        // outline.
        for (Link lnk = creators.firstLink();
                lnk != null; lnk = lnk.next) {
            TrapRect r = ((LineCreator) lnk.data).getRect();
            paint.setColor(r.col);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(r.x, r.y, r.x + r.width,
                    r.y + r.height, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(r.x, r.y, r.x + r.width,
                    r.y + r.height, paint);
        }

        // While a freeze is active, each ball gets false as its third argument, and displayClock
        // draws the timer and counts the freeze down by one per frame.
        if (ball_freeze_time <= 0) {
            for (Link lnk = bsprites.firstLink();
                    lnk != null; lnk = lnk.next) {
                Sprite s = (Sprite) lnk.data;
                s.nextFrame(canvas, true, true, frame);
            }
        } else {
            for (Link lnk = bsprites.firstLink();
                    lnk != null; lnk = lnk.next) {
                Sprite s = (Sprite) lnk.data;
                s.nextFrame(canvas, true, false, frame);
            }
            displayClock(canvas);
        }

        // Bonus items appear only while input is active and never in skill mode.
        if (mouse_active && game_mode != TrapConst.GAME_MODE_SKILL) {
            item_creator.nextFrame(context,
                    score_keeper.getBonusTime(), frame);
        }

        drawBorderInformation(canvas);
        temp_events.nextFrame(canvas, frame);

        if (playing) {
            score_keeper.nextFrame();
            if (mouse_active) {
                level_time_played += TrapConst.DELAY;
            }
        } else {
            // Outside a game, the credit text is drawn twice, black and then white offset by 2
            // pixels, which gives it a shadow.
            text_paint.setColor(0xFF000000);
            canvas.drawText("示例工作室",
                    TrapConst.COPYRIGHT_X, TrapConst.COPYRIGHT_Y,
                    text_paint);
            text_paint.setColor(0xFFFFFFFF);
            canvas.drawText("示例工作室",
                    TrapConst.COPYRIGHT_X + 2, TrapConst.COPYRIGHT_Y + 2,
                    text_paint);
        }
        drawSpeedButton(canvas);

        if (countdown > 0) {
            countdown -= TrapConst.DELAY;
            if (countdown <= 0) {
                temp_events.add(new FlashingTempMessage(this,
                    "触摸屏幕重新开始", 18, 500,
                    214,
                    238));
                temp_events.add(new TempHSDisplay(temp_events, settings,
                            this, 1000));
            }
        }

        // The flag is cleared right after use, so the bonus screen is requested once per level. In
        // time mode the remaining pool is passed as a time bonus.
        if (show_bonus_panel) {
            int time_add = 0;
            if (lives_mode == TrapConst.GAME_LIVES_TIME) {
                time_add = lives;
            }
            score_keeper.showBonusScreen(p_over_10, level_time_played,
                    time_add);
            show_bonus_panel = false;
        }

        // The time pool loses one unit every PTIME_FRAMES_PER_DECREMENT frames, but only while
        // playing with input active, so setup and the bonus panel do not drain it.
        if (playing && mouse_active && lives_mode == TrapConst.GAME_LIVES_TIME) {
            if (frame % TrapConst.PTIME_FRAMES_PER_DECREMENT == 0) {
                --lives;
                if (lives <= 0) {
                    lives = 0;
                    endGame();
                }
            }
        }

        // The level change runs last, so the current frame finishes with the old level's state.
        if (next_level) {
            nextLevel();
        }
    }

    private void drawBorderInformation(Canvas canvas) {
        int ypos = TrapConst.STATUS_LINE_Y;
        text_paint.setTextSize(TrapConst.STATUS_LINE_FONT_SIZE);
        text_paint.setColor(TrapConst.STATUS_LINE_COLOR);
        canvas.drawText(score_str, TrapConst.SCORE_TEXT_X, ypos, text_paint);
        canvas.drawText(fill_str, TrapConst.FILL_TEXT_X, ypos, text_paint);
        canvas.drawText(bonus_str, TrapConst.BONUS_TEXT_X, ypos, text_paint);
        // The icons are given the current lives and turbo every frame, so changes elsewhere show
        // up without any notification.
        icon_animate.nextFrame(canvas, lives, turbo, lives_mode, frame);
    }

    /**
     * Covers the whole 480x320 screen in black, so nothing of the play field shows while paused.
     */
    private void paintGamePaused(Canvas canvas) {
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0,
                480,
                320, paint);
        paint.setStyle(Paint.Style.FILL);
        text_paint.setColor(0xFFFFFFFF);
        text_paint.setTextSize(16);
        canvas.drawText("暂停 触摸屏幕继续.", 5,
                300, text_paint);
    }

    private void drawSpeedButton(Canvas canvas) {
        // While turbo is armed, the button alternates between its down and up colours on even and
        // odd frames, so it flashes.
        if (shift_down && (frame & 1) == 0) {
            paint.setColor(TrapConst.SPEED_BUTTON_DOWN_COLOR);
        } else {
            paint.setColor(TrapConst.SPEED_BUTTON_UP_COLOR);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(430, 0,
                480,
                319,
                paint);
        text_paint.setColor(0xFFFFFFFF);
        text_paint.setTextSize(TrapConst.SPEED_BUTTON_FONT_SIZE);
        // The empty entries act as spacer rows. The start y centres the column: with 5 rows and a
        // gap of 20, (318 - 100 + 20) / 2 = 119, and the rows fall at 119..199 around 159.
        String message[] = {"", "加", "", "", "速"};
        int x_pos = 449;
        int y_pos = (318 -
                (message.length * TrapConst.SPEED_BUTTON_FONT_VGAP) + TrapConst.SPEED_BUTTON_FONT_VGAP) / 2;
        for (int c_idx = 0; c_idx < message.length; ++c_idx) {
            canvas.drawText(message[c_idx], x_pos, y_pos, text_paint);
            y_pos += TrapConst.SPEED_BUTTON_FONT_VGAP;
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // Our bkground manager will update the image...
    ///////////////////////////////////////////////////////////////////////

    public void updateBKImage() {
        bk_manager.updateBKImage(game_mode,
                                lives_mode,
                                bkcanvas,
                                draw_list);
    }

    ///////////////////////////////////////////////////////////////////////
    // Draw a countdown clock if the ball is frozen
    ///////////////////////////////////////////////////////////////////////
    private void displayClock(Canvas canvas) {
        // The clock shares the centre point used for the start prompt. Its radius is half the
        // smaller coordinate, so 159 / 2 = 79.
        final int xcenter = 214;
        final int ycenter = 159;
        final int rad = ((ycenter < xcenter) ? (ycenter / 2) : (xcenter / 2));
        // The angle is the remaining fraction of a full turn. The hand uses -sin and -cos, so a
        // full freeze points straight up, half a freeze points down, and the hand sweeps toward
        // the top as time runs out.
        double angle = ((double) ball_freeze_time / max_freeze_time)
            * 6.28319;
        int xd = (int) (-Math.sin(angle) * rad);
        int yd = (int) (-Math.cos(angle) * rad);
        // The colour switches between white and red every 3 frames.
        if (((frame / 3) % 2) == 0) {
            paint.setColor(0xFFFFFFFF);
        } else {
            paint.setColor(0xFFFF0000);
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(xcenter, ycenter, rad, paint);
        canvas.drawLine(xcenter, ycenter, xcenter + xd, ycenter + yd, paint);
        paint.setAntiAlias(false);
        --ball_freeze_time;
        // max_freeze_time is reset once the freeze ends, which keeps the pair consistent for the
        // next setFreezeTime.
        if (ball_freeze_time == 0) {
            max_freeze_time = 0;
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // Misc. Utility
    ///////////////////////////////////////////////////////////////////////

    public void updateFillStr() {
        // Splits tenths of a percent into whole and decimal digits. For example, 523 becomes
        // 52.3%.
        fill_str = "范围: " + p_over_10 / 10 + "."
            + p_over_10 % 10 + "%";
    }

    public Bitmap loadImage(int res_id) {
        return BitmapFactory.decodeResource(
                context.getResources(), res_id);
    }

    public void showInfo(String msg) {
        if (temp_events != null) {
            TempSimpleMessage tsm = new TempSimpleMessage(msg, 1000);
            temp_events.add(tsm);
        }
    }

    public void showError(String msg) {
        if (temp_events != null) {
            TempSimpleMessage tsm = new TempSimpleMessage(msg, 7000);
            temp_events.add(tsm);
        }
    }

    /**
     * Treats the image as a horizontal strip of square cells, each as wide as the image is tall.
     * For example, a 96x32 strip yields 3 cells. A strip with one cell returns the decoded bitmap
     * itself.
     */
    public Bitmap[] loadImageArray(int res_id) {
        Bitmap img = BitmapFactory.decodeResource(
                context.getResources(), res_id);
        int fs_width = img.getWidth();
        int width = img.getHeight();
        int num_cells = fs_width / width;
        Bitmap[] ret_img;
        if (num_cells > 1) {
            ret_img = new Bitmap[num_cells];
            for (int cell_idx = 0; cell_idx < num_cells; ++cell_idx) {
                ret_img[cell_idx] = Bitmap.createBitmap(img,
                        cell_idx * width, 0, width, width);
            }
        } else {
            ret_img = new Bitmap[1];
            ret_img[0] = img;
        }
        return ret_img;
    }

    public void togglePauseMode() {
        pause_mode = !pause_mode;
    }

    public boolean gameActive() {
        return playing;
    }

    /**
     * Also cancels any touch in progress, so a drag cannot start a line after the game ends.
     */
    public void stopGame() {
        playing = false;
        drag_detect = false;
    }

    /**
     * The write order here must match the read order in loadState exactly. The grid and the score
     * keeper write their own blocks in between, and the ball count is written before the balls so
     * the loader knows how many to read.
     */
    public void saveState(ObjectOutputStream oout) throws java.io.IOException {
        oout.writeInt(play_area_eyecatcher);
        oout.writeBoolean(next_level);
        oout.writeBoolean(pause_mode);
        oout.writeInt(ball_freeze_time);
        oout.writeInt(countdown);
        oout.writeInt(frame);
        oout.writeInt(level);
        oout.writeInt(level_time_played);
        oout.writeInt(lives);
        oout.writeInt(max_freeze_time);
        oout.writeInt(p_over_10);
        oout.writeInt(score_font_height);
        oout.writeInt(turbo);
        pg.saveState(oout);
        score_keeper.saveState(oout);
        oout.writeInt(ball_list_eyecatcher);
        oout.writeInt(bsprites.size());
        for (Link lnk = bsprites.firstLink();
                lnk != null; lnk = lnk.next) {
            GridSprite gs = (GridSprite) lnk.data;
            gs.saveState(oout);
        }
    }

    /**
     * reinit first builds a complete fresh game, and its fields are then overwritten. Its messages
     * and spawned balls are dropped right away, so only the loaded balls remain. Returns false as
     * soon as a marker or a sub-block fails to match.
     */
    public boolean loadState(ObjectInputStream oin) throws java.io.IOException {
        reinit();
        temp_events.removeAll();
        bsprites.removeAll();
        if (oin.readInt() != play_area_eyecatcher) {
            showError("Quick Load Failed: bad play area signature");
            return false;
        }
        next_level = oin.readBoolean();
        pause_mode = oin.readBoolean();
        ball_freeze_time = oin.readInt();
        countdown = oin.readInt();
        frame = oin.readInt();
        level = oin.readInt();
        level_time_played = oin.readInt();
        lives = oin.readInt();
        max_freeze_time = oin.readInt();
        p_over_10 = oin.readInt();
        score_font_height = oin.readInt();
        turbo = oin.readInt();
        // Setup images for this level
        bk_manager.chooseImages(game_mode, level, context);
        if (!pg.loadState(oin)) return false;
        if (!score_keeper.loadState(oin)) return false;
        if (oin.readInt() != ball_list_eyecatcher) {
            showError("Quick Load Failed: bad ball eyecatcher signature");
            return false;
        }
        int num_balls = oin.readInt();
        for (int ball_idx = 0; ball_idx < num_balls; ++ball_idx) {
            GridSprite ball = new GridSprite(0, 0, 0, 0, this);
            if (!ball.loadState(oin)) return false;
            // The ghost state comes from the stream, and the matching image set is then attached,
            // because bitmaps are not saved.
            if (ball.isGhostMode()) {
                ball.setImages(ghost_ball);
            } else {
                ball.setImage(ball_img);
            }
            bsprites.add(ball);
        }

        // Helpers that track frame, lives and turbo are re-synced to the restored values.
        item_creator.reset(frame);
        icon_animate.reinit(lives, turbo, lives_mode);

        updateFillStr();

        // A save taken after the level was won reopens on the bonus screen; otherwise the level
        // banner is shown again.
        if (p_over_10 > 750) {
            mouse_active = false;
            show_bonus_panel = true;
        } else {
            TempLevelDisplay tld = new TempLevelDisplay(level, this);
            temp_events.add(tld);
        }

        return true;
    }

    public void createFireworkBonus(int x, int y) {
        String msg;
        // The remainder picks the prize: 0 gives an extra life, 1 or 2 give a turbo charge, and 3
        // to 6 give 10,000 points.
        switch (FastRandom.random() % 7) {
            case 0:
                msg = "额外生命!";
                increaseLives();
                break;
            case 1:
            case 2:
                msg = "额外加速!";
                ++turbo;
                break;
            default:
                msg = "10,000 分!";
                score_keeper.setScore(score_keeper.getScore() + 10000);
                break;
        }
        TempFlashingMessageDisplay te = new TempFlashingMessageDisplay(msg, x, y, this);
        temp_events.add(te);
    }

    /**
     * Reads and clears the score in one call, so a finished game is reported only once.
     */
    public int checkLastGameScore() {
        int score = last_game_score;
        last_game_score = 0;
        return score;
    }

    // image
    private Bitmap ball_img;
    /**
     * These are the animation cells from loadImageArray, and they are applied to balls by
     * setGhostMode and loadState.
     */
    private Bitmap[] ghost_ball;
    private Bitmap bkimage;

    // limit canvas is only for drawing the internal playing area
    private Canvas bkcanvas;

    private boolean playing = false;
    private boolean drag_detect = false;
    private boolean line_trigger = false;
    private boolean horizontal;
    private boolean shift_down;
    private boolean mouse_active;
    private boolean pause_mode;
    /**
     * This is the touch-down point, and it stays the anchor of the line even after the finger
     * moves.
     */
    private int mouse_x, mouse_y;
    private int level;
    private int lives;
    private int p_over_10;  // percent * 10
    /**
     * Counts frames rather than milliseconds, because displayClock lowers it by one each frame.
     */
    private int ball_freeze_time;
    private int max_freeze_time;
    private int level_time_played;  // ms
    private String score_str = "得分: 0";
    private String fill_str = "范围: 0.0%";
    private String bonus_str = "加分: 1 x 1 x 1 x 1";
    private int score_font_height;
    private int turbo;
    /**
     * Milliseconds remaining before the restart prompt appears; at 0 or below, nothing is
     * counting.
     */
    private int countdown;
    private boolean next_level;
    private int game_mode;
    private int lives_mode;
    private LinkedList bsprites;  // BouncingSprites
    private ScoreKeeper score_keeper;
    private TempEventManager temp_events;
    private SoundManager sound;
    private PlayGrid pg;
    private ItemCreator item_creator;
    /**
     * Shared with the play grid and the background manager; it is emptied at each new level.
     */
    private LinkedList draw_list;
    /**
     * This list is owned by the play grid and fetched once in init; paint reads it to draw lines
     * still in progress.
     */
    private LinkedList creators;

    // related BKManager
    private BKManager bk_manager;
    private Paint paint;
    private Paint text_paint;

    private Context context;

    // keep track of the current frame #
    private int frame;


    /**
     * Only the paints are made here, and the text paint is anti-aliased. All other state waits for
     * init.
     */
    public PlayArea() {
        paint = new Paint();
        text_paint = new Paint();
        text_paint.setAntiAlias(true);
    }
}
