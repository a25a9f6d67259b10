/*
 * Draws a text string centered on a point, with a black shadow, and blinks it by skipping the draw
 * on alternate phases. nextTempFrame returns true every time. The size and position methods report
 * 0, and inWall does nothing.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// Displays a flashing message
public class FlashingTempMessage implements TempEvent {
    
    private String message;
    private int frame;
    private int delay;
    private boolean flash;
    private int x, y;
    private Paint paint;
    
    public FlashingTempMessage(
            PlayArea master,
            String _message,
            int font_size,
            int flash_speed,
            int _xcenter,
            int _ycenter) {
        message = _message;
        // Turns flash_speed into a count of nextTempFrame calls by dividing by TrapConst.DELAY.
        // Since the test below is frame > delay, each phase lasts delay + 1 calls.
        delay = flash_speed / TrapConst.DELAY;
        flash = false;
        frame = 0;
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(font_size);
        
        Rect bounds = new Rect();
        paint.getTextBounds(message, 0, message.length(), bounds);
        x = _xcenter - (bounds.width() / 2);
        // drawText places the baseline at y, so adding half the text height centers the glyphs
        // around _ycenter.
        y = (bounds.height() / 2) + _ycenter;
    }

    @Override
    public boolean nextTempFrame(Canvas canvas, int frame_idx) {
        if (!flash) {
            paint.setColor(0xFF000000);
            // The black copy sits 2 px left and 2 px down, under the white copy.
            canvas.drawText(message, x - 2, y + 2, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(message, x, y, paint);
        }
        
        frame++;
        if (frame > delay) {
            frame = 0;
            flash = !flash;
        }
        
        return true;
    }

    @Override
    public void inWall() {
        // This message is temp
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int xpos() {
        return 0;
    }

    @Override
    public int ypos() {
        return 0;
    }

}
