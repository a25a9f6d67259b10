/*
 * Drives Trap under Robolectric for the tests: it builds and sets up the activity, finds its game
 * view, and steps the game by drawing that view on a 480 by 320 bitmap, one draw per frame.
 * Screens that Trap starts for a result are built with open, clicked, and their results passed
 * back with back. Game state is read by reflection from the view's pa field and from private
 * PlayArea fields. The static mode and seed helpers change preferences and the shared random
 * source, so they must run before the start they are meant to affect.
 */
package com.obrorio.trap2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

// Plays Android's part for the tests: starts Trap, answers the screens it
// asks for, draws its frames and touches its field.
class Game {
    final ActivityController<Trap> controller;
    final Trap trap;
    final View view;
    /**
     * Each frame is produced by drawing the view onto this bitmap through canvas.
     */
    final Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(screen);

    Game() {
        // setup takes the activity through create, start and resume, so its content view exists by
        // the next line.
        controller = Robolectric.buildActivity(Trap.class).setup();
        trap = controller.get();
        // The game view is taken as the first child of the content frame.
        view = ((ViewGroup) trap.findViewById(android.R.id.content)).getChildAt(0);
    }

    // Chooses the modes that the next start plays in
    static void mode(int game_mode, int lives_mode) {
        // commit writes synchronously, so the modes are stored before the next Game is built and
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("TrapPreferences", 0).edit()
            .putInt("GameMode", game_mode).putInt("LivesMode", lives_mode).commit();
    }

    // A start with the licence accepted through its screen
    static Game accepted() {
        Game game = new Game();
        game.answer(R.id.accept);
        return game;
    }

    // Opens the screen that Trap asked for last, clicks the button and
    // hands the result back to Trap
    <T extends Activity> T answer(int button_id) {
        T screen = open();
        screen.findViewById(button_id).performClick();
        return back(screen);
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T open() {
        // The class to build is read from the component of the intent Trap started for a result.
        Intent intent = shadowOf(trap).getNextStartedActivityForResult().intent;
        Class<?> cls = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                intent.getComponent().getClassName());
        // The screen is built with Trap's own intent, so it gets the extras Trap put in it.
        return (T) Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
    }

    <T extends Activity> T back(T screen) {
        ShadowActivity shadow = shadowOf(screen);
        // The screen's result code and data go back to Trap as if the screen had finished, with
        // the screen's starting intent as the request.
        shadowOf(trap).receiveResult(screen.getIntent(), shadow.getResultCode(),
                shadow.getResultIntent());
        return screen;
    }

    PlayArea pa() {
        // pa is a private field of the view; every helper that reads game state goes through this
        // call.
        return ReflectionHelpers.getField(view, "pa");
    }

    SharedPreferences settings() {
        return trap.getSharedPreferences("TrapPreferences", 0);
    }

    // Makes the next game repeatable
    static void seed(long seed) {
        FastRandom.random = new Random(seed);
        FastRandom.num_consumed = FastRandom.num_produced = 0;
        // FastRandom gets a new source and zeroed counters, then produceOne is called until it
        // returns false, so numbers produced from here on come from this seed.
        while (FastRandom.produceOne())
            ;
    }

    int lives() {
        return ReflectionHelpers.getField(pa(), "lives");
    }

    int turbo() {
        return ReflectionHelpers.getField(pa(), "turbo");
    }

    String status(String name) {
        return ReflectionHelpers.getField(pa(), name);
    }

    // The texts that the field's temporary events show
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Each non-static String field of each temporary event is added, in list order; an event
        // with two String fields adds both.
        for (Link lnk = pa().getTempEventManager().firstLink(); lnk != null; lnk = lnk.next) {
            for (Field field : lnk.data.getClass().getDeclaredFields()) {
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                    texts.add(ReflectionHelpers.getField(lnk.data, field.getName()));
                }
            }
        }
        return texts;
    }

    <T> T find(Class<T> cls) {
        // Returns the first event of the class in list order, or null when there is none.
        for (Link lnk = pa().getTempEventManager().firstLink(); lnk != null; lnk = lnk.next) {
            if (cls.isInstance(lnk.data)) {
                return cls.cast(lnk.data);
            }
        }
        return null;
    }

    LinkedList balls() {
        return ReflectionHelpers.getField(pa(), "bsprites");
    }

    // Walls the ball of a one-ball game into a quarter of the field, a line
    // behind it at a time, each line in turbo while turbo lasts
    void trapBall() {
        // Stops after 20 tries or once getPercentage passes 750; the value is in tenths of a
        // percent, since the same one-line game reads 41 here and shows 4.1% as text.
        for (int i = 0; i < 20 && pa().getPercentage() <= 750; ++i) {
            Sprite ball = (Sprite) balls().firstLink().data;
            // Ball positions divided by 10 give view pixels; the added 5 moves the touch point
            // into the ball.
            int x = ball.xpos() / 10 + 5;
            int y = ball.ypos() / 10 + 5;
            // The line goes across the ball's main direction and 25 pixels behind it: with yvel
            // -20 and xvel 5 the line is horizontal, and y grows by 25.
            boolean horizontal = Math.abs(ball.yvel()) > Math.abs(ball.xvel());
            if (horizontal) {
                y -= Integer.signum(ball.yvel()) * 25;
            } else {
                x -= Integer.signum(ball.xvel()) * 25;
            }
            // Points within 25 pixels of the left or top edge, or past 404 or 295, are skipped,
            // and the ball gets 5 frames to move on.
            if (x < 25 || x > 404 || y < 25 || y > 295) {
                frames(5);
                continue;
            }
            turboLine(x, y, horizontal);
        }
    }

    // A line in turbo between the item and the first ball
    void wallOff(Sprite item) {
        for (int i = 0; i < 100; ++i) {
            Sprite ball = (Sprite) balls().firstLink().data;
            // Waits until the item and the ball are more than 600 position units apart on either
            // axis, then puts the line at their midpoint in view pixels: item x 3000 and ball x
            // 1000 give 4000 / 20 + 5 = 205.
            int dx = item.xpos() - ball.xpos();
            int dy = item.ypos() - ball.ypos();
            if (Math.max(Math.abs(dx), Math.abs(dy)) > 600) {
                turboLine((item.xpos() + ball.xpos()) / 20 + 5,
                          (item.ypos() + ball.ypos()) / 20 + 5, Math.abs(dy) > Math.abs(dx));
                // After 100 tries without such a gap the method returns without drawing a line.
                return;
            }
            frames(5);
        }
    }

    void turboLine(int x, int y, boolean horizontal) {
        // A tap at (450, 160) before the drag is what makes the line a turbo line; PlayTest sees
        // the turbo count drop by one each time.
        tap(450, 160);
        line(x, y, horizontal);
        // One frame first, so the line creator exists before the loop checks for it; the loop ends
        // once the grid has no creators left.
        frames(1);
        while (pa().getPlayGrid().getCreators().size() > 0) {
            frames(1);
        }
    }

    // Starts lines on the first ball
    void loseLives(int count) {
        for (int i = 0; i < count; ++i) {
            Sprite ball = (Sprite) balls().firstLink().data;
            // A vertical line started on the ball's own point; PlayTest shows each such line costs
            // a life.
            line(ball.xpos() / 10 + 5, ball.ypos() / 10 + 5, false);
            frames(1);
        }
    }

    void frames(int count) {
        for (int i = 0; i < count; ++i) {
            view.draw(canvas);
        }
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta keys held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    // A drag that starts a line at (x, y)
    void line(int x, int y, boolean horizontal) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The 20 pixel move along one axis gives the line its direction; the finger lifts at the
        // starting point.
        touch(MotionEvent.ACTION_MOVE, horizontal ? x + 20 : x, horizontal ? y : y + 20);
        touch(MotionEvent.ACTION_UP, x, y);
    }
}
