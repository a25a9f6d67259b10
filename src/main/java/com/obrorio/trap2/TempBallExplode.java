/*
 * A short particle burst. Eight 2-by-2 squares start on a 3 by 3 grid, with the centre cell left
 * out, and fly outward. Each square blinks between yellow and white until its own random lifetime
 * runs out. init must run before the first frame, because it places the particles. The event ends
 * when every particle has expired.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TempBallExplode implements TempEvent {
  private int xpos;
  private int ypos;
  /**
   * Parallel arrays, one slot per particle, filled in grid order by createParticles.
   */
  private int particlex[] = new int[8];
  private int particley[] = new int[8];
  private int pvx[] = new int[8];
  private int pvy[] = new int[8];
  private boolean flash[] = new boolean[8];
  private int time[] = new int[8];
  private int frame;
  private Paint paint;

  TempBallExplode() {
    frame = 0;
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
  }

  public void init(int startx, int starty) {
    xpos = startx;
    ypos = starty;    
    createParticles();
  }

  private void createParticles() {
    int index = 0;
    int xcenter = xpos + 2;
    int ycenter = ypos + 2;

    for (int y=0; y < 3; ++y)
      for (int x=0; x < 3; ++x) {
        // Skips the middle cell, which leaves exactly eight particles for the eight slots.
        if (x != 1 || y != 1) {
	  int vel = FastRandom.randRange(1, 3);
          particlex[index] = xpos + x * 2;
          particley[index] = ypos + y * 2;
          		  
	  // Each velocity component is the random speed times the particle's offset from the middle
	  // cell over the size of its other offset, truncated by integer division; the zero checks
	  // avoid dividing by zero.
	  if (particley[index] - ycenter == 0)
	    pvx[index] = vel * (particlex[index] - xcenter);
	  else
	    pvx[index] = vel * (particlex[index] - xcenter) / Math.abs(particley[index] - ycenter);

	  if (particlex[index] - xcenter == 0)
	    pvy[index] = vel * (particley[index] - ycenter);
	  else
	    pvy[index] = vel * (particley[index] - ycenter) / Math.abs(particlex[index] - xcenter);
          // Random start phase, so neighbouring particles do not blink in step.
          if ((FastRandom.random() & 1) != 0)
	    flash[index] = true;
	  else
	    flash[index] = false;
          // Lifetime in milliseconds; at 34 per frame, 150 lasts 5 frames and 350 lasts 11.
          time[index] = FastRandom.randRange(150, 350);
	  ++index;
	}	    
      }
  }

  public boolean nextTempFrame(Canvas canvas, int _frame) {
    boolean more = false;
    for (int i=0; i < particlex.length; ++i)
      if (time[i] > 0) {
        more = true;
	time[i] -= TrapConst.DELAY;
	if (flash[i])
	  paint.setColor(Color.YELLOW);
	else
	  paint.setColor(Color.WHITE);
	flash[i] = !flash[i];
	canvas.drawRect(
	  particlex[i],
	  particley[i],
	  particlex[i] + 2,
	  particley[i] + 2,
	  paint);
	particlex[i] += pvx[i];
	particley[i] += pvy[i];
      }
    ++frame;
    // Only false once no particle had time left at the start of this frame.
    return more;
  }

  public void inWall() {
    // ignore this
  }

  public int xpos() {
    return xpos;
  }

  public int ypos() {
    return ypos;
  }

  public int width() {
    return 0;
  }

  public int height() {
    return 0;
  }
}
