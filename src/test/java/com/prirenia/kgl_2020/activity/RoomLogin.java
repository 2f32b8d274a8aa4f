package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the tests of the rooms share: the home screen, the first login, screens and requests. */
final class RoomLogin {
    private RoomLogin() {
    }

    // the home screen, once the user has allowed its notifications
    static MainActivity home() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // waits for the screen that the activity starts, checks its class and returns its intent
    static Intent started(Activity activity, Class<?> screen) throws InterruptedException {
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    // measures and lays out a view on a 1080x1920 screen, so that lists and pagers make their rows
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    // how many requests of the given name reached the stand-in
    static int requestCount(String name) {
        try {
            return LeagueStandIn.requests(name).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // the parameters of the latest request of the given name
    static JSONObject lastParams(String name) throws Exception {
        JSONArray found = LeagueStandIn.requests(name);
        return found.getJSONObject(found.length() - 1).getJSONObject("params");
    }

    // fills the login form and presses Login
    static void submit(CaptainLoginActivity form, String mobile, String otp) {
        ((EditText) form.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_password)).setText(otp);
        form.login(null);
    }

    // the home screen's room button opens the login form; the member logs in, which closes it
    static MainActivity firstLogin(boolean captain, String mobile, String otp) throws InterruptedException {
        MainActivity home = home();
        if (captain) {
            home.openCaptainRoom(null);
        } else {
            home.openPlayerRoom(null);
        }
        Class<? extends CaptainLoginActivity> screen = captain ? CaptainLoginActivity.class : PlayerloginActivity.class;
        CaptainLoginActivity form = open(screen, started(home, screen));
        submit(form, mobile, otp);
        await(form::isFinishing);
        return home;
    }

    // after the first login the Captain room button opens the owner's room
    static OwnersRoomActivity ownersRoom(String mobile, String otp) throws InterruptedException {
        MainActivity home = firstLogin(true, mobile, otp);
        home.openCaptainRoom(null);
        return open(OwnersRoomActivity.class, started(home, OwnersRoomActivity.class));
    }
}
