/*
 * Holds the playfield's cell grid and runs line drawing on it. A click on an open cell away from
 * every sprite marks that cell, adds a TrapRect to the shared draw list and starts a LineCreator.
 * nextFrame advances all creators and, once each reports done, drops them and lets GridFiller
 * update the grid. checkCollision reports a sprite touching an unfinished line and queues an
 * explosion, and bounceSprites swaps velocities between sprites about to overlap. The grid array
 * and lists are shared with GridFiller and changed in place.
 */
package com.obrorio.trap2;

import android.graphics.Canvas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PlayGrid {
    /**
     * saveState writes these before the grid and line sections, and loadState rejects the stream
     * unless it reads the same value back at that point.
     */
    private static final int grid_eye = 0x47524944; // GRID
    private static final int lines_eye = 0x4C494E45; // LINE

    /**
     * mouseClicked gives creators speed_mult * speed / 10, so the default 10 keeps the requested
     * speed.
     */
    private int speed_mult = 10;

    // Playfield grid, indexed [y][x]
    private int grid[][];

    // Drawables
    private LinkedList draw_list;

    // Currently drawing
    private LinkedList creators;

    // Bouncy Sprites
    private LinkedList bsprites;

    // playarea
    private PlayArea pa;

    // explosion on the ball
    private TempBallExplode ball_explode;

    // Handles polygon creation
    private GridFiller grid_filler;

    public PlayGrid(LinkedList ll, 
                     LinkedList _bsprites,
                     TempEventManager te,
                     PlayArea _pa) {
        draw_list = ll;

        // 0 is open. mouseClicked starts lines only on 0 cells and marks them 1, and clear sets
        // the border ring to 1.
        grid = new int [TrapConst.HEIGHT][TrapConst.WIDTH];
        creators = new LinkedList();

        bsprites = _bsprites;
        pa = _pa;
        ball_explode = new TempBallExplode();
        // GridFiller gets this same array, so clear and loadState must overwrite cells rather than
        // allocate a new array to keep it in sync.
        grid_filler = new GridFiller(grid,
                                     bsprites,
                                     draw_list,
                                     te,
                                     pa);
    }

    // Getter/Setter/array
    public LinkedList getCreators() { return creators; }

    /**
     * Each pair is tested once, because the inner loop starts after the outer link. Centres are
     * taken one step ahead: position plus velocity plus half a width. The first sprite's width is
     * the collision distance for every pair, compared squared to avoid a square root.
     */
    public void bounceSprites() {
        Link lnk = bsprites.firstLink();

        // collision distance is the width of a sprite
        int dist = 0;
        if (lnk != null) {
            dist = ((Sprite) (lnk.data)).width();
        }
        final int distsq = dist * dist;
        int hdist = dist / 2;

        for ( ; lnk != null; lnk = lnk.next) {
            Link inner_lnk = lnk.next;
            Sprite s1 = (Sprite) lnk.data;
            int s1x = s1.xpos() + hdist + s1.xvel();
            int s1y = s1.ypos() + hdist + s1.yvel();

            for ( ; inner_lnk != null; inner_lnk = inner_lnk.next) {
                Sprite s2 = (Sprite) inner_lnk.data;
                int dx = s2.xpos() + hdist + s2.xvel() - s1x;
                int dy = s2.ypos() + hdist + s2.yvel() - s1y;
                if ((dx * dx) + (dy * dy) < distsq) {
                    // bounce
                    
                    // 1. Override position if we were "swallowed"
                    dx = (s2.xpos() - s1.xpos()) * 100;
                    dy = (s2.ypos() - s1.ypos()) * 100;
                    // 2. Calculate distance (fast)
                    int h = (int) Math.sqrt((dx * dx) +
                                             (dy * dy)) / 100;

                    // Current offsets are scaled by 100 so that h, the truncated distance, yields
                    // a normal of length about 100. h is 0 for sprites at the same spot, and that
                    // pair is skipped rather than divided by zero.
                    if (h > 0) {
                        // 3. Normalize
                        int nx = dx / h;
                        int ny = dy / h;
                        // 4. Find tangent along distance between objects
                        // 5. Bounce sprites along tangent vector in
                        //    opposite directions
                        // 6. Because of normalization, I have to scale
                        //    everything back down.
                        int v1mag = (s1.xvel() * nx) + (s1.yvel() * ny);
                        // The normal components of the two velocities are swapped, and the
                        // products carry 100*100, hence /10000. Example: offset (10,0) gives h=10
                        // and n=(100,0); velocities (8,3) and (-6,2) become (-6,3) and (8,2), and
                        // fixVel turns them into (-6,5) and (8,5).
                        int v1nx = ((nx * v1mag) / 10000);
                        int v1ny = ((ny * v1mag) / 10000);
                        int v2mag = (s2.xvel() * nx) + (s2.yvel() * ny);
                        int v2nx = ((nx * v2mag) / 10000);
                        int v2ny = ((ny * v2mag) / 10000);
                        int s1vx = s1.xvel() + v2nx - v1nx;
                        int s1vy = s1.yvel() + v2ny - v1ny;
                        int s2vx = s2.xvel() + v1nx - v2nx;
                        int s2vy = s2.yvel() + v1ny - v2ny;
                        s1vx = fixVel(s1vx);
                        s1vy = fixVel(s1vy);
                        s2vx = fixVel(s2vx);
                        s2vy = fixVel(s2vy);
                        s1.setVel(s1vx, s1vy);
                        s2.setVel(s2vx, s2vy);
                    }
                }
            }
        }
    }

    /**
     * Clamps the magnitude to 5..20 and keeps the sign, with 0 counting as positive: 0 becomes 5,
     * -3 becomes -5 and 27 becomes 20.
     */
    private int fixVel(int v) {
        if (v < 0) {
            if (v < -20) {
                v = -20;
            } else if (v > -5) {
                v = -5;
            }
        } else {
            if (v > 20) {
                v = 20;
            } else if (v < 5) {
                v = 5;
            }
        }
        return v;
    }

    // returns true if a collision occurred
    public boolean checkCollision() {
        // Only creators still drawing are tested. The line rectangle is widened outward to whole
        // cells and multiplied by SCALE to match sprite coordinates, so touching any cell the line
        // covers counts. The first hit returns true at once.
        for (Link clnk = creators.firstLink();
             clnk != null;
             clnk = clnk.next) {
            LineCreator lc = (LineCreator) clnk.data;
            if (lc.done()) {
                continue;
            }
            TrapRect r = lc.getRect();

            // clip the sprite rectangle to the grid so we don't detect
            // collisions that are impossible to see
            for (Link slnk = bsprites.firstLink();
                 slnk != null;
                 slnk = slnk.next) {
                Sprite s = (Sprite) slnk.data;

                // make a rectangle out of the sprite
                int xlow = s.xpos();
                int ylow = s.ypos();

                if (((s.width + xlow) >= (r.x/TrapConst.GSIZE)*TrapConst.GSIZE*TrapConst.SCALE) &&
                    (xlow < (((r.x+r.width)/TrapConst.GSIZE)+1)*TrapConst.GSIZE*TrapConst.SCALE) &&
                    ((s.height + ylow) >= (r.y/TrapConst.GSIZE)*TrapConst.GSIZE*TrapConst.SCALE) &&
                    (ylow < (((r.y+r.height)/TrapConst.GSIZE)+1)*TrapConst.GSIZE*TrapConst.SCALE)) {
                    // collision!
                    ball_explode.init(s.xpos()/TrapConst.SCALE, s.ypos()/TrapConst.SCALE);
                    pa.getTempEventManager().add(ball_explode);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each creator gets the draw list in cancelDraw before the creator list is emptied; saveState
     * calls this first.
     */
    public void removeAllCreators() {
        for (Link clnk = creators.firstLink();
             clnk != null;
             clnk = clnk.next) {
            LineCreator lc = (LineCreator) clnk.data;
            lc.cancelDraw(draw_list);
        }
        creators.removeAll();
    }

    /**
     * lc.nextFrame() is the left operand of &&, so every creator advances each frame even after
     * done turns false. done stays true only if all of them return true; then the creators are
     * dropped and updateGrid runs once. An empty list does nothing.
     */
    public void nextFrame(Canvas canvas) {
        Link lnk = creators.firstLink();

        if (lnk != null) {
            boolean done = true;
            for ( ;
                 lnk != null;
                 lnk = lnk.next) {
                LineCreator lc = (LineCreator) lnk.data;
                if (lc.nextFrame() && done) {
                    done = true;
                } else {
                    done = false;
                }
            }

            // When done, clean up
            if (done) {
                creators.removeAll();
    
                // Check for completion
                grid_filler.updateGrid(canvas);
            }
        }
    }

    public void setSpeedMult(int s) {
        speed_mult = s;
    }
    public int getSpeedMult() {
        return speed_mult;
    }

    /**
     * xpos and ypos are unscaled pixels, divided by GSIZE to find the cell. Filled or out-of-range
     * cells are ignored; an open cell too near a sprite costs a life instead.
     */
    public void mouseClicked(int xpos, int ypos, 
                             boolean horizontal, 
                             int speed) {
        int xgrid = xpos / TrapConst.GSIZE;
        int ygrid = ypos / TrapConst.GSIZE;

        // User clicked on a place in the grid
        if ((xgrid < TrapConst.WIDTH) &&
            (ygrid < TrapConst.HEIGHT) &&
            (grid[ygrid][xgrid] == 0)) {

            // After removing false positives, make sure the line is safe
            if (noSprite(xgrid, ygrid)) {
                // Make a rectangle to represent the origin of drawing
                TrapRect r = new TrapRect(xpos,
                                          ypos, 
                                          TrapConst.GSIZE,
                                          TrapConst.GSIZE,
                                          TrapConst.LINE_COLOR);
                grid[ygrid][xgrid] = 1;



                // Make a new line creator
                LineCreator lc = new LineCreator(this,
                                                 r,
                                                 xgrid,
                                                 ygrid,
                                                 horizontal,
                                                 speed_mult * speed/10);

                // The sound uses the raw speed and the creator the scaled one, evaluated left to
                // right: speed_mult 15 and speed 4 give 60/10 = 6.
                if (speed == TrapConst.FAST_LINE_SPEED) {
                    pa.getSoundManager().playSound(R.raw.fast_draw);
                } else {
                    pa.getSoundManager().playSound(R.raw.draw_line);
                }
                draw_list.add(r);
                creators.add(lc);
            } else {
                pa.loseLife();
            }
        }
    }

    // Returns false if a sprite is near the given grid cell, so a line is
    // only started at a safe distance from sprites
    private boolean noSprite(int xgrid, int ygrid) {
        Link lnk = bsprites.firstLink();

        // These are the cell bounds in scaled sprite coordinates. Because the tests use >= and <=,
        // a sprite that only touches an edge counts as near.
        int xlow = xgrid * TrapConst.GSIZE * TrapConst.SCALE;
        int ylow = ygrid * TrapConst.GSIZE * TrapConst.SCALE;
        for (; lnk != null; lnk = lnk.next) {
            Sprite s = (Sprite) lnk.data;
            if (((s.xpos() + s.width()) >= xlow) &&
                (s.xpos() <= (xlow + TrapConst.GSIZE * TrapConst.SCALE)) &&
                ((s.ypos() + s.height()) >= ylow) &&
                (s.ypos() <= (ylow + TrapConst.GSIZE * TrapConst.SCALE))) {
                return false;
            }
        }
        return true;
    }

    public int[][] grid() {
        return grid;
    }

    /**
     * Cells strictly inside the BORDER margin become 0 and all others 1. Creators are dropped
     * without cancelDraw, the draw list is replaced by four walls, and the background is rebuilt.
     */
    public void clear() {
        creators.removeAll();

        int width  = grid[0].length;
        int height = grid.length;

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                if ((x > TrapConst.BORDER) &&
                    (x < (width - TrapConst.BORDER)) &&
                    (y > TrapConst.BORDER) &&
                    (y < (height - TrapConst.BORDER))) {
                    grid[y][x] = 0;
                } else {
                    grid[y][x] = 1;
                }
            }
        }

        // establish outer wall
        final int left_x = 21;
        final int top_y = left_x;
        final int right_x = 408;
        final int bottom_y = 297;
        final int gsize = TrapConst.GSIZE;
        final int col = TrapConst.LINE_COLOR;
        draw_list.removeAll();
        // The walls form a pinwheel, each running from one corner to the next, so each corner cell
        // is covered by exactly one rectangle.
        draw_list.add(new TrapRect(left_x, top_y, right_x-left_x, gsize, col));
        draw_list.add(new TrapRect(right_x, top_y, gsize, bottom_y-top_y, col));
        draw_list.add(new TrapRect(left_x + gsize, bottom_y, right_x-left_x, 
                                   gsize, col));
        draw_list.add(new TrapRect(left_x, top_y + gsize, gsize, 
                                   bottom_y-top_y, col));

        // need to update background
        pa.updateBKImage();
    }

    public void saveState(ObjectOutputStream oout) throws IOException {
        // Layout: grid signature, HEIGHT*WIDTH ints row by row, line signature, rectangle count,
        // then each TrapRect's own data. loadState reads the same order and takes its sizes from
        // the array, so both sides need the same TrapConst dimensions.
        removeAllCreators();

        // Print out grid header
        oout.writeInt(grid_eye);

        // Print out grid contents
        int width  = grid[0].length;
        int height = grid.length;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                oout.writeInt(grid[y][x]);
            }
        }

        // Print out line header
        oout.writeInt(lines_eye);

        // Print out draw_list sprites ("lines")
        oout.writeInt(draw_list.size());
        for (Link lnk = draw_list.firstLink(); lnk != null; lnk = lnk.next) {
            TrapRect tr = (TrapRect) lnk.data;
            tr.saveState(oout);
        }
    }

    /**
     * Returns false at a bad signature, after showing an error, or at a rectangle that fails to
     * load; values read before that stay in place. The draw list is emptied before rectangles are
     * read, and the background is rebuilt only on success.
     */
    public boolean loadState(ObjectInputStream oin) throws IOException {
        int eye = oin.readInt();
        if (grid_eye != eye) {
            pa.showError("Quick Load Failed: Bad grid signature");
            return false;
        }

        // Read grid contents
        int width  = grid[0].length;
        int height = grid.length;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                grid[y][x] = oin.readInt();
            }
        }

        eye = oin.readInt();
        if (lines_eye != eye) {
            pa.showError("Quick Load Failed: Bad lines signature");
            return false;
        }

        final int draw_list_size = oin.readInt();
        draw_list.removeAll();
        for (int idx = 0; idx < draw_list_size; ++idx) {
            TrapRect tr = new TrapRect(0,0,0,0,TrapConst.LINE_COLOR);
            if (!tr.loadState(oin, pa)) {
                return false;
            }
            draw_list.add(tr);
        }

        pa.updateBKImage();

        return true;
    }
}
