/*
 * Loads one background and one fill image per level, recolours them for the non-normal game modes,
 * and paints the play screen from a linked list of rectangles. chooseImages picks a drawable from
 * each nine-entry table by level and stores both bitmaps for updateBKImage. updateBKImage draws
 * incrementally: the field drawn remembers how many list entries are already painted. It does a
 * full repaint of the tiled background, dark border strips and side labels only when drawn is
 * zero; later calls paint just the entries added since then. Each batch paints image-filled areas
 * first and coloured wall boxes second, so the walls of that batch sit on top.
 */
package com.obrorio.trap2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

// Code to manage the per-level background and fill images
public class BKManager {
      /**
       * Nine background drawables, indexed with level modulo the table length: level 1 picks the
       * second entry and level 9 wraps round to the first.
       */
      private final static int bg_list[] = {
              R.drawable.bg1,
              R.drawable.bg2,
              R.drawable.bg3,
              R.drawable.bg4,
              R.drawable.bg5,
              R.drawable.bg6,
              R.drawable.bg7,
              R.drawable.bg8,
              R.drawable.bg9};

      /**
       * Fill drawables, picked with the same index as bg_list, so each level gets the matching
       * pair.
       */
      private final static int fg_list[] = {
              R.drawable.fg1,
              R.drawable.fg2,
              R.drawable.fg3,
              R.drawable.fg4,
              R.drawable.fg5,
              R.drawable.fg6,
              R.drawable.fg7,
              R.drawable.fg8,
              R.drawable.fg9};

    private Bitmap bgimage, fgimage;
    /**
     * Extent the background is tiled over; BonusPanel centres itself in the same 429 by 318 area.
     */
    private int swidth = 429, sheight = 318;
    private Paint paint = new Paint();
    private Paint text_paint;
    /**
     * Number of draw_list entries already painted; zero makes the next updateBKImage do a full
     * repaint, and chooseImages resets it so new images appear at once.
     */
    private int drawn;


    public BKManager(Context context, int game_mode) {
        paint.setStyle(Paint.Style.FILL);
        //adds text
        text_paint = new Paint();
        text_paint.setTextSize(13);
        text_paint.setAntiAlias(true);
        text_paint.setColor(0xFFFFFFFF);
        drawn = 0;
        // Images for level 1 are loaded here so updateBKImage can run before any chooseImages
        // call.
        chooseImages(game_mode, 1, context);
    }


    public void chooseImages(int game_mode, int level, Context context) {
        // Level 10 gives index 1 again, so the nine pairs repeat every nine levels.
        Drawable draw = context.getResources().getDrawable(bg_list[level % bg_list.length]);
        bgimage = makeBitMap(game_mode, draw);
        draw = context.getResources().getDrawable(fg_list[level % fg_list.length]);
        fgimage = makeBitMap(game_mode, draw);
        drawn = 0;
    }


    // Renders the drawable into a bitmap; every mode but 1 gets its
    // colour channels swapped.
    private Bitmap makeBitMap(int game_mode, Drawable draw) {
        int width = draw.getIntrinsicWidth();
        int height = draw.getIntrinsicHeight();
        // Intrinsic size must be positive, since createBitmap rejects zero or negative dimensions
        // and a drawable without an intrinsic size reports -1.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(image);
        draw.setBounds(0, 0, width, height);
        draw.draw(canvas);
        // Normal mode skips the per-pixel pass entirely.
        if (game_mode == TrapConst.GAME_MODE_NORMAL) return image;
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pos = y * width + x;
                int pixel = pixels[pos];
                // Example: pixel 0xFF336699 unpacks to red 0x33, green 0x66, blue 0x99; training
                // mode rebuilds it as 0x663399 and the other modes as 0x996633.
                int red = (pixel >> 16) & 0xff;
                int green = (pixel >> 8) & 0xff;
                int blue = pixel & 0xff;
                if (game_mode == TrapConst.GAME_MODE_TRAINING) {
                    // swap red and green
                    pixel = (green << 16) | (red << 8) | blue;
                }
                else {
                    // swap red and blue
                    pixel = (blue << 16) | (green << 8) | red;
                }
                pixels[pos] = pixel;
            }
        }
        image.setPixels(pixels, 0, width, 0, 0, width, height);
        return image;
    }


    public void updateBKImage(int game_mode, int lives_mode, Canvas canvas, LinkedList draw_list) {
        // A full repaint is forced when the list has become shorter than the count already drawn,
        // and also when it holds exactly four entries.
        if (drawn > draw_list.size()
            || draw_list.size() == 4) {
            drawn = 0;
        }
        if (drawn == 0) {
            // start by drawing the background (labels, etc)
            // background image:
            int bwidth = bgimage.getWidth();
            int bheight = bgimage.getHeight();
            // Tiles start at the origin and step by the image size, so the last row or column may
            // extend past 318 or 429.
            for (int y = 0; y < sheight; y += bheight) {
                for (int x = 0; x < swidth; x += bwidth) {
                    canvas.drawBitmap(bgimage, x, y, paint);
                }
            }
            int top_left = 21;
            int bottom_y = 297;
            int right_x = 408;
            //Labels:
            paint.setStyle(Paint.Style.FILL);
            // Alpha 0x90 makes the border strips translucent black over the tiled background.
            paint.setColor(0x90000000);
            // draw toplabel:
            canvas.drawRect(0, 0, 430, top_left, paint);
            // draw bottom label.
            canvas.drawRect(0, bottom_y, 430, 319, paint);
            // draw left label:
            canvas.drawRect(0, top_left, 20, bottom_y, paint);
            // draw right label:
            canvas.drawRect(right_x, top_left, 430, bottom_y, paint);
            //Label Text:
            paint.setColor(0xFFFFFFFF);
            canvas.drawText("加速:", 20, 12, text_paint);
            //draw side text:
            Matrix m = canvas.getMatrix();
            // A 90 degree rotation maps (x, y) to screen (-y, x), so text at (27, -7) lands at
            // screen (7, 27), inside the left strip that spans x 0 to 20.
            canvas.rotate(90);
            if (lives_mode == TrapConst.GAME_LIVES_NORMAL) {
                canvas.drawText("生命:", 27, -7, text_paint);
            }
            else {
                canvas.drawText("时间:", 27, -7, text_paint);
            }
            drawModeText(game_mode, lives_mode, canvas, text_paint);
            canvas.setMatrix(m);
        }

        // Skips the links already painted; the reset above keeps drawn within the list size, and
        // poslnk keeps this starting point for the wall pass.
        Link lnk = draw_list.firstLink();
        for (int x = 0; x < drawn; x++) {
            lnk = lnk.next;
        }
        Link poslnk = lnk;

        // draw fg planes
        TrapRect r;
        int xstart, ystart;
        int fwidth = fgimage.getWidth();
        int fheight = fgimage.getHeight();
        while (lnk != null) {
            r = (TrapRect)lnk.data;
            // Colour zero marks an area filled with the fill image; any other value is a wall box
            // drawn in that colour.
            if (r.col == 0) {
                // Tiles snap to multiples of the image size so adjacent fills form one continuous
                // picture: with a 64 pixel wide image and r.x of 100, tiling starts at x 64.
                xstart = (r.x / fwidth) * fwidth;
                ystart = (r.y / fheight) * fheight;
                // save and restore limit the clip to this one rectangle.
                canvas.save();
                //some extra padding is given since it is cool to see a line around the fills.
                canvas.clipRect(r.x+1, r.y+1, r.x+r.width-1, r.y+r.height-1);
                for (int y = ystart; y < (r.y + r.height); y += fheight)
                    for (int x = xstart; x < (r.x + r.width); x += fwidth)
                        canvas.drawBitmap(fgimage, x, y, paint);
                canvas.restore();
            }
            lnk = lnk.next;
        }

        // draw wall boxes:
        lnk = poslnk;
        // Walls are painted after every fill of the batch so no fill tile covers them.
        while (lnk != null) {
            r = (TrapRect)lnk.data;
            if (r.col != 0) {
                paint.setColor(r.col);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(r.x, r.y, r.x+r.width, r.y+r.height, paint);
                //Draw border on stored areas
                paint.setColor(0XFFFFFFFF);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(r.x, r.y, r.x+r.width, r.y+r.height, paint);
            }
            lnk = lnk.next;
        }
        // The next call starts after the entries painted up to here.
        drawn = draw_list.size();
    }


    /**
     * Draws a caption only for non-default settings: training or skill game mode, time lives mode,
     * or both; skill with time gives "Skill / Time Challenge Mode", and normal settings draw
     * nothing. It is called while the canvas is rotated, so (27, -415) lands at screen (415, 27),
     * inside the right strip that starts at x 408.
     */
    private void drawModeText(int game_mode, int lives_mode, Canvas canvas, Paint text_paint) {
        String game_mode_str = null;
        String lives_mode_str = null;

        if (game_mode == TrapConst.GAME_MODE_TRAINING) {
            game_mode_str = "Training";
        }
        else if (game_mode == TrapConst.GAME_MODE_SKILL) {
            game_mode_str = "Skill";
        }

        if (lives_mode == TrapConst.GAME_LIVES_TIME) {
            lives_mode_str = "Time Challenge";
        }

        if (game_mode_str != null || lives_mode_str != null) {
            // A custom mode.  Show the custom settings.
            String mode_str;
            if (game_mode_str == null) {
                mode_str = lives_mode_str;
            }
            else if (lives_mode_str == null) {
                mode_str = game_mode_str;
            }
            else {
                mode_str = game_mode_str + " / " + lives_mode_str;
            }
            mode_str += " Mode";
            canvas.drawText(mode_str, 27, -415, text_paint );
        }
    }
}
