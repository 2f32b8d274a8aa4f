package com.prirenia.kgl_2020.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import util.AppPreferences;

/** Test helpers of the match screens' tests: the home screen, the screens it starts, texts. */
final class Screens {
    private Screens() {
    }

    // the screen size, saved as the splash saves it
    static void saveScreenSize() {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setScreenWidth(String.valueOf(metrics.widthPixels));
        prefs.setScreenHeight(String.valueOf(metrics.heightPixels));
    }

    // the home screen, once the splash has saved the screen size
    static MainActivity home() {
        saveScreenSize();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the notification permission request
        Shadows.shadowOf(main).clearNextStartedActivities();
        return main;
    }

    // the screen that the activity started, set up from the intent it started it with
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
