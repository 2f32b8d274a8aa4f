/*
 * One Robolectric test of the app's start: building SplashActivity must store a nonzero screen
 * size and, later, a messaging token in AppPreferences, and must then start MainActivity.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // the app starts: the splash saves the screen size and the messaging token, and after 5 s
    // the home screen is shown
    @Test
    public void splashOpensHomeScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppPreferences prefs = new AppPreferences(splash);
        // The size is asserted without waiting, so the splash must save it during setup.
        assertFalse(prefs.getScreenHeight().equals("0"));
        assertFalse(prefs.getScreenWidth().equals("0"));
        // The token arrives asynchronously and is polled until it is not empty.
        await(() -> !prefs.getFirebaseToken().isEmpty());
        // The home screen starts only after a delay, so the start is awaited. peek leaves it
        // queued for the next line.
        await(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
