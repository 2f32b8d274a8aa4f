package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.LeagueStandIn.lastParams;
import static com.prirenia.kgl_2020.LeagueStandIn.requestCount;
import static com.prirenia.kgl_2020.activity.RoomLogin.*;
import static com.prirenia.kgl_2020.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import util.AppPreferences;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class CaptainRoomLoginTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // job 1: the owner logs in once with mobile and OTP; the Captain room then opens his room
    @Test
    public void ownerLogsInAndEntersOwnersRoom() throws Exception {
        OwnersRoomActivity room = ownersRoom("9876500101", "4821");
        assertEquals("Owner's Room", text(room, R.id.tv_HeaderTitle));
        // Index 0 is the first login, which carries the OTP as password and marks first_time_login
        // YES.
        JSONObject first = LeagueStandIn.requests("ws_main_login_v2.php").getJSONObject(0).getJSONObject("params");
        assertEquals("4821", first.getString("password"));
        assertEquals("YES", first.getString("first_time_login"));
        assertEquals("1", new AppPreferences(room).getTeamId());
        assertTrue(LeagueStandIn.overTls("ws_main_login_v2.php"));
    }

    // job 1: a member who is no admin logs in, but the Captain room only tells him why not
    @Test
    public void memberWhoIsNoAdminGetsAccessibleMessage() throws Exception {
        MainActivity home = firstLogin(true, "9876500102", "1934");
        home.openCaptainRoom(null);
        // Opening the room logs in a second time; waiting for the progress dialog to close ensures
        // the response was handled before the toast is read.
        await(() -> requestCount("ws_main_login_v2.php") == 2 && !home.progressDialog.isShowing());
        assertEquals("Only the team owner or an admin can open the owner's room", ShadowToast.getTextOfLatestToast());
        // No intent was queued, so the room never opens.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    // empty fields and a wrong OTP are refused with a toast; without a network neither the form
    // nor the Captain room button sends anything
    @Test
    public void loginRefusesEmptyFieldsWrongOtpAndNoNetwork() throws Exception {
        CaptainLoginActivity form = Robolectric.buildActivity(CaptainLoginActivity.class).setup().get();
        // Empty fields are refused locally, so each toast is shown without waiting.
        submit(form, "", "4821");
        assertEquals("Please enter the username", ShadowToast.getTextOfLatestToast());
        submit(form, "9876500101", "");
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        submit(form, "9876500101", "1111");
        // The wrong OTP does reach the server, so its toast arrives asynchronously; the form stays
        // open and no captain login is saved.
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals("", new AppPreferences(form).getCaptainLogin());

        MainActivity home = home();
        // Going offline after home() lets that screen load normally first.
        LeagueStandIn.goOffline();
        home.openCaptainRoom(null);
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        submit(form, "9876500101", "4821");
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        // Only the wrong-OTP request was sent; both offline attempts stop before reaching the
        // network.
        assertEquals(1, requestCount("ws_main_login_v2.php"));
    }
}
