/*
 * A movable bitmap sprite whose position, velocity and size are kept in tenths of a pixel. Scaling
 * back happens only when drawing. For example, an xpos of 1234 draws at pixel 123. nextFrame draws
 * the current animation frame and then steps the position by the velocity. The step happens only
 * when checkEdges returns true, so subclasses can override checkEdges to stop or change the move.
 */
package com.obrorio.trap2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Sprite {
  private static Paint paint = new Paint();
  protected int xpos;
  protected int ypos;
  protected int xvel;
  protected int yvel;
  protected int width;
  protected int height;
  protected PlayArea master;
  protected int anim_speed;
  protected Bitmap img[];

  public String toString() {
    return "[Sprite: p=(" + xpos + "," + ypos + ") v=(" + xvel + "," + yvel +
           ") s=(" + width + "," + height + ")]";
  }

  public Sprite(int _xpos, int _ypos, int _xvel, int _yvel, PlayArea _master) {
    master = _master;
    xpos = _xpos;
    ypos = _ypos;
    xvel = _xvel;
    yvel = _yvel;
    img = null;
  }

  public void setImage(Bitmap _img) {
    // Size is scaled by 10 to match the tenth-of-a-pixel units of xpos and ypos.
    width = _img.getWidth() * TrapConst.SCALE;
    height = _img.getHeight() * TrapConst.SCALE;
    if (img == null)
      img = new Bitmap[1];
    img[0] = _img;
  }

  public void setImages(Bitmap[] _img) {
    img = _img;
    // Every frame is assumed to have the size of the first one, and the array is kept as given
    // rather than copied.
    width = _img[0].getWidth() * TrapConst.SCALE;
    height = _img[0].getHeight() * TrapConst.SCALE;    
  }

  public PlayArea getMaster() {
    return master;
  }

  public void setVel(int _xvel, int _yvel) {
    xvel = _xvel;
    yvel = _yvel;
  }

  public void setXVel(int _xvel) {
    xvel = _xvel;
  }

  public void setYVel(int _yvel) {
    yvel = _yvel;
  }  
    
  public void setPos(int _xpos, int _ypos) {
    xpos = _xpos;
    ypos = _ypos;
  }

  public void setXPos(int _xpos) {
    xpos = _xpos;
  }

  public void setYPos(int _ypos) {
    ypos = _ypos;
  }

  public int xpos() {
    return xpos;
  }

  public int ypos() {
    return ypos;
  }

  public int xvel() {
    return xvel;
  }

  public int yvel() {
    return yvel;
  }

  public int width() {
    return width;
  }

  public int height() {
    return height;
  }

  /**
   * index picks the animation frame modulo the frame count, so any increasing counter cycles
   * through the images.
   */
  public void nextFrame(Canvas canvas, boolean draw, boolean move, int index) {
    if (draw)
      canvas.drawBitmap(img[index % img.length],
                        xpos / TrapConst.SCALE,
                        ypos / TrapConst.SCALE,
                        paint);      
    if (move) {
      if (checkEdges()) {        
        xpos += xvel;
        ypos += yvel;
      }
    }
  }

  /**
   * The base sprite never blocks movement, so nextFrame always applies its velocity.
   */
  public boolean checkEdges() {
    return true;
  }
}
