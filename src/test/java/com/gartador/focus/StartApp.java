/*
 * Starts the backend, points the app at it through the focus.api.url system property, and builds
 * SplashActivity. It then builds whichever activity the splash screen started, with the same
 * intent, lays that screen out at a fixed phone size, prints its visible texts and draws it to a
 * PNG. The backend is stopped whether or not any step throws.
 */
package com.gartador.focus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartador.focus.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import focusbackend.FocusBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the test suite: runs the app in its host, Robolectric, against the backend
 * stand-in on 127.0.0.1. It launches SplashActivity as the launcher does, follows the activity it starts, prints that
 * screen's visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        FocusBackend backend = FocusBackend.start(0, null);
        // Set before SplashActivity is built so that any code reading the property during startup
        // already sees the backend's address.
        System.setProperty("focus.api.url", backend.getUrl());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // This relies on SplashActivity starting an activity during setup; if it starts none,
            // next is null and the following line throws.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("SplashActivity started " + next.getComponent().getShortClassName());
            // The intent's class name is turned into a class so Robolectric can build that
            // activity with the same intent and extras.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            View root = screen.getWindow().getDecorView();
            // An EXACTLY spec forces the decor view to 1080 by 1920, matching the bitmap it is
            // drawn into.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            // Runs even when launching or drawing fails, so the backend never outlives the run.
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden children are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out; buttons print as well, since Button is a TextView.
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
