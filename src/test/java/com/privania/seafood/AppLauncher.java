package com.privania.seafood;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.privania.seafood.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: what Android does on launch (the manifest's Application, then the launcher
 * MainActivity), under Robolectric, against the server the app's setting names. Prints the
 * texts on the screen and saves its picture to target/main-activity.png.
 * Not a test: README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> shown = AppTest.texts(root);
        // the server's answers arrive on the main looper: run it until the screen holds still
        for (int quiet = 0, polls = 0; quiet < 40 && polls < 400; polls++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> now = AppTest.texts(root);
            quiet = now.equals(shown) ? quiet + 1 : 0;
            shown = now;
        }
        for (String text : shown) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/main-activity.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
