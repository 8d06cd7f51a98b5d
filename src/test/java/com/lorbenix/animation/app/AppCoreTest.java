/*
 * Drives the start chain by hand, building each activity from the intent its predecessor started,
 * and checks the splash time, the guide pager, the disclaimer's countdown and the first-run flag
 * along the way. A second test feeds jump codes 1 to 8 through JumpDispatcher and checks the
 * target screen, the new-task flag and the extra that carries the id, then one code outside that
 * range. Intents are taken from Robolectric's started-activity queue, which each read consumes, so
 * every start has to be read in the order it happened.
 */
package com.lorbenix.animation.app;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorbenix.animation.R;
import com.lorbenix.animation.ui.activity.GuideActivity;
import com.lorbenix.animation.ui.activity.GulfActivity;
import com.lorbenix.animation.ui.activity.HomeActivity;
import com.lorbenix.animation.ui.activity.ImageTopicsActivity;
import com.lorbenix.animation.ui.activity.ServerInfoActivity;
import com.lorbenix.animation.ui.activity.SplashActivity;
import com.lorbenix.animation.ui.activity.TextTopicsActivity;
import com.lorbenix.animation.ui.activity.TothemActivity;
import com.lorbenix.animation.ui.activity.VideoDetailsActivity;
import com.lorbenix.animation.ui.activity.VideoTopicsActivity;
import com.lorbenix.animation.ui.activity.WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.lorbenix.animation.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start flow (splash, first-run guide, disclaimer, home) and JumpDispatcher's codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppCoreTest {

    /**
     * The test expects a fresh install: isFirst() must be true before any screen runs.
     */
    @Test
    public void firstRunGoesThroughGuideAndDisclaimerToHome() {
        assertTrue(App.instance.isFirst());

        // Robolectric plays the fade's frames within setup(), moving the clock on by each frame.
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // uptimeMillis is Robolectric's clock, so the span is the time the splash's own posts
        // moved it on, not wall time.
        long shown = SystemClock.uptimeMillis() - start;
        // The window allows overshoot from frame steps: 2016 ms passes, 2500 fails.
        assertTrue("2 s splash, was " + shown, shown >= 2000 && shown < 2500);
        Intent intent = next(splash, GuideActivity.class);

        Activity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        View open = guide.findViewById(R.id.open);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Three guide pages, indexed 0 to 2.
        assertEquals(3, pager.getAdapter().getCount());
        // "open" shows on the last page only: first, last, middle, last.
        for (int page : new int[]{0, 2, 1, 2}) {
            pager.setCurrentItem(page);
            assertEquals("page " + page, page == 2 ? View.VISIBLE : View.GONE, open.getVisibility());
        }
        open.performClick();
        intent = next(guide, ServerInfoActivity.class);

        // The disclaimer stays; its agree button counts down 3 s and leads on when tapped after.
        Activity serverInfo = Robolectric.buildActivity(ServerInfoActivity.class, intent).setup().get();
        TextView agree = (TextView) serverInfo.findViewById(R.id.agree);
        assertEquals("同意(3)", agree.getText().toString());
        // A tap during the countdown must neither start anything nor clear the first-run flag.
        agree.performClick();
        assertNull(shadowOf(serverInfo).getNextStartedActivity());
        assertTrue(App.instance.isFirst());
        // Moving the looper's clock on 3 s runs the countdown's delayed posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        intent = next(serverInfo, HomeActivity.class);

        // Only the tap accepted after the countdown clears the flag.
        assertFalse(App.instance.isFirst());
        assertNotNull(Robolectric.buildActivity(HomeActivity.class, intent).setup().get());
    }

    @Test
    public void eachJumpCodeOpensItsScreen() {
        // Index jt - 1 pairs each code with its screen; codes 7 and 8 both open video details.
        Class<?>[] screens = {TothemActivity.class, GulfActivity.class, WebPageActivity.class,
                TextTopicsActivity.class, ImageTopicsActivity.class, VideoTopicsActivity.class,
                VideoDetailsActivity.class, VideoDetailsActivity.class};
        // Code 2's id is empty and isn't checked below; codes 7 and 8 use numeric ids.
        String[] ids = {"1", "", "http://www.anime-site.example/page/news.html", "102", "103", "101", "13", "104"};
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int jt = 1; jt <= 8; jt++) {
            JumpDispatcher.startActivity(RuntimeEnvironment.getApplication(), jt, ids[jt - 1]);
            Intent intent = app.getNextStartedActivity();
            assertNotNull("jt " + jt, intent);
            assertEquals("jt " + jt, screens[jt - 1].getName(), intent.getComponent().getClassName());
            // Starts come from the application context, which needs FLAG_ACTIVITY_NEW_TASK; the
            // mask tests that bit alone.
            assertTrue("jt " + jt, (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // Codes 7 and 8 pass the id parsed to int as tagid, so "13" gives 13; the default of
            // -1 exposes a missing extra.
            if (jt >= 7) {
                assertEquals("jt " + jt, Integer.parseInt(ids[jt - 1]), intent.getIntExtra("tagid", -1));
            } else if (jt != 2) {
                assertEquals("jt " + jt, ids[jt - 1], intent.getStringExtra("ji"));
            }
        }
        // An unknown code with a null id must start nothing and must not throw.
        JumpDispatcher.startActivity(RuntimeEnvironment.getApplication(), -100000, null);
        assertNull(app.getNextStartedActivity());
    }
}
