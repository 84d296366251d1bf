/*
 * Walks the app's screens one activity at a time, starting from the launcher intent and stopping
 * after ten. Each activity is built from the intent the previous one started, set up, and given
 * five seconds of main-looper time. Its visible texts and a bitmap of its window are then written
 * out. A throw during setup ends the walk, but only after that screen's output.
 */
package com.evlavio.booster.myapp.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): Robolectric creates the Application from the manifest and starts the launcher
 * activity; the main looper runs past each screen's wait and every activity that gets started is followed.
 * For each screen reached it prints the visible texts and writes target/screens/N-Name.png.
 * Not part of the test suite (no Test in its name): run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Null when the package declares no launcher activity, in which case the loop body never
        // runs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream in
        // writePng throws instead.
        dir.mkdirs();
        // The cap of ten ends the walk even when activities keep starting each other.
        for (int n = 1; next != null && n <= 10; n++) {
            String name = next.getComponent().getClassName();
            System.out.println("== screen " + n + ": " + name);
            // Loads the started component by name; asSubclass throws ClassCastException if that
            // class is not an Activity.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next);
            // Taken before setup so the instance exists for printing and drawing even when setup
            // throws.
            Activity activity = controller.get();
            boolean stopped = false;
            try {
                // Robolectric's setup drives the activity through create, start, postCreate,
                // resume and visible.
                controller.setup();
                // Moves the paused main looper's clock ahead five seconds, running posted and
                // delayed tasks that fall due in that span.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            } catch (Throwable e) {
                report(e);
                stopped = true;
            }
            printTexts(activity.getWindow().getDecorView());
            File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
            writePng(activity.getWindow().getDecorView(), png);
            System.out.println("   picture: " + png.getPath());
            // Returns after the texts and picture, so the screen that failed is still recorded.
            if (stopped) {
                return;
            }
            // Intents started through the activity are checked first; those started through the
            // application context appear only on the application's shadow.
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("== no further screen was started");
    }

    private static void report(Throwable e) {
        System.out.println("   stopped: " + e);
        int shown = 0;
        for (StackTraceElement at : e.getStackTrace()) {
            String cls = at.getClassName();
            // Prints at most six frames, and only those whose class name starts with one of the
            // three app package prefixes, skipping framework and library frames.
            if (shown < 6 && (cls.startsWith("com.evlavio") || cls.startsWith("org.jaldebex") || cls.startsWith("max.suports"))) {
                System.out.println("   at " + at);
                shown++;
            }
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // Width 0 means the decor view was never laid out.
        if (root.getWidth() == 0) {
            // a screen stopped before it was shown has no window: draw its content instead
            root = root.findViewById(android.R.id.content);
            // Forces an exact 480 by 800 size so createBitmap below gets non-zero dimensions; it
            // throws IllegalArgumentException for a width or height of 0.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        int width = root.getWidth();
        int height = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
