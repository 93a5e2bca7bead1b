/*
 * Tests where the launcher, SplashActivity2, sends the user: a logged-out user lands on
 * SplashActivity and a logged-in one on MainActivity. Each test takes the first activity the
 * launcher starts once the main looper's clock has passed its delay. The session flag is written
 * to SmartApplication's preferences before the launcher is built.
 */
package com.dalrano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.smart.framework.SmartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, the start: the launcher routes after 1.5 s. Run alone it is the README's start command,
 * and prints where the app lands and what the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds and sets up the launcher, asserts that nothing has started at 1400 ms, then that
     * something has by 1500 ms. It returns the short class name of that activity, relative to the
     * package, such as ".MainActivity".
     */
    private String landing() {
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        TestSupport.advance(1400);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        TestSupport.advance(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getShortClassName();
    }

    @Test
    public void loggedOutLandsOnSplash() throws Exception {
        TestSupport.startServer();
        String landing = landing();
        assertEquals(".SplashActivity", landing);
        System.out.println("SplashActivity2 landed on " + landing + "; the game server answers CategoryListing with "
                + TestSupport.post("CategoryListing", "UserId", "").getJSONObject("Results").getJSONArray("Category_List").length()
                + " categories");
    }

    @Test
    public void loggedInLandsOnMain() {
        // This is written before landing() builds the launcher, so the launcher finds the
        // "is_logged_in" flag already set.
        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("is_logged_in", "true");
        assertEquals(".MainActivity", landing());
    }
}
