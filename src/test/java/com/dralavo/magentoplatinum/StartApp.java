package com.dralavo.magentoplatinum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInStore;

/**
 * The start command (README "Start"): starts the stand-in store, launches the launcher activity,
 * follows every screen the app starts, prints each screen's class and visible texts, and saves a
 * PNG of the screen it ends on. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInStore.start();
        Activity screen = Robolectric.buildActivity(MageNative_MainActivity.class).setup().get();
        while (true) {
            Intent next = settle(screen, 3000);
            System.out.println("== " + screen.getClass().getName() + "\n" + String.join("\n", texts(screen)));
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Beside test-classes, in the build directory (target/ by default).
        File png = new File(new File(System.getProperty("java.class.path").split(File.pathSeparator)[0]).getParentFile(), "start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
    }

    /** The next screen the activity starts, or null when it starts none within the time; the app's clock runs meanwhile. */
    static Intent settle(Activity screen, long millis) {
        Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + millis;
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return (next[0] = shadowOf(screen).getNextStartedActivity()) != null || System.currentTimeMillis() > end;
        });
        return next[0];
    }

    /** The texts of the screen's shown TextViews, in view order. */
    static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
