/*
 * Walks the app's start chain in Robolectric the way a device would: it builds the launcher
 * activity, waits until that activity starts another, builds that one from the started intent, and
 * repeats until a guide or home screen appears. Each screen's class, top-bar title and visible
 * texts are printed as it is reached. The final screen is drawn into a bitmap with native graphics
 * and written as a PNG. Network and image work runs on real threads, so time is moved on both the
 * wall clock and the main looper's clock together.
 */
package com.lorbenix.animation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.ui.activity.GuideActivity;
import com.lorbenix.animation.ui.activity.HomeActivity;
import com.meldarex.android.common.topbar.TopBar;
import com.meldarex.android.common.topbar.TopBarFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. Starts the content server and launches the app from its launcher activity
 * as a user would, printing each screen reached and saving a PNG of the last one. -Dlaunch.later=true makes it a later
 * launch (the first run already done); -Dlaunch.png=FILE sets the PNG's path (target/launch.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * Runs as a JUnit test so Robolectric's runner supplies the app, its resources and the main
     * looper.
     */
    @Test
    public void launch() throws Exception {
        System.out.println("Content server on port " + AppTestSupport.server().getListeningPort());
        // Boolean.getBoolean reads a system property and is true only when it equals "true",
        // ignoring case; setFirst is called before any activity is built.
        if (Boolean.getBoolean("launch.later")) {
            App.instance.setFirst();
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        // Each turn builds the activity the previous one started, from that very intent, so its
        // extras pass along; the loop ends only by return or an AssertionError.
        while (true) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (activity instanceof HomeActivity) {
                // texts() yields "id: text", so this waits for a visible TextView whose resource
                // entry name begins with desc.
                AppTestSupport.waitFor("the home rows", () -> texts(activity.getWindow().getDecorView(), new ArrayList<>())
                        .stream().anyMatch(t -> t.startsWith("desc")));
                pass(1500); // the row images load on other threads
            }
            print(activity);
            // Guide and home end the chain: their screen is saved and the run stops.
            if (activity instanceof GuideActivity || activity instanceof HomeActivity) {
                save(activity);
                return;
            }
            // Cleared so the inner loop runs until this activity starts something or 20 s of wall
            // time pass.
            intent = null;
            boolean ad = false;
            for (long end = System.currentTimeMillis() + 20000; intent == null; ) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
                }
                pass(10);
                // A missing android.R.id.content view is taken as the ad showing; the flag keeps
                // the note from printing more than once.
                if (!ad && activity.findViewById(android.R.id.content) == null) {
                    ad = true;
                    System.out.println("  the splash shows the ad");
                }
                // getNextStartedActivity consumes the intent, so each started activity is seen
                // once.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** Lets ms of time pass, on the clock and for the other threads (network, images). */
    private static void pass(long ms) throws InterruptedException {
        // Runs ceil(ms / 10) steps: pass(15) sleeps and advances twice, 20 ms in all.
        for (long i = 0; i < ms; i += 10) {
            Thread.sleep(10);
            // Moves the looper's clock by the same 10 ms just slept and runs the tasks due by
            // then.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        if (activity instanceof TopBarFragmentActivity) {
            TopBar bar = ((TopBarFragmentActivity) activity).getTopBar();
            TextView title = (TextView) bar.findViewById(com.meldarex.android.common.R.id.title);
            // isShown is false when the bar or any of its ancestors isn't visible.
            System.out.println("  top bar: " + (bar.isShown() ? "\"" + title.getText() + "\"" : "(hidden)"));
        }
        for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<>())) {
            System.out.println("  " + text);
        }
    }

    /** The visible TextViews' texts, as "id: text". */
    private static List<String> texts(View view, List<String> out) {
        // Returning on a hidden view drops its whole subtree; the top bar is skipped because
        // print() reports its title separately.
        if (!view.isShown() || view instanceof TopBar) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id are labelled "text", others by resource entry name, so
            // R.id.title gives "title: ...".
            String id = view.getId() == View.NO_ID ? "text" : view.getResources().getResourceEntryName(view.getId());
            out.add(id + ": " + ((TextView) view).getText());
        }
        // Depth-first, parents before children, so the output follows the view tree's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void save(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; the configured w360dp-h640dp at xhdpi (2x)
        // is a 720x1280 px screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("launch.png", "target/launch.png")).getAbsoluteFile();
        // The absolute path keeps getParentFile non-null even for a bare file name; missing
        // directories are created.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG of the last screen: " + file);
    }
}
