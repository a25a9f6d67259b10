/*
 * Shows a "+score" popup, with " (xN)" appended when a bonus multiplier is given. The text grows
 * from FONT_MIN_SIZE to a score-dependent maximum, then holds for 14 more frames while flashing
 * between two colours. The constructor builds the full text, setDisplayProps fixes the sizes and
 * timing, and adjustCenter shifts the centre so the largest text fits in the 429x318 area.
 * nextTempFrame then redraws the text around that centre each frame.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TempScoreDisplay
implements TempEvent {
    private String text;
    private Paint paint;
    private Rect bounds;
    private int xcenter;
    private int ycenter;
    private int scale_max;
    private int scale_min;
    private int total_time;
    private int scale_time;
    private boolean flash;
    private int frame_count;

    public TempScoreDisplay (int score, int bonus,
                             int xc, int yc,
                             PlayArea master) {
        xcenter = xc;
        ycenter = yc;
        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new Rect();
        text = "+" + score;
        flash = false;
        if (bonus > 0) {
            text += " (x" + bonus + ")";
        }
        setDisplayProps(score);
        adjustCenter();
    }
    
    // see to it we are not off the edge
    private void adjustCenter() {
    	// Measured at the largest size the text will reach, so the clamp holds for every frame;
    	// this is why it runs after setDisplayProps.
    	paint.setTextSize(scale_max);
    	paint.getTextBounds(text, 0, text.length(), bounds);
    	final int width = bounds.width() / 2;
    	final int height = bounds.height() / 2;
    	final int xmax = 429;
    	final int ymax = 318;
    	// The left and top edges keep SCORE_MIN_EDGE_BORDER clear, while the right and bottom
    	// edges are clamped flush.
    	if ((xcenter - width) < TrapConst.SCORE_MIN_EDGE_BORDER) {
    		xcenter = width + TrapConst.SCORE_MIN_EDGE_BORDER;
    	} else if ((xcenter + width) > xmax) {
    		xcenter = xmax - width;
    	}
    	if ((ycenter - height) < TrapConst.SCORE_MIN_EDGE_BORDER) {
    		ycenter = height + TrapConst.SCORE_MIN_EDGE_BORDER;
    	} else if ((ycenter + height) > ymax) {
    		ycenter = ymax - height;
    	}
    }

    private void setDisplayProps(int score) {
        // Growth scales with the score and is capped at 39 points. scale_time turns growth into
        // frames: an add_size of 30 takes MAX_SCORE_SCALING_TIME / DELAY frames.
        int add_size = ((score * 30) / TrapConst.SCORE_FONT_SIZE_DIVIDE) + TrapConst.SCORE_MIN_FONT_STEP;
        if (add_size > 39) {
            add_size = 39;
        }
        scale_min = TrapConst.FONT_MIN_SIZE;
        scale_max = scale_min + add_size;
        scale_time = ((add_size * TrapConst.MAX_SCORE_SCALING_TIME) / 30) / TrapConst.DELAY;
        total_time = scale_time  + 14;
    }


    public int xpos() {
        return xcenter;
    }

    public int ypos() {
        return ycenter;
    }

    public int width() {
        return 0;
    }

    public int height() {
        return 0;
    }

    public void inWall() { }

    public boolean nextTempFrame(Canvas canvas, int frame_idx) {
        boolean ret = true;
        frame_count++;
        int font_size = scale_max;
        // A scale_time of zero skips the division, and the text shows at full size at once.
        if (scale_time > 0) {
            font_size = ((scale_max - scale_min) * frame_count / scale_time)
                + scale_min;
            if (font_size > scale_max) {
                font_size = scale_max;
            }
        }
        // The frame that passes total_time is still drawn before the popup reports done.
        if (frame_count > total_time) {
            ret = false;
        }
        paint.setTextSize(font_size);
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = xcenter - bounds.width()/2;
        // drawText takes a baseline, so adding half the height centres the text vertically.
        int y = ycenter + bounds.height()/2;
        if (frame_count % TrapConst.SCORE_FLASH_RATE == 0) {
            flash = !flash;
        }
        if (flash) {
            paint.setColor(TrapConst.SCORE_FLASH_COLOR_1);
        } else {
            paint.setColor(TrapConst.SCORE_FLASH_COLOR_2);
        }
        canvas.drawText(text, x, y, paint);
        return ret;
    }
}
