/*
 * Shows a fixed, pulsing line of text at the top left for display_time / 30 frames. A static
 * bitmask shared by every instance gives each message the lowest free row below SMSG_SLOTS, so
 * messages on screen together stack SMSG_VGAP apart. A row's bit is freed on the frame its message
 * ends, and clearSlots empties the whole mask.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Paint;

// A non-scrolling message.  Designed for simple messages in the upper-left
// corner
public class TempSimpleMessage
implements TempEvent {
    private String message;
    private int display_time;
    private int frame_count;
    private Paint paint;
    private static int used_slots = 0;
    private int slot_num = 0;

    public static void clearSlots() {
        used_slots = 0;
    }

    public TempSimpleMessage(String message, int display_time) {
        // If every slot is taken, slot_num ends at SMSG_SLOTS, no bit is reserved, and the row
        // sits below the last slot.
        for (; slot_num < TrapConst.SMSG_SLOTS; slot_num++) {
            if ((used_slots & (1 << slot_num)) == 0) {
                used_slots |= (1 << slot_num);
                break;
            }
        }
        this.message = message;
        this.display_time = display_time;
        frame_count = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(TrapConst.SMSG_FONT_SIZE);
    }

    public int xpos() {
        return TrapConst.SMSG_X;
    }

    public int ypos() {
        return TrapConst.SMSG_Y_START + (slot_num * TrapConst.SMSG_VGAP);
    }

    public int width() {
        return 0;
    }

    public int height() {
        return 0;
    }

    public void inWall() { }

    public boolean nextTempFrame(Canvas canvas, int frame) {
        boolean ret = true;
        frame_count++;
        if (frame_count > (display_time / 30)) {
            used_slots &= ~(1 << slot_num);
            ret = false;
        }
        int y = ypos();
        // Triangle wave: the masked value runs 0..511, and values of 256 and up are reflected, so
        // 300 becomes 212.
        int blue_intensity = (frame_count * TrapConst.SMSG_BLINK_SPEED) & 0x1ff;
        if (blue_intensity >= 256) {
            blue_intensity = 512 - blue_intensity;
        }
        paint.setColor(0xff000000 + blue_intensity);
        // A shadow one pixel right and down is drawn before the main text.
        canvas.drawText(message, 11, y + 1, paint);
        paint.setColor((blue_intensity / 2) - 128);
        canvas.drawText(message, 10, y, paint);

        return ret;
    }

}
