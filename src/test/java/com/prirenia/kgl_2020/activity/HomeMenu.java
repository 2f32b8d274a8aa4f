package com.prirenia.kgl_2020.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import util.AppPreferences;

/** Opens a screen as the app does: the splash has saved the screen size, the home screen's handler starts it. */
final class HomeMenu {
    private HomeMenu() {
    }

    // the home screen, its notification permission already granted
    static MainActivity home() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        prefs.setScreenWidth(String.valueOf(display.widthPixels));
        prefs.setScreenHeight(String.valueOf(display.heightPixels));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Consumer<MainActivity> handler) {
        MainActivity home = home();
        handler.accept(home);
        return start(screen, Shadows.shadowOf(home).getNextStartedActivity());
    }

    // starts the screen that an intent the app made names
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
