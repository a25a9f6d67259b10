/*
 * A colored rectangle with public integer bounds that can write itself to an object stream and
 * read itself back. saveState writes a fixed marker int, then x, y, width, height and col, and
 * loadState must read them back in that same order.
 */
package com.obrorio.trap2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TrapRect
{
  public int x,y,width,height;
  public int col;

  private static final int rect_eye = 0x52454354;
  
  public String toString() {
		return("[Rect: " + x + ", " + y + ", " + width + ", " + height + "]");
	}

  public TrapRect(int x, int y, int width, int height, int color) {
    this.x = x;   
    this.y = y;
    this.width = width;
    this.height = height;
    col = color;
  }

  public void saveState(ObjectOutputStream oout) throws IOException {
    oout.writeInt(rect_eye);
    oout.writeInt(x);
    oout.writeInt(y);
    oout.writeInt(width);
    oout.writeInt(height);
    oout.writeInt(col);
  }

  public boolean loadState(ObjectInputStream oin, PlayArea master)
  throws IOException {
    // On a marker mismatch it reports through master and returns false after reading only that one
    // int, so every field stays unchanged.
    if(rect_eye != oin.readInt()) {
      master.showError("Quick Load Failed: Bad Rect signature");
      return false;
    }
    x = oin.readInt();
    y = oin.readInt();
    width = oin.readInt();
    height = oin.readInt();
    col = oin.readInt();
    return true;
  }
}
