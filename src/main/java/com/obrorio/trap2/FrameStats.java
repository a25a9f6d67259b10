/*
 * Keeps the last 150 frame times in a ring buffer with a running sum. It also tracks a max and a
 * min that drift slowly back toward recent values, and draws all of this as one line of text.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Paint;

// Keeps track of various information about frame rate
// and draws them if turned on.
public class FrameStats {
    private static final int QUEUE_SIZE = 150;
    private static final int DECAY_RATE = 30;
    
    private int[] time_queue;
    private int running_sum;
    private int running_avg;
    private int last_time_ms;
    private int max_value;
    private int min_value;
    private Paint paint;
    
    public FrameStats() {
        time_queue = new int[QUEUE_SIZE];
        clear();
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(14);
    }
    
    /**
     * frame % 150 picks the slot. From frame 150 on, the old value in that slot is taken out of
     * the sum before being overwritten. The sum is divided by 150 even before the window fills, so
     * 15 frames of 20 ms give an average of 2.
     */
    public void push(int frame, long frame_time) {
        last_time_ms = (int)frame_time;
        
        if (frame >= QUEUE_SIZE) {
            running_sum -= time_queue[frame % QUEUE_SIZE];
        }
        time_queue[frame % QUEUE_SIZE] = last_time_ms;
        running_sum += last_time_ms;
        running_avg = running_sum / QUEUE_SIZE;
        
        // Every 30 frames, a max above the current time shrinks by 10% (50 becomes 45), and a min
        // below it rises by 1. The checks below then snap either one to the current time if it is
        // passed.
        if ((frame % DECAY_RATE) == 0) {
            if (max_value > last_time_ms) {
                max_value = max_value * 9/10;
            }
            
            if (min_value <  last_time_ms) {
                min_value++;
            }
        }
        
        if (max_value < last_time_ms) {
            max_value = last_time_ms;
        }
        
        if (min_value > last_time_ms) {
            min_value = last_time_ms;
        }
    }
    
    public void draw(Canvas canvas) {
        
        canvas.drawText("RAvg: " + running_avg + " RMax: " +
                max_value + " RMin: " + min_value + " Inst: " + last_time_ms,
                200, 20, paint);
    }
    
    public void clear() {
        for (int i = 0; i < time_queue.length; i++) {
            time_queue[i] = 0;
        }
        max_value = 0;
        // Starting this high lets the first push set the minimum. last_time_ms is not reset here.
        min_value = 1000000; // Larger than what we could get
        running_sum = 0;
        running_avg = 0;
        
    }
}
