/*
 * Shows four help images one after another in a landscape activity. Each touch-down moves to the
 * next image, and a touch on the last one finishes the activity with RESULT_OK.
 */
package com.obrorio.trap2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class Help extends Activity {
  private HelpView help_view;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    help_view = new HelpView(this);
    setContentView(help_view);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  private static class HelpView extends View {
    Activity context;
    Bitmap current_screen[];
    int current_idx;
    Paint paint;

    public HelpView(Activity context) {
      super(context);
      this.context = context;
      // The order of this array is the viewing order, and its length decides when a touch ends the
      // activity.
      current_screen = new Bitmap[4];
      current_screen[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.basics);
      current_screen[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.speed_and_bonuses);
      current_screen[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bonuses);
      current_screen[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_big);
      current_idx = 0;
      paint = new Paint();
      paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      // Drawn unscaled from the top-left corner.
      canvas.drawBitmap(current_screen[current_idx], 0, 0, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // The index is advanced before the bounds check, so the last touch ends the activity
          // instead of reading past the array.
          current_idx++;
          if (current_idx < current_screen.length) {
            invalidate();
          } else {
            context.setResult(RESULT_OK);
            context.finish();
          }
                break;
      }
      // Returning true for every event keeps the rest of the touch stream coming to this view.
      return true;
    }
  }
}
