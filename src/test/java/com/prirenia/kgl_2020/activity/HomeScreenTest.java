/*
 * Robolectric tests drive the home screen (MainActivity), and the splash screen that leads to it,
 * against LeagueStandIn, which records each request and its parameters and can be switched
 * offline. Each test starts from the reset in resetServer and builds the activity. It then polls
 * with await until the asynchronous loads have landed, and only then checks views, started
 * intents, dialogs, toasts and the AppPreferences values the screen writes. withText, text and
 * started read the screen back, and home() is the common starting point that waits out the first
 * live-score load.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.LeagueStandIn.lastParams;
import static com.prirenia.kgl_2020.LeagueStandIn.requestCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import playalong.PlayAlongActivity;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import util.AppPreferences;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Prefix of the pages that the menu cells, Play Along and the awards button are expected to
     * open; each expected link is this prefix plus a page name, such as PAGES + "about.html".
     */
    private static final String PAGES = "http://api.league.example/league2023/about_details/";

    @Before
    public void resetServer() throws Exception {
        // Clears the recorded requests and the offline switch before every test, so exact counts
        // such as requestCount(...) == 2 start from zero and are not carried over from an earlier
        // test.
        LeagueStandIn.reset();
        // the notification permission asked on Android 13+ is granted
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * findViewsWithText matches on containment and ignores case, so the loop keeps only a view
     * whose whole text equals the label; "Logout" is not matched by a longer label that contains
     * it. Each hit is cast to TextView, and if nothing matches an AssertionError names the missing
     * text.
     */
    static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /**
     * Reads a TextView by id under parent; a missing id or a view that is not a TextView fails
     * with an exception rather than returning an empty string.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call
        // consumes one started activity; null means nothing was started, which the offline test
        // checks with assertNull.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // the home screen with its live score loaded
    static MainActivity home() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both conditions: the live-score request has been sent and the progress dialog
        // has closed. Checking the count alone would return while the reply is still pending and
        // the slider is not filled yet.
        await(() -> requestCount("ws_live_score_status.php") > 0 && !home.progressDialog.isShowing());
        return home;
    }

    // job 3: one slide and one dot per live match (the shown one larger), its team columns beside
    // the live text and its whole status on a phone-wide screen (text measured as drawn), the
    // greeting, the leaderboard and ad images
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveScoreShowsLiveMatches() throws Exception {
        // Match 2 is live in the data as reset (the next test has to mark it scheduled to get no
        // live match), so also marking match 3 live gives the two slides and two dots asserted
        // below.
        LeagueStandIn.set("matches.3.status", "live");
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.vp_slider);
        ViewGroup dots = home.findViewById(R.id.ll_dots);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_result_score).getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals("Welcome to Example Golf League 2023", text(home.getWindow().getDecorView(), R.id.tv_show_msg));
        // The pager adds slide views only after a layout pass, so the test waits for a child
        // before reading slide 0.
        await(() -> pager.getChildCount() > 0);
        View slide = pager.getChildAt(0);
        assertEquals("Royal Eagles", text(slide, R.id.tv_team1));
        assertEquals("Green Hawks", text(slide, R.id.tv_team2));
        assertEquals("Captain: Deepak Iyer", text(slide, R.id.tv_text2));
        assertEquals("Match in progress", text(slide, R.id.tv_match_status_text));
        // NATIVE graphics mode gives real measurements: a team column with a width above 0 has not
        // been squeezed out beside the live text, and a status height at least equal to its text
        // Layout's height means no line is clipped.
        assertTrue(slide.findViewById(R.id.tv_team1).getWidth() > 0);
        TextView status = slide.findViewById(R.id.tv_match_status_text);
        assertTrue(status.getHeight() >= status.getLayout().getHeight());
        // The dot of the shown slide is 20 wide and the others 16; after moving to item 1, dot 0
        // shrinks to 16 and dot 1 grows to 20.
        assertEquals(20, dots.getChildAt(0).getLayoutParams().width);
        pager.setCurrentItem(1);
        assertEquals(16, dots.getChildAt(0).getLayoutParams().width);
        assertEquals(20, dots.getChildAt(1).getLayoutParams().width);
        // The leaderboard and ad images load asynchronously, so the test waits until both image
        // requests have been sent before checking that the ad view is shown.
        await(() -> requestCount("leaderboard.jpg") > 0 && requestCount("home_top_left.jpg") > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_Ads).getVisibility());
    }

    // job 3: no live match -> tv_no_result_score; tapping it or the refresh icon asks again
    @Test
    public void noLiveMatchShowsNoResultAndReloads() throws Exception {
        LeagueStandIn.set("matches.2.status", "scheduled");
        MainActivity home = home();
        View noResult = home.findViewById(R.id.tv_no_result_score);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.vp_slider).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.ll_dots)).getChildCount());

        // Match 2 is made live again before the tap, so the reload the tap triggers returns a live
        // match and the slider becomes visible.
        LeagueStandIn.set("matches.2.status", "live");
        noResult.performClick();
        await(() -> home.findViewById(R.id.vp_slider).getVisibility() == View.VISIBLE);
        // Two requests: one from home() and one from tapping the no-result text; the refresh icon
        // then makes the third.
        assertEquals(2, requestCount("ws_live_score_status.php"));
        home.findViewById(R.id.iv_Livescore_refresh).performClick();
        await(() -> requestCount("ws_live_score_status.php") == 3);
    }

    // job 4: after the splash, the tracking call carries the device id and the saved token
    @Test
    public void deviceTrackingReachesServer() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The device id is written after the splash is built but before MainActivity is built from
        // its intent. The tracking call is sent by MainActivity (the offline test sees no tracking
        // request when only MainActivity is built), so it reads this value.
        Settings.Secure.putString(splash.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // The splash starts the next screen only after some delay; peekNextStartedActivity waits
        // without consuming the intent, which getNextStartedActivity then takes.
        await(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // The token is read from the same preferences the app writes, so the assertion compares
        // against whatever value is saved.
        String token = new AppPreferences(splash).getFirebaseToken();
        await(() -> requestCount("sql_tracking_log.php") > 0);
        JSONObject params = lastParams("sql_tracking_log.php");
        assertEquals("a1b2c3d4", params.getString("device_id"));
        assertEquals(token, params.getString("reg_id"));
        assertEquals("ANDROID", params.getString("devicetype"));
        await(() -> requestCount("banner_2023.jpg") > 0);
    }

    // job 5: the first launch shows the showcase on the message area, later launches don't
    @Test
    public void firstLaunchShowsShowcaseOnce() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper 600 ms so that the delayed showcase is added before the content
        // frame is inspected.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        ViewGroup content = first.findViewById(android.R.id.content);
        // The showcase is added as the last child of the content frame, on top of the layout root.
        View showcase = content.getChildAt(content.getChildCount() - 1);
        assertTrue(showcase instanceof MaterialShowcaseView);
        ArrayList<View> hint = new ArrayList<>();
        showcase.findViewsWithText(hint, "Stay updated on live screen", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hint.size());
        // Showing the showcase stores "false" as the first-launch flag; that flag is what stops
        // the second launch below.
        assertEquals("false", new AppPreferences(first).getFirstLaunch());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        ViewGroup content2 = second.findViewById(android.R.id.content);
        // Preferences persist between activities within one test, so the second launch sees
        // "false" and its content frame holds only the layout root.
        assertEquals(1, content2.getChildCount());
    }

    // job 6: each menu cell opens its screen; the web pages get their link and title
    @Test
    public void menuCellsOpenTheirScreens() throws Exception {
        MainActivity home = home();
        GridView grid = home.findViewById(R.id.grid_home);
        // Each row gives the cell label and the expected activity's simple name; page screens add
        // the URL the WebView should load and the header title. null means the cell starts no
        // screen of this package. The AppVersion intent, from the last cell, is not popped by the
        // loop and stays queued for the check after it.
        String[][] expected = {
                {"About", "WebViewActivity", PAGES + "about.html", "About"},
                {"Copd", "WebViewActivity", "http://docs.google.com/gview?embedded=true&url="
                        + "http%3A%2F%2Fapi.league.example%2Fleague2023%2Fcopd%2Fcopd.pdf", "Conditions of Play"},
                {"Committee", "CommitteeActivityNew"},
                {"Sponsors", "SponsorsActivity"},
                {"OwnersAndTeams", "TeamActivityNew"},
                {"Statistics", "AnalyticsActivity", PAGES + "statistics.php", "Statistics"},
                {"Notifications", "NotificationList"},
                {"RefereeAndMarshall", "MarshalAndRefreeActivity", PAGES + "referee_and_marshall.php", "Referee & Marshall"},
                {"Last_Year_Highlights", "WebViewActivity", PAGES + "last_year_highlights.php", "Highlights"},
                {"Social", null},
                {"ReservePlayers", "WebViewActivity", PAGES + "available_pool_players.php", "Reserve Players"},
                {"AppVersion", null}};
        assertEquals(expected.length, grid.getCount());
        for (int i = 0; i < expected.length; i++) {
            // Passing a null convertView makes the adapter build a fresh cell for position i.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(expected[i][0], text(cell, R.id.tv_item_code));
            // AppUtils.link and AppUtils.title are static fields that the cells set; blanking both
            // before each click stops one cell's values from showing up as the next cell's.
            AppUtils.link = AppUtils.title = "";
            grid.performItemClick(cell, i, i);
            if (expected[i][1] == null) {
                continue;
            }
            Intent next = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(getClass().getPackage().getName() + "." + expected[i][1], next.getComponent().getClassName());
            // Only the Copd cell carries the "pdf" extra; its expected URL is the encoded pdf
            // address placed inside a document-viewer query.
            assertEquals(expected[i][0].equals("Copd"), next.hasExtra("pdf"));
            if (expected[i].length == 4) {
                // the page screen as the app builds it: its header and the page it loads (a pdf through the viewer)
                Activity page = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                assertEquals(expected[i][3], text(page.getWindow().getDecorView(), R.id.tv_HeaderTitle));
                WebView web = page.findViewById(R.id.web_content);
                // The Robolectric WebView shadow records the last URL passed to the WebView, so
                // this compares the page the screen actually loaded.
                assertEquals(expected[i][2], Shadows.shadowOf(web).getLastLoadedUrl());
            }
        }
        // Version: the Play Store page
        assertEquals("https://play.google.com/store/apps/details?id=com.prirenia.DGCL2023",
                Shadows.shadowOf(home).getNextStartedActivity().getDataString());
        // Social: a dialog of Facebook / Instagram; the chosen one opens the league's page
        grid.performItemClick(grid.getAdapter().getView(9, null, grid), 9, 9);
        // The Social cell opens a dialog instead of a screen; the list has two options, and index
        // 1 is the second.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, options.getCount());
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Intent page = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://instagram.com/exampleleague", page.getDataString());
    }

    // job 7: the home screen's buttons (logged out) and the awards page
    @Test
    public void handlersOpenTheirScreens() throws Exception {
        MainActivity home = home();
        String[][] expected = {
                {"Captain Room", "CaptainLoginActivity"},
                {"Player Room", "PlayerloginActivity"},
                {"Result", "ResultActivityNew"},
                {"Schedule", "ScheduleActivityNew"},
                {"Current Game", "LiveGameShow"},
                {"Leader Board", "LeaderBoardActivityNew"}};
        for (String[] button : expected) {
            // started consumes the intent that each button starts, so every check sees only that
            // button's intent; the message argument names the button that failed.
            withText(home, button[0]).performClick();
            assertEquals(button[0], getClass().getPackage().getName() + "." + button[1], started(home));
        }
        withText(home, "Play Along").performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        // Play Along is in the playalong package, so its class is compared through
        // PlayAlongActivity.class instead of the package prefix.
        assertEquals(PlayAlongActivity.class.getName(), next.getComponent().getClassName());
        PlayAlongActivity playAlong = Robolectric.buildActivity(PlayAlongActivity.class, next).setup().get();
        assertEquals("Play Along", text(playAlong.getWindow().getDecorView(), R.id.tv_HeaderTitle));
        assertEquals(PAGES + "play_along.php",
                Shadows.shadowOf((WebView) playAlong.findViewById(R.id.web_content)).getLastLoadedUrl());

        // Awards starts an ACTION_VIEW intent with the page address instead of an in-app screen.
        home.findViewById(R.id.ll_gt_awards).performClick();
        Intent awards = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, awards.getAction());
        assertEquals(PAGES + "awards.php", awards.getDataString());
    }

    // job 7, logged in: the rooms log in again with the saved user; an owner gets the owner's room,
    // a player of today's live match the match info
    @Test
    public void loggedInRoomsLogInAgain() throws Exception {
        // Preferences are written before home() builds the screen, so it starts logged in as an
        // owner.
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setUsername("9876500101");
        prefs.setOwnerLogin("true");
        MainActivity home = home();
        // With a saved user the room button first sends ws_main_login_v2.php and starts the room
        // only after the reply, hence the wait before reading the intent.
        withText(home, "Captain Room").performClick();
        await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(OwnersRoomActivity.class.getName(), started(home));
        assertEquals("9876500101", lastParams("ws_main_login_v2.php").getString("username"));

        withText(home, "Player Room").performClick();
        await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MatchInfoActivity.class.getName(), next.getComponent().getClassName());
        // For a player of today's live match the room is MatchInfoActivity with these extras, and
        // the login reply saves the member name into the preferences.
        assertTrue(next.getBooleanExtra("today_match_status", false));
        assertEquals("YES", next.getStringExtra("both_team_participant_set"));
        assertEquals("Arjun Mehta", prefs.getMemberName());
    }

    // job 8: logout asks first; Yes clears the login and reloads the live score as a guest
    @Test
    public void logoutClearsLoginAndReloads() throws Exception {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setUsername("9876500101");
        prefs.setPassword("1234");
        prefs.setOwnerLogin("true");
        prefs.setTeamId("1");
        prefs.setMemberName("Arjun Mehta");
        MainActivity home = home();
        // When a member name is saved, the greeting uses it instead of the guest welcome.
        assertEquals("Welcome Arjun Mehta", text(home.getWindow().getDecorView(), R.id.tv_show_msg));

        withText(home, "Logout").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button (No) closes the dialog and leaves the saved login unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("9876500101", prefs.getUsername());

        withText(home, "Logout").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        // After Yes, the user, password, team and name are emptied and the owner flag is set to
        // "false".
        assertEquals("", prefs.getUsername());
        assertEquals("", prefs.getPassword());
        assertEquals("false", prefs.getOwnerLogin());
        assertEquals("", prefs.getTeamId());
        assertEquals("", prefs.getMemberName());
        // The second live-score request is the reload (the first came from home()); its empty
        // username shows it was sent as a guest.
        await(() -> requestCount("ws_live_score_status.php") == 2 && !home.progressDialog.isShowing());
        assertEquals("", lastParams("ws_live_score_status.php").getString("username"));
        assertEquals("Welcome to Example Golf League 2023", text(home.getWindow().getDecorView(), R.id.tv_show_msg));
    }

    // job 9: back asks whether to exit; No stays, Yes closes the app
    @Test
    public void backAsksToExit() throws Exception {
        MainActivity home = home();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No dismisses the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Yes finishes the activity.
        assertTrue(home.isFinishing());
    }

    // no network: the toast at the start, no calls; the buttons and cells that need the network
    // show the toast and open nothing
    @Test
    public void offlineShowsToast() throws Exception {
        // The screen is offline before MainActivity is built, so its start-up checks see no
        // network and send nothing.
        LeagueStandIn.goOffline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestCount("sql_tracking_log.php") + requestCount("ws_live_score_status.php"));
        for (String button : new String[]{"Captain Room", "Player Room", "Result", "Schedule", "Leader Board", "Play Along"}) {
            // The toast record is cleared before each click, so the assertion sees this button's
            // toast and not one left from an earlier action.
            ShadowToast.reset();
            withText(home, button).performClick();
            assertEquals(button, AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
            assertNull(button, started(home));
        }
        GridView grid = home.findViewById(R.id.grid_home);
        // Only these network cells are checked; the indices follow the order of the table in
        // menuCellsOpenTheirScreens.
        for (int cell : new int[]{0, 6, 8}) { // About, Notifications, Highlights
            ShadowToast.reset();
            grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
            assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
            assertNull(started(home));
        }
    }
}
