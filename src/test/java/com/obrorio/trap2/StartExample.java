package com.obrorio.trap2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts the game as Android would and writes what it shows:
// target/start-eula.png, the licence screen that comes first, and
// target/start-game.png, the game field after Accept and a touch.
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws IOException {
        Game game = new Game();
        Activity eula = game.open();
        write(eula, "target/start-eula.png");
        eula.findViewById(R.id.accept).performClick();
        game.back(eula);
        game.frames(60);
        game.tap(200, 160);
        game.frames(60);
        write(game.trap, "target/start-game.png");
    }

    private static void write(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                                             Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
