/*
 * A single Robolectric test walks the app by launching, one after another, each Activity whose
 * Intent the current screen starts. The walk stops when a screen starts nothing within ten
 * seconds, shows a message dialog first, or starts an Intent without a component. It then prints
 * the last screen's text and any dialog text and draws the screen's decor view into a 480x800 PNG.
 * Native graphics mode is what makes that drawing produce real pixels.
 */
package com.eltedex.bzn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.eltedex.bzn.splash.ui.SplashScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, kept out of the normal test run: starts the backend stand-in,
 * launches SplashScreen, follows the screens the app opens until one waits for the user, then
 * prints that screen's class and visible text and saves its screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + Screens.backend().base());
        Activity screen = Screens.launch(SplashScreen.class, new Intent());
        while (true) {
            Intent next = null;
            // Each screen gets its own ten-second wall-clock budget, while the looper advances 500
            // ms of virtual time per pass so that delayed posts, such as the splash delay, fire.
            long end = System.currentTimeMillis() + 10000;
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(screen).getNextStartedActivity();
                // A shown dialog means the screen waits for the user. The inner wait stops, and
                // unless an Intent arrived in this same pass, the outer loop ends below.
                if (Screens.messageDialog() != null) {
                    break;
                }
                Thread.sleep(20);
            }
            // An Intent without a component, such as an implicit action, names no class to build,
            // so it also ends the walk.
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println(screen.getClass().getSimpleName() + " opened " + next.getComponent().getShortClassName());
            // The next screen is built with the very Intent that was started, so its extras reach
            // that screen's onCreate.
            screen = Screens.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        View root = screen.getWindow().getDecorView();
        Dialog dialog = Screens.messageDialog();
        System.out.println("Waiting for the user on " + screen.getClass().getName());
        System.out.println("Visible text: " + Screens.visibleText(root));
        if (dialog != null) {
            System.out.println("Dialog: " + Screens.visibleText(dialog.getWindow().getDecorView()));
        }
        File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        int width = 480, height = 800;
        // The decor view is measured and laid out at exactly 480x800 so that its size matches the
        // bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
