/*
 * Moves a sprite across a cell grid and bounces it off blocking cells, or wraps it around the
 * field in ghost mode, and saves and restores its motion. checkEdges is the entry point. It runs a
 * horizontal and a vertical check, and each of those picks one of four wall tests from the sign of
 * its velocity. A wall test probes the cell the leading edge would enter next. On a blocking cell
 * it mirrors the position across that cell's boundary, clamps it with checkPos and reverses that
 * velocity component. saveState and loadState must write and read the same fields in the same
 * order.
 */
package com.obrorio.trap2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GridSprite extends Sprite {
  private static final int grid_sprite_eye = 0x47535052; // ASCII 'GSPR'
  /**
   * Cell array from the play area, indexed [row][column]; only the value 1 stops the sprite, and
   * any other value lets it pass.
   */
  public int[][] grid;
  /**
   * Set by setGhostMode or loadState; the only way shown here to clear it is loading a saved
   * false.
   */
  public boolean ghost_mode;
  public GridSprite(int _xpos, int _ypos, int _xvel, int _yvel, PlayArea _master) {
    super(_xpos, _ypos, _xvel, _yvel, _master);
    grid = _master.getPlayGrid().grid();
    ghost_mode = false;
  }
  
  public void setGhostMode() {
    ghost_mode = true;
  }

  public boolean isGhostMode() {
    return ghost_mode;
  }
  
  @Override
  public boolean checkEdges() {
    int x = xpos;
    int y = ypos;
    boolean result;

    if (!ghost_mode) {
      // The non-short-circuit & runs both axes every frame, so a diagonal hit can reflect x and y
      // together; the result is true only if neither axis bounced.
      result = (checkHorizontal(x,y) & checkVertical(x,y));
    } else {

      // Ghost mode ignores the grid: if the next step would pass a fixed field limit on an axis,
      // the position jumps to the opposite limit, and the result is always true.
      if ((xpos+xvel) > 4290) {
        xpos = 0;
      } else if ((xpos+xvel) < 0) {
        xpos = 4290;
      }

      if ((ypos+yvel) > 3180) {
        ypos = 0;
      } else if ((ypos+yvel) < 0) {
        ypos = 3180;
      }
      result = true;
    }
    return result;
  }

  public boolean checkVertical(int x, int y) {
    return yvel>0 ? checkTopWall(x,y) : checkBottomWall(x,y);
  }

  public boolean checkHorizontal(int x,int y) {
    return xvel>0 ? checkLeftWall(x,y) : checkRightWall(x,y);
  }

  // clamps the position back inside the playfield border after a bounce
  private void checkPos() {
    final int x = xpos;
    final int y = ypos;

    // Keeps the sprite between one cell in from the left and top and fixed right and bottom
    // limits, landing one unit inside whichever bound was crossed.
    if ((x + width) > 4260) {
      xpos = 4260 - width - 1;
    } else if (x < TrapConst.SCALE*TrapConst.GSIZE) {
      xpos = TrapConst.SCALE*TrapConst.GSIZE+1;
    }

    if ((y + height) > 3150) {
      ypos = 3150 - height - 1;
    } else if (y < TrapConst.GSIZE*TrapConst.SCALE) {
      ypos = TrapConst.GSIZE*TrapConst.SCALE+1;
    }
  }

  public boolean checkLeftWall(int x, int y) {
    // With positive xvel the probe is the right edge after the move; the cell indices are clamped
    // below so the array read stays in range even when the probe is off the grid.
    final int xdest = xvel + x + width;
    int yg = y / TrapConst.SCALE/TrapConst.GSIZE;
    int xg = xdest / TrapConst.SCALE/TrapConst.GSIZE;

    if (xg >= TrapConst.WIDTH) {
      xg = TrapConst.WIDTH-1;
    } else if (xg < 0) {
      xg = 0;
    }

    if (yg >= TrapConst.HEIGHT) {
      yg = TrapConst.HEIGHT-1;
    } else if (yg < 0) {
      yg = 0;
    }

    boolean result;
    if (grid[yg][xg] != 1) {
      result = true;
    } else {
      int xwall = (xdest/TrapConst.SCALE/TrapConst.GSIZE)*TrapConst.GSIZE;
      xwall *= TrapConst.SCALE;
      // Reflects the overshoot: with xwall 300, xdest 310 and width 20, xpos becomes
      // 300-310+300-20 = 270, so the right edge sits at 290, ten short of the wall as it was ten
      // past it.
      xpos = xwall-xdest + xwall-width;
      checkPos();
      xvel = -xvel;
      result = false;
    }
    return result;
  }

  public boolean checkRightWall(int x, int y) {
    // Moving left, the probe is the left edge after the move, shifted 10 further ahead; the
    // reflection below adds that 10 back.
    final int xdest = xvel + x - 10;
    int yg = y/TrapConst.SCALE/TrapConst.GSIZE;
    int xg = xdest/TrapConst.SCALE/TrapConst.GSIZE;

    if (xg >= TrapConst.WIDTH) {
      xg = TrapConst.WIDTH-1;
    } else if (xg < 0) {
      xg = 0;
    }

    if (yg >= TrapConst.HEIGHT) {
      yg = TrapConst.HEIGHT-1;
    } else if (yg < 0) {
      yg = 0;
    }

    boolean result;
    if (grid[yg][xg] != 1) {
      result = true;
    } else {
      // Here the wall is the right boundary of the hit cell; with xwall 300 and xdest 290, xpos
      // becomes 300-290+300+10 = 320.
      int xwall = (xdest/TrapConst.SCALE/TrapConst.GSIZE)*TrapConst.GSIZE+TrapConst.GSIZE;
      xwall *= TrapConst.SCALE;
      xpos = xwall-xdest+xwall+10;
      checkPos();
      xvel = -xvel;
      result = false;
    }
    return result;
  }

  public boolean checkTopWall(int x, int y) {
    final int ydest = yvel + y + height;
    int yg = ydest/TrapConst.SCALE/TrapConst.GSIZE;
    int xg = x/TrapConst.SCALE/TrapConst.GSIZE;

    if (xg >= TrapConst.WIDTH) {
      xg = TrapConst.WIDTH-1;
    } else if (xg < 0) {
      xg = 0;
    }

    if (yg >= TrapConst.HEIGHT) {
      yg = TrapConst.HEIGHT-1;
    } else if (yg < 0) {
      yg = 0;
    }

    boolean result;
    if (grid[yg][xg] != 1) {
      result = true;
    } else {
      int ywall = (ydest/TrapConst.SCALE/TrapConst.GSIZE)*TrapConst.GSIZE;
      ywall *= TrapConst.SCALE;
      // Same mirror as the right-edge case, on the y axis using height.
      ypos = ywall-ydest+ywall-height;
      yvel = -yvel;
      checkPos();
      result = false;
    }
    return result;
  }

  public boolean checkBottomWall(int x, int y) {
    final int ydest = yvel + y - 10;
    int yg = ydest/TrapConst.SCALE/TrapConst.GSIZE;
    int xg = x/TrapConst.SCALE/TrapConst.GSIZE;

    if (xg >= TrapConst.WIDTH) {
      xg = TrapConst.WIDTH-1;
    } else if (xg < 0) {
      xg = 0;
    }

    if (yg >= TrapConst.HEIGHT) {
      yg = TrapConst.HEIGHT-1;
    } else if (yg < 0) {
      yg = 0;
    }

    boolean result;
    if (grid[yg][xg] != 1) {
      result = true;
    } else {
      int ywall = (ydest/TrapConst.SCALE/TrapConst.GSIZE)*TrapConst.GSIZE+TrapConst.GSIZE;
      ywall *= TrapConst.SCALE;
      // Mirrors the bottom probe and undoes its 10-unit offset, as the left-moving case does.
      ypos = ywall-ydest+ywall+10;
      yvel = -yvel;
      checkPos();
      result = false;
    }
    return result;
  }

  public void saveState(ObjectOutputStream oout) throws IOException {
    // The grid is not written; the sprite gets it from the play area at construction.
    oout.writeInt(grid_sprite_eye);
    oout.writeBoolean(ghost_mode);
    oout.writeInt(xpos);
    oout.writeInt(ypos);
    oout.writeInt(xvel);
    oout.writeInt(yvel);
  }

  public boolean loadState(ObjectInputStream oin) throws IOException {
    boolean result;
    // The marker is read first; on a mismatch an error is shown, false is returned and no field
    // changes, though the marker has already been taken from the stream.
    if (grid_sprite_eye == oin.readInt()) {
      ghost_mode = oin.readBoolean();
      xpos = oin.readInt();
      ypos = oin.readInt();
      xvel = oin.readInt();
      yvel = oin.readInt();
      result = true;
    } else {
      master.showError("Quick Load Failed: Bad ball signature");
      result = false;
    }
    return result;
  }
}
