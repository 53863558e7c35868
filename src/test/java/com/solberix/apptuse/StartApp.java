/*
 * Runs the launcher start through TestShop.launch, lets the main screen settle, then draws its
 * whole window into a 1080×1920 bitmap saved as PNG. printTexts walks the view tree depth first
 * and prints each visible non-empty TextView. NATIVE graphics mode makes the draw produce real
 * pixels rather than an empty bitmap.
 */
package com.solberix.apptuse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberix.apptuse.slide.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from the launcher against the stub shop server, writes
 * the screen the user then sees to target/screen.png and prints its visible texts. Not part of the
 * plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SlidingActivity main = TestShop.launch().get();
        // Idles the main looper once so work posted during setup has run.
        TestShop.await(() -> true);
        // Advances the looper clock by two seconds so that delayed posts, such as image loads or
        // animations, run before drawing.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        View screen = main.getWindow().getDecorView();
        // Exact specs force the window to the 1080×1920 size of the bitmap, whatever size
        // Robolectric gave the window.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory. If target does not exist there,
        // the stream constructor throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath() + "; visible texts:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Returning on an invisible or gone view skips its whole subtree, whose children cannot be
        // seen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
