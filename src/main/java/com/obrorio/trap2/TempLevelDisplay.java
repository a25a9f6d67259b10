/*
 * Animates a "Level N" banner on a fixed 429x318 area in four stages driven by nextTempFrame.
 * First "Level " slides in from the left while the number slides in from the right. The joined
 * text then holds still, then its letters fly apart and the number slides out to the right. The
 * constructor measures glyph widths once and derives every start and rest position from them. The
 * stage methods share the frame counter and the stage field, and each resets frame to 0 when it
 * hands over.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// What a hack!
public class TempLevelDisplay implements TempEvent {
    private int stage = 1;
    private String num;
    private Paint paint;

    private int level_width;
    private int num_width;
    private int cap_l_width;
    private int e_width;
    private int v_width;

    private int xsize;
    private int ysize;

    private int text_y_plane;

    private int level_end_x;
    private int num_end_x;

    // Stage1 vars
    private int frame;

    // Stage3 vars
    private int vel;
    private int l1x;
    private int l1y;
    private int e1x;
    private int e1y;
    private int vx;
    private int vy;
    private int e2x;
    private int e2y;
    private int l2x;
    private int l2y;
    private int nx;
    private int ny;

    public TempLevelDisplay(int level, PlayArea master) {
        num = String.valueOf(level);
        paint = new Paint();
        paint.setAntiAlias(true);

        Rect bounds = new Rect();
        paint.setTextSize(TrapConst.LEVEL_FONT_SIZE);
        paint.getTextBounds("Level ", 0, 6, bounds);
        level_width = bounds.width();

        paint.getTextBounds(num, 0, num.length(), bounds);
        num_width = bounds.width();

        paint.getTextBounds("L", 0, 1, bounds);
        cap_l_width = bounds.width();

        paint.getTextBounds("e", 0, 1, bounds);
        e_width = bounds.width();

        paint.getTextBounds("v", 0, 1, bounds);
        v_width = bounds.width();

        xsize = 429;
        ysize = 318;
        // The baseline sits half a glyph height below the vertical centre, using the bounds of
        // "v", the last string measured.
        text_y_plane = ysize/2 + bounds.height() / 2;

        // transition from [Level] [N] -> [Level N]
        // a = center + x
        // =>
        // xsize/2 + (level_width+num_width)/2 + x = xsize - b
        // =>
        // b = xsize - xsize/2 - level_width - num_width - x
        // xsize - xsize/2 - (level_width+num_width)/2 - x
        // let x = num_width
        level_end_x = xsize/2 - (level_width + num_width)/2;
        // level_end_x centres "Level N", and num_end_x is how far the number travels in from the
        // right edge so it stops right after "Level ". Example: level_width 100 and num_width 20
        // give level_end_x = 214 - 60 = 154 and num_end_x = 429 - (214 + 60 - 20) = 175, so the
        // number rests at 429 - 175 = 254 = 154 + 100.
        num_end_x = xsize - (xsize/2 + (level_width + num_width)/2 - num_width);


        frame = 0;
        // Pixels per frame, chosen so the leftward "L" covers level_end_x in about
        // LEVEL_EXPLODE_TIME; integer division truncates it.
        vel = (level_end_x * TrapConst.DELAY) / TrapConst.LEVEL_EXPLODE_TIME;
        // The stage-3 letters start where stage 2 drew the joined text, each offset by the
        // measured widths of the letters before it.
        l1x = level_end_x;
        l1y = text_y_plane;
        e1x = l1x + cap_l_width;
        e1y = text_y_plane;
        vx = e1x + e_width;
        vy = text_y_plane;
        e2x = vx + v_width;
        e2y = text_y_plane;
        l2x = e2x + e_width;
        l2y = text_y_plane;
        nx = xsize - num_end_x;
        ny = text_y_plane;
    }


    public int xpos() {
        return 0;
    }

    public int ypos() {
        return 0;
    }

    public int width() {
        return 0;
    }

    public int height() {
        return 0;
    }

    public void inWall() {
    }

    /**
     * Returns true while animating; the stage-4 call draws nothing and returns false.
     */
    public boolean nextTempFrame(Canvas canvas, int frame_idx) {
        boolean ret = true;
        paint.setColor(TrapConst.LEVEL_FONT_COLOR);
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
                ret = false;
                break;
        }

        return ret;
    }

    // Level N Sliding in
    private void stage1(Canvas canvas) {
        frame++;
        // "Level " moves linearly from -level_width toward level_end_x, and the number moves from
        // xsize toward xsize - num_end_x; both reach their targets when frame * DELAY equals
        // LEVEL_ENTRANCE_TIME. The local nx hides the field, so the stage-3 number position is
        // untouched.
        int lx = (level_end_x + level_width) * frame * TrapConst.DELAY / TrapConst.LEVEL_ENTRANCE_TIME - level_width;
        int nx = xsize - (num_end_x * frame * TrapConst.DELAY / TrapConst.LEVEL_ENTRANCE_TIME);
        // Either piece passing its target moves on to stage 2, and the clamped position is still
        // drawn this frame.
        if (lx > level_end_x) {
            lx = level_end_x;
            frame = 0;
            stage = 2;
        }
        if (nx < xsize - num_end_x) {
            nx = xsize - num_end_x;
            frame = 0;
            stage = 2;
        }
        canvas.drawText("Level ", lx, text_y_plane, paint);
        canvas.drawText(num, nx, text_y_plane, paint);
    }

    // Level N sitting still
    private void stage2(Canvas canvas) {
        frame++;
        // frame reaches 30 on the thirtieth call, so the joined text is drawn for 30 frames.
        if (frame > 29) {
            frame = 0;
            stage = 3;
        }
        canvas.drawText("Level " + num, level_end_x, text_y_plane, paint);
    }
    
    // Level N -> Level
    // and
    //         -> N
    // then sliding out
    private void stage3(Canvas canvas) {
        canvas.drawText("L", l1x, l1y, paint);
        canvas.drawText("e", e1x, e1y, paint);
        canvas.drawText("v", vx, vy, paint);
        canvas.drawText("e", e2x, e2y, paint);
        canvas.drawText("l", l2x, l2y, paint);
        canvas.drawText(num, nx, ny, paint);
        boolean outside = true;

        // The L moves left, the first e up-left, the v down-left, the second e down-right, the l
        // up-right and the number right. Any coordinate still inside the area keeps the stage
        // running.
        l1x -= vel;
        if (l1x > 0) outside = false;

        e1x -= vel;
        if (e1x > 0) outside = false;

        e1y -= vel;
        if (e1y > 0) outside = false;

        vx -= vel;
        if (vx > 0) outside = false;

        vy += vel;
        if (vy < ysize) outside = false;

        e2x += vel;
        if (e2x < xsize) outside = false;

        e2y += vel;
        if (e2y < ysize) outside = false;

        l2x += vel;
        if (l2x < xsize) outside = false;

        l2y -= vel;
        if (l2y > 0) outside = false;

        nx += vel;
        if (nx < xsize) outside = false;

        if (outside) stage = 4;
    }
}
