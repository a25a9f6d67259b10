/*
 * Runs a fireworks show sized by a score, using one static pool of particles kept as linked lists.
 * Active particles are in particle and free ones in particle_bank. The constructor returns every
 * active particle to the bank and chooses how many small and big rockets to fire. Each nextFrame
 * call launches at most one rocket, draws and moves every particle, and bursts rockets once
 * gravity slows them. checkTouch bursts rockets near a touch and returns bonus points. countdown
 * encodes the kind: -1 is a small rocket, -2 a big rocket, -3 marked for removal, and a positive
 * value is a spark's remaining life.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Paint;

// Creates the various stages of the fireworks.
public class Fireworks {
    private int small_fw_count;
    private int big_fw_count;
    /**
     * Frames since the last launch or removal. markRemoved and createLauncher reset it, and
     * nextFrame stops asking for frames once it reaches 60.
     */
    private int dead_frame_count;
    private Paint paint;
    
    private static FPoint particle;
    private static FPoint particle_bank;
    /**
     * Pool budget, not a node count. A rocket reserves every spark its burst may need, and each
     * spark holds 1.
     */
    private static int claimed_particles;
    
    Fireworks(int score) {
        // The pool is built only once. Later instances reuse the same FW_MAX_PARTICLES nodes.
        if (particle_bank == null) {
            // initialize the particle bank
            // This is heavy handed but will get the job done.
            // For best results, just call the constructor once.
            particle = null;
            for (int i = 0; i < TrapConst.FW_MAX_PARTICLES; i++) {
                FPoint fp = new FPoint();
                fp.next = particle_bank;
                particle_bank = fp;
            }
        }
        
        // move all of the particles back into the bank
        while (particle != null) {
            FPoint next_particle = particle.next;
            particle.next = particle_bank;
            particle_bank = particle;
            particle = next_particle;
        }
        claimed_particles = 0;
        
        dead_frame_count = 0;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        
        // Choose a number of small_fw and big_fw
        while (score > TrapConst.FW_BIG_SCORE) {
            score -= TrapConst.FW_BIG_SCORE;
            small_fw_count += 2;
            big_fw_count++;
        }
        
        small_fw_count += score / TrapConst.FW_SMALL_SCORE;
        if (big_fw_count > TrapConst.FW_BIG_NUM_FIREWORKS) {
            big_fw_count = TrapConst.FW_BIG_NUM_FIREWORKS;
        }
        
        if (small_fw_count > 10) {
            small_fw_count = 10;
        }
    }
    
    public boolean nextFrame(Canvas canvas) {
        dead_frame_count++;
        // Launching comes before drawing, so a new rocket is drawn and moved in the same frame.
        tryCreateLaunchers();
        for (FPoint fp = particle; fp != null; fp = fp.next) {
            fp.nextFrame(canvas, paint);
            
            if (fp.countdown > 0) {
                // particle in timer mode.  If it finishes then
                // remove it.
                fp.countdown--;
                if (fp.countdown == 0) {
                    markRemoved(fp, 1);
                }
            }
            else if (fp.y_vel > TrapConst.FW_EXPLODE_VEL_TRIGGER) {
                // particle in velocity mode.  If it slows down
                // after gravity is applied then burst it.
                createExplosion(fp);
            }
        }
        
        // Marked particles are unlinked only after the loop, so the list is never changed while it
        // is being walked.
        cleanupRemovedParticles();
        
        // Keep updating frames as long as their are particles
        // and no one is interacting.
        return (claimed_particles > 0) && (dead_frame_count < 60);
    }
    
    // Updates structures if the user touches a region close to
    // a firework.  Returns # of extra points earned from the firework.
    public int checkTouch(int xpos, int ypos) {
        // convert coords
        int bonus = 0;
        int x_scaled = xpos * TrapConst.SCALE;
        int y_scaled = ypos * TrapConst.SCALE;
        
        for (FPoint fp = particle; fp != null; fp = fp.next) {
            if (fp.isClose(x_scaled, y_scaled)) {
                // Only rockets can match, because isClose is false for sparks. A small rocket
                // gives 1 point and a big one gives FW_BIG_TOUCH_BONUS.
                if (fp.countdown == -1) {
                    bonus++;
                }
                else {
                    // Ok, this is a big launcher.
                    bonus += TrapConst.FW_BIG_TOUCH_BONUS;
                }
                createExplosion(fp);
            }
        }

        cleanupRemovedParticles();

        return bonus;
    }

    
    private void cleanupRemovedParticles() {
        // First drops marked nodes at the head, so last_fp starts on a node that stays.
        while ((particle != null) && (particle.countdown == -3)) {
            FPoint fp = particle;
            particle = particle.next;
            fp.next = particle_bank;
            particle_bank = fp;
        }
        
        FPoint last_fp = particle;
        for (FPoint fp = particle; fp != null; fp = fp.next) {
            if (fp.countdown == -3) {
                last_fp.next = fp.next;
                fp.next = particle_bank;
                particle_bank = fp;
                // Stepping back to last_fp makes the loop's fp.next move to the node after the one
                // just removed.
                fp = last_fp;
            }
            else {
                last_fp = fp;
            }
        }
    }
    
    private void createExplosion(FPoint fp) {
        int x = fp.x;
        int y = fp.y;
        int xvel = fp.x_vel;
        int yvel = fp.y_vel;
        int color = 0;
        int max_count, max_vel;

        // A small burst shares one color. That color may be 0, and 0 makes each spark pick its
        // own. Big bursts always use 0 and triple the speed.
        if (fp.countdown == -1) {
            // small particle burst
            color = chooseSmallColor();
            max_count = TrapConst.FW_MAX_PARTICLES_PER_SMALL_FW;
            max_vel = TrapConst.FW_EXPLODE_VEL;
        }
        else {
            max_count = TrapConst.FW_MAX_PARTICLES_PER_BIG_FW;
            max_vel = TrapConst.FW_EXPLODE_VEL * 3;
        }
        // Releases the rocket's whole reservation before sparks reclaim 1 each. randRange(0, n)
        // yields 0..n-1, so with max_count 20 the burst has 11 to 20 sparks.
        markRemoved(fp, max_count);
        max_count = max_count - FastRandom.randRange(0, max_count/2); 
        
        for (int i = 0; i < max_count; i++) {
            createExplosionParticle(
                    x, y, xvel, yvel, color, max_vel);
        }
    }
    
    private void createExplosionParticle(
            int x, int y, int xvel, int yvel, int color, int max_vel) {
        int half_vel = max_vel / 2;
        FPoint fp = newParticle(1);
        fp.x = x;
        fp.y = y;
        // One random value supplies every field. Bits 0-8 give the x speed, bits 9-17 the y speed,
        // bits 18-19 the direction, and bits from 20 up the lifetime.
        int rand1 = FastRandom.random();
        fp.x_vel = ((rand1 & 0x01FF) % max_vel) + 1;
        fp.y_vel = (((rand1 >> 9) & 0x01FF) % max_vel) + 1;
        // Both speeds are at least 1, so doubling always ends. A component already above half of
        // max_vel is left alone while the other grows.
        while ((fp.x_vel + fp.y_vel) < TrapConst.FW_EXPLODE_VEL) {
            if (fp.x_vel > half_vel) {
                fp.y_vel *= 2;
            }
            else if (fp.y_vel > half_vel) {
                fp.x_vel *= 2;
            }
            else {
                fp.x_vel *= 2;
                fp.y_vel *= 2;
            }
        }
        int direction = (rand1 >> 18) & 3;
        if ((direction & 1) == 0) {
            fp.x_vel = -fp.x_vel;
        }
        if ((direction & 2) == 0) {
            fp.y_vel = -fp.y_vel;
        }
        // Adding the parent's velocity makes the whole burst drift the way the rocket was moving.
        fp.x_vel += xvel;
        fp.y_vel += yvel;
        if (color == 0) {
            // The alpha byte is 0 here, but nextFrame sets the alpha after the color, so the spark
            // still shows.
            fp.color = FastRandom.random() & 0x00FFFFFF;
        }
        else {
            fp.color = color;
        }
        // Lifetime falls in FW_BURNOFF_FRAMES_MIN to FW_BURNOFF_FRAMES_MAX - 1.
        fp.countdown = ((rand1 >> 20) % (TrapConst.FW_BURNOFF_FRAMES_MAX - TrapConst.FW_BURNOFF_FRAMES_MIN)) + TrapConst.FW_BURNOFF_FRAMES_MIN;
    }
    
    private int chooseSmallColor() {
        // Values 0..7 come back. Case 7 falls to default and returns 0, which means a random color
        // for each spark.
        switch (FastRandom.randRange(0, 8)) {
            case 0:
                return 0xFFFF0000;
            case 1:
                return 0xFF00FF00;
            case 2:
                return 0xFF0000FF;
            case 3:
                return 0xFFFFFF00;
            case 4:
                return 0xFF00FFFF;
            case 5:
                return 0xFFFF00FF;
            case 6:
                return 0xFFFFFFFF;
            default:
                return 0;
        }
    }
    
    private void markRemoved(FPoint fp, int claim_count) {
        fp.countdown = -3;
        claimed_particles -= claim_count;
        dead_frame_count = 0;
    }
    
    /**
     * All small rockets go before any big one, and a rocket launches only if the budget can still
     * hold its full burst.
     */
    private void tryCreateLaunchers() {
        if (small_fw_count > 0) {
            if (claimed_particles < TrapConst.FW_MAX_PARTICLES - TrapConst.FW_MAX_PARTICLES_PER_SMALL_FW) {
                small_fw_count--;
                createLauncher(-1, TrapConst.FW_MAX_PARTICLES_PER_SMALL_FW);
            }
        }
        else if (big_fw_count > 0) {
            if (claimed_particles < TrapConst.FW_MAX_PARTICLES - TrapConst.FW_MAX_PARTICLES_PER_BIG_FW) {
                big_fw_count--;
                createLauncher(-2, TrapConst.FW_MAX_PARTICLES_PER_BIG_FW);
            }
        }
    }
    
    private void createLauncher(int type, int claim_count) {
        FPoint fp = newParticle(claim_count);
        fp.x = FastRandom.random() % 4290;
        fp.y = 3180;
        fp.x_vel = FastRandom.random() % TrapConst.FW_LAUNCH_SKEW_MAX;
        // Rockets starting in the right half of the 0..4289 range lean left, and the others lean
        // right, so they drift toward the middle.
        if ((fp.x * 2) > 4290) {
            fp.x_vel = -fp.x_vel;
        }
        fp.y_vel = FastRandom.randRange(TrapConst.FW_LAUNCH_VEL_MIN, TrapConst.FW_LAUNCH_VEL_MAX);
        fp.y_vel = -fp.y_vel;
        fp.color = 0xFFFFFFFF;  // white
        fp.countdown = type;

        dead_frame_count = 0;
    }
    
    /**
     * Pops the free-list head. This relies on the claimed_particles checks in tryCreateLaunchers
     * to keep the bank from running empty.
     */
    private FPoint newParticle(int claim_count) {
        FPoint fp = particle_bank;
        particle_bank = particle_bank.next;
        fp.next = particle;
        particle = fp;
        claimed_particles += claim_count;
        return fp;
    }
    
    private static class FPoint {
        public FPoint next;
        
        // particle travel vector (scaled by 10)
        public int x, y, x_vel, y_vel;
        
        // countdown until removal, or negative particle type
        public int countdown;
        
        // colors of particle
        public int color;
        
        public void nextFrame(Canvas canvas, Paint paint) {
            if (countdown >= 0) {
                // base explosion particle
                // draw a line deminishing in strength
                // over time
                paint.setStrokeWidth(2);
                // Fades linearly: countdown equal to FW_BURNOFF_FRAMES_MAX gives 255, and half of
                // it gives about 127. Odd and even frames switch between the spark color and
                // white.
                int alpha = 255 * countdown / TrapConst.FW_BURNOFF_FRAMES_MAX;
                if ((countdown & 1) != 0) {
                    paint.setColor(color);
                    paint.setAlpha(alpha);
                }
                else {
                    paint.setColor(0xFFFFFFFF);
                    paint.setAlpha(alpha);
                }

                // scale down
                canvas.drawLine(
                        x / TrapConst.SCALE, y / TrapConst.SCALE,
                        (x + x_vel) / TrapConst.SCALE, (y + y_vel) / TrapConst.SCALE,
                        paint);
            }
            else {
                // Rockets are drawn as dots, wider for big ones. Coordinates are divided by SCALE
                // to get screen pixels.
                if (countdown == -1) {
                    paint.setStrokeWidth(4);
                }
                else {
                    paint.setStrokeWidth(10);
                }
                paint.setColor(color);

                canvas.drawPoint(
                        x / TrapConst.SCALE, y / TrapConst.SCALE, paint);
            }
            
            // The particle draws at its old position, then moves, and only then does gravity
            // change its speed.
            x += x_vel;
            y += y_vel;
            
            // gravity
            y_vel += TrapConst.FW_GRAVITY;
        }
        
        public boolean isClose(int xpos, int ypos) {
            if (countdown < 0) {
                int xdelta = xpos - x;
                int ydelta = ypos - y;
                // Comparing squared distances avoids a square root.
                return ((xdelta * xdelta) + (ydelta * ydelta)) < TrapConst.FW_TOUCH_TOLERANCE_SQ;
            }

            return false;
        }
    }
}
