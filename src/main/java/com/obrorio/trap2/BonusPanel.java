/*
 * Runs the end-of-level bonus summary as a frame-driven temp event. The constructor computes five
 * bonus factors, their product totalb and the final score, then measures every label and value to
 * size the panel and centre it. Each nextTempFrame call advances one frame of the current stage.
 * The stage methods hand over by resetting frame and raising stage, passing from growing the box
 * through revealing rows, counting the bonus into the score, holding with a sound, and zooming to
 * full screen to the fireworks. When the fireworks end, totalb is added to the score keeper and
 * the next level is requested.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

// controls the look and behavior of the 'Bonus Summary' that is displayed after
// a level is successfuly completed.
public class BonusPanel implements TempEvent {
    /**
     * frame counts calls within the current stage and is reset on each stage change; xsize and
     * ysize are the area the panel is centred in.
     */
    private int width, height, frame, xorigin, yorigin;
    private PlayArea master;
    /**
     * bonuses holds the five factors in display order; totalb is their product and fscore is score
     * plus totalb.
     */
    private int score, bonuses[], totalb, countup_speed, fscore, xsize, ysize;
    private Paint paint, text_paint;
    /**
     * text_rows holds baseline offsets from yorigin; column_offset is where the value column
     * starts, relative to xorigin.
     */
    private int text_rows[], title_width, column_offset;
    private int level_time_played;

    private int stage;   // controls what is drawn and what is done
    // stage descriptions
    // 1: grow the panel
    // 2: show the bonus rows one at a time
    // 3: count totalb down into the score
    // 4: pause and play the bonus sound
    // 5: zoom square to fill screen
    // 6: fireworks
    // 7: exit
    private String title_s;
    private String[] bonuses_s;
    private String score_s;
    private String totalb_s;
    private String fscore_s;
    private Fireworks fireworks;


    public BonusPanel(int score, int bonus_time, int area_mult, int bonus_mult, int region_mult,
                      int percentage, PlayArea _master, int level_time_played) {
        frame = 0;
        master = _master;
        // setStrings runs first and calcSizes last, because calcSizes measures these strings
        // together with score and every bonus value.
        setStrings();
        bonuses = new int[5];
        this.score = score;
        this.level_time_played = level_time_played;
        paint = new Paint();
        text_paint = new Paint();
        text_paint.setAntiAlias(true);
        bonuses[0] = bonus_time;
        bonuses[1] = region_mult;
        bonuses[2] = area_mult;
        bonuses[3] = bonus_mult;
        // Percentage factor: 750 gives 1, 800 gives 2 and 850 gives 3; 720 also gives 1, since
        // integer division truncates -30/50 to 0, while 700 or less gives 0 and zeroes the whole
        // bonus.
        bonuses[4] = (percentage-750)/50+1;
        // Example: time 500, region 2, area 3, item 1 and percentage factor 2 give totalb 6000.
        totalb = bonus_time * region_mult * area_mult * bonus_mult * bonuses[4];
        fscore = totalb+score;
        fireworks = new Fireworks(totalb);
        countup_speed = TrapConst.BONUS_SCORE_COUNTUP_SPEED;
        // Large bonuses raise the speed so the count stays short: totalb 400000 gives speed 100,
        // and stage3 then lasts about 4000 / DELAY frames.
        if ((totalb/4000)>countup_speed) countup_speed = (totalb/4000);
        stage = 1;
        xsize = 429;
        ysize = 318;
        //calculate text positions and size
        calcSizes();

        // centered
        xorigin = (xsize-width)/2;
        // xorigin and yorigin place the full-size panel; drawFrame and all text positions are
        // offset from them.
        yorigin = (ysize-height)/2;
    }


    private void calcSizes() {
        int text_step;

        // get text row info
        text_rows = new int[9];
        text_step = TrapConst.BONUS_FONT_SIZE;
        // Row 0 is the title baseline, row 1 the score, rows 2 to 6 the five bonuses, and rows 7
        // and 8 the total bonus and final score, with 24 pixel gaps before and after the bonus
        // block.
        text_rows[0] = 34;
        text_rows[1] = text_rows[0] + TrapConst.BONUS_TITLE_FONT_SIZE + text_step;
        text_rows[2] = text_rows[1] + 24;
        text_rows[3] = text_rows[2] + text_step + TrapConst.BONUS_VERTICAL_TEXT_SPACING;
        text_rows[4] = text_rows[3] + text_step + TrapConst.BONUS_VERTICAL_TEXT_SPACING;
        text_rows[5] = text_rows[4] + text_step + TrapConst.BONUS_VERTICAL_TEXT_SPACING;
        text_rows[6] = text_rows[5] + text_step + TrapConst.BONUS_VERTICAL_TEXT_SPACING;
        text_rows[7] = text_rows[6] + 24;
        text_rows[8] = text_rows[7] + 24;
        // The panel ends 20 pixels below the last baseline.
        height = text_rows[8] + 20;

        // col offsets for text fields left justified
        // find the width required for the title
        Rect bounds = new Rect();
        int tw;
        int max_width;

        // Only the title is measured at the title size; text_paint is left at BONUS_FONT_SIZE for
        // everything after.
        text_paint.setTextSize(TrapConst.BONUS_TITLE_FONT_SIZE);
        text_paint.getTextBounds(title_s, 0, title_s.length(), bounds);
        title_width = bounds.width();
        text_paint.setTextSize(TrapConst.BONUS_FONT_SIZE);
        // The title gets 10 pixels of padding on each side.
        max_width = 10 + title_width + 10;

        // find the column offset for the values
        text_paint.getTextBounds(score_s, 0, score_s.length(), bounds);
        column_offset = bounds.width();
        for (int i = 0; i < 5; i++) {
            text_paint.getTextBounds(bonuses_s[i], 0, bonuses_s[i].length(), bounds);
            tw = bounds.width();
            if (tw > column_offset) {
                column_offset = tw;
            }
        }
        text_paint.getTextBounds(totalb_s, 0, totalb_s.length(), bounds);
        tw = bounds.width();
        if (tw > column_offset) {
            column_offset = tw;
        }
        text_paint.getTextBounds(fscore_s, 0, fscore_s.length(), bounds);
        tw = bounds.width();
        if (tw > column_offset) {
            column_offset = tw;
        }
        // The column offset for the column is the maximum column width plus
        // a fixed amount of padding.  This also lets the points column
        // vertically align.
        column_offset += 50;
        //get the longest column entry width
        String value_str;

        // Each row needs column_offset plus its value width: with the widest label at 80 pixels,
        // values start at 130, and a 40 pixel value needs 170.
        value_str = String.valueOf(score);
        text_paint.getTextBounds(value_str, 0, value_str.length(), bounds);
        tw = column_offset + bounds.width();
        if (tw > max_width) {
            max_width = tw;
        }
        for (int i = 0; i < 5; i++) {
            value_str = String.valueOf(bonuses[i]);
            text_paint.getTextBounds(value_str, 0, value_str.length(), bounds);
            tw = column_offset + bounds.width();
            if (tw > max_width) {
                max_width = tw;
            }
        }
        value_str = String.valueOf(totalb);
        text_paint.getTextBounds(value_str, 0, value_str.length(), bounds);
        tw = column_offset + bounds.width();
        if (tw > max_width) {
            max_width = tw;
        }
        value_str = String.valueOf(fscore);
        text_paint.getTextBounds(value_str, 0, value_str.length(), bounds);
        tw = column_offset + bounds.width();
        if (tw > max_width) {
            max_width = tw;
        }

        // total width is the maximum column width (title or item) plus padding
        width = 20 + max_width;
    }


    private void setStrings() {
        // bonuses_s must stay in the same order as the bonuses array, since rows pair them by
        // index.
        title_s = "完成关卡!";
        bonuses_s = new String[5];
        score_s = "得分:";
        bonuses_s[0] = "时间加分:";
        bonuses_s[1] = "隔离出球个数:";
        bonuses_s[2] = "区域加分:";
        bonuses_s[3] = "物品加分:";
        bonuses_s[4] = "超过 80% 加分:";
        totalb_s = "总加分数:";
        fscore_s = "总分:";
    }


    // Implementation of TempEvent
    public boolean nextTempFrame(Canvas canvas, int frame_idx) {
        // ret stays true except on the single frame where stage6 leaves stage 6.
        boolean ret = true;
        switch (stage) {
            case 1:
                stage1(canvas);
                break;
            case 2:
                stage2(canvas);
                break;
            case 3:
                stage3(canvas);
                break;
            case 4:
                stage4(canvas);
                break;
            case 5:
                stage5(canvas);
                break;
            case 6:
                stage6(canvas);
                // stage6 only ever moves the stage to 7, so this block runs once, after the
                // fireworks end.
                if (stage != 6) {
                    ret = false;
                    // firework bonuses were added to the score meanwhile
                    master.getScoreKeeper().setScore(
                            master.getScoreKeeper().getScore() + totalb);
                    master.setNextLevel();
                }
                break;
        }

        return ret;
    }


    // Implementation of TempEvent
    public int xpos() {
        // The panel reports empty bounds; it draws at its own computed position instead.
        return 0;
    }


    // Implementation of TempEvent
    public int ypos() {
        return 0;
    }


    // Implementation of TempEvent
    public int width() {
        return 0;
    }


    // Implementation of TempEvent
    public int height() {
        return 0;
    }


    public void inWall() {
    }

    
    // grow the panel outward from the screen centre
    private void stage1(Canvas canvas) {
        int w, h, x, y, w2, h2;
        frame++;

        // Both sides grow by the same fraction per frame: with a popup time of 300 and DELAY 30,
        // frame 5 gives half the width.
        w = (width * frame) * TrapConst.DELAY / TrapConst.BONUS_FRAME_POPUP_TIME;
        h = (height * frame) * TrapConst.DELAY / TrapConst.BONUS_FRAME_POPUP_TIME;
        // Once past full size the box is clamped and the next call goes to stage2, but this frame
        // is still drawn at full size.
        if (w > width) {
            w = width;
            frame = 0;
            stage = 2;
        }
        if (h > height) {
            h = height;
            frame = 0;
            stage = 2;
        }

        // The corner is recomputed each frame so the growing box stays centred.
        x = (xsize - w) / 2;
        y = (ysize - h) / 2;
        w2 = w - 10;
        h2 = h - 10;

        paint.setColor(TrapConst.BONUS_BG_COLOR);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, paint);

        paint.setColor(TrapConst.BONUS_OUTER_BORDER_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + w, y + h, paint);

        // The inner border is skipped while the box is still too small to hold it.
        if (w2 > 1 && h2 > 1) {
            paint.setColor(TrapConst.BONUS_INNER_BORDER_COLOR);
            canvas.drawRect(x + TrapConst.BONUS_INNER_BORDER_INSET, y + TrapConst.BONUS_INNER_BORDER_INSET, x + TrapConst.BONUS_INNER_BORDER_INSET + w2, y + TrapConst.BONUS_INNER_BORDER_INSET + h2, paint);
        }
    }


    // show the title and score, then reveal the bonus rows one at a time
    private void stage2(Canvas canvas) {
        int x, y;
        int popup;
        
        frame++;

        drawFrame(canvas);

        //Title:
        x = (xsize - title_width) / 2;
        text_paint.setColor(TrapConst.BONUS_TITLE_COLOR);
        text_paint.setTextSize(TrapConst.BONUS_TITLE_FONT_SIZE);
        canvas.drawText(title_s, x, yorigin+text_rows[0], text_paint);

        text_paint.setTextSize(TrapConst.BONUS_FONT_SIZE);
        // the score is yellow
        text_paint.setColor(TrapConst.BONUS_SCORE_COLOR);
        canvas.drawText(score_s, xorigin+20, yorigin+text_rows[1], text_paint);
        canvas.drawText(String.valueOf(score), xorigin+column_offset, yorigin+text_rows[1], text_paint);
        // finish rest of text in blue
        text_paint.setColor(TrapConst.BONUS_TEXT_COLOR);
        // popup is the number of BONUS_POPUP_DELAY periods passed minus one: -1 shows no bonus
        // rows, 0 shows the first, and 2 shows the first three.
        popup = ((TrapConst.DELAY*frame)/TrapConst.BONUS_POPUP_DELAY) - 1;
        // The stage ends at popup 6, but this frame still takes the branch below and draws the
        // full panel.
        if (popup > 5) {
            frame = 0;
            stage = 3;
        }
        // From popup 5 the total rows appear as well; the final score row still shows the old
        // score because counting starts in stage3.
        if (popup > 4) {
            for (int i = 0; i <= 4; i++) {
                canvas.drawText(bonuses_s[i], xorigin+20, yorigin+text_rows[i+2], text_paint);
                canvas.drawText(String.valueOf(bonuses[i]), xorigin+column_offset, yorigin+text_rows[i+2], text_paint);
            }
            canvas.drawText(totalb_s, xorigin+20, yorigin+text_rows[7], text_paint);
            canvas.drawText(String.valueOf(totalb), xorigin+column_offset, yorigin+text_rows[7], text_paint);
            text_paint.setColor(TrapConst.BONUS_SCORE_COLOR);
            canvas.drawText(fscore_s, xorigin+20, yorigin+text_rows[8], text_paint);
            canvas.drawText(String.valueOf(score), xorigin+column_offset, yorigin+text_rows[8], text_paint);
        } else if (popup >= 0) {
            for (int i = 0; i <= popup; i++) {
                canvas.drawText(bonuses_s[i], xorigin+20, yorigin+text_rows[i+2], text_paint);
                canvas.drawText(String.valueOf(bonuses[i]), xorigin+column_offset, yorigin+text_rows[i+2], text_paint);
            }
        }
    }

    // count the total bonus down while the final score counts up
    private void stage3(Canvas canvas) {
        int diff, maxb, sc;
        
        frame++;
        
        drawFrame(canvas);
        drawText(canvas);

        // diff is the amount moved from bonus to score so far: with totalb 1000 and DELAY *
        // countup_speed at 340, the bonus shows 660, then 320, then goes negative on frame 3 and
        // is clamped to 0 with the score set to fscore.
        diff = frame*TrapConst.DELAY*countup_speed;
        maxb = totalb-diff;
        sc = score+diff;
        // The stage advances only once the count goes below zero, so the stat events fire exactly
        // once, on the finishing frame.
        if (maxb<0) {
            maxb = 0;
            sc = fscore;
            frame = 0;
            master.getStatWatcher().statEvent(StatWatcher.SHORT_LEVEL_TIME, level_time_played, false);
            master.getStatWatcher().statEvent(StatWatcher.HIGH_LEVEL_BONUS, totalb, false);
            stage = 4;
        }
        text_paint.setColor(TrapConst.BONUS_TEXT_COLOR);
        canvas.drawText(totalb_s, xorigin+20, yorigin+text_rows[7], text_paint);
        canvas.drawText(String.valueOf(maxb), xorigin+column_offset, yorigin+text_rows[7], text_paint);
        text_paint.setColor(TrapConst.BONUS_SCORE_COLOR);
        canvas.drawText(fscore_s, xorigin+20, yorigin+text_rows[8], text_paint);
        canvas.drawText(String.valueOf(sc), xorigin+column_offset, yorigin+text_rows[8], text_paint);
    }

    private void stage4(Canvas canvas) {
        frame++;
        
        drawFrame(canvas);
        drawText(canvas);

        // totalb=0 at this point.
        text_paint.setColor(TrapConst.BONUS_TEXT_COLOR);
        canvas.drawText(totalb_s, xorigin+20, yorigin+text_rows[7], text_paint);
        canvas.drawText("0", xorigin+column_offset, yorigin+text_rows[7], text_paint);
        text_paint.setColor(TrapConst.BONUS_SCORE_COLOR);
        canvas.drawText(fscore_s, xorigin+20, yorigin+text_rows[8], text_paint);
        canvas.drawText(String.valueOf(fscore), xorigin+column_offset, yorigin+text_rows[8], text_paint);
        // After BONUS_HANG_TIME the sound depends on size: above 80000 the great sound, above
        // 30000 the good sound, otherwise none; 50000 plays the good one.
        if ((TrapConst.DELAY*frame)>TrapConst.BONUS_HANG_TIME) {
            frame=0;
            if (totalb>80000) {
                master.getSoundManager().playSound(R.raw.great_bonus);
            } else if (totalb>30000) {
                master.getSoundManager().playSound(R.raw.good_bonus);
            }
            stage = 5;
        }
    }

    // zoom the panel until it fills the screen, getting more opaque as it grows
    private void stage5(Canvas canvas) {
        int x, y, w, h, dd, w2, h2, r, alpha;
        frame++;

        // dd grows linearly, so x reaches 0 after about BONUS_FILL_SPEED / DELAY frames; y uses
        // the same dd and so reaches 0 sooner or later depending on whether yorigin is smaller or
        // larger than xorigin.
        dd = (xorigin * frame) * TrapConst.DELAY / TrapConst.BONUS_FILL_SPEED;
        x = xorigin - dd;
        y = yorigin - dd;
        w = width + dd*2;
        h = height + dd*2;
        if (x<0) {
            x = 0;
        }
        if (y<0) {
            y = 0;
        }
        // Opacity starts near 192 (255 - 63, while x is about xorigin) and reaches 255 at x 0; at
        // x = xorigin / 2 it is about 224.
        alpha = 255 - x * 63 / xorigin;
        // The rectangle is clamped so it never runs past the 429 by 318 area.
        if (x+w>xsize) w = xsize-x;
        if (y+h>ysize) h = ysize-y;        
        r = TrapConst.BONUS_INNER_BORDER_INSET;
        w2 = w-r*2;
        h2 = h-r*2;
        paint.setColor(TrapConst.BONUS_BG_COLOR);
        paint.setStyle(Paint.Style.FILL);
        // setAlpha must follow setColor, which replaces the alpha with the colour's own; the
        // border colours set next bring back their own alpha.
        paint.setAlpha(alpha);
        canvas.drawRect(x, y, x+w, y+h, paint);
        paint.setColor(TrapConst.BONUS_OUTER_BORDER_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x+w, y+h, paint);
        paint.setColor(TrapConst.BONUS_INNER_BORDER_COLOR);
        canvas.drawRect(x+r, y+r, x+r+w2, y+r+h2, paint);
        // The text stays at its fixed panel positions while only the box expands behind it.
        drawText(canvas);
        text_paint.setColor(TrapConst.BONUS_TEXT_COLOR);
        canvas.drawText(totalb_s, xorigin+20, yorigin+text_rows[7], text_paint);
        canvas.drawText("0", xorigin+column_offset, yorigin+text_rows[7], text_paint);
        text_paint.setColor(TrapConst.BONUS_SCORE_COLOR);
        canvas.drawText(fscore_s, xorigin+20, yorigin+text_rows[8], text_paint);
        canvas.drawText(String.valueOf(fscore), xorigin+column_offset, yorigin+text_rows[8], text_paint);

        // Both edges must reach 0, so the zoom goes on until dd covers the larger of xorigin and
        // yorigin.
        if (x<=0 && y<=0) {
            // start the fireworks and bonus flags
            frame = 60;
            // frame starts at 60 so stage6 can exit as soon as the fireworks finish, unless a
            // touch resets it.
            stage = 6;
        }
    }

    // run the fireworks; touching one creates firework bonus items
    private void stage6(Canvas canvas) {
        int bonus;

        frame++;

        paint.setColor(TrapConst.BONUS_BG_COLOR);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        // The backdrop covers 480 by 320, more than the 429 by 318 panel area, and is fully
        // opaque.
        canvas.drawRect(0, 0, 480, 320, paint);

        if (!fireworks.nextFrame(canvas)) {
            // A touch with no hit sets frame to 30 and a hit sets it to 0, so after the last touch
            // the exit waits for frame to pass 60 again.
            if (frame>60) {
                // the firework display has exhausted itself so exit.
                System.gc();
                System.runFinalization();
                stage = 7;
            }
        } else {
            Point p = master.getMouseProperties();
            if (p != null) {
                // mouse down event, check fireworks for a hit
                frame = 30;
                // checkTouch gives the number of bonuses earned; they are placed 30 pixels apart,
                // starting (bonus / 2) * 15 above the touch, so 3 bonuses land at y - 15, y + 15
                // and y + 45.
                bonus = fireworks.checkTouch(p.x, p.y);
                paint.setColor(0XFF202020);
                p.y -= (bonus/2)*15;
                while (bonus > 0) {
                    master.createFireworkBonus(p.x, p.y);
                    frame = 0;
                    bonus--;
                    p.y += 30;
                    paint.setColor(0XFFFFFFFF);
                }
            }
        }
    }


    //-- Draw text functions

    // this is called by several stages to draw the title, the score and the
    // bonus rows, but not the total rows
    private void drawText(Canvas canvas) {
        int x;

        // the title is white
        x = (xsize-title_width)/2;
        // The title size is set here and switched back to BONUS_FONT_SIZE, so callers that draw
        // the total rows afterwards get the regular size but must set their own colour.
        text_paint.setColor(TrapConst.BONUS_TITLE_COLOR);
        text_paint.setTextSize(TrapConst.BONUS_TITLE_FONT_SIZE);
        canvas.drawText(title_s, x, yorigin+text_rows[0], text_paint);
        // the score is yellow
        text_paint.setTextSize(TrapConst.BONUS_FONT_SIZE);
        text_paint.setColor(TrapConst.BONUS_SCORE_COLOR);
        canvas.drawText(score_s, xorigin+20, yorigin+text_rows[1], text_paint);
        canvas.drawText(String.valueOf(score), xorigin+column_offset, yorigin+text_rows[1], text_paint);
        text_paint.setColor(TrapConst.BONUS_TEXT_COLOR);
        for (int i = 0; i <= 4; i++) {
            canvas.drawText(bonuses_s[i], xorigin+20, yorigin+text_rows[i+2], text_paint);
            canvas.drawText(String.valueOf(bonuses[i]), xorigin+column_offset, yorigin+text_rows[i+2], text_paint);
        }
    }


    private void drawFrame(Canvas canvas) {
        int w2, h2;

        // The inner border is 10 pixels smaller than the box and is offset by
        // BONUS_INNER_BORDER_INSET, matching the last frame of stage1.
        w2 = width - 10;
        h2 = height - 10;
        paint.setColor(TrapConst.BONUS_BG_COLOR);
        paint.setStyle(Paint.Style.FILL);
        // The box is always drawn at full size and at its final position, so stages 2 to 4 repaint
        // the same box each frame before their text.
        canvas.drawRect(xorigin, yorigin, xorigin+width, yorigin+height, paint);

        paint.setColor(TrapConst.BONUS_OUTER_BORDER_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(xorigin, yorigin, xorigin+width, yorigin+height, paint);
        paint.setColor(TrapConst.BONUS_INNER_BORDER_COLOR);
        canvas.drawRect(xorigin+TrapConst.BONUS_INNER_BORDER_INSET, yorigin+TrapConst.BONUS_INNER_BORDER_INSET, xorigin+TrapConst.BONUS_INNER_BORDER_INSET+w2, yorigin+TrapConst.BONUS_INNER_BORDER_INSET+h2, paint);
    }
}
