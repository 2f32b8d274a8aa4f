/*
 * Helpers shared by the screen tests: they build the home screen under Robolectric, catch the
 * intent an activity starts, check that it names the expected screen, and build that screen from
 * it. fromHome chains these steps: home, then the caller's handler on it, then next, which is
 * started followed by open. The only state they share is what they write to the shadow application
 * and to AppPreferences. The text helpers read a TextView's text by id, and layOut forces one
 * measure and layout pass.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import util.AppPreferences;

/** What the screen tests share: the home screen, the screens it starts, texts. */
final class Screens {
    /**
     * Only static helpers live here, so nothing creates an instance.
     */
    private Screens() {
    }

    // the screen size, saved as the splash saves it
    static void saveScreenSize() {
        // These are the default display metrics of the Robolectric environment, not a real
        // device's.
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Sizes are stored as strings of pixel counts, so a width of 320 is saved as "320".
        prefs.setScreenWidth(String.valueOf(metrics.widthPixels));
        prefs.setScreenHeight(String.valueOf(metrics.heightPixels));
    }

    // the home screen after the splash, once the user has allowed its notifications
    static MainActivity home() {
        // The permission is granted before the activity is built, so the permission check made
        // during setup already sees it as allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        saveScreenSize();
        // setup runs the activity through its lifecycle until it is resumed and visible, so
        // onCreate's requests and views already exist when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // waits for the screen that the activity starts, checks its class and returns its intent
    static Intent started(Activity activity, Class<?> screen) throws InterruptedException {
        // peek leaves the intent queued so the next line can take it. get removes it, so a later
        // call only sees starts made after this one.
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // The intent must name an explicit component. An implicit intent makes getComponent null
        // and throws a NullPointerException here before the assertion runs.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // sets up the screen that an intent the app made names
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // This check stops a screen from being built from an intent that was meant for another
        // one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // the screen that the activity started, set up from the intent it started it with
    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        return open(screen, started(from, screen));
    }

    // the screen that a home-screen handler starts
    static <T extends Activity> T fromHome(Class<T> screen, Consumer<MainActivity> handler) throws InterruptedException {
        MainActivity home = home();
        // The handler runs on the home screen once it is fully set up, for example home ->
        // home.openSponsors(null).
        handler.accept(home);
        return next(home, screen);
    }

    static String text(View view, int id) {
        // The cast throws if the id names a view that is not a TextView, and an id missing from
        // the tree gives a NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // The decor view is the window's root, so ids anywhere in the activity, its header
        // included, are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    // measures and lays out a view on a 1080x1920 screen, so that lists and pagers make their rows
    static void layOut(View view) {
        // With EXACTLY, the view gets these sizes whatever its layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
