package com.obrorio.trap2;

import android.graphics.Canvas;

// Looks for closed regions in the master grid and fills
// them with the appropriate tile type.
public class GridFiller {
    private int regions;
    private int largest_area;
    private int xcenter;
    private int ycenter;
    private int[][] grid;
    private LinkedList bsprite;
    private LinkedList draw_list;
    private PlayArea master;
    private TempEventManager te;

    public GridFiller(
            int[][] _grid,
            LinkedList _bsprite,
            LinkedList _draw_list,
            TempEventManager te,
            PlayArea _master) {
        this.te = te;
        grid = _grid;
        bsprite = _bsprite;
        draw_list = _draw_list;
        master = _master;
    }


    // Searches the grid and applies fill data where needed
    public void updateGrid(Canvas canvas) {
        int x, y, fill_count;
        int width = 136;
        int height = 99;
        
        regions = 0;
        largest_area = 0;

        // process regions
        for (y = 7; y < height; y++) {
            for (x = 7; x < width; x++) {
                if (grid[y][x] != 0) {
                    continue;
                }
                
                x = processRect(x, y);
            }
        }
        
        // Remove all fill that was being marked when some
        // of the sprites entered the region
        // while we are at it, do some accounting of fill
        // for using later for "% complete" information.
        fill_count = 0;
        for (y = 7; y < height; y++) {
            for (x = 7; x < width; x++) {
                if (grid[y][x] == 2) {
                    // This is a temporarily marked location
                    grid[y][x] = 0;
                }
                else {
                    fill_count++;
                }
            }
        }

        // Take 7 blocks off the edges (removes black/white section)
        // Using magic numbers in this section is easy since
        // these parameters don't change.
        width -= 7;
        height -= 7;

        master.getScoreKeeper().setRegions(regions);
        // scale accounting so it is scaled 1000
        master.setPercentage(fill_count * 1000 / (width * height), xcenter, ycenter);
        // Remove any "in wall" temp events (like freezing balls) and
        // apply them
        checkTempEvents();
        master.updateBKImage();
    }
    
    private void checkTempEvents() {
        for (Link lnk = te.firstLink(); lnk != null; lnk = lnk.next) {
            TempEvent t = (TempEvent)lnk.data;
            if (inGrid(t)) {
                t.inWall();
            }
        }
    }
    
    // Returns true if in-fill exists under the given tempevent
    private boolean inGrid(TempEvent t) {
        int xstart = (t.xpos() / TrapConst.SCALE) / TrapConst.GSIZE;
        int ystart = (t.ypos() / TrapConst.SCALE) / TrapConst.GSIZE;
        int w = 6;
        boolean clear = true;
        for (int y = ystart; clear && y < (ystart + w); y++) {
            for (int x = xstart; clear && x < (xstart + w); x++) {
                if (grid[y][x] != 0) {
                    clear = false;
                }
            }
        }
        return !clear;
    }

    private int processRect(int startx, int starty) {
        // search for the width of the rectangle
        int wx;
        for (wx = startx+1; grid[starty][wx] == 0; wx++)
            ;
        int width = wx - startx;
        
        // search for the height of the rectangle
        int wy;
        for (wy = starty+1; grid[wy][startx] == 0; wy++)
            ;
        int height = wy - starty;
        
        int filltype = getFillType(startx, starty, width, height);

        if (filltype == 2) {
            regions++;
            master.getStatWatcher().statEvent(
                    StatWatcher.SMALL_BALL_REGION,
                    (width*height*1000)/15158, 
                    false);
        }
        else if ((width * height) > largest_area) {
            largest_area = width * height;
            xcenter =
                (((width / 2) + startx) * TrapConst.GSIZE);
            ycenter =
                (((height / 2) + starty) * TrapConst.GSIZE);
        }
        
        // fill area
        for (int  y = starty; y < wy; y++) {
            for (int x = startx; x < wx; x++) {
                grid[y][x] = filltype;
            }
        }
        
        // Saves search time when enclosed areas
        // are scanned.
        return wx;
    }
    
    private int getFillType(int startx, int starty,
            int width, int height) {
        // Convert coordinates to "Sprite" format so we query the
        // ball lists directly.
        int xlow = startx * TrapConst.GSIZE;
        int ylow = starty * TrapConst.GSIZE;
        int xhigh = (startx + width) * TrapConst.GSIZE;
        int yhigh = (starty + height) * TrapConst.GSIZE;
        
        // See if any balls are inside...
        Link lnk = bsprite.firstLink();
        boolean outside = true;
        
        while (outside && lnk != null) {
            Sprite s = (Sprite)lnk.data;
            if ((s.xpos() >= (xlow * TrapConst.SCALE)) &&
                (s.xpos() <= (xhigh * TrapConst.SCALE)) && 
                (s.ypos() >= (ylow * TrapConst.SCALE)) &&
                (s.ypos() <= (yhigh * TrapConst.SCALE))) {
                outside = false;
            }
            lnk = lnk.next;
        }

        // if none, then fill with yellow and mark the
        // background
        // Otherwise, fill with red.
        int type;
        if (outside) {
            draw_list.add(new TrapRect(xlow,ylow,
                    width*TrapConst.GSIZE,
                    height*TrapConst.GSIZE,
                    0));
            type = 1;
        }
        else {
            type = 2;
        }
        return type;
    }
}
