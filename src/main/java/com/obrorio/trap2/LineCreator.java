package com.obrorio.trap2;

// Grows a line from its start cell both ways along its axis, claiming
// the open cells of the play grid, until each end meets a wall.
public class LineCreator {
    private PlayGrid pg;
    private TrapRect r;
    private boolean horizontal;
    private int speed;        // pixels per 10 seconds
    private int travel;       // distance still to grow, in 1/10000 pixels
    private int cross;        // the cell across the axis
    private int low, high;    // first and last claimed cell along the axis
    private boolean low_done, high_done;

    public LineCreator(PlayGrid pg, TrapRect r, int xgrid, int ygrid,
                       boolean horizontal, int speed) {
        this.pg = pg;
        this.r = r;
        this.horizontal = horizontal;
        this.speed = speed;
        cross = horizontal ? ygrid : xgrid;
        low = horizontal ? xgrid : ygrid;
        high = low;
        updateRect();
    }

    public TrapRect getRect() {
        return r;
    }

    public boolean done() {
        return low_done && high_done;
    }

    // Grows each end that has not stopped by one frame's distance;
    // returns true once both ends have stopped.
    public boolean nextFrame() {
        travel += speed * TrapConst.DELAY;
        for (; travel >= TrapConst.GSIZE * 10000 && !done();
             travel -= TrapConst.GSIZE * 10000) {
            low_done = low_done || !claim(low - 1);
            if (!low_done) {
                --low;
            }
            high_done = high_done || !claim(high + 1);
            if (!high_done) {
                ++high;
            }
        }
        updateRect();
        return done();
    }

    // Opens every claimed cell again and takes the line off the draw list
    public void cancelDraw(LinkedList draw_list) {
        for (int cell = low; cell <= high; ++cell) {
            setCell(cell, 0);
        }
        for (Link lnk = draw_list.firstLink(); lnk != null; lnk = lnk.next) {
            if (lnk.data == r) {
                draw_list.delete(lnk);
                break;
            }
        }
    }

    // Claims the cell if it is open; returns false at a wall
    private boolean claim(int cell) {
        int[][] grid = pg.grid();
        if ((horizontal ? grid[cross][cell] : grid[cell][cross]) != 0) {
            return false;
        }
        setCell(cell, 1);
        return true;
    }

    private void setCell(int cell, int value) {
        if (horizontal) {
            pg.grid()[cross][cell] = value;
        } else {
            pg.grid()[cell][cross] = value;
        }
    }

    // Keeps the rectangle over the claimed cells, in pixels
    private void updateRect() {
        final int gsize = TrapConst.GSIZE;
        if (horizontal) {
            r.x = low * gsize;
            r.y = cross * gsize;
            r.width = (high - low + 1) * gsize;
            r.height = gsize;
        } else {
            r.x = cross * gsize;
            r.y = low * gsize;
            r.width = gsize;
            r.height = (high - low + 1) * gsize;
        }
    }
}
