/*
 * Logs a member in through the room login form, for the tests of the rooms. firstLogin builds a
 * home screen, presses the captain or player room button, fills the form through submit and waits
 * until the form finishes. ownersRoom then presses the captain button again on the same home
 * screen, and this press now opens the owner's room. The player form is a CaptainLoginActivity
 * subclass, so one submit serves both forms.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.activity.Screens.*;

import android.widget.EditText;

import com.prirenia.DGCL2023.R;

/** What the tests of the rooms share: the first login. */
final class RoomLogin {
    /**
     * Only static helpers, so there are no instances.
     */
    private RoomLogin() {
    }

    // fills the login form and presses Login
    static void submit(CaptainLoginActivity form, String mobile, String otp) {
        ((EditText) form.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_password)).setText(otp);
        // Null takes the place of the pressed view.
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
        // The class has to match the button pressed above, since started looks for that screen's
        // intent.
        Class<? extends CaptainLoginActivity> screen = captain ? CaptainLoginActivity.class : PlayerloginActivity.class;
        CaptainLoginActivity form = open(screen, started(home, screen));
        submit(form, mobile, otp);
        // The form finishing is taken as the sign that the login went through.
        await(form::isFinishing);
        return home;
    }

    // after the first login the Captain room button opens the owner's room
    static OwnersRoomActivity ownersRoom(String mobile, String otp) throws InterruptedException {
        MainActivity home = firstLogin(true, mobile, otp);
        // This second press on the same home screen now starts the owner's room instead of the
        // login form.
        home.openCaptainRoom(null);
        return open(OwnersRoomActivity.class, started(home, OwnersRoomActivity.class));
    }
}
